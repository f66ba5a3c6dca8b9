package com.tt.ug.reward.game;

/**
 * A container a container manager makes or attaches (ContainerWebView).
 */
public interface BaseContainer {
}
