/*
 * Static shortcut that hands creation to a manager's newContainer, including its flag check and
 * dispatch.
 */
package com.tt.ug.reward.game;

import android.content.Context;

public class ContainerHelper {

  public static <T extends BaseContainer> T resolveContainer(ContainerManager manager, Context context, Class<T> type) {
    return manager.newContainer(context, type);
  }
}
