/*
 * Reads fixed keys such as the channel and game ids from one shared map that init fills; every
 * getter returns null until init has loaded the file.
 */
package com.weldatra.paysdk.account;

import android.content.Context;

import com.weldatra.paysdk.utils.LogUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Loads the settings file assets/paysdk.properties once; every other reader of the settings asks
 * this map.
 */
public class ChannelManager {
    private static final String SETTINGS = "paysdk.properties";

    private static ChannelManager instance;

    private final Map<String, String> map = new HashMap<String, String>();

    /**
     * Synchronized so that two threads can't each create an instance.
     */
    public static synchronized ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    public void init(Context context) {
        // A filled map means the settings were loaded; a failed load leaves it empty, so the next
        // init tries the file again.
        if (!map.isEmpty()) {
            return;
        }
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(SETTINGS)) {
            properties.load(in);
        } catch (Exception e) {
            LogUtils.error("ChannelManager", "settings not loaded", e);
        }
        for (String key : properties.stringPropertyNames()) {
            // Values are trimmed to drop the trailing spaces a properties file keeps after a
            // value.
            map.put(key, properties.getProperty(key).trim());
        }
    }

    /**
     * Returns the live map, not a copy, so a caller's changes are seen by every reader.
     */
    public Map<String, String> getMap() {
        return map;
    }

    public String get(String key) {
        return map.get(key);
    }

    public String getChannelId() {
        return get("paysdk_channel_id");
    }

    public String getChannelName() {
        return get("paysdk_channel_name");
    }

    public String getGameId() {
        return get("paysdk_game_id");
    }

    public String getGameName() {
        return get("paysdk_game_name");
    }

    public String getGameAppId() {
        return get("paysdk_game_appid");
    }
}
