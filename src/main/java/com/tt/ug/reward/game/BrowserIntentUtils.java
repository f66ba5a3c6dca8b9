/*
 * Builds an Intent for LuckyCatBrowserExposeActivity from a URI that carries a url query
 * parameter, and copies display options from query parameters into Intent extras or a Bundle.
 * buildBrowserIntent decodes the url parameter into the intent's data and then calls
 * applyUriParams on the outer URI. The options therefore come from the wrapping URI, not from the
 * target page. putWebViewParams reads two of the same keys from a plain url string into a Bundle
 * instead. All methods are static and share no state.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserExposeActivity;

import java.net.URLDecoder;

public class BrowserIntentUtils {

    public static Intent buildBrowserIntent(Context context, Uri uri) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        Intent browserIntent = null;
        if (uri != null) {
            try {
                browserIntent = new Intent(context, LuckyCatBrowserExposeActivity.class);
                String urlParam = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(urlParam)) {
                    // getQueryParameter has already decoded the value once; URLDecoder decodes it
                    // a second time with UTF-8, so a doubly encoded target comes out whole and a
                    // plus sign in it becomes a space.
                    Uri targetUri = Uri.parse(URLDecoder.decode(urlParam, "UTF-8"));
                    browserIntent.setData(targetUri);
                    // Display options are read from the outer uri, not from the decoded target.
                    applyUriParams(browserIntent, uri);
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
        return browserIntent;
    }

    /**
     * Copies known query parameters of targetUri into browserIntent extras and does nothing if
     * either argument is null. Numeric flags become booleans: a value above 0 gives true, while 0,
     * a negative number, or text that Integer.parseInt rejects (flag stays 0) gives false. String
     * options are copied verbatim and only when non-empty, so absent parameters leave no extra.
     */
    public static void applyUriParams(Intent browserIntent, Uri targetUri) {
        if (browserIntent != null && targetUri != null) {
            // common
            String hideBarParam = targetUri.getQueryParameter("hide_bar");
            if (!TextUtils.isEmpty(hideBarParam)) {
                int flag = 0;
                try {
                    flag = Integer.parseInt(hideBarParam);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                browserIntent.putExtra("hide_bar", flag > 0 ? true : false);
            }
            // hide_nav_bar writes the same hide_bar extra, so when both are present this later one
            // wins: hide_bar=1&hide_nav_bar=0 ends with hide_bar=false.
            hideBarParam = targetUri.getQueryParameter("hide_nav_bar");
            if (!TextUtils.isEmpty(hideBarParam)) {
                int flag = 0;
                try {
                    flag = Integer.parseInt(hideBarParam);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                browserIntent.putExtra("hide_bar", flag > 0 ? true : false);
            }
            hideBarParam = targetUri.getQueryParameter("hide_status_bar");
            if (!TextUtils.isEmpty(hideBarParam)) {
                int flag = 0;
                try {
                    flag = Integer.parseInt(hideBarParam);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Unlike the other flags, hide_status_bar is only ever put as true; a zero or
                // unparsable value leaves no extra at all.
                if (flag > 0) {
                    browserIntent.putExtra("hide_status_bar", true);
                }
            }
            String hideBackButtonParam = targetUri.getQueryParameter("hide_back_button");
            if (!TextUtils.isEmpty(hideBackButtonParam)) {
                int flag = 0;
                try {
                    flag = Integer.parseInt(hideBackButtonParam);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                browserIntent.putExtra("hide_back_button", flag > 0 ? true : false);
            }
            // hide_back_btn writes the same key and overwrites any hide_back_button extra set just
            // above.
            hideBackButtonParam = targetUri.getQueryParameter("hide_back_btn");
            if (!TextUtils.isEmpty(hideBackButtonParam)) {
                int flag = 0;
                try {
                    flag = Integer.parseInt(hideBackButtonParam);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                browserIntent.putExtra("hide_back_button", flag > 0 ? true : false);
            }
            String backButtonColorParam = targetUri.getQueryParameter("back_button_color");
            if (!TextUtils.isEmpty(backButtonColorParam)) {
                browserIntent.putExtra("back_button_color", backButtonColorParam);
            }
            String backButtonIconParam = targetUri.getQueryParameter("back_button_icon");
            if (!TextUtils.isEmpty(backButtonIconParam)) {
                browserIntent.putExtra("back_button_icon", backButtonIconParam);
            }
            String backButtonPositionParam = targetUri.getQueryParameter("back_button_position");
            if (!TextUtils.isEmpty(backButtonPositionParam)) {
                browserIntent.putExtra("back_button_position", backButtonPositionParam);
            }
            // Both status_bar_color and status_bar_text_color land in the status_bar_text_color
            // extra, and the one read later takes precedence when both are given.
            String statusbarColorParam = targetUri.getQueryParameter("status_bar_color");
            if (!TextUtils.isEmpty(statusbarColorParam)) {
                browserIntent.putExtra("status_bar_text_color", statusbarColorParam);
            }
            String statusBarTextColorParam = targetUri.getQueryParameter("status_bar_text_color");
            if (!TextUtils.isEmpty(statusBarTextColorParam)) {
                browserIntent.putExtra("status_bar_text_color", statusBarTextColorParam);
            }
            // status_bar_background and status_bar_bg_color feed the same extra, with
            // status_bar_bg_color winning when both are given.
            String statusBarBackgroundParam = targetUri.getQueryParameter("status_bar_background");
            if (!TextUtils.isEmpty(statusBarBackgroundParam)) {
                browserIntent.putExtra("status_bar_bg_color", statusBarBackgroundParam);
            }
            String statusBarBgColorParam = targetUri.getQueryParameter("status_bar_bg_color");
            if (!TextUtils.isEmpty(statusBarBgColorParam)) {
                browserIntent.putExtra("status_bar_bg_color", statusBarBgColorParam);
            }
            String webViewBgColorParam = targetUri.getQueryParameter("webview_bg_color");
            if (!TextUtils.isEmpty(webViewBgColorParam)) {
                browserIntent.putExtra("webview_bg_color", webViewBgColorParam);
            }
            // The text zoom is passed on as the raw string, unparsed.
            String webViewTextZoomParam = targetUri.getQueryParameter("webview_text_zoom");
            if (!TextUtils.isEmpty(webViewTextZoomParam)) {
                browserIntent.putExtra("webview_text_zoom", webViewTextZoomParam);
            }
            String disableHistoryParam = targetUri.getQueryParameter("disableHistory");
            if (!TextUtils.isEmpty(disableHistoryParam)) {
                int flag = 0;
                try {
                    flag = Integer.parseInt(disableHistoryParam);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                browserIntent.putExtra("disableHistory", flag > 0 ? true : false);
            }
            //  WebView 本身的title
            String titleParam = targetUri.getQueryParameter("title");
            if (!TextUtils.isEmpty(titleParam)) {
                browserIntent.putExtra("title", titleParam);
            }
            // These two are put only when PolarisUrlUtils.isEnabledFlag accepts the value, so each
            // extra is either true or absent.
            boolean bundleUserWebviewTitleParam = PolarisUrlUtils.isEnabledFlag(targetUri.getQueryParameter("bundle_user_webview_title"));
            if (bundleUserWebviewTitleParam) {
                browserIntent.putExtra("bundle_user_webview_title", bundleUserWebviewTitleParam);
            }
            boolean hideMoreParam = PolarisUrlUtils.isEnabledFlag(targetUri.getQueryParameter("hide_more"));
            if (hideMoreParam) {
                browserIntent.putExtra("hide_more", hideMoreParam);
            }
        }

    }


    /**
     * Puts webview_bg_color and webview_text_zoom from the url's query into args as strings and
     * skips empty values; a null args or an empty url does nothing.
     */
    public static void putWebViewParams(Bundle args, String url) {
        if (args != null && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return;
            }
            String webViewBgColorParam = uri.getQueryParameter("webview_bg_color");
            if (!TextUtils.isEmpty(webViewBgColorParam)) {
                args.putString("webview_bg_color", webViewBgColorParam);
            }

            String webViewTextZoomParam = uri.getQueryParameter("webview_text_zoom");
            if (!TextUtils.isEmpty(webViewTextZoomParam)) {
                args.putString("webview_text_zoom", webViewTextZoomParam);
            }
        }
    }


}
