package com.tt.ug.reward.game;

import java.io.File;

/**
 * File helpers of the package-update code.
 */
public class FileUtils {

  /**
   * Deletes a file, or a folder with everything under it. Returns true when nothing is left.
   */
  public static boolean delete(File file) {
    if (file == null || !file.exists()) {
      return true;
    }
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        delete(child);
      }
    }
    return file.delete();
  }
}
