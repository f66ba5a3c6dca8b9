package com.tt.ug.le.game;

import android.content.Context;
import android.view.View;

import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.tt.rewards.game.FloatPendantFacade;

/** The float pendant for a host task (the task name it counts for): FloatPendantFacade's view, inside this one. */
public class TaskFloatPendantView extends erx {
    private String taskName;

    public TaskFloatPendantView(Context context) {
        super(context);
    }

    public void b(String taskName) {
        this.taskName = taskName;
        FloatPendantFacade.init(getContext());
        IFloatPendantView view = FloatPendantFacade.createFloatView(getContext(), taskName);
        if (view instanceof View) {
            addView((View) view);
        }
    }
}
