/*
 * Unchecked exception with the four usual RuntimeException constructors, so callers can throw it
 * with a message, a cause, both, or neither.
 */
package com.tt.rewards.game;

public class GameRuntimeException extends RuntimeException {

    private static final long serialVersionUID = -2243843843843438438L;

    public GameRuntimeException(String msg) {
        super(msg);
    }

    public GameRuntimeException(String msg, Throwable e) {
        super(msg, e);
    }

    public GameRuntimeException() {
        super();
    }

    public GameRuntimeException(Throwable e) {
        super(e);
    }
}
