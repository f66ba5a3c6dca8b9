/*
 * String-keyed storage whose put and remove calls report success as a Boolean.
 */
package com.tt.ug.reward.game

interface KeyValueStore {
    fun putValue(key: String, value: Any?): Boolean
    fun getKeys(): Set<String>
    fun getValue(key: String): Any?
    fun removeValue(key: String): Boolean
}
