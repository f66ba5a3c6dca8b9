/*
 * Unpacks zip data into a target directory from a File, from an InputStream, or from a File read
 * through ZipFile. The channel variants require every kept entry to sit under a top-level folder
 * named after the channel. When one does not, they hand the target to FileUtils.delete and throw.
 * When no entry was seen, the streaming methods check the four-byte signature to choose between a
 * "not zip" error and a generic one. The two ByChannel methods report zero-size results through
 * EventReporter with DeviceInfo details.
 */
package com.tt.ug.reward.game;

import com.bytedance.geckox.statistic.model.EventMessageModel;
import com.bytedance.pangle.transform.ZeusTransformUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Extracts zip archives under a target directory. An entry whose canonical path is not inside the
 * canonical target (a sibling folder sharing its name as a prefix does not count) stops extraction with a RuntimeException. Entries already written stay
 * on disk.
 */
public class ZipUtils {

  // "PK\3\4": zip local file header
  public static byte[] LOCAL_FILE_HEADER_SIG = {80, 75, 3, 4};
  // "PK\5\6": zip end of central directory (empty archive)
  public static byte[] END_OF_CENTRAL_DIR_SIG = {80, 75, 5, 6};

  /**
   * Streams a zip file into tempPath under the channel rule. One output stream variable serves
   * every entry: it is closed right after each copy and again in finally, so a failure mid-copy
   * still gets the open file closed.
   */
  public static void unzipFile(File currentZipFile, String tempPath, String currentChannel) throws Exception {

    ZipInputStream zipInputStream = null;
    FileOutputStream fileOutputStream = null;
    boolean readSuccess = false;
    try {
      // Both sides are canonical, so ".." segments and symlinks are resolved before the prefix
      // test. With target /data/out, the entry "ch/../../x" becomes /data/x and is rejected.
      final String canonicalPath = new File(tempPath).getCanonicalPath();

      zipInputStream = new ZipInputStream(new FileInputStream(currentZipFile));
      ZipEntry zipEntry = null;

      while ((zipEntry = zipInputStream.getNextEntry()) != null) {
        // Set before the ignore check, so an archive holding only __MACOSX entries counts as read
        // and ends without error after writing nothing.
        readSuccess = true;
        String strEntry = zipEntry.getName();
        if (isIgnoredEntry(strEntry)) {
          continue;
        }
        // With channel "ch", "ch/a.js" passes while "a.js" or "other/a.js" fails; File.separator
        // is "/" on Android, matching zip entry names. The delete is aimed at the whole target,
        // including entries written earlier in this loop.
        if (!strEntry.startsWith(currentChannel + File.separator)) {
          FileUtils.delete(new File(canonicalPath));
          throw new RuntimeException("the zip package outermost folder is not named by channel, " + "file:"
              + currentZipFile.getName() + " channel:" + currentChannel);
        }
        if (zipEntry.isDirectory()) {
          File dirFile = new File(canonicalPath, strEntry);
          if (dirFile.getCanonicalPath().startsWith(canonicalPath + File.separator)) {
            dirFile.mkdirs();
          } else {
            throw new RuntimeException("directory traversal, dir:" + strEntry + ", file:" + currentZipFile
                .getAbsolutePath());
          }
        } else {
          String canonicalName = new File(canonicalPath, strEntry).getCanonicalPath();
          if (canonicalName.startsWith(canonicalPath + File.separator)) {
            File unzipFile = new File(canonicalName);
            // Parents are created for each file because an archive may list a file without an
            // earlier entry for its folder.
            unzipFile.getParentFile().mkdirs();


            fileOutputStream = new FileOutputStream(unzipFile);

            // ZipInputStream reports end of data at the end of the current entry, so a copy that
            // reads to the end writes only this entry's bytes.
            StreamUtils.copy(zipInputStream, fileOutputStream);

            CloseUtils.closeQuietly(fileOutputStream);
          } else {
            throw new RuntimeException("directory traversal, file name:" + strEntry + ", file:" + currentZipFile
                .getAbsolutePath());
          }
        }
      }
      // No entry was returned at all. A missing signature yields the "not zip file" error, while
      // data that starts with a valid signature, such as an empty archive holding only the
      // end-of-central-directory record, gets the generic unzip error.
      if (readSuccess == false) {
        if (!isZipFile(currentZipFile)) {
          throw new RuntimeException("not zip file，file:" + currentZipFile.getName() + " channel:" + currentChannel);
        }
        throw new RuntimeException("unzip file:" + currentZipFile.getName() + " channel:" + currentChannel);
      }
    } finally {
      CloseUtils.closeQuietly(fileOutputStream);
      CloseUtils.closeQuietly(zipInputStream);
    }
  }

