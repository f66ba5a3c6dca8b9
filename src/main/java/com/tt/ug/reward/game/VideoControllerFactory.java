/*
 * Produces VideoController2 instances through createController.
 */
package com.tt.ug.reward.game;

public interface VideoControllerFactory {
    VideoController2 createController();
}
