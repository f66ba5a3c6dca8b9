/*
 * Checked exception that carries only a message, with no cause.
 */
package com.tt.ug.reward.game;

public class GameException extends Exception {

    public GameException(String msg) {
        super(msg);
    }
}
