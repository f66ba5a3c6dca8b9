/*
 * Collects the settings for one HTTP request through chaining setters, with the url fixed at
 * construction. It then passes itself to an IHostNetworkDepend, which reads the values back
 * through the getters. get, post, put and delete go through requestForString and yield a
 * NetResult, while download goes through requestForStream and yields a NetResponse2. Each of these
 * returns null without sending anything when the dependency passed in is null, for example
 * HostDependencies.getNetworkDepend() before the host has set it.
 */
package com.tt.ug.reward.game

import com.bytedance.ies.xbridge.base.runtime.depend.IHostNetworkDepend
import java.io.File

class NetworkRequestBuilder(private val url: String) {
    /**
     * This starts at 0; retries are carried out by the network dependency, not in this class.
     */
    private var retryCount = 0
    private var headers: LinkedHashMap<String, String>? = null
    private var allowRedirect: Boolean = false
    private var params: Map<String, String>? = null
    private var body: ByteArray? = null
    private var contentEncoding: String? = null
    private var contentType: String? = null
    /**
     * All three timeouts start at 0, and the dependency that reads them decides what that value
     * means.
     */
    private var connectTimeout: Long = 0
    private var readTimeout: Long = 0
    private var writeTimeout: Long = 0
    private var postFileParts: LinkedHashMap<String, File>? = null


    fun setRetryCount(retryCount: Int) = apply {
        this.retryCount = retryCount
    }

    /**
     * Keeps the caller's map reference, so entries added to that map later still reach the
     * request.
     */
    fun setHeaders(headers: LinkedHashMap<String, String>) = apply {
        this.headers = headers
    }

    fun setAllowRedirect(allowRedirect: Boolean) = apply {
        this.allowRedirect = allowRedirect
    }

    fun setParams(params: Map<String, String>) = apply {
        this.params = params
    }

    /**
     * This is the only setter that accepts null, so a caller can clear a body set earlier.
     */
    fun setBody(body: ByteArray?) = apply {
        this.body = body
    }

    fun setContentEncoding(contentEncoding: String) = apply {
        this.contentEncoding = contentEncoding
    }

    fun setConnectTimeout(connectTimeout: Long) = apply {
        this.connectTimeout = connectTimeout
    }

    /**
     * Keeps the caller's map reference, so later edits to that map still reach the request.
     */
    fun setPostFileParts(postFilePart: LinkedHashMap<String, File>) = apply {
        this.postFileParts = postFilePart
    }

    fun setContentType(contentType: String) = apply {
        this.contentType = contentType
    }

    fun setReadTimeout(readTimeout: Long) = apply {
        this.readTimeout = readTimeout
    }

    fun setWriteTimeout(writeTimeout: Long) = apply {
        this.writeTimeout = writeTimeout
    }

    fun getRetryCount(): Int {
        return retryCount
    }

    fun getHeaders(): LinkedHashMap<String, String>? {
        return headers
    }

    fun isAllowRedirect(): Boolean {
        return allowRedirect
    }

    fun getParams(): Map<String, String>? {
        return params
    }

    fun getBody(): ByteArray? {
        return body
    }

    fun getContentEncoding(): String? {
        return contentEncoding
    }

    fun getContentType(): String? {
        return contentType
    }

    fun getConnectTimeout(): Long {
        return connectTimeout
    }

    fun getReadTimeout(): Long {
        return readTimeout
    }

    fun getWriteTimeout(): Long {
        return writeTimeout
    }

    fun getPostFileParts(): LinkedHashMap<String, File>? {
        return postFileParts
    }

    fun getUrl(): String = url


    /**
     * Typical use:
     * NetworkRequestBuilder(url).setConnectTimeout(t).get(HostDependencies.getInstance()?.getNetworkDepend()).
     * If either link in that chain is null, the call yields null.
     */
    fun get(dependencies: IHostNetworkDepend?): NetResult? {
        return dependencies?.requestForString(HttpMethod.GET, this)
    }

    fun post(dependencies: IHostNetworkDepend?): NetResult? {
        return dependencies?.requestForString(HttpMethod.POST, this)
    }

    fun put(dependencies: IHostNetworkDepend?): NetResult? {
        return dependencies?.requestForString(HttpMethod.PUT, this)
    }

    fun delete(dependencies: IHostNetworkDepend?): NetResult? {
        return dependencies?.requestForString(HttpMethod.DELETE, this)
    }

    /**
     * Uses the stream variant with HttpMethod.DOWNLOAD rather than the string variant used by the
     * other verbs.
     */
    fun download(dependencies: IHostNetworkDepend?): NetResponse2? {
        return dependencies?.requestForStream(HttpMethod.DOWNLOAD, this)
    }
}
