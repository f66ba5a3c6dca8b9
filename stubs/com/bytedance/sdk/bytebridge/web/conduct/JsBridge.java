// Stand-in for the maker's JS bridge (com.bytedance.sdk.bytebridge, not served): a small working bridge of its own
// design. Bridge methods are registered by name on a WebView; a page's call goes to the method it names, and the
// method's result goes back to that page by a script run in the WebView; events go the same way.
//   page -> native: window.JS2NativeBridge.call('{"func":"name","params":{...},"callbackId":"c1"}')
//   native -> page: window.Native2JSBridge.handleMessage(message), the message being
//     {"type":"callback","callbackId":"c1","data":{...}} for a result (with "error" instead of "data" when no
//     method of that name is registered) and {"type":"event","event":"name","data":{...}} for an event.
// Robolectric's WebView runs no JavaScript: tests and the host's part hand the page's message to handleMessage.
package com.bytedance.sdk.bytebridge.web.conduct;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class JsBridge {
    /** The object a page calls native code through. */
    public static final String NATIVE_OBJECT = "JS2NativeBridge";
    /** The object on the page that takes results and events. */
    public static final String PAGE_OBJECT = "Native2JSBridge";
    /** Status given to IJsLoadUrlResult once the WebView has run the script. */
    public static final int STATUS_EVALUATED = 1;

    private static final Map<WebView, WeakReference<PageEntry>> ENTRIES = new WeakHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private JsBridge() {
    }

    /** A native method a page can call; it answers through the callback, at once or later. */
    public interface BridgeMethod {
        void call(JSONObject params, Callback callback);
    }

    public interface Callback {
        void onResult(JSONObject data);
    }

    /** Registers a method on the WebView under its name; a later one of the same name replaces it. */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public static void registerMethod(WebView webView, String name, BridgeMethod method) {
        synchronized (ENTRIES) {
            PageEntry entry = entry(webView);
            if (entry == null) {
                entry = new PageEntry(webView);
                // the WebView keeps its page entry (and so its methods); this table only finds it again
                ENTRIES.put(webView, new WeakReference<>(entry));
                webView.addJavascriptInterface(entry, NATIVE_OBJECT);
            }
            entry.methods.put(name, method);
        }
    }

    private static PageEntry entry(WebView webView) {
        WeakReference<PageEntry> ref = ENTRIES.get(webView);
        return ref != null ? ref.get() : null;
    }

    /**
     * The page's call message: runs the method it names with its params; the method's answer goes to the page.
     * Returns false, and answers the page with an error, when the WebView has no method of that name; a message
     * that is no JSON object is dropped (false).
     */
    public static boolean handleMessage(WebView webView, String message) {
        JSONObject call;
        try {
            call = new JSONObject(message);
        } catch (JSONException e) {
            return false;
        }
        String func = call.optString("func");
        final String callbackId = call.optString("callbackId");
        BridgeMethod method;
        synchronized (ENTRIES) {
            PageEntry entry = entry(webView);
            method = entry != null ? entry.methods.get(func) : null;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("type", "callback").put("callbackId", callbackId);
            if (method == null) {
                send(webView, answer.put("error", "no bridge method " + func), null);
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
        JSONObject params = call.optJSONObject("params");
        method.call(params != null ? params : new JSONObject(), data -> {
            try {
                send(webView, new JSONObject(answer.toString()).put("data", data != null ? data : new JSONObject()), null);
            } catch (JSONException ignored) {
                // answer is a JSON object this method made: it always parses
            }
        });
        return true;
    }

    public static void sendEvent(String event, JSONObject data, WebView webView) {
        sendEvent(event, data, webView, null);
    }

    public static void sendEvent(String event, JSONObject data, WebView webView, IJsLoadUrlResult result) {
        try {
            send(webView, new JSONObject().put("type", "event").put("event", event)
                    .put("data", data != null ? data : new JSONObject()), result);
        } catch (JSONException ignored) {
            // the keys are fixed strings: put cannot fail
        }
    }

    /** Runs the page's message handler in the WebView, on the main thread as WebView requires. */
    private static void send(WebView webView, JSONObject message, IJsLoadUrlResult result) {
        String script = "window." + PAGE_OBJECT + "&&window." + PAGE_OBJECT + ".handleMessage(" + message + ")";
        Runnable run = () -> webView.evaluateJavascript(script, value -> {
            if (result != null) {
                result.loadUrlResult(STATUS_EVALUATED, value != null ? value : "");
            }
        });
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            MAIN.post(run);
        }
    }

    /** The page's way in: WebView calls it on its own thread, so the message is handled on the main thread. */
    private static final class PageEntry {
        final Map<String, BridgeMethod> methods = new HashMap<>();
        private final WeakReference<WebView> webView;

        PageEntry(WebView webView) {
            this.webView = new WeakReference<>(webView);
        }

        @JavascriptInterface
        public void call(String message) {
            MAIN.post(() -> {
                WebView view = webView.get();
                if (view != null) {
                    handleMessage(view, message);
                }
            });
        }
    }
}
