/*
 * Abstract base whose getDefaultList gives an empty list unless a subclass overrides it.
 */
package com.telrevo.game;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class DefaultListProvider {

  /**
   * 默认返回空列表
   */
  public List<String> getDefaultList() {
    return CollectionsKt.emptyList();
  }

}
