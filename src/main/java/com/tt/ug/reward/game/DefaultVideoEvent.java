/*
 * VideoEvent that holds an integer type and an optional Bundle of extras. The KEY_ constants are
 * key names for that Bundle. The type-only constructor leaves extras null, so callers of getExtras
 * must allow for null.
 */
package com.tt.ug.reward.game;

import android.os.Bundle;

public class DefaultVideoEvent implements VideoEvent {
    public static final String KEY_DURATION = "duration";
    public static final String KEY_FULLSCREEN = "fullscreen";
    public static final String KEY_ORIENTATION = "orientation";
    public static final String KEY_PERCENT = "percent";
    public static final String KEY_POSITION = "position";
    public static final String KEY_POSTER = "poster";
    public static final String KEY_POSTER_SCALE_TYPE = "poster_scale_type";
    /**
     * Null unless given to the constructor or to setExtras; the Bundle is held by reference.
     */
    public Bundle extras;
    public int type;

    public DefaultVideoEvent(int type2) {
        this.type = type2;
    }

    public DefaultVideoEvent(int type2, Bundle extras2) {
        this.type = type2;
        this.extras = extras2;
    }

    @Override
    public Bundle getExtras() {
        return this.extras;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public void setExtras(Bundle extras2) {
        this.extras = extras2;
    }
}
