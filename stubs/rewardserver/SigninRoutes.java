// Reward-server stand-in, part of RewardServer: the sign-in task. The detail (customer API) and the done path
// answer from the user's state: the days signed in a row, the last day signed, the gold earned.
package rewardserver;

import org.json.JSONArray;
import org.json.JSONObject;

class SigninRoutes implements RewardServer.RouteSet {
    /** Gold for day 1..7 of a row of days; day 8 starts over at day 1. */
    static final int[] DAY_GOLD = {10, 20, 30, 40, 50, 60, 100};
    /** Signing in after the reward video pays this many times the day's gold. */
    static final int AD_TIMES = 3;
    /** The ad slot (rit_conf type 5) of the reward video the popup offers. */
    static final int AD_RIT = 945000010;
    /** The strategies a user is bucketed into by uid: 0 radical dialog, 1 popup, 2 sign in at once. */
    static final int STRATEGIES = 3;

    @Override
    public void register(RewardServer server) {
        server.route("GET", "/reward/customer/tasks/detail", this::detail);
        server.route("POST", FoundationRoutes.API + "task/done/sign_in", this::done);
    }

    /** The tasks asked for in task_keys; sign_in with its server_extra. Needs a signed-in user. */
    private JSONObject detail(RewardServer.Call call) throws Exception {
        RewardServer.User user = signedIn(call);
        JSONArray tasks = new JSONArray();
        for (String key : call.query.getOrDefault("task_keys", "").split(",")) {
            if (key.equals("sign_in")) {
                synchronized (user) {
                    tasks.put(new JSONObject().put("task_key", key).put("server_extra", extra(user, today(call))));
                }
            }
        }
        return new JSONObject().put("tasks", tasks);
    }

    /** Signs today in: the day's gold, times AD_TIMES with the video's ad_rit; once a day. */
    private JSONObject done(RewardServer.Call call) throws Exception {
        RewardServer.User user = signedIn(call);
        long today = today(call);
        synchronized (user) {
            if (user.state.optLong("sign_in_last", -2) == today) {
                throw new RewardServer.Failure(10009, "already signed in today");
            }
            int day = day(user, today);
            int amount = DAY_GOLD[day - 1] * (call.body.has("ad_rit") ? AD_TIMES : 1);
            user.state.put("sign_in_last", today).put("sign_in_day", day).put("sign_in_granted", amount);
            int balance = user.add("gold", amount);
            return extra(user, today).put("reward_type", "gold").put("reward_amount", amount).put("balance", balance)
                    .put("content", "+" + amount + "金币");
        }
    }

    private static RewardServer.User signedIn(RewardServer.Call call) throws RewardServer.Failure {
        call.user.requireLogin();
        return call.user;
    }

    private static long today(RewardServer.Call call) {
        return call.nowSeconds / 86400;
    }

    /** Today's day in the row: the last one's if today is signed, the next after yesterday's, else 1. */
    private static int day(RewardServer.User user, long today) {
        long last = user.state.optLong("sign_in_last", -2);
        int lastDay = user.state.optInt("sign_in_day");
        if (last == today) {
            return lastDay;
        }
        return last == today - 1 ? lastDay % DAY_GOLD.length + 1 : 1;
    }

    /** server_extra: the detail, the done popup (its texts; the video offer while unsigned), the strategy. */
    private static JSONObject extra(RewardServer.User user, long today) throws Exception {
        boolean signed = user.state.optLong("sign_in_last", -2) == today;
        int day = day(user, today);
        JSONArray days = new JSONArray();
        for (int gold : DAY_GOLD) {
            days.put(new JSONObject().put("reward_amount", gold).put("reward_type", "gold"));
        }
        int gold = DAY_GOLD[day - 1];
        JSONObject popup = new JSONObject().put("ad_task_key", "sign_in").put("reward_type", "gold")
                .put("amount", gold * AD_TIMES);
        if (signed) {
            popup.put("display_title_first", "恭喜获得").put("display_title_second", user.state.optInt("sign_in_granted") + "金币")
                    .put("display_btn", "好的");
        } else {
            popup.put("display_title_first", "今日签到可领").put("display_title_second", gold + "金币")
                    .put("display_title_third", "直接签到领" + gold + "金币").put("display_btn", "看视频领" + gold * AD_TIMES + "金币")
                    .put("rit_conf", new JSONArray().put(new JSONObject().put("type", 5).put("id", AD_RIT)));
        }
        return new JSONObject()
                .put("sign_in_detail", new JSONObject().put("today_day", day).put("is_today_completed", signed).put("day_rewards", days))
                .put("task_done_popup", popup)
                .put("task_strategy", new JSONObject().put("type", (int) (user.uid % STRATEGIES)));
    }
}
