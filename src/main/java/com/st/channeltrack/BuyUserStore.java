/*
 * Static store of the install's attribution fields in the channel_track preferences file, which
 * ReferrerRecorder also writes. Every read and write goes through prefs, so calling any method
 * before init throws a NullPointerException.
 */
package com.st.channeltrack;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The install's attribution: whether it is a buy user, its tier marks, media source, campaign and
 * the ms/mf/ca/cs fields, kept in SharedPreferences. init(Context) must run first.
 */
public class BuyUserStore {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        // Taking the application context keeps the static field from holding an Activity.
        prefs = context.getApplicationContext().getSharedPreferences("channel_track", Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        // Missing keys read as an empty string.
        return prefs.getString(key, "");
    }

    private static void put(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after a write already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    private static void mark(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static boolean isBuyUser() {
        return prefs.getBoolean("buy_user", false);
    }

    public static void setBuyUser(boolean buyUser) {
        mark("buy_user", buyUser);
    }

    public static boolean isSecondBuyUser() {
        return prefs.getBoolean("second_buy_user", false);
    }

    /**
     * The tier marks only ever move to true; unlike setBuyUser, nothing here clears them.
     */
    public static void markSecondBuyUser() {
        mark("second_buy_user", true);
    }

    public static boolean isThirdBuyUser() {
        return prefs.getBoolean("third_buy_user", false);
    }

    public static void markThirdBuyUser() {
        mark("third_buy_user", true);
    }

    public static boolean isFourthBuyUser() {
        return prefs.getBoolean("fourth_buy_user", false);
    }

    public static void markFourthBuyUser() {
        mark("fourth_buy_user", true);
    }

    public static String getMediaSource() {
        return get("media_source");
    }

    public static void setMediaSource(String mediaSource) {
        put("media_source", mediaSource);
    }

    public static String getCampaign() {
        return get("campaign");
    }

    public static void setCampaign(String campaign) {
        put("campaign", campaign);
    }

    public static void setMs(String ms) {
        put("ms", ms);
    }

    public static void setMf(String mf) {
        put("mf", mf);
    }

    public static void setCa(String ca) {
        put("ca", ca);
    }

    public static void setCs(String cs) {
        put("cs", cs);
    }

    /** The server's adset, stored as ms (LinkChecker). */
    public static String getAdset() {
        // Reads the same key that setMs writes, so the adset and ms are one value.
        return get("ms");
    }

    /** The server's adgroup, stored as ca (LinkChecker). */
    public static String getAdgroup() {
        return get("ca");
    }
}
