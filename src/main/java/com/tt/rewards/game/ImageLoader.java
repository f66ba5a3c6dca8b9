package com.tt.rewards.game;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 图像加载器接口，用于加载图像资源。
 * 该接口定义了加载图像的基本方法，支持成功和失败的回调。
 */
public interface ImageLoader {

    // 加载图像的方法，通过回调处理结果
    void load(Context context, String url, ImageLoadCallback callback);

    // 图像加载回调接口，用于处理图像加载结果
    interface ImageLoadCallback {

        // 图像加载成功时的回调方法，提供图像 URL 和 Drawable 对象
        void onSuccess(String url, Drawable drawable);

        // 图像加载失败时的回调方法，提供图像 URL
        void onFailure(String url);
    }
}
