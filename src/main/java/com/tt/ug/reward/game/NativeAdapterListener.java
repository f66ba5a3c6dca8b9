package com.tt.ug.reward.game;

import java.util.List;

/**
 * NativeAdapter tells its views about the components the page adds, updates and removes.
 */
public interface NativeAdapterListener {
    void onClean();

    void onDataAdded(List<ComponentHandle> added);

    void onDataRemoved(List<ComponentHandle> removed);

    void onDataUpdated(List<ComponentHandle> updated);
}
