// Stand-in for the plug-in framework's receiver base (com.bytedance.pangle, not served): a plain BroadcastReceiver.
package com.bytedance.pangle.receiver;

import android.content.BroadcastReceiver;

public abstract class PluginBroadcastReceiver extends BroadcastReceiver {
}
