/*
 * Declares the SDK service's full surface on top of LuckyCatInnerService: init, settings, schema
 * opening, red dot and pendant views, reward and task queries and updates, listener registration
 * and wx token handover. Results come back through the callback objects passed in rather than
 * return values, except for the boolean schema calls, the red dot data and the pendant view and
 * task entrance factories.
 */
package com.bytedance.ug.sdk.luckycat.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ICommonListenerCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ICpmCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetNoticeInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestCommonCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener;
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.custom_task.IMultiTimeTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.IOneTimeTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateMultiTimeTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.IUpdateOneTimeTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra;
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantConfig;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback;
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedCallback;
import com.bytedance.ug.sdk.luckycat.api.view.ITaskEntrance;

import org.json.JSONObject;

/**
 * The SDK's service, kept in ServiceManager by the init.
 */
public interface ILuckyCatService extends LuckyCatInnerService {
    void init(Application application, LuckyCatConfig luckyCatConfig);

    void onSettingData(JSONObject data);

    /**
     * Overloaded: a raw schema string or a SchemaModel; both give a boolean result.
     */
    boolean openSchema(Context context, String schema);

    boolean openSchema(Context context, SchemaModel model);

    void preloadWebview();

    void startRedDot();

    JSONObject getRedDotData();

    /**
     * Registration pairs differ: the CPM and common listeners are removed by unregister calls with
     * no argument, while task-reward and reward-query listeners must be passed back to be removed.
     */
    void registerCpmListener(ICpmCallback callback);

    void unregisterCpmListener();

    /**
     * Builds its pendant view synchronously for a page; the PendantConfig overload at the end
     * instead hands a typed IPendantView to a callback.
     */
    IFloatPendantView createPendantView(Context context, String page);

    void registerTaskRewardListener(ITaskRewardListener listener);

    void unregisterTaskRewardListener(ITaskRewardListener listener);

    void requestCommon(String type, JSONObject data, IRequestCommonCallback callback);

    void registerCommonListener(ICommonListenerCallback callback);

    void unregisterCommonListener();

    void queryNoticeInfo(IGetNoticeInfoCallback callback);

    void tryShowRedPacket(Context context, IRedCallback callback);

    void tryShowPush(Activity activity, AbsPushCallback callback);

    ITaskEntrance getTaskEntrance(Activity activity, String taskKey);

    void checkTaskReward(String taskKey, ICheckRewardCallback callback);

    /**
     * IGoRewardCallback defines failure codes such as -100 (context cannot show the task screen)
     * and -101 (user cancel).
     */
    void goReward(Context context, SchemaModel model, IGoRewardCallback callback);

    void registerRewardQueryListener(IRewardChangeListener callback);

    void unregisterRewardQueryListener(IRewardChangeListener callback);

    void queryCurrentReward(IGetRewardOneTimeCallback callback);

    void getOneTimeTaskStatus(String taskKey, IOneTimeTaskCallback callback);

    /**
     * Argument order differs from updateMultiTimeTask: here the callback comes before step and
     * taskExtra.
     */
    void updateOneTimeTaskDone(String taskKey, boolean showToast, IUpdateOneTimeTaskCallback callback, int step, TaskExtra taskExtra);

    void getMultiTimeTaskProgress(String taskKey, IMultiTimeTaskCallback callback);

    /**
     * Here progressValue precedes the callback, the reverse of updateOneTimeTaskDone's
     * callback-then-step order.
     */
    void updateMultiTimeTask(String taskKey, boolean showToast, int progressValue, IUpdateMultiTimeTaskCallback callback, TaskExtra taskExtra);

    /**
     * Hands the three wx token strings over separately; clearWXTokenCache takes no arguments and
     * is the separate call for that cache.
     */
    void transmitWxTokenToSDK(String accessToken, String refreshToken, String openId);

    void clearWXTokenCache();

    <T extends IPendantView> void createPendantView(PendantConfig config, IPendantViewCreatedCallback<T> callback);
}
