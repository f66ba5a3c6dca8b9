// Stand-in for the ad SDK's express (banner) ad (com.bytedance.sdk.openadsdk, not served): rendering it makes its
// view at once (a plain grey block of the accepted size) and reports it rendered and shown. Nobody clicks,
// dislikes or dismisses it here.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTNativeExpressAd {
    private final Context context;
    private final float widthDp;
    private final float heightDp;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, float widthDp, float heightDp) {
        this.context = context;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** One ad per view here: there is nothing to slide to. */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Dislike is a user's choice in the ad's menu; no one chooses here, so the callback is never called. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void render() {
        View view = new View(context);
        view.setBackgroundColor(Color.LTGRAY);
        view.setMinimumHeight(Math.round(heightDp * context.getResources().getDisplayMetrics().density));
        ExpressAdInteractionListener l = listener;
        if (l != null) {
            l.onRenderSuccess(view, widthDp, heightDp);
            l.onAdShow(view, 0);
        }
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
