/*
 * Creation contract for containers that adds two WebView-container factories to ContainerCreator's
 * generic create.
 */
package com.tt.ug.reward.game;

import android.content.Context;

public interface ContainerFactory extends ContainerCreator {

  @Override
  <T extends BaseContainer> T create(Context context, Class<T> type);

  ContainerWebView createContainer(Context context);

  ContainerWebView createContainer(Context context, ContainerParams params);
}
