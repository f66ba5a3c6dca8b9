/*
 * Decorator that passes creation to a delegate factory and, on Lollipop and later, wraps each
 * non-null handle in a ComponentHandleWrapper.
 */
package com.tt.ug.reward.game;

import android.os.Build;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class SafeComponentFactory implements ComponentFactory {
    public ComponentFactory delegate;

    public SafeComponentFactory(ComponentFactory delegate) {
        ComponentFactory realFactory = (ComponentFactory) ZeusTransformUtils.wrapperContextForParams(delegate, ComponentFactory.class, "com.byted.rewards");
        this.delegate = realFactory;
    }

    @Override
    public ComponentHandle create(NativeRenderLayoutManager layoutManager, int componentId, String type) {
        ComponentHandle componentHandle = delegate.create(layoutManager, componentId, type);
        // Null is passed straight through, so a chain can still try its next factory.
        if (componentHandle == null) {
            return null;
        }

        // Below API 21 the delegate's handle is returned as is, without the wrapper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return componentHandle;
        }

        return new ComponentHandleWrapper(componentHandle);
    }
}
