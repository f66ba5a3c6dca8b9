/*
 * Event passed from a plugin up to its host through PluginHost.notifyEvent. It carries an integer
 * code and an optional data object. The EVENT_ constants are those codes; VideoLoadingPlugin sends
 * EVENT_2012 with null data when its retry button is pressed.
 */
package com.tt.ug.reward.game;

public interface PluginEvent {
    public static final int EVENT_1001 = 1001;
    public static final int EVENT_1002 = 1002;
    public static final int EVENT_1003 = 1003;
    public static final int EVENT_1004 = 1004;
    public static final int EVENT_1005 = 1005;
    public static final int EVENT_1006 = 1006;
    public static final int EVENT_1007 = 1007;
    public static final int EVENT_2007 = 2007;
    public static final int EVENT_2008 = 2008;
    public static final int EVENT_2009 = 2009;
    public static final int EVENT_2010 = 2010;
    public static final int EVENT_2011 = 2011;
    public static final int EVENT_2012 = 2012;

    int getCode();

    Object getData();
}
