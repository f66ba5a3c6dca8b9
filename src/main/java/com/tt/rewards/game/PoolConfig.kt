package com.tt.rewards.game

import android.webkit.WebView

/**
 * One named pool: how many idle WebViews it keeps (size), who makes them, whether they are made when the
 * pool is set up (type pre_create) or on demand, and the idle ones themselves (cache).
 */
class PoolConfig private constructor(val size: Int, val creator: WebviewCreator?, val preCreate: Boolean) {
    val type: String get() = if (preCreate) TYPE_PRE_CREATE else TYPE_ON_DEMAND

    val cache: ArrayDeque<WebView> = ArrayDeque()

    class PoolConfigBuilder {
        private var size = 0
        private var creator: WebviewCreator? = null
        private var preCreate = false

        fun setCreator(creator: WebviewCreator?) = apply { this.creator = creator }

        fun setSize(size: Int) = apply { this.size = size }

        fun setPreCreate(preCreate: Boolean) = apply { this.preCreate = preCreate }

        fun build() = PoolConfig(size, creator, preCreate)
    }

    companion object {
        const val TYPE_PRE_CREATE = "pre_create"
        const val TYPE_ON_DEMAND = "on_demand"
    }
}
