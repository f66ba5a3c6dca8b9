// Stand-in for the maker's JS bridge script-result callback (com.bytedance.sdk.bytebridge.web.conduct, not
// served): told what a script sent to the page returned.
package com.bytedance.sdk.bytebridge.web.conduct;

public interface IJsLoadUrlResult {
    void loadUrlResult(int statusCode, String response);
}