  /**
   * Same extraction as unzipFile but without the channel rule, and its error texts carry no
   * channel value. The finally block passes the ZipInputStream, which wraps the caller's stream,
   * to closeQuietly.
   */
  public static void unzipStream(InputStream inputStream, String targetPath) throws Exception {
    ZipInputStream zipInputStream = null;
    FileOutputStream fileOutputStream = null;
    boolean readSuccess = false;
    try {
      final String canonicalPath = new File(targetPath).getCanonicalPath();

      zipInputStream = new ZipInputStream(inputStream);
      ZipEntry zipEntry = null;

      while ((zipEntry = zipInputStream.getNextEntry()) != null) {
        readSuccess = true;
        String strEntry = zipEntry.getName();
        if (isIgnoredEntry(strEntry)) {
          continue;
        }

        if (zipEntry.isDirectory()) {
          File dirFile = new File(canonicalPath, strEntry);
          if (dirFile.getCanonicalPath().startsWith(canonicalPath + File.separator)) {
            dirFile.mkdirs();
          } else {
            throw new RuntimeException("directory traversal, dir:" + strEntry);
          }
        } else {
          String canonicalName = new File(canonicalPath, strEntry).getCanonicalPath();
          if (canonicalName.startsWith(canonicalPath + File.separator)) {
            File unzipFile = new File(canonicalName);
            unzipFile.getParentFile().mkdirs();


            fileOutputStream = new FileOutputStream(unzipFile);

            StreamUtils.copy(zipInputStream, fileOutputStream);

            CloseUtils.closeQuietly(fileOutputStream);
          } else {
            throw new RuntimeException("directory traversal, file name:" + strEntry);
          }
        }
      }
      if (readSuccess == false) {
        // reset rewinds the caller's stream to its mark so the signature is read from the start.
        // This needs a stream that supports mark and was marked before the call; otherwise reset
        // throws IOException.
        inputStream.reset();
        // isZipStream passes the stream to closeQuietly in its own finally block.
        if (!isZipStream(inputStream)) {
          throw new RuntimeException("not zip file " + " channel:");
        }
        throw new RuntimeException("unzip file: channel:");
      }
    } finally {
      CloseUtils.closeQuietly(fileOutputStream);
      CloseUtils.closeQuietly(zipInputStream);
    }

  }

