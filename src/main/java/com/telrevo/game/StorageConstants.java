/*
 * Holds the storage name xbridge-storage as a single shared constant.
 */
package com.telrevo.game;

public final class StorageConstants {
    public static final String STORAGE_NAME = "xbridge-storage";
}
