/*
 * Read-only holder of a request's URL, name, retry count, tags and body, filled through the nested
 * Builder and fixed once build is called.
 */
package com.tt.ug.reward.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.util.List;

class RequestParams {
    private String url;
    private String name;
    private int retryCount;
    private List<String> tags;
    private RequestInfo body;

    /**
     * Each builder field is read once here, so later builder changes do not affect an instance
     * already built.
     */
    private RequestParams(Builder builder){
        url = builder.url;
        name = builder.name;
        retryCount = builder.retryCount;
        body = builder.body;
        tags = builder.tags;
    }
    static Builder builder(){
        return new Builder();
    }
    String getUrl(){
        return this.url;
    }
    int getRetryCount(){
        return this.retryCount;
    }
    RequestInfo getBody(){
        return this.body;
    }
    String getName(){
        return name;
    }
    List<String> getTags(){
        return this.tags;
    }
    static final class Builder{
        private String url;
        private String name;
        /**
         * Defaults to 1 when setRetryCount is never called; no range check is made, so 0 or
         * negative values pass through unchanged.
         */
        private int retryCount = 1;
        private List<String> tags;
        private RequestInfo body;
        /**
         * Private so instances start only from RequestParams.builder().
         */
        private Builder(){

        }
        public Builder setRetryCount(int retryCount){
            this.retryCount = retryCount;
            return this;
        }
        public Builder setBody(RequestInfo body){
            this.body = (RequestInfo) ZeusTransformUtils.wrapperContextForParams(body, RequestInfo.class, "com.byted.rewards");
            return this;
        }
        public Builder setUrl(String url){
            this.url = url;
            return this;
        }
        public Builder setTags(List<String> tags){
            this.tags = (List) ZeusTransformUtils.wrapperContextForParams(tags, List.class, "com.byted.rewards");
            return this;
        }
        /**
         * No field is validated; url, name, tags and body stay null unless set.
         */
        public RequestParams build(){
            return new RequestParams(this);
        }
        public Builder setName(String name){
            this.name = name;
            return this;
        }
    }
}
