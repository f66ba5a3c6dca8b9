/*
 * Module-internal property marker, kept only in source and discarded at compilation.
 */
package com.tt.rewards.game

@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
internal annotation class PropertyTargetMarker
