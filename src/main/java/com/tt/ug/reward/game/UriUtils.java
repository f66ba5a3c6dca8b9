package com.tt.ug.reward.game;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.net.URLConnection;
import java.util.Locale;

/**
 * URL helpers of the offline resources.
 */
public class UriUtils {

    /**
     * The MIME type of a URL's file: from the settings' extension map, else the platform's, else the JDK's;
     * application/octet-stream when none knows it.
     */
    public static String getMimeType(String url) {
        String path = url == null ? null : Uri.parse(url).getPath();
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String mime = SettingsManager.INSTANCE.getH5ExtensionMimeMap().get(ext);
        if (mime == null) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        if (mime == null) {
            mime = URLConnection.guessContentTypeFromName(name);
        }
        return mime == null ? "application/octet-stream" : mime;
    }
}
