package com.tt.ug.reward.game;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The default hosts the preloader may fetch from: the SDK's server host; none (every host) when unset.
 */
public class HostListProvider {

    public List<String> getHosts() {
        List<String> hosts = new ArrayList<>();
        String host = Uri.parse(LuckyCatConfigManager.getInstance().getHost()).getHost();
        if (!TextUtils.isEmpty(host)) {
            hosts.add(host);
        }
        return hosts;
    }
}
