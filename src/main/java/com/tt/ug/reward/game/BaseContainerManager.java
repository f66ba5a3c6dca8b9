/*
 * Every creation path ends in make or a ContainerWebView constructor. Both resolve a null Context
 * to the app context kept by ContainerRegistry.init. The untyped create overloads hand off to
 * createContainer, so a subclass that overrides createContainer changes them too. The only state
 * is the ExtensionDispatcher, which wraps this instance.
 */
package com.tt.ug.reward.game;

import android.content.Context;

/**
 * Makes containers: a ContainerWebView, or a container of a given class (made with its Context
 * constructor); with params attaching a ContainerWebView, that view is the container. Offers no features.
 */
public class BaseContainerManager implements ContainerFactory {
    private final ExtensionDispatcher extendableContext = new ExtensionDispatcher(this);

    public ExtensionDispatcher getExtendableContext() {
        return extendableContext;
    }

    private static Context contextOf(Context context) {
        return context != null ? context : ContainerRegistry.getContext();
    }

    /**
     * Needs a public constructor that takes exactly a Context; a missing one, or a constructor
     * that throws, surfaces as IllegalArgumentException carrying the reflective cause.
     */
    private static <T extends BaseContainer> T make(Context context, Class<T> type) {
        try {
            return type.getConstructor(Context.class).newInstance(contextOf(context));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot make " + type, e);
        }
    }

    @Override
    public <T extends BaseContainer> T create(Context context, Class<T> type) {
        return make(context, type);
    }

    public <T extends BaseContainer> T newContainer(Context context, Class<T> type) {
        return make(context, type);
    }

    @Override
    public BaseContainer create(Context context) {
        return createContainer(context);
    }

    @Override
    public BaseContainer create(Context context, ContainerParams params) {
        return createContainer(context, params);
    }

    @Override
    public ContainerWebView createContainer(Context context) {
        return new ContainerWebView(contextOf(context));
    }

    @Override
    public ContainerWebView createContainer(Context context, ContainerParams params) {
        // An attached ContainerWebView is handed back as is, so repeated calls with the same
        // params return the same instance and ignore the context argument.
        if (params != null && params.getView() instanceof ContainerWebView) {
            return (ContainerWebView) params.getView();
        }
        return new ContainerWebView(contextOf(context));
    }

    @Override
    public <T extends ContainerFeature.Option> T getFeature(Class<T> option) {
        return null;
    }
}
