package com.tt.rewards.game;

import com.tt.ug.reward.game.ExtensionCall;

/**
 * An extension bound to one Extendable by a Binder; onCreate then registers its listeners (and may bind
 * further extensions through the binder).
 */
public abstract class BaseExtension<T extends Extendable> implements Extendable.Extension {
    private T extendable;

    public T getExtendable() {
        return extendable;
    }

    public abstract void onCreate(Binder binder);

    /** Adds listener to the end of the extendable's chain for the callback name. */
    protected void registerListener(String name, ExtensionCall<?> listener) {
        extendable.getExtendableContext().register(name, listener);
    }

    public static class Binder {
        public <E extends Extendable> void bindExtension(E extendable, BaseExtension<E> extension) {
            extension.extendable = extendable;
            extension.onCreate(this);
        }
    }
}
