package com.tt.ug.le.game

// Bridge types of com.tt.ug.reward.game, under the names this package calls them by.
typealias PlatformType = com.tt.ug.reward.game.PlatformType
typealias BridgeParams = com.tt.ug.reward.game.JsonObject
typealias CallbackResult = com.tt.ug.reward.game.CallbackResult
