/*
 * Builds components by asking a list of factories in turn and returning the first non-null result,
 * so earlier factories take priority over later ones. When no factory produces a component, an
 * UnsupportedTagComponent is returned instead, so create never returns null. Factories added
 * through addFactory are wrapped in SafeComponentFactory unless they already are one.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.List;

public class ComponentFactoryChain implements ComponentFactory {
    public List<ComponentFactory> factories = new ArrayList<>();

    @Override
    public ComponentHandle create(NativeRenderLayoutManager layoutManager, int componentId, String type) {

        ComponentHandle component = null;
        // Goes through the factories in insertion order and stops at the first one that returns a
        // component; an empty list skips the loop entirely.
        for (Object item : factories) {
            ComponentFactory factory = (ComponentFactory) ZeusTransformUtils.preCheckCast(item, ComponentFactory.class, "com.byted.rewards");
            component = factory.create(layoutManager, componentId, type);
            if (component != null) {
                break;
            }
        }

        // The fallback also covers an empty factory list, so for example a type "native-map" with
        // no matching factory still yields a placeholder component.
        if (component == null) {
            component = new UnsupportedTagComponent(layoutManager, componentId, type);
        }

        return component;
    }

    public void addFactory(ComponentFactory factory) {
        ComponentFactory realFactory = (ComponentFactory) ZeusTransformUtils.wrapperContextForParams(factory, ComponentFactory.class, "com.byted.rewards");
        // The instanceOf check keeps an already safe factory from being wrapped a second time.
        if (!ZeusTransformUtils.instanceOf(realFactory, SafeComponentFactory.class)) {
            realFactory = new SafeComponentFactory(realFactory);
        }
        factories.add(realFactory);
    }
}
