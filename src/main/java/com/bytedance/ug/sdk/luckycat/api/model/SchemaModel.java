package com.bytedance.ug.sdk.luckycat.api.model;

/**
 * A page to open: its URL and how the page screen shows it.
 */
public class SchemaModel {
    private String url;
    private int pageType;
    private boolean hideBar;
    private boolean hideStatusBar;
    private boolean needEncode;
    private Boolean backButtonColor;
    private Boolean statusBarTextColor;

    public String getUrl() {
        return url;
    }

    public int getPageType() {
        return pageType;
    }

    public boolean isHideBar() {
        return hideBar;
    }

    public boolean isHideStatusBar() {
        return hideStatusBar;
    }

    public boolean isNeedEncode() {
        return needEncode;
    }

    /** null when unset; true for a white back button, false for a black one. */
    public Boolean getBackButtonColor() {
        return backButtonColor;
    }

    /** null when unset; true for white status bar text, false for black. */
    public Boolean getStatusBarTextColor() {
        return statusBarTextColor;
    }

    public static class Builder {
        private final SchemaModel model = new SchemaModel();

        public Builder setUrl(String url) {
            model.url = url;
            return this;
        }

        public Builder setPageType(int pageType) {
            model.pageType = pageType;
            return this;
        }

        public Builder setHideBar(boolean hideBar) {
            model.hideBar = hideBar;
            return this;
        }

        public Builder setHideStatusBar(boolean hideStatusBar) {
            model.hideStatusBar = hideStatusBar;
            return this;
        }

        public Builder setNeedEncode(boolean needEncode) {
            model.needEncode = needEncode;
            return this;
        }

        public Builder setBackButtonColor(boolean white) {
            model.backButtonColor = white;
            return this;
        }

        public Builder setStatusBarTextColor(boolean white) {
            model.statusBarTextColor = white;
            return this;
        }

        public SchemaModel build() {
            return model;
        }
    }
}
