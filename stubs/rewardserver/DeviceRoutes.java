// Reward-server stand-in, part of RewardServer: the server's clock, which the pedometer syncs its day with.
package rewardserver;

import org.json.JSONObject;

class DeviceRoutes implements RewardServer.RouteSet {
    @Override
    public void register(RewardServer server) {
        server.route("GET", FoundationRoutes.API + "server_time",
                call -> new JSONObject().put("server_time", System.currentTimeMillis()));
    }
}
