/*
 * A seek bar variant used as a non-clickable progress display: every constructor leads to the
 * three-argument one, which passes its arguments through
 * ZeusTransformUtils.wrapperContextForParams with the "com.byted.rewards" key before calling
 * SSSeekBar. Each layout pass copies the view's width into the inherited barWidth field.
 */
package com.bytedance.bytewebview.nativerender.component.video.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class SSProgressBar extends SSSeekBar
{

    public SSProgressBar(Context context){
        this((Context)ZeusTransformUtils.wrapperContextForParams(context, android.content.Context.class, "com.byted.rewards"), null);
    }

    public SSProgressBar(Context context, AttributeSet attributeset){
        this((Context)ZeusTransformUtils.wrapperContextForParams(context, android.content.Context.class, "com.byted.rewards"), (AttributeSet)ZeusTransformUtils.wrapperContextForParams(attributeset, android.util.AttributeSet.class, "com.byted.rewards"), 0);
    }




    @Override
    public void onLayout(boolean flag, int i, int j, int k, int l)
    {
        super.onLayout(flag, i, j, k, l);
        // This is read after super.onLayout so that barWidth holds the width from the layout that
        // just finished.
        barWidth = getWidth();
    }

    public SSProgressBar(Context context, AttributeSet attributeset, int i) {
        super((Context)ZeusTransformUtils.wrapperContextForParams(context, android.content.Context.class, "com.byted.rewards"), (AttributeSet)ZeusTransformUtils.wrapperContextForParams(attributeset, android.util.AttributeSet.class, "com.byted.rewards"), i);
        setClickable(false);
    }
}