  /**
   * Streaming, channel-checked extraction that also audits sizes. Each file gets its own output
   * stream, closed in an inner finally before the next entry is read.
   */
  public static void unzipStreamByChannel(InputStream inputStream, String targetPath, String channel)
      throws Exception {
    ZipInputStream zipInputStream = null;

    boolean readSuccess = false;
    try {
      final String canonicalPath = new File(targetPath).getCanonicalPath();

      zipInputStream = new ZipInputStream(inputStream);
      ZipEntry zipEntry = null;

      while ((zipEntry = zipInputStream.getNextEntry()) != null) {
        readSuccess = true;
        String strEntry = zipEntry.getName();
        if (isIgnoredEntry(strEntry)) {
          continue;
        }
        if (!strEntry.startsWith(channel + File.separator)) {
          FileUtils.delete(new File(canonicalPath));
          throw new RuntimeException("the zip package outermost folder is not named by channel " + "channel:"
              + channel);
        }
        if (zipEntry.isDirectory()) {
          File dirFile = new File(canonicalPath, strEntry);
          if (dirFile.getCanonicalPath().startsWith(canonicalPath + File.separator)) {
            dirFile.mkdirs();
          } else {
            throw new RuntimeException("directory traversal, dir:" + strEntry + ", channel:" + channel);
          }
        } else {
          String canonicalName = new File(canonicalPath, strEntry).getCanonicalPath();
          if (canonicalName.startsWith(canonicalPath + File.separator)) {
            File unzipFile = new File(canonicalName);
            unzipFile.getParentFile().mkdirs();
            FileOutputStream fileOutputStream = null;
            try {
              fileOutputStream = new FileOutputStream(unzipFile);
              long streamSize = StreamUtils.copy(zipInputStream, fileOutputStream);
              // getSize returns -1 when the local header does not give the size, as with streamed
              // entries that use a data descriptor, so that value never trips the zero check
              // below.
              long entrySize = zipEntry.getSize();
              long unzipFileSize = 0;
              if (unzipFile.exists()) {
                unzipFileSize = unzipFile.length();
              }
              // Any zero among the three values only raises a warning, and extraction continues. A
              // file that is really empty inside the archive also triggers it, since all three
              // values are then 0.
              if (entrySize == 0 || streamSize == 0 || unzipFileSize == 0) {
                String msg = "channel:" + channel + "," + "file :" + strEntry + ",entry size:" + entrySize + "," +
                    "local file size:" + unzipFileSize + ",stream size:" + streamSize
                    + ",pid:" + DeviceInfo.getMyPid() + ",thread id:"
                    + DeviceInfo.getCurrentThreadId() + ",space left:" + DeviceInfo.getFreeSpaceDescription();
                Logger2.debug("gecko-debug-tag", "ZipInputStream unzip size 0 warning", msg);
                EventMessageModel eventMessageModel = new EventMessageModel();
                eventMessageModel.setEventType(3);
                eventMessageModel.setSubType(31);
                eventMessageModel.setErrMsg("unzip size 0 warning," + msg);
                // The extra field tells reports from this streaming path apart from the ZipFile
                // path, which sends "ZipFile".
                eventMessageModel.setExtra("ZipInputStream");
                EventReporter.report(eventMessageModel);
              }
            } finally {
              CloseUtils.closeQuietly(fileOutputStream);
            }

          } else {
            throw new RuntimeException("directory traversal, file name:" + strEntry);
          }
        }
      }
      if (readSuccess == false) {
        inputStream.reset();
        if (!isZipStream(inputStream)) {
          throw new RuntimeException("not zip file  channel:" + channel);
        }
        throw new RuntimeException("unzip file: channel:" + channel);
      }
    } finally {
      CloseUtils.closeQuietly(zipInputStream);
    }
  }

