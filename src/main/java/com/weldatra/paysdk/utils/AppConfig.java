/*
 * Instance getters that read each value from the ChannelManager singleton on every call. They hold
 * nothing themselves, so they always return its current values.
 */
package com.weldatra.paysdk.utils;

import com.weldatra.paysdk.account.ChannelManager;

/**
 * Channel and game values of the loaded settings.
 */
public class AppConfig {

    public String getChannelId() {
        return ChannelManager.getInstance().getChannelId();
    }

    public String getChannelName() {
        return ChannelManager.getInstance().getChannelName();
    }

    public String getGameId() {
        return ChannelManager.getInstance().getGameId();
    }

    public String getGameName() {
        return ChannelManager.getInstance().getGameName();
    }

    public String getGameAppId() {
        return ChannelManager.getInstance().getGameAppId();
    }
}
