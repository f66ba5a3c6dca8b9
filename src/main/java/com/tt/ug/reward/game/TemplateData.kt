package com.tt.ug.reward.game

/**
 * One row of the template table: a template fetched for a request key, under its id, tag and key,
 * kept until expireTime (ms).
 */
data class TemplateData(
    val requestKey: String,
    val templateId: String,
    val templateTag: String,
    val templateKey: String,
    val expireTime: Long
)
