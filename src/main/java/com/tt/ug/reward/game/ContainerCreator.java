package com.tt.ug.reward.game;

import android.content.Context;

/**
 * Makes containers.
 */
public interface ContainerCreator {
    <T extends BaseContainer> T create(Context context, Class<T> type);

    BaseContainer create(Context context);

    BaseContainer create(Context context, ContainerParams params);

    /** The option of that type the creator offers, or null. */
    <T extends ContainerFeature.Option> T getFeature(Class<T> option);
}
