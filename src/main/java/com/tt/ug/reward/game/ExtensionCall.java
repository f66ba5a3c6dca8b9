package com.tt.ug.reward.game;

/**
 * An extension in a chain. Registered under callback names in its extendable's ExtensionDispatcher, it
 * gets those calls first and may hand each to the next extension. Its callers name the same two things
 * three ways: the dispatcher it is registered in (extendable, dispatch or call context) and the object it
 * extends (manager, target or extendable).
 */
public abstract class ExtensionCall<T> {
    private ExtensionDispatcher context;
    private T target;

    void attach(ExtensionDispatcher context, T target) {
        this.context = context;
        this.target = target;
    }

    public ExtensionDispatcher getExtendableContext() {
        return context;
    }

    public ExtensionDispatcher getDispatchContext() {
        return context;
    }

    public ExtensionDispatcher getCallContext() {
        return context;
    }

    public T getManager() {
        return target;
    }

    public T getTarget() {
        return target;
    }

    public T getExtendable() {
        return target;
    }
}
