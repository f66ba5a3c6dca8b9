/*
 * Opens the template database through one shared SQLiteOpenHelper, created on the first
 * getInstance call with double-checked locking. It creates the table on first open and rebuilds it
 * when the schema version changes.
 */
package com.tt.ug.reward.game

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class TemplateDbHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, TemplateDbSchema.databaseName, null, TemplateDbSchema.databaseVersion) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(TemplateDbSchema.createTableSql)
    }

    /**
     * Any version change drops the table with all stored templates, then recreates it empty
     * through onCreate.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(TemplateDbSchema.dropTableSql)
        onCreate(db)
    }

    companion object {
        @Volatile
        private var sInstance: TemplateDbHelper? = null
        @JvmStatic
        fun getInstance(context: Context): TemplateDbHelper {
            val instance = sInstance
            if (instance != null) {
                return instance
            }
            synchronized(this) {
                sInstance?.let { return it }
                val created =
                    TemplateDbHelper(context)
                sInstance = created
                return created
            }
        }
    }

}
