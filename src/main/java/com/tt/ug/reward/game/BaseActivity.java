package com.tt.ug.reward.game;

import android.app.Activity;

/** The base of the SDK's own screens. */
public class BaseActivity extends Activity {
}
