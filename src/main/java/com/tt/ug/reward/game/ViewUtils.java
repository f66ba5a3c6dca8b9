package com.tt.ug.reward.game;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Null-safe view helpers.
 */
public class ViewUtils {
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setViewVisibility(View view, int visibility) {
        setVisibility(view, visibility);
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void makeFocusable(View view) {
        if (view != null) {
            view.setFocusable(true);
            view.setClickable(true);
        }
    }

    /**
     * Bold, so the text reads over the video.
     */
    public static void applyTextStyle(TextView textView) {
        if (textView != null) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
    }

    /**
     * A copy of the bar's spinner drawable that can be tinted without changing other bars.
     */
    public static Drawable getProgressDrawable(Context context, ProgressBar progressBar) {
        Drawable drawable = progressBar == null ? null : progressBar.getIndeterminateDrawable();
        return drawable == null ? null : drawable.mutate();
    }
}
