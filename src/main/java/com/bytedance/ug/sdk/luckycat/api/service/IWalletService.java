/*
 * Only an interface: ServiceManager.getService(IWalletService.class) finds the implementation
 * registered under this key, or any registered service that implements it. notifyUpdateWallet has
 * two forms, a bare refresh and one with the new reward data, a view to anchor on and a callback
 * for when the overlay goes away. A balance is read once through queryWallet or followed through
 * the change listeners.
 */
package com.bytedance.ug.sdk.luckycat.api.service;

import android.view.View;

import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData;
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardChangeListener;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WalletPendantConfig;
import com.tt.ug.reward.game.OverlayDismissCallback;

/**
 * The wallet service kept in ServiceManager: balance queries, change listeners and the wallet pendant.
 */
public interface IWalletService {
    void notifyUpdateWallet();

    void notifyUpdateWallet(CurrentRewardData data, View anchorView, OverlayDismissCallback callback);

    /**
     * Pair each register with an unregister of the same listener, so the service does not keep it
     * after its owner goes.
     */
    void registerWalletChangeListener(IRewardChangeListener listener);

    void unregisterWalletChangeListener(IRewardChangeListener listener);

    void queryWallet(IGetRewardOneTimeCallback callback);

    <T extends IPendantView> void createWalletPendant(WalletPendantConfig config, IPendantViewCreatedCallback<T> callback);
}
