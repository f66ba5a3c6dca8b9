/*
 * Pairs a string key with its declared KeyType, both read-only.
 */
package com.tt.ug.reward.game

class TypedKey(
    val key: String,
    val type: KeyType
)
