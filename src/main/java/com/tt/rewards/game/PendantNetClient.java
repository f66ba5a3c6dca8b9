package com.tt.rewards.game;

public class PendantNetClient implements NetClient {

    @Override
    public String request(int reqType, String host) throws Exception {
        // Thin adapter over ConfigManager; request exceptions reach the caller.
        return ConfigManager.getInstance().request(reqType, host).getContent();
    }

    @Override
    public String getSessionId() {
        return ConfigManager.getInstance().getSessionId();
    }

}
