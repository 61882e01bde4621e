/*
 * Collects stateless helpers: collection and email checks, screen size, connectivity, coloured
 * spans for names and search hits, the chat text JSON format, and a reflective cleanup of the
 * input method manager. The email pattern and SdkConfig's colour are the only values shared across
 * calls.
 */
package com.dortevo.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.regex.Pattern;

/**
 * Small helpers shared by the service and the screens.
 */
public class Util {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isNotEmpty(Collection<?> collection) {
        return null != collection && !collection.isEmpty();
    }

    public static int getWindowWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getWindowHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * The text in the colour of agent names in notices (SdkConfig.nocticeCustomerNameColor).
     */
    public static CharSequence setTextColor(String text) {
        // Null is treated as empty text.
        SpannableString span = new SpannableString(null == text ? "" : text);
        // The colour is read on every call, so a change in SdkConfig applies to spans built
        // afterwards.
        span.setSpan(new ForegroundColorSpan(SdkConfig.nocticeCustomerNameColor), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == manager) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is still connecting, counts as offline.
        return null != info && info.isConnected();
    }

    /**
     * The input method manager keeps the last focused view of a closed activity: clear the views
     * that belong to it.
     */
    public static void fixInputMethodManagerLeak(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == imm) {
            return;
        }
        // Each name is tried on its own, so a field that is absent on this platform level only
        // lands in the catch and the others are still cleared.
        String[] names = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : names) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                // Only views whose context is this activity are cleared. A view from another
                // window is left in place.
                if (view instanceof View && ((View) view).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable e) {
            }
        }
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    /**
     * Wraps typed text into the chat text format: one "wds" entry per line.
     */
    public static String covertInoutToJson(String text) {
        JSONObject param = new JSONObject();
        JSONObject style = new JSONObject();
        style.put("F", "微软雅黑");
        style.put("S", "13");
        JSONArray textArray = new JSONArray();
        // Limit -1 keeps empty lines, including trailing ones: "a\n\nb\n" gives four entries, a,
        // "", b and "".
        for (String line : text.split("\n", -1)) {
            textArray.add(line);
        }
        param.put("C", "0x000000");
        param.put("style", style);
        param.put("wds", textArray);
        return param.toString();
    }

    /**
     * The text with each occurrence of key in the given colour.
     */
    public static SpannableString matcherSearchKey(int color, String text, String key) {
        SpannableString span = new SpannableString(text);
        // An empty key would match at every index without advancing, so the plain text is returned
        // instead.
        if (TextUtils.isEmpty(key)) {
            return span;
        }
        int start = text.indexOf(key);
        while (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so matches never overlap: the key "aa" in "aaa"
            // colours only the first two letters.
            start = text.indexOf(key, start + key.length());
        }
        return span;
    }
}
