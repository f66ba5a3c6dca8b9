/*
 * WebView subclass that, when the ConfigHolder flag is on, makes sure a ContainerManager is
 * registered and then asks it to build a container attached to this view. Each constructor runs
 * ensureBackup inside the super call, then attaches with a fresh or a given builder, which
 * subclasses can adjust in onConfigure first.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link ContainerWebView} that attaches itself to a container when it is created.
 * Override {@link #onConfigure(ContainerParams.Builder)} to adjust the params first.
 * @see ContainerParams
 */
public class RewardsWebView extends ContainerWebView {

     /**
      * Static and shared by all instances: each ensureBackup call overwrites it and
      * attachContainer reads it to choose the registry key, so the latest check decides for every
      * view.
      */
     public static boolean backupReady;

    public RewardsWebView(Context context) {
        // ensureBackup is static and returns the context unchanged, which lets registration happen
        // before the superclass constructor runs.
        super(ensureBackup(context));
        initContainer(context);
    }

    /**
     * Registers the backup container manager when no default one is registered.
     */
    public static Context ensureBackup(Context context) {
        if (!ConfigHolder.isEnabled()) {
            return context;
        }
        // A backup is registered under BACKUP_KEY only when nothing is registered for
        // ContainerManager under ""; the inner check stops repeated constructions from registering
        // it twice.
        if (ContainerRegistry.find("", ContainerManager.class) == null) {
            RewardsWebView.backupReady = true;
            final String key = BACKUP_KEY;
            if (ContainerRegistry.find(key, ContainerManager.class) == null) {
                // The registry is initialised with the application context, not the context passed
                // in.
                ContainerRegistry.init(context.getApplicationContext());
                ContainerRegistry.register(key, ContainerManager.class, new ContainerRegistry.Listener() {
                    @Override
                    public void onRegistered(ContainerRegistry.Entry registered) {
                    }
                });
            }
        } else {
            RewardsWebView.backupReady = false;
        }
        return context;
    }

    private void initContainer(Context context) {
        attachContainer(context, new ContainerParams.Builder());
    }

    private void attachContainer(Context context, ContainerParams.Builder builder) {
        if (!ConfigHolder.isEnabled()) {
            return;
        }
        // onConfigure runs before build, so subclass changes are kept; the view is attached to the
        // builder after them.
        onConfigure(builder);
        ((ContainerFactory) ContainerLocator.locate(RewardsWebView.backupReady ? RewardsWebView.BACKUP_KEY : "", ContainerManager.class)).createContainer(context, builder.attach(RewardsWebView.this).build());
    }

    public RewardsWebView(Context context, AttributeSet attrs) {
        super(ensureBackup(context), attrs);
        initContainer(context);
    }

    public RewardsWebView(Context context, AttributeSet attrs, int defStyle) {
        super(ensureBackup(context), attrs, defStyle);
        initContainer(context);
    }

    /**
     * Used to add self configuration flow
     * @see ContainerParams.Builder
     */
    public void onConfigure(ContainerParams.Builder builder) {
    }

    public RewardsWebView(Context context, ContainerParams.Builder params) {
        super(ensureBackup(context));
        // This constructor skips initContainer and uses the caller's builder instead of a fresh
        // one.
        attachContainer(context, params);
    }

    public static final String BACKUP_KEY = "WebXWebViewBackup";

}
