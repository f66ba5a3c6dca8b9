/*
 * Creates a component handle for a layout manager, component id and type.
 */
package com.tt.ug.reward.game;

public interface ComponentFactory {
    ComponentHandle create(NativeRenderLayoutManager layoutManager, int componentId, String type);
}
