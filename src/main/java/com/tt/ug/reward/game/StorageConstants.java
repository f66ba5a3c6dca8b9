/*
 * Holds the storage name "xbridge-storage" as one shared constant.
 */
package com.tt.ug.reward.game;

public final class StorageConstants {
    public static final String STORAGE_NAME = "xbridge-storage";
}
