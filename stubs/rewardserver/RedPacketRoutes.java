// Reward-server stand-in, part of RewardServer: the user's red packet (popup, mark-read, open) and the
// "my" tab popup that points at it, answered from per-user state.
package rewardserver;

import org.json.JSONObject;

import java.net.URLEncoder;

class RedPacketRoutes implements RewardServer.RouteSet {
    /** The packet's amounts in fen: the popup shows the most, opening gives MIN_AMOUNT..MAX_AMOUNT. */
    static final int MAX_AMOUNT = 80;
    static final int MIN_AMOUNT = 30;

    @Override
    public void register(RewardServer server) {
        server.route("GET", FoundationRoutes.API + "task/redpack_popup", this::popup);
        server.route("POST", FoundationRoutes.API + "message/read", this::read);
        server.route("POST", FoundationRoutes.API + "task/done/redpack_popup", this::open);
        server.route("GET", FoundationRoutes.API + "popup/info", call -> popupInfo(call, server));
    }

    /** Pops the packet up until the user has seen or opened it; a signed-out user logs in when opening. */
    private JSONObject popup(RewardServer.Call call) throws Exception {
        RewardServer.User user = call.user;
        synchronized (user) {
            boolean pop = !user.state.optBoolean("redpack_read") && !user.state.optBoolean("redpack_opened");
            JSONObject data = new JSONObject().put("is_pop", pop).put("is_post_login", user.uid <= 0);
            if (pop) {
                data.put("key", messageKey(user)).put("pop", new JSONObject()
                        .put("display_title", "恭喜！你收到一个现金红包").put("display_unit", "元")
                        .put("display_tag", "提现秒到账").put("display_open_icon_url", "").put("amount", MAX_AMOUNT));
            }
            return data;
        }
    }

    /** Marks the popup's message read; only the user's own key counts. */
    private JSONObject read(RewardServer.Call call) throws Exception {
        RewardServer.User user = call.user;
        boolean own = messageKey(user).equals(call.body.optString("key"));
        if (own) {
            synchronized (user) {
                user.state.put("redpack_read", true);
            }
        }
        return new JSONObject().put("success", own);
    }

    /** Opens the packet once per user: its amount, from the user's key, goes to the cash balance. */
    private JSONObject open(RewardServer.Call call) throws Exception {
        RewardServer.User user = call.user;
        user.requireLogin();
        synchronized (user) {
            if (user.state.optBoolean("redpack_opened")) {
                throw new RewardServer.Failure(10009, "red packet already opened");
            }
            int amount = MIN_AMOUNT + Math.floorMod(user.key.hashCode(), MAX_AMOUNT - MIN_AMOUNT + 1);
            user.state.put("redpack_opened", true);
            int balance = user.add("rmb", amount);
            return new JSONObject().put("reward_no", 1).put("reward_type", "rmb").put("reward_amount", amount)
                    .put("reward_tips", "+" + amount + "分，余额" + balance + "分").put("is_ad", false)
                    .put("take_cash_type", 1);
        }
    }

    /** The "my" tab popup: while the user's packet is unopened it points at the task page. */
    private JSONObject popupInfo(RewardServer.Call call, RewardServer server) throws Exception {
        RewardServer.User user = call.user;
        synchronized (user) {
            if (user.state.optBoolean("redpack_opened")) {
                throw new RewardServer.Failure(10010, "no popup");
            }
        }
        String page = server.getBaseUrl() + "/luckycat/page/task?from=" + call.query.getOrDefault("page", "");
        return new JSONObject().put("redirect_url", "sslocal://polaris/page?url=" + URLEncoder.encode(page, "UTF-8"))
                .put("title", "你有一个现金红包待领取");
    }

    private static String messageKey(RewardServer.User user) {
        return "redpack:" + user.key;
    }
}
