/*
 * Acts as the single, process-wide entry point for preloading web resources and data into a local
 * cache and reading them back for a WebView. A Config must be stored with setConfig before
 * getInstance first runs. The constructor then fills any unset executor, cache, loader and user
 * agent with defaults, wires a RequestDispatcher to them and queues a database-clean request.
 * Builder collects per-request options; submit or submitTemplate turns them into a ResourceRequest
 * that passes through register or storeData. There the filter, the enabled switch and the scheme
 * and host allow-lists decide whether the dispatcher gets it. getSource later reads cached entries
 * back, and openStream or openResponse convert them.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class PreloadManager {
    /**
     * Written by setConfig and read by getInstance to build the singleton; volatile so the
     * unsynchronized null check in getInstance sees a stored config.
     */
    private volatile static Config sConfig; // 预加载配置
    /**
     * Lazily created with double-checked locking in getInstance; volatile so a thread that reads
     * it outside the lock sees a fully built manager.
     */
    private volatile static PreloadManager instance; // 单例实例
    /**
     * Static, and overwritten from Config.isEnabled in the constructor, so it stays false until
     * the first instance is built unless other code sets it. When true, misuse such as a second
     * setConfig or pause on a custom executor throws instead of being ignored.
     */
    static boolean DEBUG; // 调试模式标识
    private Context context; // 应用上下文
    private List<String> allowedSchemes = Arrays.asList("http", "https"); // 允许的协议
    /**
     * Null or empty means isAllowedUri accepts every host once the scheme matches.
     */
    private List<String> allowedHosts; // 允许的域名列表
    private volatile String userAgent; // 用户代理字符串
    private ExecutorService executor; // 任务执行器
    private RequestInfo cache; // 缓存管理器
    private RequestOptions loader; // 网络加载器
    private RequestFilter filter; // 请求过滤器
    private boolean flag; // 传给请求调度器的标志
    /**
     * Starts from filter.isPreloadOn() and can be changed by setEnabled; while false, register,
     * storeData and getSource do nothing, but preload, preloadData and clear still submit.
     */
    private boolean enabled; // 是否启用预加载
    private PreloadReporter reporter; // 预加载报告
    private RequestDispatcher preloader; // 预处理器
    private StatsSnapshot cacheSizeProvider; // 缓存大小提供者
    private ResourceLoader cleaner; // 资源清理器

    PreloadManager() {
    }

    /**
     * Only getInstance calls this, under the class lock, so the defaults below are built once for
     * the singleton.
     */
    private PreloadManager(Config config) {
        // 初始化上下文
        context = ZeusTransformUtils.wrapperContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
                config.getContext(), "com.byted.rewards"), Context.class, "com.byted.rewards"), "com.byted.rewards");
        executor = config.getExecutor();
        cache = config.getCache();
        loader = config.getLoader();
        userAgent = config.getUserAgent();
        filter = config.getFilter();
        // Overwrites the static flag, so debug behaviour afterwards follows the config this
        // instance was built from.
        DEBUG = config.isEnabled();
        flag = config.isFlag();

        // 获取缓存目录
        File dir = StorageUtils.getCacheDir((Context) ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(context.getApplicationContext(), "com.byted.rewards"), Context.class, "com.byted.rewards"));

        // 初始化缓存
        if (cache == null) {
            // A cache supplied through Config is used as is; only when none is given is one
            // created in the cache directory with the default size limit.
            cache = CacheFactory.create(dir, StorageUtils.getDefaultMaxSize());
        }

        // 初始化执行器
        if (executor == null) {
            // The monitor is attached only to this built-in executor, and pause and resume work
            // only when the executor is of this type.
            executor = new PreloadExecutorService();
            ((PreloadExecutorService) ZeusTransformUtils.preCheckCast(executor, PreloadExecutorService.class, "com.byted.rewards")).setMonitor(new PreloadMonitor());
        }

        // 配置资源和过滤规则
        allowedHosts = (config.getParser() == null) ? new HostListProvider().getHosts() :
                config.getParser().parse();
        if (loader == null) {
            loader = new DefaultRequestOptions();
        }
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "Mozilla/5.0 (Linux; Android 9; MIX 3 Build/PKQ1.180729.001; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/68.0.3440.91 Mobile Safari/537.36 JsSdk/2 NewsArticle/7.0.4 NetType/wifi";
        }

        // With no filter, preloading starts off and only setEnabled(true) turns it on.
        enabled = (filter == null) ? false : filter.isPreloadOn();
        reporter = config.reporter;

        // 初始化请求调度器和缓存统计
        preloader = new RequestDispatcher(executor, cache, loader, this, flag);
        cacheSizeProvider = new PreloadStatsAdapter(cache,
                (dir == null) ? null : dir.getAbsolutePath());
        cleaner = new ResourceLoaderImpl(preloader, cache);

        // 清理数据库
        preloader.schedule(PreloadRequest.newPreloadBuilder().setCacheKey(new StringCacheKey("clean_database")).build());
    }

    /**
     * The first config stored wins: a later call is ignored, or throws if DEBUG is already true at
     * that moment. It never rebuilds an instance that already exists.
     */
    public static void setConfig(Config config) {
        synchronized (PreloadManager.class) {
            if (sConfig != null) {
                if (DEBUG) {
                    throw new IllegalStateException("Singleton instance already exists.");
                }
            } else {
                sConfig = config;
            }
        }
    }

    /**
     * Returns true when target contains any candidate as a substring, e.g. candidate "abc" matches
     * target "x.abc.y". A null or empty target, or an empty list, yields false.
     */
    private boolean matchesAny(List<String> candidates, String target) {
        List<String> candidateList = (List<String>) ZeusTransformUtils.wrapperContextForParams(candidates, List.class, "com.byted.rewards");
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            for (Object item : candidateList) {
                if (target.contains((String) ZeusTransformUtils.preCheckCast(item, String.class, "com.byted.rewards"))) {
                    return true;
                }
            }

            return false;
        }
    }

    public static Config getConfig() {
        return sConfig;
    }

    /**
     * When no config is set and DEBUG is false, this returns null instead of throwing, and Builder
     * checks for that. The instance is created at most once, under the class lock, and only after
     * a config exists.
     */
    public static PreloadManager getInstance() {
        if (sConfig == null && DEBUG) {
            throw new IllegalStateException("TTPreloadConfig is null");
        } else {
            if (instance == null) {
                synchronized (PreloadManager.class) {
                    if (instance == null && sConfig != null) {
                        instance = new PreloadManager(sConfig);
                    }
                }
            }

            return instance;
        }
    }

    public PreloadReporter getReporter() {
        return reporter;
    }

    public InputStream openStream(CachedResource source) {
        return CacheKeyUtils.toStream((CachedResource) ZeusTransformUtils.wrapperContextForParams(source, CachedResource.class, "com.byted.rewards"));
    }

    /**
     * Requires both a URL and a tag, then checks in order the filter's URL veto, the enabled
     * switch and the scheme and host allow-list before the request reaches the dispatcher's
     * enqueue. Rejections after the first check are silent except for debug logging.
     */
    void register(ResourceRequest request) {
        if (request != null && !TextUtils.isEmpty(request.getUrl()) && !TextUtils.isEmpty(request.getTag())) {
            if (filter != null && !filter.shouldPreloadUrl(request.getUrl(), request.getIdentifier())) {
                return;
            }
            if (enabled) {
                if (isSupported(request.getUrl())) {
                    if (DEBUG) {
                        Log.e("TTPreload", "注册=" + request.getUrl());
                    }
                    if (preloader != null) {
                        preloader.enqueue(request);
                    }
                } else {
                    if (DEBUG) {
                        Log.d("TTPreload", "不支持注册=" + request.getUrl());
                    }
                }
            } else {
                if (DEBUG) {
                    Log.d("TTPreload", "没有打开TTPreload");
                }
            }
        } else {
            Log.e("TTPreload", "load empty url or tag");
        }
    }

    /**
     * Skips the filter, the enabled switch and the allow-list that register applies; the URL
     * becomes its own cache key and goes straight to submit.
     */
    public void preload(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CacheKey cacheKey = new UrlCacheKey(url);
        ResourceRequest request = ResourceRequest.newBuilder().setUrl(url).setCacheKey(cacheKey).build();
        preloader.submit(request);
    }

    public void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    boolean isAllowedUri(Uri uri) {
        if (!matchesAny(allowedSchemes, uri.getScheme())) {
            return false;
        } else {
            return allowedHosts == null || allowedHosts.isEmpty() || matchesAny(allowedHosts, uri.getHost());
        }
    }

    public WebResourceResponse openResponse(CachedResource source) {
        return CacheKeyUtils.toWebResponse((CachedResource) ZeusTransformUtils.wrapperContextForParams(source, CachedResource.class, "com.byted.rewards"));
    }

    /**
     * Data requests carry resource types instead of a URL, so no scheme or host check applies;
     * only the filter's type check and the enabled switch gate them.
     */
    void storeData(ResourceRequest request) {
        if (request != null && request.getTypes() != null && !TextUtils.isEmpty(request.getTag())) {
            if (filter != null && !filter.shouldPreload(request.getTypes())) {
                return;
            }
            if (enabled) {
                if (preloader != null) {
                    preloader.enqueueData(request);
                }
            } else {
                if (DEBUG) {
                    Log.d("TTPreload", "没有打开TTPreload");
                }
            }

        } else {
            Log.e("TTPreload", "load empty data or tag");
        }
    }

    /**
     * Builds a request keyed by the URL with one retry and the shared cache as body, and hands it
     * to submitRequest without checking the filter or enabled switch.
     */
    public void preloadData(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CacheKey cacheKey = new UrlCacheKey(url);
        RequestParams config = RequestParams.builder().setRetryCount(1).setBody(cache).build();
        ResourceRequest request = PreloadRequest.newPreloadBuilder().setCacheKey(cacheKey).setConfig(config).build();
        preloader.submitRequest(request);
    }

    /**
     * Submits a request built with no URL, tag or cache key set.
     */
    public void clear() {
        ResourceRequest request = ResourceRequest.newBuilder().build();
        preloader.submit(request);
    }

    /**
     * A string with no scheme parses to a null scheme, which matchesAny rejects, so relative URLs
     * are never supported.
     */
    boolean isSupported(String url) {
        return isAllowedUri(Uri.parse(url));
    }

    /**
     * Uses the same UrlCacheKey construction as preload and Builder.submit to read the shared
     * cache. Returns null for an empty URL, while disabled, or when the scheme or host is not
     * allowed.
     */
    public CachedResource getSource(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e("TTPreload", "getSource empty url");
            return null;
        }
        if (enabled) {
            if (DEBUG) {
                Log.d("TTPreload", "请求preload_cache===" + url);
            }
            if (isSupported(url)) {
                CacheKey cacheKey = new UrlCacheKey(url);
                return CacheKeyUtils.load(cache, cacheKey);
            }
        }
        return null;
    }

    /**
     * Works only when the executor is the built-in PreloadExecutorService; with a custom executor
     * from the config the call does nothing, or throws when DEBUG is on.
     */
    public void pause() {
        if (!ZeusTransformUtils.instanceOf(executor, PreloadExecutorService.class)) {
            if (DEBUG) {
                throw new IllegalArgumentException("unavailable call, config ExecutorService isn't instanceof PreloadExecutorService");
            }
        } else {
            ((PreloadExecutorService) ZeusTransformUtils.preCheckCast(executor, PreloadExecutorService.class, "com.byted.rewards")).pause();
        }
    }

    /**
     * Follows the same executor-type rule as pause.
     */
    public void resume() {
        if (!ZeusTransformUtils.instanceOf(executor, PreloadExecutorService.class)) {
            if (DEBUG) {
                throw new IllegalArgumentException("unavailable call, config ExecutorService isn't instanceof PreloadExecutorService");
            }
        } else {
            ((PreloadExecutorService) ZeusTransformUtils.preCheckCast(executor, PreloadExecutorService.class, "com.byted.rewards")).resume();
        }
    }

    /**
     * Stored as given, even null or empty; the default is applied only in the constructor. Builder
     * reads this value at submit time as the request file name when no tag suffix is set.
     */
    public void setUserAgent(String ua) {
        this.userAgent = ua;
    }

    public void clearCache() {
        cache.clear();
    }

    /**
     * Delegates to the stats adapter built over the same cache and the cache directory path.
     */
    public long getCacheSize() {
        return cacheSizeProvider.getTotalBytes();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public ResourceLoader getCleaner() {
        return cleaner;
    }

    public void cleanDatabase() {
        TemplateCache.getInstance(context).release();
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    Context getContext() {
        return context;
    }

    /**
     * Supplied through Config: shouldPreloadUrl gates register, shouldPreload gates storeData, and
     * isPreloadOn sets the starting value of enabled.
     */
    public interface RequestFilter {
        boolean shouldPreload(ResourceTypes types);

        boolean shouldPreloadUrl(String url, String identifier);

        boolean isPreloadOn();
    }

    // 静态内部类配置
    public static class Config {
        private ExecutorService executor; // 任务执行器
        private RequestInfo cache; // 缓存管理器
        private DataParser parser; // 数据解析器
        private RequestOptions loader; // 网络加载器
        private String userAgent; // 用户代理字符串
        private RequestFilter filter; // 请求过滤器
        private boolean flag; // 传给请求调度器的标志
        /**
         * Copied into PreloadManager.DEBUG by the constructor; whether preloading is on comes from
         * the filter instead.
         */
        private boolean enabled; // 调试模式
        private PreloadReporter reporter; // 预加载报告
        private Context context; // 应用上下文

        // 构造函数
        public Config(Context context) {
            // The parameter is first replaced by its wrapped form, then wrapped again for the
            // field.
            context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
            this.enabled = false;
            this.context = ZeusTransformUtils.wrapperContext(context, "com.byted.rewards");
        }

        // 设置过滤器
        public Config setFilter(RequestFilter filter) {
            this.filter = (RequestFilter) ZeusTransformUtils.wrapperContextForParams(filter, RequestFilter.class, "com.byted.rewards");
            return this;
        }

        // 设置缓存
        public Config setCache(RequestInfo cache) {
            this.cache = (RequestInfo) ZeusTransformUtils.wrapperContextForParams(cache, RequestInfo.class, "com.byted.rewards");
            return this;
        }

        // 设置加载器
        public Config setLoader(RequestOptions loader) {
            this.loader = (RequestOptions) ZeusTransformUtils.wrapperContextForParams(loader, RequestOptions.class, "com.byted.rewards");
            return this;
        }

        // 设置报告
        public Config setReporter(PreloadReporter reporter) {
            this.reporter = (PreloadReporter) ZeusTransformUtils.wrapperContextForParams(reporter, PreloadReporter.class, "com.byted.rewards");
            return this;
        }

        // 设置解析器
        public Config setParser(DataParser parser) {
            this.parser = (DataParser) ZeusTransformUtils.wrapperContextForParams(parser, DataParser.class, "com.byted.rewards");
            return this;
        }

        // 设置用户代理
        public Config setUserAgent(String userAgent) {
            // If left unset or empty, the manager falls back to its built-in user agent.
            this.userAgent = userAgent;
            return this;
        }

        // 设置执行器
        public Config setExecutor(ExecutorService executor) {
            this.executor = (ExecutorService) ZeusTransformUtils.wrapperContextForParams(executor, ExecutorService.class, "com.byted.rewards");
            return this;
        }

        // 设置标志
        public Config setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        // 获取执行器
        public ExecutorService getExecutor() {
            return executor;
        }

        // 设置调试模式
        public Config setEnabled(boolean enabled) {
            // Takes effect only if set before the manager is first built, since DEBUG is copied in
            // the constructor.
            this.enabled = enabled;
            return this;
        }

        // 获取缓存
        public RequestInfo getCache() {
            return cache;
        }

        // 获取解析器
        public DataParser getParser() {
            return parser;
        }

        // 获取加载器
        public RequestOptions getLoader() {
            return loader;
        }

        // 获取用户代理
        public String getUserAgent() {
            return userAgent;
        }

        // 获取标志
        public boolean isFlag() {
            return flag;
        }

        // 判断调试模式
        public boolean isEnabled() {
            return enabled;
        }

        // 获取上下文
        public Context getContext() {
            return context;
        }

        // 获取过滤器
        public RequestFilter getFilter() {
            return filter;
        }
    }

    // 静态内部类构建器
    public static class Builder {
        private String url; // 资源URL
        private ResultCallback requestInfo; // 请求回调
        private Map<String, String> headers; // 请求头
        private CachePolicy priority; // 缓存策略
        /**
         * Zero means unset: submit replaces it with a fixed default, while submitTemplate passes
         * it on unchanged.
         */
        private long maxAge; // 最大缓存年龄
        private String tag; // 标签
        private UrlFilter callback; // URL过滤器
        /**
         * When set, submit builds a data request through storeData; otherwise it uses url through
         * register.
         */
        private ResourceTypes request; // 资源类型
        private RequestOptions loader; // 网络加载器
        private String referrer; // 引用来源
        /**
         * When empty, the manager's current user agent is used instead and sent as the request
         * file name.
         */
        private String tagSuffix; // 标签后缀

        // 构造函数
        public Builder(ResourceTypes request) {
            // url stays null here, so submitTemplate on this builder always returns early.
            this.tagSuffix = null;
            request = (ResourceTypes) ZeusTransformUtils.wrapperContextForParams(request, ResourceTypes.class, "com.byted.rewards");
            this.request = request;
        }

        /**
         * request stays null, so submit takes the URL path.
         */
        public Builder(String url) {
            this.tagSuffix = null;
            this.url = url;
        }

        // 设置最大缓存年龄
        public Builder setMaxAge(long maxAge) {
            this.maxAge = maxAge;
            return this;
        }

        // 设置缓存策略
        public Builder setPriority(CachePolicy priority) {
            this.priority = priority;
            return this;
        }

        // 设置请求回调
        public Builder setRequestInfo(ResultCallback requestInfo) {
            this.requestInfo = (ResultCallback) ZeusTransformUtils.wrapperContextForParams(requestInfo,
                    ResultCallback.class, "com.byted.rewards");
            return this;
        }

        // 设置回调
        public Builder setCallback(UrlFilter callback) {
            this.callback = (UrlFilter) ZeusTransformUtils.wrapperContextForParams(callback, UrlFilter.class, "com.byted.rewards");
            return this;
        }

        // 设置网络加载器
        public Builder setBuilderLoader(RequestOptions loader) {
            this.loader = (RequestOptions) ZeusTransformUtils.wrapperContextForParams(loader, RequestOptions.class, "com.byted.rewards");
            return this;
        }

        // 设置标签
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        // 设置请求头
        public Builder setHeaders(Map<String, String> headers) {
            this.headers = (Map<String, String>) ZeusTransformUtils.wrapperContextForParams(headers, Map.class, "com.byted.rewards");
            return this;
        }

        // 提交资源请求
        public void submit() {
            // 处理默认值
            if (TextUtils.isEmpty(this.tag)) {
                this.tag = "NoTag";
            }
            if (this.priority == null) {
                this.priority = CachePolicy.NORMAL;
            }
            if (this.maxAge == 0) {
                this.maxAge = 604800000L;
            }

            // 获取TagSuffix
            String validSuffix = this.tagSuffix;
            // The suffix is resolved at submit time, so a later setUserAgent does not change
            // requests already submitted.
            if (TextUtils.isEmpty(validSuffix)) {
                PreloadManager manager = PreloadManager.getInstance();
                if (manager != null) {
                    // getInstance can return null when no config was set; the suffix then stays
                    // null.
                    validSuffix = PreloadManager.getInstance().getUserAgent();
                }
            }

            // 判断是数据预加载还是资源预加载
            if (request != null) {
                // 数据预加载
                ResourceRequest dataRequest = ResourceRequest.newBuilder()
                        .setTag(this.tag)
                        .setCallback(this.requestInfo)
                        .setHeaders(this.headers)
                        .setTypes(this.request)
                        .setTimestamp(this.maxAge)
                        .setCachePolicy(this.priority)
                        .setFileName(validSuffix)
                        .setOptions(this.loader)
                        .build();
                // Goes through storeData, so only the filter's type check and the enabled switch
                // apply; this request has no URL or cache key.
                PreloadManager manager = PreloadManager.getInstance();
                if (manager != null) {
                    PreloadManager.getInstance().storeData(dataRequest);
                }
            } else {
                // 资源URL预加载
                ResourceRequest urlRequest = ResourceRequest.newBuilder()
                        .setCacheKey(new UrlCacheKey(this.url))
                        .setTag(this.tag)
                        .setUrl(this.url)
                        .setHeaders(this.headers)
                        .setIdentifier(this.referrer)
                        .setCachePolicy(this.priority)
                        .setCallback(this.requestInfo)
                        .setTimestamp(this.maxAge)
                        .setFileName(validSuffix)
                        .setOptions(this.loader)
                        .build();
                // Goes through register, which also rejects a null or empty url and checks its
                // scheme and host.
                PreloadManager manager = PreloadManager.getInstance();
                if (manager != null) {
                    PreloadManager.getInstance().register(urlRequest);
                }
            }
        }

        // 提交模板预加载请求
        public void submitTemplate(String templateId, String fileName, ResourceInterceptor interceptor) {
            interceptor = (ResourceInterceptor) ZeusTransformUtils.wrapperContextForParams(interceptor, ResourceInterceptor.class, "com.byted.rewards");
            // Unlike submit, all four inputs are required, and the builder must have been created
            // with a URL.
            if (TextUtils.isEmpty(templateId) ||
                    TextUtils.isEmpty(fileName) ||
                    interceptor == null ||
                    TextUtils.isEmpty(this.url)) {
                if (PreloadManager.DEBUG) {
                    Log.w("TTPreload", "TextUtils.isEmpty(templateId) || TextUtils.isEmpty(requestKey) || dataParser == null || TextUtils.isEmpty(mUrl)," +
                            "直接返回了不走预加载");
                }
                return;
            }
            // 处理默认值
            if (TextUtils.isEmpty(this.tag)) {
                this.tag = "NoTag";
            }
            if (this.priority == null) {
                this.priority = CachePolicy.NORMAL;
            }
            String validSuffix = this.tagSuffix;
            if (TextUtils.isEmpty(validSuffix)) {
                PreloadManager manager = PreloadManager.getInstance();
                if (manager != null) {
                    validSuffix = PreloadManager.getInstance().getUserAgent();
                }
            }

            // Keyed by fileName rather than the URL. The template id and interceptor travel with
            // the request, and it still passes through register's URL and allow-list checks.
            ResourceRequest request2 = PreloadRequest.newPreloadBuilder()
                    .setCacheKey(new StringCacheKey(fileName))
                    .setTag(this.tag)
                    .setUrl(this.url)
                    .setFileName(validSuffix)
                    .setIdentifier(this.referrer)
                    .setCachePolicy(this.priority)
                    .setHeaders(this.headers)
                    .setCallback(this.requestInfo)
                    .setTimestamp(this.maxAge)
                    .setUrlFilter(this.callback)
                    .setInterceptor(interceptor)
                    .setCacheName(templateId)
                    .setOptions(this.loader)
                    .build();

            PreloadManager manager = PreloadManager.getInstance();
            if (manager != null) {
                PreloadManager.getInstance().register(request2);
            }
        }

        // 设置标签后缀
        public Builder setTagSuffix(String tagSuffix) {
            this.tagSuffix = tagSuffix;
            return this;
        }

        // 设置引用来源
        public Builder setReferrer(String referrer) {
            this.referrer = referrer;
            return this;
        }
    }
}
