/*
 * Checks under Robolectric that the wallet pendant made by the SDK's service follows the reward
 * server for user 8401. The pendant first shows zero, then a /treasure_box reward is granted, and
 * the one-time wallet query, the registered reward listener and the pendant text are checked
 * against the new gold balance. One AtomicReference carries each callback's answer to the await
 * after it, so the steps rely on running in the order written.
 */
package com.tt.ug.reward.game;

import static host.HostHelpers.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WalletPendantConfig;
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.tt.ug.le.game.TaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import host.HostHelpers;
import host.HostHelpers.Into;
import host.SdkStart;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by the pendant callback, the reward callback and the wallet query; the anonymous
     * Into's result() points the pendant callback at it.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    /** J14: the service's wallet pendant shows the server's wallet; after a reward the query and the listeners get it, and the pendant too. */
    @Test
    public void walletFollowsTheServer() {
        SdkStart.start(app, 8401L);
        ILuckyCatService service = SdkStart.service();
        service.createPendantView(new WalletPendantConfig(app, 120), new Into<IWalletPendantView>() {
            public AtomicReference<Object> result() {
                return result;
            }
        });
        // The pendant view is read as a TextView because the test checks it by its text; before
        // any reward it shows zero cash and zero gold.
        TextView pendant = (TextView) ((IWalletPendantView) await(result)).getView();
        assertEquals("¥0.00 · 0金币", pendant.getText().toString());

        // The reward is awaited before the listener is registered and the wallet is queried, so
        // both see the balance after it.
        TaskExecutor.execute(new GetRewardTask("/treasure_box", null, HostHelpers.rewardCallback(result)));
        await(result);
        // A copy-on-write list, so the listener can add from a thread other than the test's while
        // the test polls its size.
        List<Integer> told = new CopyOnWriteArrayList<>();
        IRewardChangeListener listener = data -> told.add(data.getScoreBalance());
        service.registerRewardQueryListener(listener);
        service.queryCurrentReward(new IGetRewardOneTimeCallback() {
            public void onSuccess(CurrentRewardData data) {
                result.set(data.getScoreBalance() + " " + data.getRewardAmount());
            }

            public void onFailed(int code, String msg) {
                result.set(code);
            }
        });
        // The query answer is built as gold balance then reward amount, so "20 20" means 20 gold
        // after a reward of 20.
        assertEquals("20 20", await(result));
        ServiceManager.getInstance().getService(IWalletService.class).notifyUpdateWallet();
        // Polls until the listener has been told twice, once for the query and once for
        // notifyUpdateWallet, before unregistering it.
        await(() -> told.size() == 2);
        service.unregisterRewardQueryListener(listener);
        // The pendant's first line now shows 20 gold, and a second line shows the +20 just earned.
        assertEquals("¥0.00 · 20金币\n+20金币", pendant.getText().toString());
    }
}
