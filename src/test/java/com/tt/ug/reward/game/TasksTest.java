/*
 * Tests task features of the reward service for user 30001, started fresh with a new Activity
 * before each test: common requests, one-time and multi-time custom tasks, the treasure entrance,
 * task reward listeners, notices and rit lookups, local push banners and invite codes. Callbacks
 * write into the shared result reference or a local list, and tests read it with await, which
 * waits for the local server's async answer. Many checks repeat a call, because the server keeps
 * each user's state between calls within a test.
 */
package com.tt.ug.reward.game;

import static host.HostHelpers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.byted.rewards.R;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetNoticeInfoCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IRequestCommonCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IUploadInviteCodeCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ITaskRewardListener;
import com.bytedance.ug.sdk.luckycat.api.custom_task.IMultiTimeTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.IOneTimeTaskCallback;
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskExtra;
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskProgress;
import com.bytedance.ug.sdk.luckycat.api.custom_task.TaskStatus;
import com.bytedance.ug.sdk.luckycat.api.manager.CommonManager;
import com.bytedance.ug.sdk.luckycat.api.model.InviteCodeModel;
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback;
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus;
import com.bytedance.ug.sdk.luckycat.api.push.PushModel;
import com.bytedance.ug.sdk.luckycat.api.view.IInviteCodeDialog;
import com.tt.ug.le.game.TaskExecutor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import host.SdkStart;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by every callback; tests read it with await, or getAndSet(null) where it must be empty
     * afterwards.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();
    private Activity activity;
    private ILuckyCatService service;

    @Before
    public void start() {
        SdkStart.start(app, 30001);
        service = SdkStart.service();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** J15: each type answers from the user's state, an unknown one is refused; a page's call reaches the host until unregistered. */
    @Test
    public void commonRequest() throws Exception {
        JSONObject article = new JSONObject().put("article_id", "a7");
        IRequestCommonCallback callback = new IRequestCommonCallback() {
            public void onSuccess(JSONObject data) {
                // Puts first_read and read_count into one string so one assertion covers both.
                result.set(data.optBoolean("first_read") + " " + data.optInt("read_count"));
            }

            public void onError(int code, String msg) {
                result.set(code + " " + msg);
            }
        };
        service.requestCommon("read_article", article, callback);
        // The same article twice: first read true with count 1, then false with the count still 1,
        // so repeat reads of one article are not counted.
        assertEquals("true 1", await(result));
        service.requestCommon("read_article", article, callback);
        assertEquals("false 1", await(result));
        service.requestCommon("lottery", article, callback);
        // The server refuses a type it does not know with 10011.
        assertEquals("10011 unknown type: lottery", await(result));
        service.registerCommonListener((type, data) -> result.set(type));
        // onCommonCall is the path by which a page's call reaches the listener registered through
        // the service.
        CommonManager.INSTANCE.onCommonCall("page_event", article);
        assertEquals("page_event", result.getAndSet(null));
        // After unregistering, the same call leaves result null.
        service.unregisterCommonListener();
        CommonManager.INSTANCE.onCommonCall("page_event", article);
        assertNull(result.get());
    }

    /** J16: a one-time task pays once (its callback gets the result with the reward) and refuses more; a multi-time one pays per step to its end. */
    @Test
    public void customTasks() {
        TaskExtra extra = new TaskExtra(0, 0, 0, "");
        List<String> results = new ArrayList<>();
        // Joins success, reward amount, auto-reward flag and reward type, with "-" when there is
        // no reward object.
        service.updateOneTimeTaskDone("watch_live", false, r -> results.add(r.getSuccess() + " " + r.getRewardAmount()
                + " " + r.getAutoReward() + " " + (r.getReward() == null ? "-" : r.getReward().getRewardType())), 1, extra);
        await(() -> !results.isEmpty());
        // watch_live pays 60 gold on its first completion, rewarded automatically.
        assertEquals("[true 60 true gold]", results.toString());
        // A repeat is refused with 10009, and an unknown key with 10007 naming the key.
        service.updateOneTimeTaskDone("watch_live", false, r -> result.set(r.getCode() + " " + r.getMsg()), 1, extra);
        assertEquals("10009 task already done", await(result));
        service.updateOneTimeTaskDone("no_such_task", false, r -> result.set(r.getCode() + " " + r.getMsg()), 1, extra);
        assertEquals("10007 task not found: no_such_task", await(result));
        service.getOneTimeTaskStatus("watch_live", new IOneTimeTaskCallback() {
            public void onSuccess(TaskStatus status) {
                result.set(status.getCurrent() + "/" + status.getTarget());
            }

            public void onFailed(int code, String msg) {
                result.set(code);
            }
        });
        // After the one completion current equals target: 1/1.
        assertEquals("1/1", await(result));
        // Three steps of 45 on watch_video: the first two pay 20 and 40, the third answers 10009;
        // compareAndSet(null, ...) needs result empty at the start of each step and keeps only the
        // first answer per call.
        for (String expected : new String[]{"20", "40", "10009"}) {
            service.updateMultiTimeTask("watch_video", false, 45,
                    r -> result.compareAndSet(null, String.valueOf(r.getSuccess() ? r.getRewardAmount() : r.getCode())), extra);
            assertEquals(expected, await(result));
        }
        service.getMultiTimeTaskProgress("watch_video", new IMultiTimeTaskCallback() {
            public void onSuccess(TaskProgress progress) {
                result.set(progress.getCountDone() + "/" + progress.getTotalStepCount());
            }

            public void onFailed(int code, String msg) {
                result.set(code);
            }
        });
        // After the three calls the progress reads 3/3.
        assertEquals("3/3", await(result));
    }

    /** J17: the treasure opens on a click and counts down to the next opening; a key with no entrance is refused. */
    @Test
    public void treasureEntrance() {
        // "treasure" is an accepted key; getView gives the entrance's root view.
        View entrance = service.getTaskEntrance(activity, "treasure").getView();
        TextView label = entrance.findViewById(R.id.tv_task_entrance);
        // The click on the container opens the treasure and starts the countdown.
        entrance.findViewById(R.id.container).performClick();
        // Each poll advances the main looper one second, and the label must read 00:10:xx or
        // 00:09:xx, about ten minutes until the next opening.
        await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a tick of the count, over a first query answered late
            return label.getText().toString().matches("00:(10|09):\\d\\d");
        });
        // An unaccepted key must throw; AssertionError is an Error, not an Exception, so it is not
        // caught and fails the test if nothing was thrown.
        try {
            service.getTaskEntrance(activity, "lottery");
            throw new AssertionError("created");
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith("Only accept"));
        }
    }

    /** J18: a registered task reward listener hears a reward video's value; the notice tells what the user got; a task's rit is fetched, an unknown task has none. */
    @Test
    public void rewardListenerNoticeAndRit() {
        List<String> rewards = new ArrayList<>();
        ITaskRewardListener listener = new ITaskRewardListener() {
            public void onRewardResult(int value, JSONObject bizExtra) {
                rewards.add("reward " + value);
            }

            public void onRewardError(int code, String msg) {
                rewards.add("error " + code);
            }
        };
        service.registerTaskRewardListener(listener);
        // The video plays twice, but the listener is unregistered at the end of the first round,
        // so only one reward of 100 is heard; idleMainLooper runs the listener's delivery before
        // the unregister.
        for (int i = 0; i < 2; i++) {
            CommonAdLoader.INSTANCE.startExcitingVideoAdTask(activity, new CommonAdLoader.ExcitingVideoAdRequest("3", new JSONObject(), "task"),
                    "excitation_ad", null, false, new AdRequestCallback() {
                        public void onRewardDispatched(boolean isAwardAgain) {
                            result.set("dispatched");
                        }
                    });
            await(result);
            ShadowLooper.idleMainLooper();
            service.unregisterTaskRewardListener(listener);
        }
        assertEquals("[reward 100]", rewards.toString());
        service.queryNoticeInfo(new IGetNoticeInfoCallback() {
            public void onSuccess(JSONObject notice) {
                result.set(notice.optString("content"));
            }

            public void onFailed(int code, String msg) {
                result.set(code);
            }
        });
        // The notice content is compared exactly with the expected text.
        assertEquals("已获得200金币、0分", await(result));
        // daily_read must have rit 945000002, and lottery must fail with code -1, which onFailed
        // turns into a string.
        for (String expected : new String[]{"945000002", "-1"}) {
            com.tt.rewards.game.TaskRitStore.INSTANCE.fetchRitId(expected.equals("-1") ? "lottery" : "daily_read",
                    new com.bytedance.ug.sdk.luckycat.api.callback.ITaskInfoCallback() {
                        public void onSuccess(String rit) {
                            result.set(rit);
                        }

                        public void onFailed(int code, String msg) {
                            result.set(String.valueOf(code));
                        }
                    });
            assertEquals(expected, await(result));
        }
    }

    /** J19: the settings' push shows and a tap opens its page; a blocked user (the host's settings) or an intercepting host gets none. */
    @Test
    public void localPush() throws Exception {
        List<String> events = new ArrayList<>();
        AbsPushCallback callback = new AbsPushCallback() {
            // Returns true once events holds "intercept", so the same callback first lets a push
            // through and later intercepts it.
            public boolean onIntercept(PushModel model) {
                return events.contains("intercept");
            }

            public void onClick() {
                events.add("click");
            }

            public void onEnd(EndStatus status) {
                events.add(status.name());
            }
        };
        service.tryShowPush(activity, callback);
        // The banner is taken right after tryShowPush; its title is checked after the looper runs.
        View banner = LocalPushManager.INSTANCE.getView();
        ShadowLooper.idleMainLooper();
        assertEquals("金币到账", ((TextView) banner.findViewById(R.id.pangrowth_luckycat_tv_push_title)).getText().toString());
        // A down and an up 50 ms apart with about 2 px of movement count as a tap, which opens the
        // task page and takes the banner off the window.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 30, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 52, 31, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("/luckycat/page/task", Shadows.shadowOf(activity).getNextStartedActivity().getData().getPath());
        assertFalse(banner.isAttachedToWindow());
        events.add("intercept");
        // With "intercept" in events this push ends INTERCEPTED.
        service.tryShowPush(activity, callback);
        JSONObject settings = SettingsManager.INSTANCE.getSettingsData_();
        // Setting is_block in the settings data makes the next push end NOT_SHOWN; the flag is
        // cleared right after so later pushes can show.
        service.onSettingData(settings.put("is_block", true));
        service.tryShowPush(activity, callback);
        service.onSettingData(settings.put("is_block", false));
        assertEquals("[SHOWN, click, intercept, INTERCEPTED, NOT_SHOWN]", events.toString());
        // Two pushes with no callback; after 10 s of looper time both the first banner and the
        // latest one must be off the window.
        service.tryShowPush(activity, null);
        View first = LocalPushManager.INSTANCE.getView();
        service.tryShowPush(activity, null);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // each banner leaves after its own delay
        assertFalse(first.isAttachedToWindow() || LocalPushManager.INSTANCE.getView().isAttachedToWindow());
    }

    /** J37: an accepted invite code fills the host's dialog, whose OK opens the page; an empty code is refused. */
    @Test
    public void inviteCode() {
        IUploadInviteCodeCallback callback = new IUploadInviteCodeCallback() {
            public void onSuccess(InviteCodeModel model) {
                result.set(model);
            }

            public void onFailed(int code, String msg) {
                result.set(code + " " + msg);
            }
        };
        // An empty code run on TaskExecutor is refused with 10003.
        TaskExecutor.execute(new InviteCodeUploadTask("", callback));
        assertEquals("10003 invalid invite code", await(result));
        TaskExecutor.execute(new InviteCodeUploadTask("Q7W8E9", callback));
        InviteCodeModel model = (InviteCodeModel) await(result);
        List<IInviteCodeDialog.IInviteCodeDialogCallback> buttons = new ArrayList<>();
        // A dialog that only records its callback, so the test can press OK itself.
        new InviteCodeDialogHelper(activity, model, new IInviteCodeDialog() {
            public void initDialog(InviteCodeModel m, IInviteCodeDialogCallback cb) {
                buttons.add(cb);
            }

            public void show() {
            }

            public void dismiss() {
            }
        }).show();
        // onOkClick(false) opens the page with invite_code=Q7W8E9 as its first query parameter.
        buttons.get(0).onOkClick(false);
        assertEquals("invite_code=Q7W8E9", Shadows.shadowOf(activity).getNextStartedActivity().getData().getQuery().split("&")[0]);
        // Uploading the same code again is refused with 10004.
        TaskExecutor.execute(new InviteCodeUploadTask("Q7W8E9", callback));
        assertEquals("10004 invite code already used", await(result));
    }
}
