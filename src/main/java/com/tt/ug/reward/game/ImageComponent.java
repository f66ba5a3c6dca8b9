/*
 * Native image component. It turns JSON params into an ImageConfig and hands view creation, reset,
 * layout and loading to an ImageRenderer. The global renderer is used when one is set; otherwise a
 * DefaultImageComponent is used. The expected flow is parseData, then renderView with the parsed
 * config. Load results reach the web view through an ImageResultContext keyed by this component's
 * id.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class ImageComponent extends NativeComponent {
    public static final String TAG = "WebX_ImageComponent";

    public ImageRenderer imageRenderer;

    public ImageComponent(NativeRenderLayoutManager layoutManager, int componentId, String type) {
        super(layoutManager, componentId, type);
        // The renderer is chosen once in the constructor, so a global renderer set later does not
        // affect components that already exist.
        this.imageRenderer = WebXGlobal.getInstance().getImageRenderer();
        if (imageRenderer == null) {
            this.imageRenderer = new DefaultImageComponent();
        }
    }

    @Override
    public View createView(Context context, ViewGroup wrapper) {
        Context realContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        return imageRenderer.createView(realContext);
    }

    @Override
    public Object parseData(JSONObject originParams) {
        return parseParams(originParams);
    }

    @Override
    public void resetView(View view) {
        imageRenderer.resetView(view);
    }

    @Override
    public void layoutView(View view, int left, int top, int width, int height) {
        imageRenderer.layoutView(view, left, top, width, height);
    }

    public boolean renderImage(View view, ImageConfig config) {
        // The component id serves as the callback id, so the web page can match imageLoadFinish
        // events to this component.
        ImageResultContext resultContext = new ImageResultContext(getLayoutManager().getWebView(), getComponentId());
        imageRenderer.loadImage(view, config, resultContext);
        // Returns true as soon as the load has been requested. Success or failure is only reported
        // later through the result context.
        return true;
    }


    @Override
    public boolean renderView(View view, Object data) {
        // The data must be the ImageConfig produced by parseData for this component.
        return renderImage(view, (ImageConfig) ZeusTransformUtils.preCheckCast(data, ImageConfig.class, "com.byted.rewards"));
    }

    public ImageConfig parseParams(JSONObject params) {
        ImageConfig config = new ImageConfig();
        // A missing src becomes an empty string, so the renderer then skips the load.
        config.src = JsonParamUtils.getString(params, "src", "");
        String scaleType = JsonParamUtils.getString(params, "objectFit", null);
        // A missing objectFit becomes null and maps to FIT_XY. The field's default of CENTER is
        // therefore always overwritten here.
        config.objectFit = ImageConfig.parseScaleType(scaleType);
        config.componentId = getComponentId();
        config.type = getComponentType();
        return config;
    }


    @Override
    public void release() {

    }
}
