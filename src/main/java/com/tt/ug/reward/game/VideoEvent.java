/*
 * Event passed down from a PluginHost to its plugins through dispatchEvent. It has an integer type
 * and an optional Bundle of extras. The EVENT_ constants are the type values;
 * VideoLoadingPlugin.handleEvent switches on several of them. DefaultVideoEvent implements this
 * interface and adds KEY_ names for the extras.
 */
package com.tt.ug.reward.game;

import android.os.Bundle;

public interface VideoEvent {
    public static final int EVENT_100 = 100;
    public static final int EVENT_101 = 101;
    public static final int EVENT_102 = 102;
    public static final int EVENT_103 = 103;
    public static final int EVENT_104 = 104;
    public static final int EVENT_105 = 105;
    public static final int EVENT_106 = 106;
    public static final int EVENT_107 = 107;
    public static final int EVENT_108 = 108;
    public static final int EVENT_109 = 109;
    public static final int EVENT_110 = 110;
    public static final int EVENT_111 = 111;
    public static final int EVENT_112 = 112;
    public static final int EVENT_113 = 113;
    public static final int EVENT_200 = 200;
    public static final int EVENT_201 = 201;
    public static final int EVENT_202 = 202;
    public static final int EVENT_203 = 203;
    public static final int EVENT_204 = 204;
    public static final int EVENT_205 = 205;
    public static final int EVENT_206 = 206;
    public static final int EVENT_207 = 207;
    public static final int EVENT_208 = 208;
    public static final int EVENT_209 = 209;
    public static final int EVENT_210 = 210;
    public static final int EVENT_307 = 307;
    public static final int EVENT_401 = 401;

    Bundle getExtras();

    int getType();

    /**
     * Replaces the extras; DefaultVideoEvent stores the Bundle by reference.
     */
    void setExtras(Bundle bundle);
}
