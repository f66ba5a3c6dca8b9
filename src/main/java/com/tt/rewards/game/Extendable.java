package com.tt.rewards.game;

import com.tt.ug.reward.game.ExtensionDispatcher;

/**
 * An object that extensions can be bound to; they register their listeners in its registry.
 */
public interface Extendable {
    ExtensionDispatcher getExtendableContext();

    /** An extension of an Extendable. */
    interface Extension {
    }
}
