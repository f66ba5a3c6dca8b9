/*
 * Implements the three request kinds over HttpURLConnection, with each one calling executeRequest
 * with a POST flag and an optional body or target file. executeRequest opens the connection, sets
 * up TLS for https, sets timeouts and headers, writes a POST body if asked, and reads a 200
 * response either into memory or into a file. Every path returns a two-element array: the status
 * code as a string, then the body bytes or null. A timer object receives the URL before sending,
 * and a response header plus the status afterward, on both success and failure.
 */
package com.telrevo.game;

import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class UrlRequestExecutor extends BaseRequestExecutor {

  /**
   * Shared across calls; it is created on the first https request and reused after that.
   */
  private SSLSocketFactory sslSocketFactory;

  @Override
  public Object[] get(String url, String customHeader, String cookie) {
    return executeRequest(url, null, customHeader, cookie, null, false);
  }

  @Override
  public Object[] post(String url, byte[] data, String customHeader, String cookie) {
    return executeRequest(url, data, customHeader, cookie, null, true);
  }

  @Override
  public Object[] download(String url, String filePathToSave, String customHeader) {
    // Download sends no cookie and writes the body to filePathToSave, so the bytes in its result
    // are always null.
    return executeRequest(url, null, customHeader, null, filePathToSave, false);
  }

  private Object[] executeRequest(final String url, final byte[] postBody, String customHeader,
      String cookie, String downloadFile, boolean isPost) {
    ms.bd.c.m.a requestTimer = new ms.bd.c.m.a();
    HttpURLConnection conn = null;
    DataOutputStream output = null;
    InputStream in = null;
    // Stays -1 until the server answers, so a failure before getResponseCode returns {"-1", null}.
    int responseCode = -1;
    try {
      conn = (HttpURLConnection) ZeusTransformUtils.preCheckCast(new URL(url).openConnection(),
          HttpURLConnection.class, "com.byted.rewards");
      if (ZeusTransformUtils.instanceOf(conn, HttpsURLConnection.class)) {
        // Checked again inside the class lock so that two threads racing on the first https call
        // build only one factory.
        if (sslSocketFactory == null) {
          synchronized (UrlRequestExecutor.class) {
            if (sslSocketFactory == null) {
              SSLContext sslContext = SSLContext.getInstance((String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(
                    16777217, 0, 0L, "", new byte[]{}), String.class,
                  "com.byted.rewards"));
              // Null arguments make the context use the default key managers, trust managers and
              // random source.
              sslContext.init(null, null, null);
              sslSocketFactory = sslContext.getSocketFactory();
            }
          }
        }
        ((HttpsURLConnection) ZeusTransformUtils.preCheckCast(conn, HttpsURLConnection.class,
            "com.byted.rewards")).setSSLSocketFactory(sslSocketFactory);
      }
      // Ten seconds to connect and five seconds per read; a timeout lands in the catch block with
      // whatever code had been reached.
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(5000);
      conn.setRequestProperty((String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(
              16777217, 0, 0L, "", new byte[]{}), String.class,
          "com.byted.rewards"), (String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(
              16777217, 0, 0L, "", new byte[]{}), String.class,
          "com.byted.rewards"));
      conn.setRequestProperty((String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(
              16777217, 0, 0L, "", new byte[]{}), String.class,
          "com.byted.rewards"), (String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(
              16777217, 0, 0L, "", new byte[]{}), String.class,
          "com.byted.rewards"));
      conn.setRequestProperty((String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(
              16777217, 0, 0L, "", new byte[]{}), String.class,
          "com.byted.rewards"), (String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(
              16777217, 0, 0L, "", new byte[]{}), String.class,
          "com.byted.rewards"));
      conn.setRequestProperty((String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(
              16777217, 0, 0L, "", new byte[]{}), String.class,
          "com.byted.rewards"), (String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(
              16777217, 0, 0L, "", new byte[]{}), String.class,
          "com.byted.rewards"));
      // Blank or whitespace-only header and cookie values are skipped; a non-blank header is
      // inserted into a format string returned by k.a.
      if (customHeader != null && customHeader.trim().length() > 0) {
        conn.setRequestProperty((String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(
                16777217, 0, 0L, "", new byte[]{}), String.class,
            "com.byted.rewards"), String.format((String) ZeusTransformUtils.preCheckCast(
            ms.bd.c.k.a(16777217, 0, 0L, "", new byte[]{}),
            String.class, "com.byted.rewards"), customHeader));
      }
      if (cookie != null && cookie.trim().length() > 0) {
        conn.setRequestProperty((String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(
            16777217, 0, 0L, "", new byte[]{}), String.class,
            "com.byted.rewards"), cookie);
      }
      // requestTimer.a receives the URL before any body is written or any status is awaited.
      requestTimer.a(url);
      if (isPost) {
        conn.setRequestMethod((String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(
            16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
        conn.setDoOutput(true);
        // A null postBody makes write throw, and the catch turns that into {"-1", null}.
        output = new DataOutputStream(conn.getOutputStream());
        output.write(postBody);
        output.flush();
      }
      responseCode = conn.getResponseCode();
      String stats = conn.getHeaderField(
          (String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217,
              0, 0L, "", new byte[]{}), String.class, "com.byted.rewards"));
      // Receives the header value and the status for every request the server answers, before any
      // body is read.
      requestTimer.b(stats, responseCode);
      // Only status 200 reads a body; any other status, for example 404, returns {"404", null}
      // without opening the input stream.
      if (responseCode == 200) {
        in = new BufferedInputStream(conn.getInputStream());
        OutputStream outStream;
        if (downloadFile != null) {
          outStream = new FileOutputStream(downloadFile);
        } else {
          outStream = new ByteArrayOutputStream();
        }
        byte[] buffer = new byte[256];
        int bytesRead;
        // Copies 256 bytes at a time: a 600-byte body takes reads of 256, 256 and 88, then stops
        // when read returns -1.
        while ((bytesRead = in.read(buffer)) > 0) {
          outStream.write(buffer, 0, bytesRead);
        }
        outStream.flush();
        byte[] postResult;
        // Only the in-memory case yields bytes, because a file download already holds the body on
        // disk.
        if (ZeusTransformUtils.instanceOf(outStream, ByteArrayOutputStream.class)) {
          postResult = ((ByteArrayOutputStream) ZeusTransformUtils.preCheckCast(outStream,
              ByteArrayOutputStream.class, "com.byted.rewards")).toByteArray();
        } else {
          postResult = null;
        }
        outStream.close();
        return new Object[]{String.valueOf(responseCode), postResult};
      } else {
        return new Object[]{String.valueOf(responseCode), null};
      }
    } catch (Exception e) {
      String message = (String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(
          16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards");
      // The failure path reports to the (String, int) overload of requestTimer.a, reading the
      // header again when a connection exists.
      requestTimer.a(
          conn != null ? conn.getHeaderField(
              (String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(16777217,
                  0, 0L, "", new byte[]{}), String.class, "com.byted.rewards")) : null,
          responseCode);
      return new Object[]{String.valueOf(responseCode), null};
    } finally {
      // Runs on every return path, so the streams and the connection are released even after an
      // exception.
      closeQuietly(in);
      closeQuietly(output);

      if (conn != null) {
        try {
          conn.disconnect();
        } catch (Exception unused) {
          String str = (String) ZeusTransformUtils.preCheckCast(ms.bd.c.k.a(
              16777217, 0, 0L, "", new byte[]{}), String.class, "com.byted.rewards");
        }
      }
    }
  }
}
