package com.tt.ug.reward.game

import com.tt.rewards.game.ShortPlayModelUpdate

/** After a timer reward: the next round's seconds and the rounds left, for the timer pendants. */
class TaskUpdateEvent : ShortPlayModelUpdate()
