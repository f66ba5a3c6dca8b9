package com.bytedance.ies.xbridge.base.runtime.depend

import com.tt.ug.reward.game.SettingItem
import com.tt.ug.reward.game.TypedKey

// What the host hands the x.* bridge methods (HostDependencies). Only the context depend is read: its app name,
// version and settings; the SDK calls nothing on the others.

interface IHostContextDepend {
    val appName: String
    val versionName: String

    fun getSettings(keys: List<TypedKey>): List<SettingItem>?
}

interface IHostFrameworkDepend

interface IHostLogDepend

interface IHostMediaDepend

interface IHostOpenDepend

interface IHostPermissionDepend

interface IHostRouterDepend

interface IHostStyleUIDepend

interface IHostThreadPoolExecutorDepend

interface IHostUserDepend
