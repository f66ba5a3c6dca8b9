package com.tt.ug.reward.game;

/**
 * Hooks of the package-update pipeline: a stage starts, ends or throws, and the whole request ends or
 * throws. Every hook does nothing here; subclasses record what they need.
 */
public abstract class UpdateCallback {

  public <T> void onStart(RequestContext<T> requestContext, TaskInfo taskInfo) {
  }

  public <T> void onEnd(RequestContext<T> requestContext, TaskInfo taskInfo) {
  }

  public <T> void onException(RequestContext<T> requestContext, TaskInfo taskInfo, Throwable throwable) {
  }

  public <T> void onRequestEnd(RequestContext<T> requestContext, TaskInfo taskInfo) {
  }

  public <T> void onRequestException(RequestContext<T> requestContext, TaskInfo taskInfo, Throwable throwable) {
  }
}
