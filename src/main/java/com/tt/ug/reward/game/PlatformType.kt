package com.tt.ug.reward.game

enum class PlatformType {
    RN,     // RN
    WEB,    // WebView
    LYNX,   // Lynx
    NONE,   // 不可用
    /**
     * ALL is the default scope in GameRegistry.registerModule.
     */
    ALL,    // 所有类型
}
