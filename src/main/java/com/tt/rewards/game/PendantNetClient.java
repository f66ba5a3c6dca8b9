/*
 * Implements NetClient by passing requests and session lookups to the shared
 * LuckyCatConfigManager, returning the response's content as the request result.
 */
package com.tt.rewards.game;

import com.tt.ug.reward.game.LuckyCatConfigManager;

public class PendantNetClient implements NetClient {

    @Override
    public String request(int reqType, String host) throws Exception {
        return LuckyCatConfigManager.getInstance().request(reqType, host).getContent();
    }

    @Override
    public String getSessionId() {
        return LuckyCatConfigManager.getInstance().getSessionId();
    }

}
