/*
 * Placeholder component used when no factory accepts a type. It shows a TextView with a fixed
 * message followed by the component type. It parses no data and has no reset or release work.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import org.json.JSONObject;

public class UnsupportedTagComponent extends NativeComponent<Object> {
    public UnsupportedTagComponent(NativeRenderLayoutManager layoutManager, int componentId, String type) {
        super(layoutManager, componentId, type);
    }

    @Override
    public View createView(Context context, ViewGroup wrapper) {
        return new TextView((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"));
    }

    @Override
    public boolean renderView(View view, Object txt) {
        // Any view other than a TextView is left unchanged. The null data returned by parseData is
        // ignored here.
        if (ZeusTransformUtils.instanceOf(view, TextView.class)) {
            TextView textView = (TextView) ZeusTransformUtils.preCheckCast(view, TextView.class, "com.byted.rewards");
            textView.setText("不支持当前标签:" + getType());
        }
        // Always returns false, even after the text has been set.
        return false;
    }

    @Override
    public Object parseData(JSONObject data) {
        return null;
    }

    @Override
    public void resetView(View view) {

    }

    @Override
    public void release() {

    }
}
