package com.tt.ug.reward.game

/** The type a page asks a setting in (x.getSettings), by name; UNSUPPORTED for any other name. */
enum class KeyType {
    BOOLEAN, INT, NUMBER, STRING, UNSUPPORTED;

    companion object {
        @JvmStatic
        fun fromName(name: String): KeyType = entries.firstOrNull { it != UNSUPPORTED && it.name.equals(name, true) } ?: UNSUPPORTED
    }
}
