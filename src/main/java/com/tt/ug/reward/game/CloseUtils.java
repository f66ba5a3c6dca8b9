/*
 * Closes a Closeable, Cursor or SQLiteDatabase without throwing. A close failure is logged as a
 * warning and returned as false, and a null argument counts as success. The Closeable and Cursor
 * first go through wrapperContextForParams, and the value that call returns is the one that is
 * null-checked and closed. The database is used as given.
 */
package com.tt.ug.reward.game;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

  /**
   * Only IOException is caught here, so a RuntimeException thrown by close still reaches the
   * caller, whereas the Cursor and database variants catch any Exception.
   */
  public static boolean closeQuietly(Closeable closeable) {
    Closeable wrappedCloseable = (Closeable) ZeusTransformUtils.wrapperContextForParams((Object) closeable, Closeable.class,
        "com.byted.rewards");
    if (wrappedCloseable == null) {
      return true;
    }

    try {
      wrappedCloseable.close();
    } catch (IOException e) {
      Logger2.warn("gecko-debug-tag", "close:", e);
      return false;
    }
    return true;
  }

  public static boolean closeQuietly(Cursor cursor) {
    Cursor wrappedCursor = (Cursor) ZeusTransformUtils.wrapperContextForParams((Object) cursor, Cursor.class,
        "com.byted.rewards");
    if (wrappedCursor == null) {
      return true;
    }
    try {
      wrappedCursor.close();
    } catch (Exception e) {
      Logger2.warn("gecko-debug-tag", "close:", e);
      return false;
    }
    return true;
  }

  public static boolean closeQuietly(SQLiteDatabase sqLiteDatabase) {
    if (sqLiteDatabase == null) {
      return true;
    }
    try {
      sqLiteDatabase.close();
    } catch (Exception e) {
      Logger2.warn("gecko-debug-tag", "close:", e);
      return false;
    }
    return true;
  }
}
