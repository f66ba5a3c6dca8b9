package com.tt.ug.reward.game

/**
 * Deprecated alias of UnsubscribeContainerHandler.
 */
@Deprecated("Class renamed due to spelling")
class UnsubscribeContainerHandlerAlias : UnsubscribeContainerHandler()
