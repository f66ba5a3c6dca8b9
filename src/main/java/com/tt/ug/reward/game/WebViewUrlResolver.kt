package com.tt.ug.reward.game

import android.webkit.WebView

import com.bytedance.pangle.transform.ZeusTransformUtils
import com.bytedance.sdk.bytebridge.web.context.IWebView

object WebViewUrlResolver {
    /**
     * Returns the WebView's URL, falling back to the view's URL when webView or its URL is null.
     */
    fun resolveUrl(webView: WebView?, view: IWebView?): String? {
        val wrappedView = ZeusTransformUtils.wrapperContextForParams(
            view,
            IWebView::class.java, "com.byted.rewards"
        ) as IWebView?
        if (BridgeEnvironment.isMainThread()) {
            return webView?.url ?: wrappedView?.url
        }

        // The URL is read on the main thread; the caller waits up to 3 seconds for it.
        val lock = Object()
        var url: String? = null
        // Posting at the front of the queue makes the read run ahead of other pending main-thread
        // work. It is posted under the lock, so its notify can only come once the caller waits.
        synchronized(lock) {
            BridgeEnvironment.mainHandler.postAtFrontOfQueue(Runnable {
                url = webView?.url ?: wrappedView?.url
                synchronized(lock) { (lock as Object).notify() }
            })
            lock.wait(3000L)
        }
        // url is still null if the 3-second wait ends before the runnable has run.
        return ZeusTransformUtils.preCheckCast(
            url,
            String::class.java, "com.byted.rewards"
        ) as String?
    }
}
