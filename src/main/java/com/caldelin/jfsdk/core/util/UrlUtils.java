/*
 * Extracts the part of a URL's host from its first dot onward and compares URLs by it.
 */
package com.caldelin.jfsdk.core.util;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtils {

    public static String getDomain(String url){
        String domain = "";
        if (TextUtils.isEmpty(url)) {
            return domain;
        }
        if (!url.startsWith("http")) {
            return domain;
        }
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (TextUtils.isEmpty(host) || !host.contains(".")) {
                return domain;
            }
            domain = host.substring(host.indexOf("."), host.length());
        } catch (Exception e) {
            return domain;
        }
        try {
           Logger.error("domain", "域名获取，domain = " + domain + ", by url = " + url);
        } catch (Exception e) {

        }
        return domain;
    }

    public static boolean isSameDomain(String targetUrl, String domain){
            // The comparison is exact, so domain must include the leading dot.
            String targetDomain = getDomain(targetUrl);
            return targetDomain.equals(domain);
    }
}
