// Reward-server stand-in, part of RewardServer: the settings fetch and the generic network tasks' paths
// (fetch data, task done, user info, page info, task rit, account binding), answered from per-user state.
package rewardserver;

import org.json.JSONArray;
import org.json.JSONObject;

class FoundationRoutes implements RewardServer.RouteSet {
    static final String API = "/luckycat/open/v1/";
    /** Seconds between settings fetches the server asks for; more fetches than FETCH_LIMIT in it turn on rate control. */
    static final int REQ_INTERVAL = 600;
    static final int FETCH_LIMIT = 3;

    /** The tasks this server rewards: reward type, amount, times per day, ad slot. */
    static final JSONObject TASKS = new JSONObject();
    static final String[] TASK_KEYS = {"excitation_ad", "daily_read", "first_withdraw"};

    static {
        try {
            TASKS.put(TASK_KEYS[0], task("gold", 100, 5, 945000001L));
            TASKS.put(TASK_KEYS[1], task("gold", 30, 1, 945000002L));
            TASKS.put(TASK_KEYS[2], task("rmb", 30, 1, 945000003L));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject task(String type, int amount, int dailyLimit, long rit) throws Exception {
        return new JSONObject().put("reward_type", type).put("amount", amount).put("daily_limit", dailyLimit).put("rit", rit);
    }

    @Override
    public void register(RewardServer server) {
        server.route("GET", API + "settings", call -> settings(call, server));
        server.route("GET", API + "fetch_data", this::fetchData);
        server.route("POST", API + "task/done/*", this::taskDone);
        server.route("GET", API + "user/info", this::userInfo);
        server.route("GET", API + "page/info", this::pageInfo);
        server.route("POST", API + "task/rit", this::taskRit);
        server.route("POST", API + "callback/binding", this::binding);
    }

    /** The settings, with each rewarded task's icon (task_data); of the init keys only those asked for in "keys" are answered. */
    private JSONObject settings(RewardServer.Call call, RewardServer server) throws Exception {
        RewardServer.User user = call.user;
        int recentFetches;
        synchronized (user) {
            long windowStart = user.state.optLong("settings_window");
            if (call.nowSeconds - windowStart >= REQ_INTERVAL) {
                user.state.put("settings_window", call.nowSeconds).put("settings_recent", 0);
            }
            recentFetches = user.add("settings_recent", 1);
            user.add("settings_fetches", 1);
        }
        boolean loggedIn = user.uid > 0;
        JSONObject data = new JSONObject();
        data.put("settings", new JSONObject()
                .put("enable_web_close", true)
                .put("enable_prerender", false)
                .put("enable_withdraw_post_login", !loggedIn)
                .put("is_show_privacy_policy", !loggedIn)
                .put("local_push_config", new JSONObject().put("enable", true).put("title", "金币到账").put("delay", 5)
                        .put("content", "你已有" + user.state.optInt("gold") + "金币，点击查看").put("schema", server.getBaseUrl() + "/luckycat/page/task?tab=wallet").toString())
                .put("h5_resource_cache_config", new JSONObject().put("download_init", true)
                        .put("intercept_h5_resource", true).put("sync_interval_time", REQ_INTERVAL)));
        data.put("pop_config", new JSONObject().put("dialog_close_count_down", 3).put("dialog_close_type", loggedIn ? 1 : 2));
        data.put("encrypt_paths", new JSONArray().put(API + "task/done"));
        data.put("weixin_app_id", WechatRoutes.WEIXIN_APP_ID);
        JSONObject taskData = new JSONObject();
        for (String key : TASK_KEYS) {
            taskData.put(key, new JSONObject().put("icon_url", server.getBaseUrl() + WebInfraRoutes.RESOURCE_PATH + "media/coin.png"));
        }
        data.put("task_data", taskData);
        JSONObject init = new JSONObject()
                .put("next_req_interval", REQ_INTERVAL)
                .put("req_frequency_control_switch", recentFetches > FETCH_LIMIT)
                .put("next_refresh", call.nowSeconds + REQ_INTERVAL)
                .put("max_get_inv_code_t", 3)
                .put("inv_code_patterns", new JSONArray().put("^[0-9A-Z]{6}$"));
        for (String key : call.query.getOrDefault("keys", "").split(",")) {
            if (init.has(key)) {
                data.put(key, init.get(key));
            }
        }
        return data;
    }

    /** The user's summary: balances, tasks done today, settings fetches, binding, the session cookie. */
    private JSONObject fetchData(RewardServer.Call call) throws Exception {
        RewardServer.User user = call.user;
        synchronized (user) {
            JSONObject done = new JSONObject();
            for (String key : TASK_KEYS) {
                done.put(key, user.state.optInt(doneKey(key, call)));
            }
            return new JSONObject().put("user_key", user.key).put("is_login", user.uid > 0)
                    .put("gold", user.state.optInt("gold")).put("rmb", user.state.optInt("rmb"))
                    .put("done_today", done).put("settings_fetches", user.state.optInt("settings_fetches"))
                    .put("bound", user.state.has("bound_did")).put("session", call.session == null ? "" : call.session);
        }
    }

    /** Grants the reward of the task named by the path, once per its daily limit; its value goes back protected (return_value). */
    private JSONObject taskDone(RewardServer.Call call) throws Exception {
        String taskKey = call.tail.startsWith("/") ? call.tail.substring(1) : call.tail;
        JSONObject task = TASKS.optJSONObject(taskKey);
        if (task == null) {
            throw new RewardServer.Failure(10007, "task not found: " + taskKey);
        }
        RewardServer.User user = call.user;
        synchronized (user) {
            String doneKey = doneKey(taskKey, call);
            if (user.state.optInt(doneKey) >= task.getInt("daily_limit")) {
                throw new RewardServer.Failure(10009, "task already done today");
            }
            int times = user.add(doneKey, 1);
            String type = task.getString("reward_type");
            int amount = task.getInt("amount");
            int balance = user.add(type, amount);
            return new JSONObject().put("task_key", taskKey).put("reward_type", type).put("reward_amount", amount)
                    .put("done_times", times).put("balance", balance)
                    .put("content", "+" + amount + ("rmb".equals(type) ? "分" : "金币"))
                    .put("return_value", RewardServer.protect(String.valueOf(amount)));
        }
    }

    /** The invite code (from the user's key) and the income lines. */
    private JSONObject userInfo(RewardServer.Call call) throws Exception {
        RewardServer.User user = call.user;
        String code = Long.toString(Math.abs((long) user.key.hashCode()) % 2176782336L, 36).toUpperCase();
        while (code.length() < 6) {
            code = "0" + code;
        }
        JSONArray income = new JSONArray();
        synchronized (user) {
            income.put(new JSONObject().put("key", "gold").put("amount", user.state.optInt("gold")).put("text", "金币"));
            income.put(new JSONObject().put("key", "rmb").put("amount", user.state.optInt("rmb")).put("text", "现金"));
        }
        return new JSONObject().put("invite_code", code).put("income_info_list", income);
    }

    /** The page's data: the user's balances and, per task, whether more is left today. */
    private JSONObject pageInfo(RewardServer.Call call) throws Exception {
        RewardServer.User user = call.user;
        JSONArray tasks = new JSONArray();
        synchronized (user) {
            for (String key : TASK_KEYS) {
                int left = TASKS.getJSONObject(key).getInt("daily_limit") - user.state.optInt(doneKey(key, call));
                tasks.put(new JSONObject().put("task_key", key).put("left_today", left));
            }
            return new JSONObject().put("page", call.query.getOrDefault("polaris_page", ""))
                    .put("gold", user.state.optInt("gold")).put("rmb", user.state.optInt("rmb")).put("tasks", tasks);
        }
    }

    /** The task's ad slot and, protected, the reward its video grants. */
    private JSONObject taskRit(RewardServer.Call call) throws Exception {
        String taskKey = call.body.optString("task_key");
        JSONObject task = TASKS.optJSONObject(taskKey);
        if (task == null) {
            throw new RewardServer.Failure(10007, "task not found: " + taskKey);
        }
        return new JSONObject().put("rit", task.getLong("rit")).put("custom_reward_type", 1)
                .put("reward_type", task.getString("reward_type"))
                .put("return_value", RewardServer.protect(String.valueOf(task.getInt("amount"))));
    }

    /** Binds the signed-in account to the device; a device without an account cannot be bound. */
    private JSONObject binding(RewardServer.Call call) throws Exception {
        RewardServer.User user = call.user;
        user.requireLogin();
        synchronized (user) {
            user.state.put("bound_did", user.did);
        }
        return new JSONObject().put("uid", user.uid).put("bound", true);
    }

    private static String doneKey(String taskKey, RewardServer.Call call) {
        return "done:" + taskKey + ":" + call.nowSeconds / 86400;
    }
}
