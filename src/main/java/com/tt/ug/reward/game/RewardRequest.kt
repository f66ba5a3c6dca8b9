package com.tt.ug.reward.game

import org.json.JSONObject

/** A reward claim for the task key, with the request's extra fields and the user data of its ad. */
class RewardRequest(
    val key: String,
    val extra: JSONObject?,
    val isAwardAgain: Boolean = false,
    val userData: Map<String, String>? = null
)
