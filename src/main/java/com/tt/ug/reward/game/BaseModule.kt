package com.tt.ug.reward.game

/** A bridge module that the registries create with its no-argument constructor; it exposes no bridge method. */
open class BaseModule
