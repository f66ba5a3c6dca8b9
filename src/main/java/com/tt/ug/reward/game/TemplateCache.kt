/*
 * Stores template records (template id, tag, key, request key and expiry time) in one SQLite table
 * and reads them back by several filters. getInstance builds one TemplateCache and one TemplateDao
 * under a lock, and the dao property hands out that DAO. release clears both, so the next
 * getInstance builds fresh ones over the same TemplateDbHelper. Each DAO method takes the helper's
 * writable database, runs one query, insert loop or delete loop, and closes the database through
 * use before returning, so every call opens it again. Read methods map each row to TemplateData by
 * column position.
 */
package com.tt.ug.reward.game

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper

class TemplateCache private constructor(context: Context?) {
    class TemplateDao(private val sqLiteOpenHelper: SQLiteOpenHelper) {

        /**
         * Returns rows whose expire time is strictly below timeStamp. With timeStamp 1000, a row
         * expiring at 999 is returned and a row expiring at 1000 is not. The timestamp is passed
         * as a string bind argument.
         */
        @Synchronized
        fun queryExpired(timeStamp: Long): MutableList<TemplateData> {
            val templateDatas: MutableList<TemplateData> = ArrayList()
            val sqliteDatabase = sqLiteOpenHelper.writableDatabase
            val cursor = sqliteDatabase.rawQuery(
                "select * from ${TemplateDbSchema.tableName} " +
                        "where ${TemplateDbSchema.expireTimeColumn} <?",
                arrayOf(timeStamp.toString())
            )
            try {
                // use closes the database once the cursor is done, on success or failure; the next
                // DAO call reopens it through writableDatabase.
                sqliteDatabase.use {
                    cursor.use {
                        // On an empty result, moveToFirst leaves the cursor after the last row, so
                        // the loop body never runs and the list stays empty.
                        it.moveToFirst()
                        while (!it.isAfterLast) {
                            // Positions follow createTableSql's column order: 0 is _id (skipped),
                            // 1 template id, 2 tag, 3 key, 4 expire time, 5 request key.
                            // Reordering the table's columns would mix these fields up with no
                            // error.
                            val templateId = it.getString(1)
                            val tag = it.getString(2)
                            val key = it.getString(3)
                            val expireTime: Long = it.getLong(4)
                            val requestKey = it.getString(5)
                            val templateData =
                                TemplateData(requestKey, templateId, tag, key, expireTime)
                            templateDatas.add(templateData)
                            it.moveToNext()
                        }
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A failure while reading rows discards the rows gathered so far and returns a new
                // empty list, so callers cannot tell an error from no matches.
                return ArrayList()
            }
            return templateDatas
        }

        /**
         * Exact match on both template id and tag, with the same row mapping and error handling as
         * queryExpired.
         */
        @Synchronized
        fun queryByIdAndTag(
            templateId: String,
            templateTag: String
        ): MutableList<TemplateData> {
            val tagPackageDataList: MutableList<TemplateData> = ArrayList()
            val sqliteDatabase = sqLiteOpenHelper.writableDatabase
            val cursor = sqliteDatabase.rawQuery(
                """
                      select * from ${TemplateDbSchema.tableName}
                        where ${TemplateDbSchema.templateIdColumn} =? and ${TemplateDbSchema.tagColumn} =?
                    """.trimIndent(),
                arrayOf(templateId, templateTag)
            )
            try {
                sqliteDatabase.use {
                    cursor.use {
                        it.moveToFirst()
                        while (!it.isAfterLast) {
                            val id = it.getString(1)
                            val tag = it.getString(2)
                            val key = it.getString(3)
                            val expireTime: Long = it.getLong(4)
                            val requestKey = it.getString(5)
                            val templateData =
                                TemplateData(requestKey, id, tag, key, expireTime)
                            tagPackageDataList.add(templateData)
                            it.moveToNext()
                        }
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
                return ArrayList()
            }
            return tagPackageDataList
        }

        /**
         * Exact match on template id, tag and key together. Several rows can still come back
         * because the table has no uniqueness constraint on these columns.
         */
        @Synchronized
        fun queryByIdTagAndKey(
            templateId: String,
            templateTag: String,
            templateKey: String
        ): MutableList<TemplateData> {
            val list: MutableList<TemplateData> = ArrayList()
            val sqliteDatabase = sqLiteOpenHelper.writableDatabase
            val cursor = sqliteDatabase.rawQuery(
                """
                   select * from ${TemplateDbSchema.tableName}
                    where ${TemplateDbSchema.templateIdColumn} =? and ${TemplateDbSchema.tagColumn} =?
                    and ${TemplateDbSchema.keyColumn}  =?
                    """.trimIndent(),
                arrayOf(templateId, templateTag, templateKey)
            )
            try {
                sqliteDatabase.use { db ->
                    cursor.use {
                        it.moveToFirst()
                        while (!it.isAfterLast) {
                            val id = it.getString(1)
                            val tag = it.getString(2)
                            val key = it.getString(3)
                            val expireTime = it.getLong(4)
                            val requestKey = it.getString(5)
                            val templateContextData = TemplateData(
                                requestKey,
                                id, tag, key, expireTime
                            )
                            list.add(templateContextData)
                            it.moveToNext()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return ArrayList()
            }
            return list
        }

        /**
         * Deletes every row carrying this request key, whatever its id, tag or key. Errors are
         * printed and swallowed, so the caller gets no sign of failure.
         */
        @Synchronized
        fun deleteByRequestKey(requestKey: String) {
            val database = sqLiteOpenHelper.writableDatabase
            try {
                database.use {
                    it.delete(
                        TemplateDbSchema.tableName,
                        "${TemplateDbSchema.requestKeyColumn} =? ",
                        arrayOf(requestKey)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Inserts one row per element, each as its own statement with no enclosing transaction, so
         * an exception partway keeps the rows already written. SQLiteDatabase.insert reports a
         * failed row by returning -1 rather than throwing; that value is not checked here, so the
         * loop moves on to the next element.
         */
        @Synchronized
        fun insertAll(templateDatas: List<TemplateData>) {
            val database = sqLiteOpenHelper.writableDatabase
            try {
                database.use {
                    for (templateData in templateDatas) {
                        // _id is left out, so SQLite assigns it as the INTEGER PRIMARY KEY.
                        val cv = ContentValues()
                        cv.put(TemplateDbSchema.requestKeyColumn, templateData.requestKey)
                        cv.put(TemplateDbSchema.templateIdColumn, templateData.templateId)
                        cv.put(TemplateDbSchema.tagColumn, templateData.templateTag)
                        cv.put(TemplateDbSchema.keyColumn, templateData.templateKey)
                        cv.put(
                            TemplateDbSchema.expireTimeColumn,
                            templateData.expireTime
                        )
                        it.insert(
                            TemplateDbSchema.tableName,
                            null,
                            cv
                        )
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Matches on template id only, returning every tag and key stored under it.
         */
        @Synchronized
        fun queryById(templateId: String) : MutableList<TemplateData> {
            val list : MutableList<TemplateData> = ArrayList()
            val sqliteDatabase = sqLiteOpenHelper.writableDatabase
            val cursor = sqliteDatabase.rawQuery(
                "select * from " + TemplateDbSchema.tableName +
                        " where ${TemplateDbSchema.templateIdColumn}  =? ",
                arrayOf(templateId)
            )
            try {
                sqliteDatabase.use {
                    cursor.use {
                        it.moveToFirst()
                        while (!it.isAfterLast) {
                            val id = it.getString(1)
                            val tag = it.getString(2)
                            val key = it.getString(3)
                            val expireTime = it.getLong(4)
                            val requestKey = it.getString(5)
                            val templateContextData = TemplateData(
                                requestKey,
                                id, tag, key, expireTime
                            )
                            list.add(templateContextData)
                            it.moveToNext()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return ArrayList()
            }
            return list
        }

        /**
         * Matches on template id and key, whatever the tag.
         */
        @Synchronized
        fun queryByIdAndKey(templateId: String, templateKey: String) : MutableList<TemplateData> {
            val list : MutableList<TemplateData> = ArrayList()
            val sqliteDatabase = sqLiteOpenHelper.writableDatabase
            val cursor = sqliteDatabase.rawQuery(
                """
                       select * from ${TemplateDbSchema.tableName}
                        where ${TemplateDbSchema.templateIdColumn} =? and ${TemplateDbSchema.keyColumn}  =?
                    """.trimIndent(),
                arrayOf(templateId, templateKey)
            )
            try {
                sqliteDatabase.use {
                    cursor.use {
                        it.moveToFirst()
                        while (!it.isAfterLast) {
                            val id = it.getString(1)
                            val tag = it.getString(2)
                            val key = it.getString(3)
                            val expireTime = it.getLong(4)
                            val requestKey = it.getString(5)
                            val templateContextData = TemplateData(
                                requestKey,
                                id, tag, key, expireTime
                            )
                            list.add(templateContextData)
                            it.moveToNext()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return ArrayList()
            }
            return list
        }

        /**
         * For each element, deletes every row whose request key, template id, tag and key all
         * equal its fields. Expire time is not compared, so rows that share those four values but
         * have a different expiry are removed too.
         */
        @Synchronized
        fun deleteAll(templateDatas: List<TemplateData>) {
            val database = sqLiteOpenHelper.writableDatabase
            // trimIndent keeps the line breaks, which SQLite treats as ordinary whitespace inside
            // the where clause.
            val whereClause = """
                ${TemplateDbSchema.requestKeyColumn} =? and
                ${TemplateDbSchema.templateIdColumn} =? and
                ${TemplateDbSchema.tagColumn} =? and
                ${TemplateDbSchema.keyColumn} =?
            """.trimIndent()
            try {
                database.use {
                    // Deletes run one by one with no transaction. An exception stops the loop and
                    // leaves the rows for the remaining elements in place.
                    templateDatas.forEach { packageData ->
                        it.delete(
                            TemplateDbSchema.tableName,
                            whereClause,
                            arrayOf(
                                packageData.requestKey,
                                packageData.templateId,
                                packageData.templateTag,
                                packageData.templateKey
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Throws NullPointerException once release() has cleared sDao, even on a TemplateCache
     * obtained before the release.
     */
    val dao: TemplateDao
        get() = sDao!!

    /**
     * After this call, getInstance builds a new cache and DAO. TemplateDbHelper keeps its own
     * singleton, so the same database helper is reused.
     */
    fun release() {
        sInstance = null
        sDao = null
    }

    companion object {
        @Volatile
        private var sInstance: TemplateCache? = null
        private var sDao: TemplateDao? = null

        @JvmStatic
        fun getInstance(context: Context): TemplateCache {
            // Double-checked locking: the unlocked read returns an already published instance
            // without taking the lock. The second check inside the lock keeps two racing first
            // callers from each building a cache.
            val instance = sInstance
            if (instance != null) {
                return instance
            }
            synchronized(this) {
                sInstance?.let { return it }
                // The context matters only if the helper singleton does not exist yet; otherwise
                // TemplateDbHelper.getInstance returns the existing helper unchanged.
                val created =
                    TemplateCache(context)
                // The DAO wraps the shared TemplateDbHelper singleton, so every DAO instance uses
                // the same database file. It is set before the instance is published, so a caller
                // on the unlocked fast path finds it.
                sDao = TemplateDao(
                    TemplateDbHelper.getInstance(context)
                )
                sInstance = created
                return created
            }
        }
    }
}
