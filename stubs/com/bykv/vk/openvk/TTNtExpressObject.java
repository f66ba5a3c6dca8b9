// Stand-in for the second ad SDK's express (banner) ad (com.bykv.vk.openvk, not served): rendering it makes its
// view at once (a plain grey block of the accepted size) and reports it rendered and shown. Nobody clicks,
// dislikes or dismisses it here.
package com.bykv.vk.openvk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTNtExpressObject {
    private final Context context;
    private final float widthDp;
    private final float heightDp;
    private NtInteractionListener listener;

    TTNtExpressObject(Context context, float widthDp, float heightDp) {
        this.context = context;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** One ad per view here: there is nothing to slide to. */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setExpressInteractionListener(NtInteractionListener listener) {
        this.listener = listener;
    }

    /** Dislike is a user's choice in the ad's menu; no one chooses here, so the callback is never called. */
    public void setDislikeCallback(Activity activity, TTVfDislike.DislikeInteractionCallback callback) {
    }

    public void render() {
        View view = new View(context);
        view.setBackgroundColor(Color.LTGRAY);
        view.setMinimumHeight(Math.round(heightDp * context.getResources().getDisplayMetrics().density));
        NtInteractionListener l = listener;
        if (l != null) {
            l.onRenderSuccess(view, widthDp, heightDp);
            l.onShow(view, 0);
        }
    }

    public interface NtInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);

        void onDismiss();
    }
}
