package com.tt.rewards.game;

/** The pendant's network access: a request's answer text, and the session it runs in. */
public interface NetClient {
    String request(int reqType, String url) throws Exception;

    String getSessionId();
}
