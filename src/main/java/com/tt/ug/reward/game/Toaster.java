/*
 * Shows Android toasts through one shared instance, which is created when the Holder class is
 * first initialised.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.widget.Toast;

import com.bytedance.pangle.transform.ZeusTransformUtils;

public class Toaster {
    public static Toaster getInstance() {
        return Toaster.Holder.getInstance();
    }

    public Toaster() {
    }

    public void showToast(Context context, String text, int duration) {
        // The toast is built and shown at once; Toast requires the calling thread to have a
        // Looper, usually the main thread.
        Toast.makeText((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards"), text, duration).show();
    }

    public static class Holder {
        public static Toaster INSTANCE = new Toaster();

        public Holder() {
        }

        public static Toaster getInstance() {
            return Toaster.Holder.INSTANCE;
        }
    }
}
