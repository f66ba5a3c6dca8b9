package com.tt.ug.reward.game

/** A handler that ServiceRegistry.addHandlers files under a class. */
interface EventHandler
