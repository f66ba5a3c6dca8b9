/*
 * Holds the table and column names, database name and version, and the DDL that TemplateDbHelper
 * runs and TemplateDao queries against.
 */
package com.tt.ug.reward.game

object TemplateDbSchema {
    val tableName = "template_db"
    val templateIdColumn = "template_id"
    val requestKeyColumn = "template_request_key"
    val tagColumn = "template_tag"
    val keyColumn = "template_key"
    val expireTimeColumn = "template_expire_time"
    val databaseName = "TemplateTagRelation.db"
    /**
     * Changing this value makes onUpgrade drop and recreate the table.
     */
    val databaseVersion = 1
    /**
     * This column order fixes the cursor positions the DAO reads: template id at 1 through request
     * key at 5, with _id at 0 assigned by SQLite.
     */
    val createTableSql = """
               CREATE TABLE $tableName (
                    _id INTEGER PRIMARY KEY,
                    $templateIdColumn TEXT,
                    $tagColumn TEXT,
                    $keyColumn TEXT,
                    $expireTimeColumn INTEGER NOT NULL,
                    $requestKeyColumn TEXT )
            """.trimIndent()
    val dropTableSql = "DROP TABLE IF EXISTS $tableName"
}
