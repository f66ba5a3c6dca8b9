// Stand-in for the APM event log's configuration (com.apm.applog, not served): plain values.
package com.apm.applog;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the event log's settings as plain fields and checks none of them; putCommonHeader adds to
 * the stored header map.
 */
public final class InitConfig {
    private final String aid;
    private final String channel;
    private final Map<String, String> commonHeader = new HashMap<>();
    private boolean silenceInBackground;
    private String did;
    private boolean customLaunch;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setSilenceInBackground(boolean silence) {
        this.silenceInBackground = silence;
    }

    public void putCommonHeader(Map<String, String> header) {
        commonHeader.putAll(header);
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public boolean isCustomLaunch() {
        return customLaunch;
    }

    public void setCustomLaunch(boolean customLaunch) {
        this.customLaunch = customLaunch;
    }
}
