/*
 * Fills in default component builders for any of six interfaces that the caller's builders do not
 * already provide. It first gathers every interface returned by getProvidedInterfaces across the
 * given builders. It then appends a default for each absent one of ContextComponent,
 * EventComponent, StorageComponent and ConfigComponent. Defaults for ProviderComponent and
 * ServiceComponent are appended only when FeatureFlags.isEnabled() returns true. The defaults go
 * after the caller's entries, in that fixed order.
 */
package com.tt.rewards.game;

import android.content.Context;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 组件加载器类，用于注册默认组件。
 */
public class ComponentLoader {

    // 注册默认组件，如果某些组件没有注册，将自动注册默认实现
    public static void registerDefaults(List<ComponentBuilder> componentList) {
        List components = (List) ZeusTransformUtils.wrapperContextForParams(componentList, List.class, "com.byted.rewards");
        // 获取已注册的组件
        Set<Class> registered = new HashSet<>();
        // Every element must be a ComponentBuilder. The set is filled before anything is appended,
        // so each check below compares only against the builders passed in.
        for (Object componentBuilder : components) {
            // 添加已注册的组件接口类
            registered.addAll(((ComponentBuilder) ZeusTransformUtils.preCheckCast(componentBuilder, ComponentBuilder.class, "com.byted.rewards")).getProvidedInterfaces());
        }

        // 注册 ContextComponent 组件（如果未注册）
        if (!registered.contains(ContextComponent.class)) {
            // This default declares Context as a required key. Its factory reads that Context from
            // the resolver, sets it on a ComponentRegistrarHook built with the factory itself, and
            // returns that hook as the component.
            components.add(
                    ComponentBuilder.builder(ContextComponent.class)
                            .add(ComponentKey.required(Context.class))  // 设置上下文的组件依赖
                            .factory(new ComponentFactory() {  // 注册组件工厂
                                @Override
                                public Object create(ComponentResolver componentResolver) {
                                    ComponentResolver resolver = (ComponentResolver) ZeusTransformUtils.wrapperContextForParams(componentResolver, ComponentResolver.class, "com.byted.rewards");
                                    // 创建组件并设置从解析器获取的 Context
                                    ContextHolder context = new ComponentRegistrarHook(this);
                                    context.setContext(
                                            (Context) ZeusTransformUtils.preCheckCast(resolver.get(Context.class), Context.class,
                                                    "com.byted.rewards")
                                    );

                                    return context;
                                }
                            })
                            .build()
            );
        }

        // 注册 EventComponent 组件（如果未注册）
        if (!registered.contains(EventComponent.class)) {
            components.add(ComponentBuilder.of(new EventComponentFactory(), EventComponent.class));
        }


        // The storage and config defaults declare no dependencies; each create call returns a new
        // StorageComponentFactory or ConfigComponentFactory.
        if (!registered.contains(StorageComponent.class)) {
            // 注册 StorageComponent 组件（如果未注册）
            components.add(
                    ComponentBuilder.builder(StorageComponent.class)
                            .factory(new ComponentFactory() {  // 注册组件工厂
                                @Override
                                public Object create(ComponentResolver componentResolver) {
                                    ComponentResolver resolver = (ComponentResolver) ZeusTransformUtils.wrapperContextForParams(componentResolver, ComponentResolver.class, "com.byted.rewards");
                                    // 创建 StorageComponentFactory
                                    return new StorageComponentFactory();
                                }
                            })
                            .build()
            );
        }

        if (!registered.contains(ConfigComponent.class)) {
            // 注册 ConfigComponent 组件（如果未注册）
            components.add(
                    ComponentBuilder.builder(ConfigComponent.class)
                            .factory(new ComponentFactory() {  // 注册组件工厂
                                @Override
                                public Object create(ComponentResolver componentResolver) {
                                    ComponentResolver resolver = (ComponentResolver) ZeusTransformUtils.wrapperContextForParams(componentResolver, ComponentResolver.class, "com.byted.rewards");
                                    // 创建 ConfigComponentFactory
                                    return new ConfigComponentFactory();
                                }
                            })
                            .build()
            );
        }

        // 注册 ProviderComponent 组件，仅在功能标志启用时
        if (!registered.contains(ProviderComponent.class)) {
            ComponentBuilder providerBuilder = null;
            // When the flag is off, providerBuilder stays null and no ProviderComponent default is
            // added, so nothing provides that interface unless the caller's builders did.
            if (FeatureFlags.isEnabled()) {
                providerBuilder = ComponentBuilder.builder(ProviderComponent.class)
                        .factory(new ProviderComponentFactory())  // 设置 ProviderComponentFactory
                        .build();
            }
            if (providerBuilder != null) {
                components.add(providerBuilder);
            }
        }

        // 注册 ServiceComponent 组件，仅在功能标志启用时
        if (!registered.contains(ServiceComponent.class)) {
            ComponentBuilder serviceBuilder = null;
            // FeatureFlags.isEnabled() is called again here rather than reused, so the provider
            // and service defaults are each decided by their own call.
            if (FeatureFlags.isEnabled()) {
                serviceBuilder = ComponentBuilder.builder(ServiceComponent.class)
                        .factory(new ServiceComponentFactory())  // 设置 ServiceComponentFactory
                        .build();
            }
            if (serviceBuilder != null) {
                components.add(serviceBuilder);
            }
        }
    }
}
