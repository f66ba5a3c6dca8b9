// Reward-server stand-in, part of RewardServer: the tasks area. The common request, the custom tasks (one-time
// and multi-time: status, update, progress, reward), the entrances' query and claim (treasure with its next-open
// time, meal, cross-zone schemas), the notice, the invite code, the profit remind and the task rit, answered
// from the user's state.
package rewardserver;

import org.json.JSONArray;
import org.json.JSONObject;

class TaskRoutes implements RewardServer.RouteSet {
    static final String API = FoundationRoutes.API;
    /** Custom tasks: kind, steps to do (one-time) or steps of progress_step each (multi-time), reward per step. */
    static final JSONObject CUSTOM = new JSONObject();
    /** Seconds between two treasure openings, and openings a day. */
    static final int TREASURE_INTERVAL = 600;
    static final int TREASURE_DAILY = 3;
    static final int TREASURE_GOLD = 50;
    /** Meal subsidy: the day's meals by UTC hour they start, and the gold of each. */
    static final String[] MEALS = {"breakfast", "lunch", "dinner"};
    static final int[] MEAL_HOURS = {0, 10, 16};
    static final int MEAL_GOLD = 30;

    static {
        try {
            CUSTOM.put("watch_live", custom("one_time", 1, 0, "gold", 60, true));
            CUSTOM.put("follow_author", custom("one_time", 2, 0, "rmb", 10, false));
            CUSTOM.put("watch_video", custom("multi_time", 3, 30, "gold", 20, true));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject custom(String kind, int steps, int progressStep, String type, int amount, boolean auto) throws Exception {
        return new JSONObject().put("kind", kind).put("steps", steps).put("progress_step", progressStep)
                .put("reward_type", type).put("amount", amount).put("auto", auto);
    }

    @Override
    public void register(RewardServer server) {
        server.route("POST", API + "common/request", this::common);
        server.route("GET", API + "custom_task/status", call -> oneTime(call, 0, 0));
        server.route("POST", API + "custom_task/update", call -> oneTime(call, call.body.optInt("step"), call.body.optInt("progress")));
        server.route("GET", API + "custom_task/progress", call -> multiTime(call, 0));
        server.route("POST", API + "custom_task/progress/update", call -> multiTime(call, Math.max(1, call.body.optInt("progress"))));
        server.route("POST", API + "custom_task/reward", this::receive);
        server.route("GET", API + "task/query/treasure", call -> treasure(call, false));
        server.route("POST", API + "task/done/treasure", call -> treasure(call, true));
        server.route("GET", API + "task/query/meal", call -> meal(call, false));
        server.route("POST", API + "task/done/meal", call -> meal(call, true));
        server.route("GET", API + "task/query/*", call -> query(call, server));
        server.route("GET", API + "notice/info", this::notice);
        server.route("POST", API + "post_invite_code", call -> inviteCode(call, server));
        server.route("GET", API + "profit/remind", call -> profitRemind(call, server));
        server.route("POST", API + "task/info", this::taskInfo);
    }

    /** Types: "wallet" (the balances) and "read_article" (counts the articles read, each once). */
    private JSONObject common(RewardServer.Call call) throws Exception {
        String type = call.body.optString("type");
        JSONObject extra = new JSONObject(call.body.optString("extra", "{}"));
        RewardServer.User user = call.user;
        synchronized (user) {
            if (type.equals("wallet")) {
                return new JSONObject().put("type", type).put("gold", user.state.optInt("gold")).put("rmb", user.state.optInt("rmb"));
            }
            if (type.equals("read_article")) {
                String article = extra.optString("article_id");
                if (article.isEmpty()) {
                    throw new RewardServer.Failure(10002, "article_id missing");
                }
                JSONObject read = state(user, "read_articles");
                boolean first = !read.has(article);
                read.put(article, true);
                return new JSONObject().put("type", type).put("article_id", article).put("first_read", first).put("read_count", read.length());
            }
        }
        throw new RewardServer.Failure(10011, "unknown type: " + type);
    }

    /** A one-time task's status; with step or progress an update, refused once the task is done. */
    private JSONObject oneTime(RewardServer.Call call, int step, int progress) throws Exception {
        String key = key(call);
        JSONObject task = task(key, "one_time");
        RewardServer.User user = call.user;
        synchronized (user) {
            JSONObject s = state(user, "ct:" + key);
            int target = task.getInt("steps");
            if (step <= 0 && progress <= 0) {
                return status(key, task, s);
            }
            if (s.optInt("status") != 0) {
                throw new RewardServer.Failure(10009, "task already done");
            }
            int current = Math.min(target, progress > 0 ? Math.max(progress, s.optInt("current")) : s.optInt("current") + step);
            s.put("current", current);
            int amount = 0;
            if (current >= target) {
                amount = task.getInt("amount");
                s.put("status", 1);
                if (task.getBoolean("auto")) {
                    grant(user, task, amount);
                    s.put("status", 2).put("received", current);
                }
            }
            boolean paid = task.getBoolean("auto") && amount > 0;
            return new JSONObject().put("status", status(key, task, s)).put("reward_type", task.getString("reward_type"))
                    .put("reward_amount", amount).put("auto_reward", paid)
                    .put("content", paid ? content(task, amount) : amount > 0 ? "已完成，请到任务首页领取" : "");
        }
    }

    private static JSONObject status(String key, JSONObject task, JSONObject s) throws Exception {
        return new JSONObject().put("task_key", key).put("is_auto_reward", task.getBoolean("auto"))
                .put("status_code", s.optInt("status")).put("current", s.optInt("current")).put("target", task.getInt("steps"))
                .put("step_count_received", s.optInt("received")).put("reward_type", task.getString("reward_type"))
                .put("receive_method", task.getBoolean("auto") ? "auto" : "manual");
    }

    /** A multi-time task's progress; with add, progress added (steps of progress_step), refused at its end. */
    private JSONObject multiTime(RewardServer.Call call, int add) throws Exception {
        String key = key(call);
        JSONObject task = task(key, "multi_time");
        RewardServer.User user = call.user;
        synchronized (user) {
            JSONObject s = state(user, "ct:" + key);
            if (add == 0) {
                return progress(key, task, s);
            }
            int steps = task.getInt("steps");
            int max = steps * task.getInt("progress_step");
            if (s.optInt("progress") >= max) {
                throw new RewardServer.Failure(10009, "task already done");
            }
            int before = s.optInt("progress") / task.getInt("progress_step");
            s.put("progress", Math.min(max, s.optInt("progress") + add));
            int newSteps = s.getInt("progress") / task.getInt("progress_step") - before;
            int amount = newSteps * task.getInt("amount");
            if (task.getBoolean("auto")) {
                grant(user, task, amount);
                s.put("received", s.optInt("received") + newSteps);
            }
            return new JSONObject().put("progress", progress(key, task, s)).put("reward_type", task.getString("reward_type"))
                    .put("reward_amount", amount).put("content", task.getBoolean("auto") && amount > 0 ? content(task, amount) : "");
        }
    }

    private static JSONObject progress(String key, JSONObject task, JSONObject s) throws Exception {
        int done = s.optInt("progress") / task.getInt("progress_step");
        int received = s.optInt("received");
        int amount = task.getInt("amount");
        return new JSONObject().put("task_key", key).put("is_auto_reward", task.getBoolean("auto"))
                .put("progress_value", s.optInt("progress")).put("count_done", done).put("total_step_count", task.getInt("steps"))
                .put("reward_received_count", received).put("reward_unreceived_count", done - received)
                .put("reward_amount_total", task.getInt("steps") * amount).put("reward_can_receive", (done - received) * amount)
                .put("reward_received_value", received * amount).put("reward_type", task.getString("reward_type"))
                .put("receive_method", task.getBoolean("auto") ? "auto" : "manual");
    }

    /** Pays what a custom task has done and not yet received. */
    private JSONObject receive(RewardServer.Call call) throws Exception {
        String key = call.body.optString("task_key");
        JSONObject task = CUSTOM.optJSONObject(key);
        if (task == null) {
            throw new RewardServer.Failure(10007, "task not found: " + key);
        }
        RewardServer.User user = call.user;
        synchronized (user) {
            JSONObject s = state(user, "ct:" + key);
            boolean oneTime = task.getString("kind").equals("one_time");
            int done = oneTime ? (s.optInt("status") == 1 ? 1 : 0) : s.optInt("progress") / task.getInt("progress_step") - s.optInt("received");
            if (done <= 0) {
                throw new RewardServer.Failure(10010, "no reward to receive");
            }
            int amount = done * task.getInt("amount");
            int balance = grant(user, task, amount);
            if (oneTime) {
                s.put("status", 2).put("received", s.optInt("current"));
            } else {
                s.put("received", s.optInt("received") + done);
            }
            return new JSONObject().put("task_key", key).put("reward_type", task.getString("reward_type"))
                    .put("reward_amount", amount).put("balance", balance);
        }
    }

    /** The treasure: now and the next opening (tomorrow once the day's openings are used); a claim opens it. */
    private JSONObject treasure(RewardServer.Call call, boolean claim) throws Exception {
        RewardServer.User user = call.user;
        long now = call.nowSeconds;
        synchronized (user) {
            JSONObject s = state(user, "treasure:" + now / 86400);
            long next = Math.max(now, s.optLong("next"));
            if (s.optInt("opened") >= TREASURE_DAILY) {
                next = (now / 86400 + 1) * 86400;
            }
            JSONObject answer = new JSONObject().put("cur_time", now).put("opened_today", s.optInt("opened"));
            if (!claim) {
                return answer.put("next_time", next);
            }
            if (next > now) {
                throw new RewardServer.Failure(10012, "treasure not ready");
            }
            int opened = s.optInt("opened") + 1;
            next = opened >= TREASURE_DAILY ? (now / 86400 + 1) * 86400 : now + TREASURE_INTERVAL;
            s.put("opened", opened).put("next", next);
            int balance = user.add("gold", TREASURE_GOLD);
            return answer.put("opened_today", opened).put("next_time", next).put("reward_type", "gold")
                    .put("reward_amount", TREASURE_GOLD).put("balance", balance).put("content", "+" + TREASURE_GOLD + "金币");
        }
    }

    /** The meal subsidy of the current meal (by UTC hour), claimed once per meal (from the entrance or the meal pendant). */
    private JSONObject meal(RewardServer.Call call, boolean claim) throws Exception {
        int hour = (int) (call.nowSeconds % 86400 / 3600);
        int meal = MEAL_HOURS.length - 1;
        while (hour < MEAL_HOURS[meal]) {
            meal--;
        }
        RewardServer.User user = call.user;
        synchronized (user) {
            String key = "meal:" + call.nowSeconds / 86400 + ":" + meal;
            boolean claimed = user.state.optBoolean(key);
            JSONObject answer = new JSONObject().put("meal", MEALS[meal]).put("reward_type", "gold").put("amount", MEAL_GOLD);
            if (claim) {
                if (claimed) {
                    throw new RewardServer.Failure(10009, "meal subsidy already claimed");
                }
                user.state.put(key, true);
                claimed = true;
                answer.put("reward_amount", MEAL_GOLD).put("balance", user.add("gold", MEAL_GOLD)).put("content", "+" + MEAL_GOLD + "金币");
            }
            return answer.put("can_claim", !claimed).put("text", (claimed ? "已领" : "领") + MEAL_GOLD + "金币");
        }
    }

    /** Another task's check: a cross-zone task opens its task page, others have nothing to open. */
    private JSONObject query(RewardServer.Call call, RewardServer server) throws Exception {
        String key = call.tail.startsWith("/") ? call.tail.substring(1) : call.tail;
        return new JSONObject().put("task_key", key).put("schema", key.contains("crosszone_zlink") ? page(server, "task_key=" + key) : "");
    }

    /** What the user got so far. */
    private JSONObject notice(RewardServer.Call call) throws Exception {
        RewardServer.User user = call.user;
        synchronized (user) {
            int gold = user.state.optInt("gold");
            int rmb = user.state.optInt("rmb");
            return new JSONObject().put("has_notice", gold + rmb > 0).put("gold", gold).put("rmb", rmb)
                    .put("content", gold + rmb > 0 ? "已获得" + gold + "金币、" + rmb + "分" : "");
        }
    }

    /** Takes another user's invite code once: its owner gets an invitation, the user a popup. */
    private JSONObject inviteCode(RewardServer.Call call, RewardServer server) throws Exception {
        String code = call.body.optString("invite_code");
        if (!code.matches("^[0-9A-Z]{6}$")) {
            throw new RewardServer.Failure(10003, "invalid invite code");
        }
        RewardServer.User user = call.user;
        synchronized (user) {
            if (user.state.has("invited_by")) {
                throw new RewardServer.Failure(10004, "invite code already used");
            }
            user.state.put("invited_by", code);
        }
        return new JSONObject().put("popup_text", "已填写好友邀请码 " + code).put("open_url", page(server, "invite_code=" + code));
    }

    /** The friends' profit of the user's invitations: one line per invited user. */
    private JSONObject profitRemind(RewardServer.Call call, RewardServer server) throws Exception {
        RewardServer.User user = call.user;
        JSONArray friends = new JSONArray();
        synchronized (user) {
            if (user.state.has("invited_by")) {
                friends.put(new JSONObject().put("code", user.state.getString("invited_by")).put("gold", user.state.optInt("gold")));
            }
        }
        return new JSONObject().put("title", "好友收益").put("friend_count", friends.length()).put("friends", friends)
                .put("friend_url", page(server, "tab=friends"));
    }

    /** A task's ad slot. */
    private JSONObject taskInfo(RewardServer.Call call) throws Exception {
        JSONObject task = FoundationRoutes.TASKS.optJSONObject(call.body.optString("task_key"));
        return new JSONObject().put("rit", task == null ? 0 : task.getLong("rit"));
    }

    /** The server's task page with the query. */
    private static String page(RewardServer server, String query) {
        return server.getBaseUrl() + "/luckycat/page/task?" + query;
    }

    private static String key(RewardServer.Call call) {
        return call.query.containsKey("task_key") ? call.query.get("task_key") : call.body.optString("task_key");
    }

    private static JSONObject task(String key, String kind) throws RewardServer.Failure {
        JSONObject task = CUSTOM.optJSONObject(key);
        if (task == null || !task.optString("kind").equals(kind)) {
            throw new RewardServer.Failure(10007, "task not found: " + key);
        }
        return task;
    }

    private static JSONObject state(RewardServer.User user, String key) throws Exception {
        JSONObject s = user.state.optJSONObject(key);
        if (s == null) {
            s = new JSONObject();
            user.state.put(key, s);
        }
        return s;
    }

    private static String content(JSONObject task, int amount) throws Exception {
        return "+" + amount + ("rmb".equals(task.getString("reward_type")) ? "分" : "金币");
    }

    private static int grant(RewardServer.User user, JSONObject task, int amount) throws Exception {
        return user.add(task.getString("reward_type"), amount);
    }
}
