package com.bytedance.bytewebview.nativerender.component.video.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base view of the video seek bars; barWidth is the width the bar is drawn across.
 */
public class SSSeekBar extends View {
    protected int barWidth;

    public SSSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
