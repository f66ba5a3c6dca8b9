/*
 * Marker for type usages, kept in source only and discarded after compilation.
 */
package com.tt.rewards.game

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class SourceTypeMarker
