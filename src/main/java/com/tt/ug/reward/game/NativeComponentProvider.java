/*
 * Supplies both a video controller factory and a component factory.
 */
package com.tt.ug.reward.game;

public interface NativeComponentProvider {
    VideoControllerFactory getVideoControllerFactory();

    ComponentFactory getComponentFactory();
}
