/*
 * Kinds of value from Null to Array, with Int listed separately from Number.
 */
package com.tt.ug.reward.game;

public enum ValueType {
    Null,
    Boolean,
    Number,
    Int,
    String,
    Map,
    Array;
}
