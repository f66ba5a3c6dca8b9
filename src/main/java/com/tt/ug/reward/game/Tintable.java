/*
 * Declares three tinting setters for a drawable, on top of the support library's
 * TintAwareDrawable.
 */
package com.tt.ug.reward.game;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.support.v4.graphics.drawable.TintAwareDrawable;

public interface Tintable extends TintAwareDrawable {
    void setTint(int i);

    void setTintList(ColorStateList colorStateList);

    void setTintMode(PorterDuff.Mode mode);
}
