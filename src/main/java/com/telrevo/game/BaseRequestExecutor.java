/*
 * Routes calls arriving through the inherited a method to the abstract post, get and download
 * methods, but only after a permission check, and gives subclasses stream closing that tolerates
 * null. Each call first runs hasPermissions, and a denial or any error returns null. Otherwise the
 * integer type picks the request kind, and the Object array is unpacked into typed arguments. Type
 * codes it does not know fall through to the superclass a.
 */
package com.telrevo.game;

import android.content.Context;
import android.os.Process;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BaseRequestExecutor extends ms.bd.c.b.a {

  // Checks that the required permission is granted to this process.
  private boolean hasPermissions() {
    boolean granted;
    String[] permissions = {(String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(
        16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")};
    try {
      Context context = (Context) ZeusTransformUtils.preCheckCast(
          ZeusTransformUtils.wrapperContext(ms.bd.c.a.a()
              .b(), "com.byted.rewards"), Context.class, "com.byted.rewards");
      boolean allGranted = true;
      // The array has one entry, so the loop runs once. checkPermission returns 0 only when the
      // permission is granted, and any other value clears the flag.
      for (int i = 0; i < 1; i++) {
        if (context.checkPermission(permissions[i], Process.myPid(), Process.myUid())
            != 0) {
          allGranted = false;
        }
      }
      granted = allGranted;
    } catch (Throwable e) {
      // Any failure while building the context or checking the permission counts as not granted.
      granted = false;
    }
    return granted;
  }

  @Override
  public Object a(int type, int extra, long handle, String url, Object params)
      throws Throwable {
    // A denied check returns null for every type, including types the superclass would otherwise
    // handle.
    if (!hasPermissions()) {
      return null;
    }
    // Type 196609 expects params as {byte[] body, String header, String cookie}, 196610 as
    // {header, cookie}, and 196611 as {filePath, header}; an array of the wrong shape throws out
    // of this method.
    if (type == 196609) {
      Object[] postArgs = (Object[]) params;
      return post(url, (byte[]) postArgs[0], (String) ZeusTransformUtils.preCheckCast(postArgs[1],
          String.class, "com.byted.rewards"),
          (String) ZeusTransformUtils.preCheckCast(postArgs[2], String.class,
              "com.byted.rewards"));
    } else if (type == 196610) {
      Object[] getArgs = (Object[]) params;
      return get(url,
          (String) ZeusTransformUtils.preCheckCast(getArgs[0], String.class, "com.byted.rewards"),
          (String) ZeusTransformUtils.preCheckCast(getArgs[1], String.class, "com.byted.rewards"));
    } else if (type != 196611) {
      return super.a(type, extra, handle, url, params);
    } else {
      Object[] downloadArgs = (Object[]) params;
      return download(url, (String) ZeusTransformUtils.preCheckCast(downloadArgs[0], String.class,
          "com.byted.rewards"),
          (String) ZeusTransformUtils.preCheckCast(downloadArgs[1], String.class, "com.byted.rewards"));
    }
  }

  public abstract Object[] download(String url, String filePathToSave, String customHeader);

  public abstract Object[] get(String url, String customHeader, String cookie);

  public abstract Object[] post(String url, byte[] data, String customHeader, String cookie);

  /**
   * Null streams are skipped and an IOException on close is swallowed, so callers can use this
   * inside finally blocks.
   */
  public void closeQuietly(OutputStream outputStream) {
    if (outputStream != null) {
      try {
        outputStream.close();
      } catch (IOException e) {
        String msg = (String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(
            16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards");
      }
    }
  }

  public void closeQuietly(InputStream inputStream) {
    if (inputStream != null) {
      try {
        inputStream.close();
      } catch (IOException e) {
        String msg = (String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(
            16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards");
      }
    }
  }
}
