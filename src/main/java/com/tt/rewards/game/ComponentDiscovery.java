/*
 * Reads the string meta-data declared on a given Service and uses it to create objects by type.
 * The constructor wraps the context, stores the service class and calls readMetaData, which turns
 * the Bundle into a map, or into an empty map on any failure. discoverComponents picks the keys
 * whose value equals a requested type's name. It loads each key as a class through
 * ZeusTransformUtils.forName and keeps instances only of classes assignable to that type that have
 * a working no-argument constructor.
 */
package com.tt.rewards.game;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentDiscovery {
    public final Context context;
    public final Class<? extends Service> serviceClass;
    /**
     * Built once in the constructor and never refreshed; discoverComponents treats keys as class
     * names and values as the type names they are listed under.
     */
    public final Map<String, String> metaData;

    /**
     * 动态发现组件
     */
    public <T> List<T> discoverComponents(Class<T> componentType) {
        final String type = componentType.getName();
        final List<String> classList = new ArrayList<>();
        // 定义一个列表，用于存放匹配的类名

        // 遍历元数据中的键，找到与指定组件类型匹配的类名
        for (String key : metaData.keySet()) {
            String keyName = (String) ZeusTransformUtils.preCheckCast(key, String.class, "com.byted.rewards");
            // A key is chosen when its value equals the requested type's fully qualified name. For
            // example, an entry a.b.Impl -> com.tt.rewards.game.ImageLoader is picked by
            // discoverComponents(ImageLoader.class); keys with other or null values fail equals
            // and are skipped.
            if (type.equals((String) ZeusTransformUtils.preCheckCast(metaData.get(keyName), String.class, "com.byted.rewards"))) {
                classList.add(keyName);
            }
        }

        final List<T> components = new ArrayList<>();
        // 定义一个列表，存放成功实例化的组件

        // 遍历所有找到的类名，尝试实例化这些类
        for (String name : classList) {
            String className = (String) ZeusTransformUtils.preCheckCast(name, String.class, "com.byted.rewards");
            try {
                // 尝试加载类并实例化
                final Class<?> componentClass = (Class<?>) ZeusTransformUtils.forName(className, "com.byted.rewards");
                // This check runs before newInstance, so a listed class of the wrong type is
                // logged and skipped rather than placed in the list; it is what makes the
                // unchecked (T) cast below hold.
                if (!componentType.isAssignableFrom(componentClass)) {
                    // 如果类不是指定组件类型的子类，则输出警告
                    Log.w("ComponentDiscovery", String.format("Class %s is not an instance of %s", className, componentType.getName()));
                } else {
                    // 使用反射创建类的实例
                    components.add(
                            (T) componentClass.getDeclaredConstructor().newInstance()
                    );
                }
            } catch (ClassNotFoundException e) {
                // 如果类未找到，则输出警告
                Log.w("ComponentDiscovery", String.format("Class %s is not an found.", className), e);
            } catch (IllegalAccessException | InstantiationException e) {
                // 如果实例化类失败，则输出警告
                Log.w("ComponentDiscovery", String.format("Could not instantiate %s.", className), e);
            } catch (NoSuchMethodException | InvocationTargetException e) {
                // 如果找不到无参构造方法或构造时抛出异常，则输出警告
                Log.w("ComponentDiscovery", String.format("Could not instantiate %s", className), e);
            }
        }
        // Each failure only logs and moves on, so the list can hold fewer items than matched keys,
        // is empty when the meta-data is empty, and follows HashMap key order, which is
        // unspecified.
        return components;
        // 返回成功实例化的组件列表
    }

    /**
     * 读取元数据
     */
    public final Map<String, String> readMetaData() {
        Bundle metaData = null;
        try {
            // 获取应用程序的 PackageManager
            final PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                Log.w("ComponentDiscovery", "Context has no PackageManager.");
            } else {
                // 获取服务组件的信息
                final ComponentName componentName = new ComponentName(context, serviceClass);
                final ServiceInfo serviceInfo = packageManager.getServiceInfo(
                        componentName, PackageManager.GET_META_DATA
                );
                if (serviceInfo != null) {
                    metaData = serviceInfo.metaData;
                    // 获取服务的元数据
                } else {
                    // 如果未找到服务信息，则输出警告
                    Log.w("ComponentDiscovery", serviceClass + " has no service info.");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 如果应用信息未找到，则输出警告
            Log.w("ComponentDiscovery", "Application info not found.");
        }

        // Null here covers every failed path above, and also a service that declares no meta-data
        // entries; the returned empty map is immutable, so discoverComponents then finds nothing.
        if (metaData == null) {
            Log.w("ComponentDiscovery", "Could not retrieve metadata, returning empty meta-data.");
            return Collections.emptyMap();
            // 如果元数据为 null，则返回空的映射
        }

        // 将元数据转换为一个映射
        final Map<String, String> map = new HashMap<>();
        for (String key : metaData.keySet()) {
            String keyName = (String) ZeusTransformUtils.preCheckCast(key, String.class, "com.byted.rewards");
            map.put(keyName, (String) ZeusTransformUtils.preCheckCast(metaData.get(keyName), String.class, "com.byted.rewards"));
        }
        return map;
    }

    public ComponentDiscovery(
            Context context,
            Class<? extends Service> serviceClass
    ) {
        Context wrappedContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "com.byted.rewards");
        this.context = ZeusTransformUtils.wrapperContext(wrappedContext, "com.byted.rewards");
        this.serviceClass = serviceClass;
        // This must stay last because readMetaData reads context and serviceClass, which are null
        // until the two assignments above run.
        this.metaData = readMetaData();
    }
}
