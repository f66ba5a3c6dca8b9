package com.tt.ug.reward.game;

import android.content.Context;

/**
 * The device and app facts an update report carries, from DeviceInfo.
 */
public class DeviceInfoProvider {

  public static String getDeviceInfo(Context context) {
    return "app:" + DeviceInfo.getAppName(context) + " " + DeviceInfo.getVersionName(context)
        + ",process:" + DeviceInfo.getProcessName(context)
        + ",avail memory:" + DeviceInfo.getAvailMemory(context)
        + ",space left:" + DeviceInfo.getFreeSpaceDescription();
  }
}
