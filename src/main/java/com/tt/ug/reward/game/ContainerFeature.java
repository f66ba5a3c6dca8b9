package com.tt.ug.reward.game;

/**
 * Features a container manager may offer, each an Option type.
 */
public interface ContainerFeature {
    interface Option {
    }
}
