// Reward-server stand-in, part of RewardServer: the pendants' paths (the float pendant's durations and its task
// done, the timer red packet's rounds and its reward report, the treasure box pendant's task; the meal pendant
// claims TaskRoutes' meal) and the wallet query, answered from per-user state. Cash is kept in cents under "rmb",
// gold under "gold", as FoundationRoutes keeps them.
package rewardserver;

import org.json.JSONObject;

class PendantRoutes implements RewardServer.RouteSet {
    static final String API = FoundationRoutes.API;
    /** Seconds the float pendant must count on an article page and on the video page. */
    static final int ARTICLE_SECONDS = 20;
    static final int VIDEO_SECONDS = 30;
    static final int FLOAT_PENDANT_GOLD = 10;
    /** The timer red packet's rounds a day: seconds to watch and cents granted, per round. */
    static final int[] TIMER_SECONDS = {5, 10, 20};
    static final int[] TIMER_CENTS = {88, 66, 50};
    /** The treasure box pendant: gold per claim and claims a day. */
    static final int[][] TASKS = {{20, 3}};
    static final String[] TASK_KEYS = {"treasure_box"};

    static final int CASH = 1;
    static final int GOLD = 2;

    @Override
    public void register(RewardServer server) {
        server.route("GET", API + "pendant/float", this::floatConfig);
        server.route("POST", API + "task/done/float_pendant", this::floatDone);
        server.route("GET", API + "pendant/timer", this::timerModel);
        server.route("POST", API + "task/done/timer_red_packet", this::timerReport);
        for (int i = 0; i < TASK_KEYS.length; i++) {
            final int[] task = TASKS[i];
            final String key = TASK_KEYS[i];
            server.route("POST", API + "task/done/" + key, call -> claim(call, key, task[0], task[1]));
        }
        server.route("GET", API + "wallet", this::wallet);
    }

    private JSONObject floatConfig(RewardServer.Call call) throws Exception {
        synchronized (call.user) {
            return new JSONObject().put("article_notify_duration", ARTICLE_SECONDS).put("video_notify_duration", VIDEO_SECONDS)
                    .put("done_today", call.user.state.optInt(today("float_pendant", call)) > 0);
        }
    }

    /** Grants the float pendant's gold once a day, when the page counted its seconds. */
    private JSONObject floatDone(RewardServer.Call call) throws Exception {
        int needed = "video".equals(call.body.optString("page")) ? VIDEO_SECONDS : ARTICLE_SECONDS;
        if (call.body.optInt("duration") < needed) {
            throw new RewardServer.Failure(10010, "counted " + call.body.optInt("duration") + "s of " + needed + "s");
        }
        return claim(call, "float_pendant", FLOAT_PENDANT_GOLD, 1);
    }

    /** The timer task: rounds left today, and the next round's seconds and amount. */
    private JSONObject timerModel(RewardServer.Call call) throws Exception {
        synchronized (call.user) {
            return timerRound(call, call.user.state.optInt(today("timer_red_packet", call)));
        }
    }

    /** Grants the current round's cash, then answers with the next round and the wallet. */
    private JSONObject timerReport(RewardServer.Call call) throws Exception {
        RewardServer.User user = call.user;
        synchronized (user) {
            int done = user.state.optInt(today("timer_red_packet", call));
            if (done >= TIMER_SECONDS.length) {
                throw new RewardServer.Failure(10009, "no timer red packet left today");
            }
            int cents = TIMER_CENTS[done];
            user.add(today("timer_red_packet", call), 1);
            grant(user, "rmb", cents);
            return walletOf(user, timerRound(call, done + 1)).put("amount", cents);
        }
    }

    private JSONObject timerRound(RewardServer.Call call, int done) throws Exception {
        int round = Math.min(done, TIMER_SECONDS.length - 1);
        return new JSONObject().put("residual_task_count", TIMER_SECONDS.length - done)
                .put("video_viewing_duration", TIMER_SECONDS[round]).put("amount", TIMER_CENTS[round])
                .put("bubble_text", "看" + TIMER_SECONDS[round] + "秒领红包");
    }

    /** A pendant task's gold, up to its claims a day. */
    private JSONObject claim(RewardServer.Call call, String key, int gold, int dailyLimit) throws Exception {
        RewardServer.User user = call.user;
        synchronized (user) {
            if (user.state.optInt(today(key, call)) >= dailyLimit) {
                throw new RewardServer.Failure(10009, "task already done today");
            }
            int times = user.add(today(key, call), 1);
            grant(user, "gold", gold);
            return walletOf(user, new JSONObject().put("task_key", key).put("done_times", times).put("content", "+" + gold + "金币"));
        }
    }

    /** The wallet: the last pendant reward, the cash (cents) and gold balances. */
    private JSONObject wallet(RewardServer.Call call) throws Exception {
        synchronized (call.user) {
            return walletOf(call.user, new JSONObject());
        }
    }

    private static void grant(RewardServer.User user, String field, int amount) throws Exception {
        user.add(field, amount);
        user.state.put("last_reward_amount", amount).put("last_reward_type", "rmb".equals(field) ? CASH : GOLD);
    }

    private static JSONObject walletOf(RewardServer.User user, JSONObject into) throws Exception {
        return into.put("reward_amount", user.state.optInt("last_reward_amount")).put("reward_type", user.state.optInt("last_reward_type"))
                .put("cash_balance", user.state.optInt("rmb")).put("score_balance", user.state.optInt("gold"));
    }

    private static String today(String key, RewardServer.Call call) {
        return "done:" + key + ":" + call.nowSeconds / 86400;
    }
}
