package com.tt.ug.reward.game;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers of the package-update code.
 */
public class StreamUtils {

  /**
   * Copies until the input ends and returns the number of bytes copied. Neither stream is closed.
   */
  public static long copy(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[8192];
    long total = 0;
    for (int n; (n = in.read(buffer)) != -1; ) {
      out.write(buffer, 0, n);
      total += n;
    }
    out.flush();
    return total;
  }
}
