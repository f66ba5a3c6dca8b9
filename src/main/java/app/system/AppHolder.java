package app.system;

import app.apk.util.AppContextHolder;

/** The system side's name for the apk side's context holder. */
final class AppHolder {
    private AppHolder() {
    }

    static AppContextHolder getInstance() {
        return AppContextHolder.getInstance();
    }
}
