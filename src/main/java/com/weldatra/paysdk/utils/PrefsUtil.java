/*
 * Every read and write goes to the private "paysdk" preferences file. The account list is
 * rewritten as a whole: saveAccount reads it through getAccounts, rebuilds the JSON array with the
 * new entry, and stores it with apply. Plain strings default to "" when missing.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldatra.paysdk.entity.SessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * The SDK's shared preferences: plain strings, and the saved accounts as a JSON list of
 * SessionInfo, stored under the keys "token" (account) and "nickName" (password).
 */
public class PrefsUtil {
    private static final String NAME = "paysdk";
    private static final String ACCOUNTS = "accounts";

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, Context context) {
        // Returns "" for a missing key, never null.
        return prefs(context).getString(key, "");
    }

    public static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static LinkedList<SessionInfo> getAccounts(Context context) {
        LinkedList<SessionInfo> list = new LinkedList<SessionInfo>();
        try {
            // The "[]" default gives an empty list on a first run. Stored text that is not a JSON
            // array, or an element that is not an object, is logged, and the list keeps the
            // entries parsed before it.
            JSONArray array = new JSONArray(prefs(context).getString(ACCOUNTS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                SessionInfo session = new SessionInfo();
                session.setAccount(item.optString("token"));
                session.setPassword(item.optString("nickName"));
                list.add(session);
            }
        } catch (JSONException e) {
            LogUtils.error("PrefsUtil", "accounts unreadable", e);
        }
        return list;
    }

    /**
     * Replaces the saved account with the same account, or adds it at the end.
     */
    public static void saveAccount(Context context, SessionInfo session) {
        JSONArray array = new JSONArray();
        boolean replaced = false;
        for (SessionInfo saved : getAccounts(context)) {
            // Accounts are compared with equals, so "Ann" and "ann" are separate entries.
            if (saved.getAccount().equals(session.getAccount())) {
                // Replacing inside the loop keeps the account's old position: saving b into [a, b,
                // c] gives [a, new b, c], while saving d gives [a, b, c, d].
                saved = session;
                replaced = true;
            }
            array.put(toJson(saved));
        }
        if (!replaced) {
            array.put(toJson(session));
        }
        // apply writes to disk later but updates the in-memory values at once, so a getAccounts
        // right after already sees the new list.
        prefs(context).edit().putString(ACCOUNTS, array.toString()).apply();
    }

    private static JSONObject toJson(SessionInfo session) {
        JSONObject item = new JSONObject();
        // Both values are strings, so put can only fail on a null key. If it does fail, the entry
        // is stored with whatever fields were set.
        try {
            item.put("token", session.getAccount());
            item.put("nickName", session.getPassword());
        } catch (JSONException e) {
            LogUtils.error("PrefsUtil", "account not saved", e);
        }
        return item;
    }
}
