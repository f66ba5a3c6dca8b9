/*
 * Module-internal type-usage marker, stored in class files but invisible to reflection.
 */
package com.tt.rewards.game

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.BINARY)
internal annotation class TypeOnlyMarker
