package com.tt.ug.reward.game;

import org.json.JSONObject;

/**
 * Fetches the reward server's time through the pedometer's data provider: a GET of the server_time path,
 * whose answer's data.server_time (milliseconds) goes to the callback.
 */
public class TimeRequest implements Runnable {
    /** DataProvider.requestData action: a GET of the url given as data; the answer is the response body. */
    public static final int ACTION_GET = 0;

    private final TimeCallback callback;

    public TimeRequest(TimeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String url = LuckyCatConfigManager.getInstance().getBaseUrl() + "server_time";
            JSONObject answer = new JSONObject(PedometerManager.getInstance().requestData(ACTION_GET, url));
            JSONObject data = answer.optJSONObject("data");
            long time = data == null ? 0 : data.optLong("server_time");
            if (answer.optInt("err_no", -1) != 0 || time <= 0) {
                callback.onTimeFailure(answer.optInt("err_no", -1), answer.optString("err_tips"));
            } else {
                callback.onTimeSuccess(time);
            }
        } catch (Exception e) {
            callback.onTimeFailure(-1, String.valueOf(e));
        }
    }

    public interface TimeCallback {
        void onTimeSuccess(long time);

        void onTimeFailure(int code, String msg);
    }
}
