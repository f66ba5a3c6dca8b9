/*
 * A success flag plus a message describing an outcome.
 */
package com.tt.ug.reward.game

interface ResultStatus {
    val isSuccess: Boolean
    val message: String
}
