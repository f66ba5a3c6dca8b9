package com.bytedance.ies.xbridge.base.runtime.depend;

import com.tt.ug.reward.game.HttpMethod;
import com.tt.ug.reward.game.NetResponse2;
import com.tt.ug.reward.game.NetResult;
import com.tt.ug.reward.game.NetworkRequestBuilder;

/**
 * The host's HTTP stack, handed in through HostDependencies: it sends what a NetworkRequestBuilder describes.
 */
public interface IHostNetworkDepend {
    NetResult requestForString(HttpMethod method, NetworkRequestBuilder request);

    NetResponse2 requestForStream(HttpMethod method, NetworkRequestBuilder request);
}
