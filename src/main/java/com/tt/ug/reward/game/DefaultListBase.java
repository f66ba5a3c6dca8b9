/*
 * Base class returning an empty Kotlin list as its default names.
 */
package com.tt.ug.reward.game;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class DefaultListBase {
    public List<String> getDefaultNames() {
        return CollectionsKt.emptyList();
    }
}
