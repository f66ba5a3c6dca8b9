/*
 * Checks how the extendable WebView clients and the container manager dispatch calls through
 * registered extensions. Extensions are registered per method on a client's extendable context and
 * called in registration order, each passing on by calling super. Meanwhile ContainerStacks
 * records the scope and arguments of the current call. A plug-in registry consulted by the
 * forwarding client is switched on only for part of one test.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import com.bytedance.sdk.bytebridge.web.plugin.WebViewClientPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExtensionChainTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each extension appends a line here, so the order and contents show the path a call took.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * J31: a WebView callback runs through the registered extensions in order, each handing on through super,
     * inside one scope; a plug-in of the forwarding client can claim a URL the chain leaves alone.
     */
    @Test
    public void clientCallbacksRunThroughTheExtensions() {
        ExtendableWebViewClient client = new ExtendableWebViewClient();
        WebView view = new WebView(app);
        for (final String name : new String[]{"first", "second"}) {
            client.getExtendableContext().register(ExtendableWebViewClient.SHOULD_OVERRIDE_URL_LOADING, new ExtendableWebViewClient.ClientDelegate() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView v, String url) {
                    // Both calls report depth 1: the whole chain runs inside a single scope pushed
                    // by the client, not one scope per extension.
                    calls.add(name + " depth " + ContainerStacks.scopeStacks.get().stack.size());
                    return name.equals("second") && url.startsWith("app:") || super.shouldOverrideUrlLoading(v, url);
                }
            });
        }
        assertTrue(client.shouldOverrideUrlLoading(view, "app://x"));
        assertFalse(client.shouldOverrideUrlLoading(view, "https://x"));
        // Each of the two calls visits first and then second, giving four entries.
        assertEquals("[first depth 1, second depth 1, first depth 1, second depth 1]", calls.toString());
        // Once the calls return, the scope stack is empty again.
        assertTrue(ContainerStacks.scopeStacks.get().stack.isEmpty());

        ExtendableWebChromeClient chrome = new ExtendableWebChromeClient();
        chrome.getExtendableContext().register(ExtendableWebChromeClient.METHOD_ON_PROGRESS_CHANGED, new ExtendableWebChromeClient.ExtensionDelegate() {
            @Override
            public void onProgressChanged(WebView v, int progress) {
                calls.add("progress " + progress);
                super.onProgressChanged(v, progress);
            }
        });
        chrome.onProgressChanged(view, 60);
        // Index 4 follows the four URL entries, so the chrome client's extension ran for progress
        // 60.
        assertEquals("progress 60", calls.get(4));

        WebViewPluginRegistry.INSTANCE.setPlugins(Collections.singletonList(new WebViewClientPlugin() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return url.startsWith("https://claimed");
            }
        }));
        // The registry is a single shared instance, hence the finally that turns it off again for
        // later tests.
        WebViewPluginRegistry.INSTANCE.setEnabled(true);
        try {
            // The plug-in claims this URL even though the wrapped chain returns false for https.
            assertTrue(new ForwardingWebViewClient(client).shouldOverrideUrlLoading(view, "https://claimed/x"));
            assertFalse(new ForwardingWebViewClient(client).shouldOverrideUrlLoading(view, "https://other/x"));
        } finally {
            WebViewPluginRegistry.INSTANCE.setEnabled(false);
        }
    }

    /** J31: a RewardsWebView attaches through the backup manager, whose extension sees the call and its arguments. */
    @Test
    public void containerCreationGoesThroughExtensions() {
        // The first RewardsWebView sets backupReady and leaves the manager under BACKUP_KEY for
        // the lookup below.
        new RewardsWebView(app);
        assertTrue(RewardsWebView.backupReady);
        ContainerManager manager = ContainerRegistry.find(RewardsWebView.BACKUP_KEY, ContainerManager.class);
        manager.getExtendableContext().register(ContainerManager.CREATE_CONTAINER, new ContainerManager.ContainerProxy() {
            @Override
            public ContainerWebView createContainer(Context context, ContainerParams params) {
                // A container created without arguments leaves peekArguments null, recorded as
                // attach; otherwise the first argument's name is recorded.
                ContainerArgument[] args = ContainerStacks.argStacks.get().peekArguments();
                calls.add(args == null ? "attach" : args[0].getName());
                return super.createContainer(context, params);
            }
        });
        // Constructing this view goes through createContainer with no arguments, giving the attach
        // entry.
        RewardsWebView web = new RewardsWebView(app);
        // With attach(web) in the params the manager hands back that same view, and the from
        // argument is visible to the extension during the call.
        assertSame(web, manager.createContainerWithArgs(app, new ContainerParams.Builder().attach(web).build(),
                new ContainerArgument("from", "test")));
        assertEquals("[attach, from]", calls.toString());
    }
}
