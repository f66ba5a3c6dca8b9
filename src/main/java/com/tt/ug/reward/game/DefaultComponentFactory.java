/*
 * Maps the type strings "native-video" and "native-image" to video and image components and
 * returns null for any other type. Returning null lets a chain move on to its next factory.
 */
package com.tt.ug.reward.game;

import android.text.TextUtils;

public class DefaultComponentFactory implements ComponentFactory {
    @Override
    public ComponentHandle create(NativeRenderLayoutManager layoutManager, int componentId, String type) {
        return createComponent(layoutManager, componentId, type);
    }

    public NativeComponent createComponent(NativeRenderLayoutManager layoutManager, int componentId, String type) {
        if (TextUtils.equals(type, "native-video")) {
            // A video component is only built when the layout manager has a video controller
            // factory. Without one, the error is logged and null is returned, as for an unknown
            // type.
            if (layoutManager.getVideoControllerFactory() == null) {
                WebXLog.error("DefaultNativeComponentFactory", "no videoControlleFactory is set");
                return null;
            } else {
                return new VideoComponent(layoutManager, componentId, type);
            }
        } else if (TextUtils.equals(type, "native-image")) {
            return new ImageComponent(layoutManager, componentId, type);
        }

        return null;
    }
}