  /**
   * Reads entries from the central directory through ZipFile instead of streaming, and opens a
   * separate input stream for each entry. Input without a valid zip structure fails in the ZipFile
   * constructor, so no signature check follows. zipFile.close in finally can throw, unlike the
   * quiet closes elsewhere.
   */
  public static void unzipZipFileByChannel(File file, String targetPath, String channel) throws Exception {
    ZipFile zipFile = null;
    InputStream inputStream = null;
    FileOutputStream fileOutputStream = null;
    boolean bReadSuccess = false;
    try {
      final String canonicalPath = new File(targetPath).getCanonicalPath();

      zipFile = new ZipFile(file);
      Enumeration<ZipEntry> entries = (Enumeration<ZipEntry>) zipFile.entries();
      while (entries.hasMoreElements()) {
        ZipEntry zipEntry = (ZipEntry) ZeusTransformUtils
            .preCheckCast(entries.nextElement(), ZipEntry.class, "com.byted.rewards");
        bReadSuccess = true;
        String strEntry = zipEntry.getName();
        if (isIgnoredEntry(strEntry)) {
          continue;
        }
        if (!strEntry.startsWith(channel + File.separator)) {
          FileUtils.delete(new File(canonicalPath));
          throw new RuntimeException("the zip package outermost folder is not named by channel " + "channel:"
              + channel);
        }
        if (zipEntry.isDirectory()) {
          File dirFile = new File(canonicalPath, strEntry);
          if (dirFile.getCanonicalPath().startsWith(canonicalPath + File.separator)) {
            dirFile.mkdirs();
          } else {
            throw new RuntimeException("directory traversal, dir:" + strEntry + ", channel:" + channel);
          }
        } else {
          String canonicalName = new File(canonicalPath, strEntry).getCanonicalPath();
          if (canonicalName.startsWith(canonicalPath + File.separator)) {
            File unzipFile = new File(canonicalName);
            unzipFile.getParentFile().mkdirs();

            // Cleared for each entry so the inner finally closes only an output stream opened for
            // this entry.
            fileOutputStream = null;
            try {
              inputStream = zipFile.getInputStream(zipEntry);

              fileOutputStream = new FileOutputStream(unzipFile);

              long streamSize = StreamUtils.copy(inputStream, fileOutputStream);
              // With ZipFile the size comes from the central directory, so it is normally known
              // rather than -1.
              long entrySize = zipEntry.getSize();
              long unzipFileSize = 0;
              if (unzipFile.exists()) {
                unzipFileSize = unzipFile.length();
              }
              if (entrySize == 0 || streamSize == 0 || unzipFileSize == 0) {
                String msg = "channel:" + channel + "," + "file :" + strEntry + ",entry size:" + entrySize + "," +
                    "local file size:" + unzipFileSize + ",stream size:" + streamSize
                    + ",pid:" + DeviceInfo.getMyPid() + ",thread id:"
                    + DeviceInfo.getCurrentThreadId() + ",space left:" + DeviceInfo.getFreeSpaceDescription();
                Logger2.debug("gecko-debug-tag", "ZipFile unzip size 0 warning", msg);
                EventMessageModel eventMessageModel = new EventMessageModel();
                eventMessageModel.setEventType(3);
                eventMessageModel.setSubType(31);
                eventMessageModel.setErrMsg("unzip size 0 warning," + msg);
                eventMessageModel.setExtra("ZipFile");
                EventReporter.report(eventMessageModel);
              }
            } finally {
              CloseUtils.closeQuietly(inputStream);
              CloseUtils.closeQuietly(fileOutputStream);
            }
          } else {
            throw new RuntimeException("directory traversal, file name:" + strEntry);
          }
        }
      }
      // Only an archive whose central directory lists no entries reaches this.
      if (bReadSuccess == false) {
        throw new RuntimeException("unzip file: channel:" + channel);
      }
    } finally {
      if (zipFile != null) {
        zipFile.close();
      }
    }
  }

  /**
   * Only top-level names match: "__MACOSX/ch/a.js" is skipped, but "ch/.DS_Store" is not, so it
   * goes through the channel check and extraction like any other file.
   */
  public static boolean isIgnoredEntry(String entryName) {
    return entryName.startsWith("__MACOSX/") || entryName.equals(".DS_Store");
  }


  /**
   * A single read must return exactly 4 bytes; a short read gives false even if more data follows.
   * The stream is passed to closeQuietly in finally whatever the result.
   */
  public static boolean isZipStream(InputStream stream) throws Exception {
    try {
      byte[] sig = new byte[4];
      int nread = stream.read(sig, 0, sig.length);
      if (nread != 4) {
        return false;
      }
      return Arrays.equals(LOCAL_FILE_HEADER_SIG, sig) || Arrays.equals(END_OF_CENTRAL_DIR_SIG, sig);
    } finally {
      CloseUtils.closeQuietly(stream);
    }
  }

  /**
   * Null, nonexistent or directory inputs return false without opening anything; otherwise the
   * first 4 bytes must equal one of the two signatures.
   */
  public static boolean isZipFile(File file) throws Exception {
    if (file == null || !file.exists() || file.isDirectory()) {
      return false;
    }
    FileInputStream fileInputStream = null;
    try {
      fileInputStream = new FileInputStream(file);
      byte[] sig = new byte[4];
      int nread = fileInputStream.read(sig, 0, sig.length);
      if (nread != 4) {
        return false;
      }
      return Arrays.equals(LOCAL_FILE_HEADER_SIG, sig) || Arrays.equals(END_OF_CENTRAL_DIR_SIG, sig);
    } finally {
      CloseUtils.closeQuietly(fileInputStream);
    }
  }
}
