/*
 * Holds the message keys, namespace, bridge name and URL parts shared by the bridge code. Almost
 * all of them are compile-time constants. The two full URLs are the exception: they are built from
 * the schema in the bridge config.
 */
package com.tt.ug.reward.game

import com.bytedance.sdk.bytebridge.base.ByteBridge

/**
 * Bridge 常量定义
 */
object BridgeConstants {

    // === 消息字段 ===

    object MessageKeys {
        const val MESSAGE = "message"
        const val STATUS = "status"
        const val AUTH_KEY = "_jsb_auth"
        const val CHANNEL = "channel"
        const val OVERRIDDEN_METHODS = "overridden_methods"
        const val PACKAGE_TYPE = "package_type"
        const val PACKAGES = "packages"
        const val CONTENT = "content"
        const val PATTERN = "pattern"
        const val GROUP = "group"
        const val INCLUDED_METHODS = "included_methods"
        const val EXCLUDED_METHODS = "excluded_methods"

        /**
         * An Int, unlike the string keys beside it, so it is written as a number rather than a key
         * name.
         */
        const val PROTOCOL_VERSION = 3
    }

    const val LOG_ENABLED = false

    // === 命名空间 ===

    const val NATIVE_NAMESPACE = "nativeapp"

    // === 特殊值 ===

    const val ALL_PARAMS_KEY = "__all_params__"

    const val STRICT_MODE = false

    // === Bridge 名称 ===

    const val BRIDGE_NAME = "ByteBridge"

    // === URL 相关 ===

    object BridgeUrls {
        const val TIMEOUT_MS = 3_000L

        /**
         * This cannot be const because it reads the bridge config at runtime. It is computed once,
         * when BridgeUrls is first accessed, so a schema set after that point is not picked up.
         */
        val SCHEME_BASE = "${ByteBridge.bridgeConfig.schema}://"

        const val DISPATCH_PATH = "dispatch_message/"
        const val SET_RESULT_PATH = "private/setresult/"

        val DISPATCH_URL = SCHEME_BASE + DISPATCH_PATH
        val SET_RESULT_URL = SCHEME_BASE + SET_RESULT_PATH

        const val SCENE_FETCH_QUEUE = "SCENE_FETCHQUEUE"
        const val NATIVE_TO_JS_BRIDGE = "Native2JSBridge"
        const val EVENT_NAME = "event"
        const val JS_TO_NATIVE_BRIDGE = "JS2NativeBridge"
        const val JS_BRIDGE = "JSBridge"

        object EventMessages {
            const val NATIVE_EVENT_TEXT = "native send event to js"
        }
    }
}
