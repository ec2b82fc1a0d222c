package com.mirorix.utils;

import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;

public class UrlHelper {

    public static final String TAG = "SSDLOG-utils-uh";

    private static final String HTTP_URL_SCHEME = "http";
    private static final String HTTPS_URL_SCHEME = "https";

    private static final String MARKET = "market";
    private static final String MARKET_ANDROID_COM = "market.android.com";
    private static final String PLAY_GOOGLE_COM = "play.google.com";

    private static final int MAX_REDIRECTS = 20;

    /**
     * For redirected Urls, returns the final Url. If anything fails, returns the original Url.
     *
     * @param url A preferably redirected Url.
     * @return Final Url after following a redirect
     */
    public static String getFinalUrl(String url) {
        return getFinalUrl(url, MAX_REDIRECTS);
    }

    private static String getFinalUrl(String url, int redirectsLeft) {
        String finalUrl = url;
        try {
            // This does network I/O. On the main thread Android throws
            // NetworkOnMainThreadException, which the catch below absorbs, so the original url
            // comes back.
            HttpURLConnection ucon = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are turned off so each hop's Location header can be read and followed by
            // recursion.
            ucon.setInstanceFollowRedirects(false);
            ucon.connect();
            int httpCode = ucon.getResponseCode();
            String location = ucon.getHeaderField("Location");
            ucon.disconnect();
            // Any status from 300 to 399 with a Location counts as a redirect, resolved against
            // this url. Each hop adds one recursive call, up to MAX_REDIRECTS; past it this url
            // is kept.
            if ((httpCode / 100 == 3) && (location != null) && (redirectsLeft > 0)) { // Redirected
                finalUrl = getFinalUrl(new URL(new URL(url), location).toString(), redirectsLeft - 1);
            }
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
        Logger.d(TAG, "final url = " + finalUrl);
        return finalUrl;
    }

    public static boolean isMarketUrl(String url) {
        boolean isMarketUrl = false;
        if (url != null) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            // Host and scheme are compared exactly, so subdomains or other letter cases do not
            // match. A null url gives false.
            if (PLAY_GOOGLE_COM.equals(host) || MARKET_ANDROID_COM.equals(host) || MARKET.equals(scheme)) {
                isMarketUrl = true;
            }
        }
        return isMarketUrl;
    }

    /**
     * Check a given url can be opened via browser or not.
     *
     * @param url the url to check
     * @return true if the url is a web url which can be opened via browser
     */
    public static boolean isWebUrl(String url) {
        boolean isWebUrl = false;
        if(url != null) {
            Uri uri = Uri.parse(url);
            // Only exact lowercase "http" or "https" schemes count. A null url gives false.
            if (HTTP_URL_SCHEME.equals(uri.getScheme()) || HTTPS_URL_SCHEME.equals(uri.getScheme())) {
                isWebUrl = true;
            }
        }
        return isWebUrl;
    }

    public static class GooglePlay {
        /**
         * Parse the url shown in the google play website to a mobile app url scheme.
         *
         * @param url google play url
         * @return a list of urls, the first in the result is mobile app url scheme, the second in the result is the web url.
         * null if the passed in url is not a google play url.
         */
        public static String[] parseUrl(String url) {
            String[] result = null;
            if (url != null && (url.startsWith(MARKET) ||
                    url.startsWith(HTTP_URL_SCHEME + "://" + PLAY_GOOGLE_COM) ||
                    url.startsWith(HTTPS_URL_SCHEME + "://" + PLAY_GOOGLE_COM))) {
                String gpPrefix_1 = HTTP_URL_SCHEME + "://" + PLAY_GOOGLE_COM + "/store/apps/details";
                String gpPrefix_2 = HTTPS_URL_SCHEME + "://" + PLAY_GOOGLE_COM + "/store/apps/details";
                String gPrefix_1 = HTTP_URL_SCHEME + "://" + PLAY_GOOGLE_COM + "/store/";
                String gPrefix_2 = HTTPS_URL_SCHEME + "://" + PLAY_GOOGLE_COM + "/store/";

                String appPrefix_1 = MARKET + "://details";
                String appPrefix_2 = MARKET + "://";

                String marketUrl = "";
                String webUrl = "";

                if (!url.startsWith(MARKET)) {
                    webUrl = url;
                    if (url.startsWith(gpPrefix_1)) {
                        marketUrl = appPrefix_1 + url.substring(gpPrefix_1.length());
                    } else if (url.startsWith(gpPrefix_2)) {
                        marketUrl = appPrefix_1 + url.substring(gpPrefix_2.length());
                    }
                    if (marketUrl.length() == 0) {
                        if (url.startsWith(gPrefix_1)) {
                            marketUrl = appPrefix_2 + url.substring(gPrefix_1.length());
                        } else if (url.startsWith(gPrefix_2)) {
                            marketUrl = appPrefix_2 + url.substring(gPrefix_2.length());
                        }
                    }
                } else {
                    marketUrl = url;
                    if (url.startsWith(appPrefix_1)) {
                        // The web form is always built with http, even if an https url was
                        // originally converted.
                        webUrl = gpPrefix_1 + url.substring(appPrefix_1.length());
                    } else if (url.startsWith(appPrefix_2)) {
                        webUrl = gPrefix_1+ url.substring(appPrefix_2.length());
                    }
                }

                result = new String[]{marketUrl, webUrl};
            }
            return result;
        }
    }
}
