/*
 * Adapts an OkHttp Interceptor.Chain to luckycat's IProxyInterceptor.Chain so the SDK can rewrite
 * a request before it is sent. The original request is captured at construction. mapHeader or
 * mapRequest builds a modified copy of it. proceed sends the modified copy if one exists, or the
 * original otherwise, and stores the result in response, so any map call must come before proceed
 * to take effect.
 */
package com.tt.ug.reward.game

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import com.bytedance.ug.sdk.luckycat.api.redpacket.IProxyInterceptor
import java.io.IOException

class ProxyChain(chain: Interceptor.Chain) : IProxyInterceptor.Chain {
    private val originalChain: Interceptor.Chain
    private var modifiedRequest: Request? = null
    var response: Response? = null
    private val originalRequest: Request
    override fun url(): String {
        return originalRequest.url().toString()
    }

    override fun request() {
        // 初始化时已经执行
        originalChain.request()
    }

    /**
     * Headers are appended, not replaced: every original value is copied and then each map entry
     * is added, so a name present in both ends up with both values. Each call starts again from
     * the original request, so a second map call discards the first.
     */
    override fun mapHeader(headersMap : Map<String,String>) {
        var headerBuilder = Headers.Builder()
        for (key in originalRequest.headers().names()) {
            for (value in originalRequest.headers().values(key)) headerBuilder.add(key, value)
        }
        for ((key1,value) in headersMap) {
            headerBuilder.add(key1, value)
        }
        modifiedRequest = originalRequest.newBuilder()
            .headers(headerBuilder.build())
            .build()
    }

    /**
     * Same header merge as mapHeader, with the URL also replaced by newUrl. OkHttp's url(String)
     * throws IllegalArgumentException for a string it cannot parse as an http or https URL.
     */
    override fun mapRequest(newUrl: String, headersMap : Map<String,String>) {
        var headerBuilder = Headers.Builder()
        for (key in originalRequest.headers().names()) {
            for (value in originalRequest.headers().values(key)) headerBuilder.add(key, value)
        }
        for ((key1,value) in headersMap) {
            headerBuilder.add(key1, value)
        }
        modifiedRequest = originalRequest.newBuilder()
            .url(newUrl)
            .headers(headerBuilder.build())
            .build()
    }

    /**
     * On IOException the stack trace is printed and response keeps its previous value, which is
     * null if no proceed has succeeded.
     */
    override fun proceed() {
        try {
            response = originalChain.proceed(if (modifiedRequest == null) originalRequest else modifiedRequest!!)

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    init {
        this.originalChain = chain
        this.originalRequest = chain.request()
    }
}
