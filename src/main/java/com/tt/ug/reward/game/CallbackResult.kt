package com.tt.ug.reward.game

/** The empty result of a bridge method that only reports success. */
class CallbackResult : DefaultListBase() {
    companion object {
        @JvmStatic
        fun toMap(result: CallbackResult): Map<String, Any> = emptyMap()
    }
}
