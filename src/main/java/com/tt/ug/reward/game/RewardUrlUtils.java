/*
 * Parses reward responses into LuckyCat model objects and decides how reward URLs are checked,
 * rewritten and opened. openUrl is the entry point. Its short overloads pass isTrustedUrl as the
 * resolveUrl flag, so only URLs whose target host is on the built-in list or the settings' extra
 * list are rewritten by resolveUrl before launch. A polaris URL becomes a browser Intent through
 * BrowserIntentUtils, while a plain http URL goes straight to LuckyCatBrowserExposeActivity. For a
 * polaris URL, both the trust check and the rewrite work on its inner url parameter rather than on
 * the outer URL.
 */
package com.tt.ug.reward.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.pangle.transform.ZeusTransformUtils;
import com.bytedance.ug.sdk.luckycat.api.model.MoneyType;
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney;
import com.bytedance.ug.sdk.luckycat.api.model.ToastContent;
import com.bytedance.ug.sdk.luckycat.api.view.IViewExposedListener;
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserExposeActivity;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RewardUrlUtils {

    /**
     * Built-in trusted hosts; a host matches an entry when it equals it or is any subdomain of it,
     * as checked by isHostMatch.
     */
    private static List<String> trustedHosts = new ArrayList<String>(){{
        add("service.example");
        add("platform.example");
        add("staging.example");
    }};

    /**
     * Maps a reward type string to a MoneyType: null or empty gives GOLD, rmb or cash gives RMB,
     * score or gold gives GOLD, and any other value gives null.
     */
    public static MoneyType parseMoneyType(String rewardType) {
        if (TextUtils.isEmpty(rewardType)) {
            return MoneyType.GOLD;
        }
        switch (rewardType) {
            case "rmb":
            case "cash":
                return MoneyType.RMB;
            case "score":
            case "gold":
                return MoneyType.GOLD;
            default:
                // unknown type, invalid reward
                return null;
        }
    }

    public static RewardMoney parseRewardMoney(JSONObject json) {
        if (json == null) {
            return null;
        }
        // reward_amount and reward_type take precedence. amount is read only when reward_amount is
        // missing or not positive, and amount_type only when reward_type is empty. Example: amount
        // 50 with amount_type cash gives RMB with amount 50. An unknown type leaves the money type
        // null, and it is stored as is.
        int amount = json.optInt("reward_amount", 0);
        String amount_type = json.optString("reward_type");
        if (amount <= 0) {
            amount = json.optInt("amount");
        }
        if (TextUtils.isEmpty(amount_type)) {
            amount_type = json.optString("amount_type");
        }
        MoneyType moneyType = parseMoneyType(amount_type);
        String content = json.optString("content");
        RewardMoney rewardMoney = new RewardMoney();
        rewardMoney.setMoneyType(moneyType);
        rewardMoney.setAmount(amount);
        rewardMoney.setContent(content);
        rewardMoney.setRawData(json.toString());
        return rewardMoney;
    }

    /**
     * Builds a ToastContent only from a toast_config object, with missing strings defaulting to
     * empty and missing numbers to 0; returns null when there is no such object.
     */
    public static ToastContent parseToastContent(JSONObject json) {
        if (json == null) {
            return null;
        }

        JSONObject toastConfig = json.optJSONObject("toast_config");
        if (toastConfig != null) {
            String toastTitle = toastConfig.optString("toast_title", "");
            int imageType = toastConfig.optInt("image_type", 0);
            String imageUrl = toastConfig.optString("image_url", "");
            String toastSubTitle = toastConfig.optString("toast_title_sub", "");
            int toastDuration = toastConfig.optInt("toast_display_time", 0);
            return new ToastContent(imageUrl, imageType, toastTitle, toastSubTitle, toastDuration);
        }
        return null;
    }

    /**
     * return_value is decrypted with the key from ParamDecoder.getSecretKey and then parsed as an
     * int; an empty field or any failure in decrypting or parsing yields 0.
     */
    public static int parseReturnValue(JSONObject json) {
        if (json == null) {
            return 0;
        }

        String returnValueStr = json.optString("return_value", "");
        int returnValue = 0;
        if (!returnValueStr.isEmpty()) {
            try {
                returnValue = Integer.parseInt(ParamDecoder.decryptAes(returnValueStr, ParamDecoder.getSecretKey()));
            } catch (Exception e) {
                // ignore
                returnValue = 0;
            }
        }
        return returnValue;
    }

    /**
     * Formats a value in hundredths as a decimal with only as many digits as needed: 1200 gives
     * 12, 150 gives 1.5, and 123 gives 1.23.
     */
    public static String formatAmount(int amountInRMB) {
        String format;
    if (amountInRMB % 100 == 0) {
        format = String.valueOf(amountInRMB / 100);
    } else if (amountInRMB % 10 == 0) {
        format = new java.text.DecimalFormat("0.0").format(amountInRMB / 100f);
    } else {
        format = new java.text.DecimalFormat("0.00").format(amountInRMB / 100f);
    }
        return format;
    }

    /**
     * A URL is trusted only if it is an http or polaris URL and its host matches a built-in host
     * or a host from LuckyCatSettings' extra list. A polaris URL is first unwrapped to its url
     * parameter, and that inner URL's host is the one checked.
     */
    public static boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        boolean isHttpUrl = PolarisUrlUtils.isHttpUrl(url);

        if (!isHttpUrl && !PolarisUrlUtils.isPolarisUrl(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);

        String targetUrl = isHttpUrl ? url : PolarisUrlUtils.getUrlParam(uri);

        Uri targetUri = Uri.parse(targetUrl);
        String host = targetUri.getHost();
        if (host == null) {
            return false;
        }

        for (Object obj : trustedHosts) {
            if (isHostMatch(host, (String) ZeusTransformUtils.preCheckCast(obj, String.class, "com.byted.rewards"))) {
                return true;
            }
        }

        // check setting
        List<String> newConfigHosts = LuckyCatSettings.getInstance().getExtraTrustedHosts();
        if (newConfigHosts != null) {
            for (Object obj : newConfigHosts) {
                if (isHostMatch(host, (String) ZeusTransformUtils.preCheckCast(obj, String.class, "com.byted.rewards"))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Matches the host exactly or as a subdomain; the dot prefix means a.x.com matches x.com while
     * ax.com does not.
     */
    public static boolean isHostMatch(String host, String templateHost) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return TextUtils.equals(host, templateHost) || host.endsWith("." + templateHost);
    }

    /**
     * The trust check decides whether the URL is rewritten through the settings before it is
     * opened.
     */
    public static boolean openUrl(Context context, String url) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        return openUrl(context, url, isTrustedUrl(url), null);
    }

    public static boolean openUrl(Context context, String url, IViewExposedListener listener) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        listener = (IViewExposedListener) ZeusTransformUtils.wrapperContextForParams(listener, IViewExposedListener.class, "com.byted.rewards");
        return openUrl(context, url, isTrustedUrl(url), listener);
    }

    public static boolean openUrl(Context context, String url, boolean resolveUrl) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        return openUrl(context, url, resolveUrl, null);
    }

    /**
     * Returns false for an empty url, a null context, or a URL that is neither a polaris nor an
     * http URL. For a polaris URL it returns true even when no Intent could be built, so true
     * means the URL was recognized rather than that a page opened.
     */
    public static boolean openUrl(Context context, String url, boolean resolveUrl, IViewExposedListener listener) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "com.byted.rewards");
        listener = (IViewExposedListener) ZeusTransformUtils.wrapperContextForParams(listener, IViewExposedListener.class, "com.byted.rewards");
        if (TextUtils.isEmpty(url) || context == null) {
            return false;
        }
            Logger.d("===========start polaris===========");

            Uri uri = null;
            if (PolarisUrlUtils.isPolarisUrl(url)) {
                Logger.d("handle polaris url : " + url);
                uri = Uri.parse(resolveUrl ? RewardUrlUtils.resolveUrl(url) : url);
                Logger.d("polaris", "handle url : " + uri.toString());
                Intent intent = BrowserIntentUtils.buildBrowserIntent(context, uri);
                if (intent != null) {
                    // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context
                    // that is not an Activity.
                    if (!ZeusTransformUtils.instanceOf(context, Activity.class)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    ZeusTransformUtils.startActivity(context, intent, "com.byted.rewards");
                }
                return true;
            } else if (PolarisUrlUtils.isHttpUrl(url)) {
                uri = Uri.parse(resolveUrl ? RewardUrlUtils.resolveUrl(url) : url);
                Logger.d("polaris", "handle h5 url : " + uri.toString());
                LuckyCatBrowserExposeActivity.startActivity(context, uri, listener);
                return true;
            }
        return false;
    }

    /**
     * Runs the target url through the settings; for a polaris url the result
     * is written back into its url parameter.
     */
    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        Uri uri = Uri.parse(url);

        boolean isHttpUrl = PolarisUrlUtils.isHttpUrl(url);

        if (!isHttpUrl && !PolarisUrlUtils.isPolarisUrl(url)) {
            return url;
        }

        String originUrl;
        if (isHttpUrl) {
            originUrl = url;
        } else {
            originUrl = PolarisUrlUtils.getUrlParam(uri);
        }

        // Only the inner target is rewritten; for a polaris URL, setUrlFallback then places the
        // result back into the outer URL.
        String targetUrl = LuckyCatSettings.getInstance().processUrl(originUrl, true);
        if (isHttpUrl) {
            return targetUrl;
        } else {
            return PolarisUrlUtils.setUrlFallback(url, targetUrl);
        }
    }

    /**
     * Dedupe query parameters with preferring last values
     */
    public static String dedupeQueryParams(String url) {
        // Rebuilds the URL from its scheme, authority, path and fragment and keeps only the last
        // value of each key, so ?a=1&a=2&b=3 becomes ?a=2&b=3. Keys follow the order in which
        // getQueryParameterNames returns them, and appendQueryParameter encodes the values again.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);

        Uri.Builder builder = new Uri.Builder().scheme(uri.getScheme())
                .authority(uri.getAuthority())
                .path(uri.getPath())
                .fragment(uri.getFragment());
        for (Object obj : uri.getQueryParameterNames()) {
            String key = (String) ZeusTransformUtils.preCheckCast(obj, String.class, "com.byted.rewards");
            List<String> values = uri.getQueryParameters(key);
            if (values.size() > 0) {
                builder.appendQueryParameter(key, (String) ZeusTransformUtils.preCheckCast(values.get(values.size() - 1), String.class, "com.byted.rewards"));
            }
        }
        return builder.build().toString();
    }
}
