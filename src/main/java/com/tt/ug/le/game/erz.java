package com.tt.ug.le.game;

import android.content.Context;

/** The float pendant for a host task (the task name it counts for). */
public class erz extends erx {
    private String taskName;

    public erz(Context context) {
        super(context);
    }

    public void b(String taskName) {
        this.taskName = taskName;
    }
}
