/*
 * Class marker stored in compiled class files but invisible to reflection.
 */
package com.tt.rewards.game

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class TypeRetainedMarker
