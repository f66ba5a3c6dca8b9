package com.tt.ug.reward.game

import java.lang.reflect.Method

/**
 * 订阅信息
 * @param subscriber 订阅者对象
 * @param method 订阅方法
 * @param enabled 控制状态
 */
class Subscription(
    val subscriber: Any,
    var method: Method? = null,
    var enabled: Boolean = false,
)
