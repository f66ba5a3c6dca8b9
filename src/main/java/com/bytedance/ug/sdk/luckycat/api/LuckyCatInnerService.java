package com.bytedance.ug.sdk.luckycat.api;

import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment;

/**
 * The part of the SDK's service that the host API (RedPackageSDK) calls; ServiceManager hands out the
 * ILuckyCatService under this name too.
 */
public interface LuckyCatInnerService {
    void onAccountRefresh(boolean isLogin);

    void setIsNewUser(boolean isNewUser);

    void startPendantView(String tag);

    void stopPendantView(String tag);

    int getArticleNotifyDuration();

    int getVideoNotifyDuration();

    boolean isPendantTaskDone();

    ITaskTabFragment getTaskTabFragment();
}
