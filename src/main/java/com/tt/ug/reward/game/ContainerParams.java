package com.tt.ug.reward.game;

import android.view.View;

/**
 * How a container is to be made: the view to attach it to, if any.
 */
public class ContainerParams {
    private final View view;

    private ContainerParams(Builder builder) {
        this.view = builder.view;
    }

    public View getView() {
        return view;
    }

    public static class Builder {
        private View view;

        public Builder attach(View view) {
            this.view = view;
            return this;
        }

        public ContainerParams build() {
            return new ContainerParams(this);
        }
    }
}
