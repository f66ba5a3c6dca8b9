// Reward-server stand-in, part of RewardServer: the WeChat token paths (an auth code or a refresh token turned
// into the user's token, as the server does with WeChat for the SDK), the Alipay account paths, and the
// withdraw request, paid out of the user's "rmb" balance (in fen) to the WeChat or Alipay account it holds.
package rewardserver;

import org.json.JSONObject;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class WechatRoutes implements RewardServer.RouteSet {
    /** The host app's WeChat app id, handed to the SDK in the settings. */
    static final String WEIXIN_APP_ID = "wx10001host";
    /** Seconds an access token lasts, as WeChat's do. */
    static final int EXPIRES_IN = 7200;

    private final Set<String> usedCodes = ConcurrentHashMap.newKeySet();

    @Override
    public void register(RewardServer server) {
        server.route("POST", FoundationRoutes.API + "wechat/access_token", this::accessToken);
        server.route("POST", FoundationRoutes.API + "wechat/refresh_token", this::refreshToken);
        server.route("GET", FoundationRoutes.API + "alipay/auth_info", this::alipayAuthInfo);
        server.route("GET", FoundationRoutes.API + "alipay/sign", call -> new JSONObject().put("sign",
                "apiname=com.alipay.account.auth&app_id=10001&target_id=" + call.user.key.hashCode()));
        server.route("POST", FoundationRoutes.API + "alipay/user_info", this::alipayUserInfo);
        server.route("POST", FoundationRoutes.API + "withdraw", this::withdraw);
    }

    /** A WeChat auth code, usable once, gives the user a new refresh token and access token. */
    private JSONObject accessToken(RewardServer.Call call) throws Exception {
        String code = call.body.optString("code");
        if (code.isEmpty() || !usedCodes.add(code)) {
            throw new RewardServer.Failure(40029, "invalid code");
        }
        synchronized (call.user) {
            call.user.state.put("wx_refresh_token", "rt-" + UUID.randomUUID());
            return issue(call);
        }
    }

    /**
     * A new access token for the user's refresh token. A user without one yet takes the refresh token the host
     * got from its own WeChat login; another one is refused.
     */
    private JSONObject refreshToken(RewardServer.Call call) throws Exception {
        String refreshToken = call.body.optString("refresh_token");
        synchronized (call.user) {
            String known = call.user.state.optString("wx_refresh_token", refreshToken);
            if (refreshToken.isEmpty() || !known.equals(refreshToken)) {
                throw new RewardServer.Failure(40030, "invalid refresh_token");
            }
            call.user.state.put("wx_refresh_token", refreshToken);
            return issue(call);
        }
    }

    private static JSONObject issue(RewardServer.Call call) throws Exception {
        JSONObject state = call.user.state;
        String openId = "o" + Integer.toHexString(call.user.key.hashCode());
        state.put("wx_open_id", openId).put("wx_access_token", "at-" + UUID.randomUUID())
                .put("wx_expires_at", call.nowSeconds + EXPIRES_IN);
        return new JSONObject().put("access_token", state.getString("wx_access_token")).put("expires_in", EXPIRES_IN)
                .put("refresh_token", state.getString("wx_refresh_token")).put("openid", openId)
                .put("scope", "snsapi_userinfo");
    }

    /** The Alipay account the user authorised before, if any. */
    private JSONObject alipayAuthInfo(RewardServer.Call call) throws Exception {
        JSONObject account = call.user.state.optJSONObject("alipay_account");
        if (account == null) {
            throw new RewardServer.Failure(10031, "alipay not authorized");
        }
        return account;
    }

    /** An Alipay auth code binds the user's Alipay account. */
    private JSONObject alipayUserInfo(RewardServer.Call call) throws Exception {
        String authCode = call.body.optString("auth_code");
        if (authCode.isEmpty()) {
            throw new RewardServer.Failure(10031, "alipay not authorized");
        }
        JSONObject account = new JSONObject().put("user_id", "2088" + Math.abs((long) authCode.hashCode()))
                .put("nick_name", "user " + call.user.uid).put("mobile", "").put("timestamp", call.nowSeconds);
        synchronized (call.user) {
            call.user.state.put("alipay_account", account);
        }
        return account;
    }

    /** Pays cash_amount out of the balance to the account the request names, which must be the user's. */
    private JSONObject withdraw(RewardServer.Call call) throws Exception {
        JSONObject body = call.body;
        int amount = body.optInt("cash_amount");
        String type = body.optString("withdraw_type");
        RewardServer.User user = call.user;
        synchronized (user) {
            JSONObject state = user.state;
            if ("wechat".equals(type)) {
                if (!body.optString("access_token").equals(state.optString("wx_access_token", null))
                        || !body.optString("open_id").equals(state.optString("wx_open_id"))) {
                    throw new RewardServer.Failure(40001, "invalid access_token");
                }
                if (call.nowSeconds >= state.getLong("wx_expires_at")) {
                    throw new RewardServer.Failure(42001, "access_token expired");
                }
            } else {
                JSONObject account = state.optJSONObject("alipay_account");
                if (account == null || !account.getString("user_id").equals(body.optString("alipay_user_id"))) {
                    throw new RewardServer.Failure(10031, "alipay not authorized");
                }
            }
            if (amount <= 0) {
                throw new RewardServer.Failure(10032, "invalid amount");
            }
            if (state.optInt("rmb") < amount) {
                throw new RewardServer.Failure(10033, "balance not enough");
            }
            int balance = user.add("rmb", -amount);
            int record = user.add("withdraw_records", 1);
            return new JSONObject().put("record_id", "wd" + user.uid + "-" + record).put("withdraw_type", type)
                    .put("cash_amount", amount).put("task_key", body.optString("task_key")).put("balance", balance);
        }
    }
}
