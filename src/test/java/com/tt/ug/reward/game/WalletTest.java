package com.tt.ug.reward.game;

import static host.HostApp.await;
import static host.HostApp.pendantCallback;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WalletPendantConfig;
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.tt.ug.le.game.TaskExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import host.HostApp;
import host.SdkStart;
import rewardserver.RewardServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicReference<Object> result = new AtomicReference<>();
    private RewardServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** J14: the wallet service from the init shows the server's wallet in its pendant, and a reward updates it and the listeners. */
    @Test
    public void walletFollowsTheServer() {
        server = SdkStart.start(app, 8401L);
        IWalletService wallet = ServiceManager.getInstance().getService(IWalletService.class);
        wallet.createWalletPendant(new WalletPendantConfig(app, 120), pendantCallback(result));
        TextView pendant = (TextView) ((IWalletPendantView) await(result)).getView();
        assertEquals("¥0.00 · 0金币", pendant.getText().toString());

        TaskExecutor.execute(new GetRewardTask("/treasure_box", null, HostApp.rewardCallback(result)));
        await(result);
        wallet.registerWalletChangeListener(data -> result.set(data.getScoreBalance()));
        wallet.notifyUpdateWallet();
        assertEquals(20, await(result));
        assertEquals("¥0.00 · 20金币\n+20金币", pendant.getText().toString());
    }
}
