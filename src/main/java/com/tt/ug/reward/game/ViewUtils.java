package com.tt.ug.reward.game;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * View helpers of the SDK's own views: visibility, focus, sizes in dp and sp, text style.
 */
public class ViewUtils {
    /** Sets the visibility when the view exists and it changes. */
    public static void setVisibility(View view, int visibility) {
        ViewUtils3.setVisibilityIfChanged(view, visibility);
    }

    public static void setViewVisibility(View view, int visibility) {
        ViewUtils3.setVisibilityIfChanged(view, visibility);
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Lets a control take focus, also in touch mode (for key navigation over the video). */
    public static void makeFocusable(View view) {
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
    }

    /** With no context, the system density is used. */
    public static float dpToPx(Context context, float dp) {
        return context == null ? dp * android.content.res.Resources.getSystem().getDisplayMetrics().density
                : ViewUtils3.dpToPx(context, dp);
    }

    public static int spToPx(float sp) {
        return ViewUtils3.spToPx(sp);
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Button text over a video is bold, to stay readable on any frame. */
    public static void applyTextStyle(TextView textView) {
        if (textView != null) {
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
    }

    /** The drawable the progress bar spins, for tinting. */
    public static Drawable getProgressDrawable(Context context, ProgressBar progressBar) {
        return progressBar == null ? null : progressBar.getIndeterminateDrawable();
    }
}
