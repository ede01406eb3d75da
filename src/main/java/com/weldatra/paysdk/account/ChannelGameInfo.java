/*
 * Caches channel and game identifiers for the process in a lazily created singleton. The
 * constructor reads all five values once from AppConfig. Each getter falls back to ChannelManager
 * when its cached value is empty and keeps the result, so later calls return it directly.
 * isInfoComplete reads the fields with no fallback, so it only reflects AppConfig plus whatever
 * earlier getter calls filled in. ChannelManager should be initialised before the first getter
 * fallback, as SdkInitializer does.
 */
package com.weldatra.paysdk.account;

import android.text.TextUtils;

import com.weldatra.paysdk.utils.AppConfig;
import com.weldatra.paysdk.utils.StringUtils;

/**
 * 渠道游戏数据
 */

public class ChannelGameInfo {

    private String channelId;
    private String channelName;
    private String gameId;
    private String gameName;
    private String gameAppId;

    private static ChannelGameInfo instance;

    private ChannelGameInfo() {
        AppConfig appConfig = new AppConfig();
        channelId = appConfig.getChannelId();
        channelName = appConfig.getChannelName();
        gameId = appConfig.getGameId();
        gameName = appConfig.getGameName();
        gameAppId = appConfig.getGameAppId();
    }

    /**
     * The first call reads AppConfig, so its values are captured at that moment and are not
     * reloaded later.
     */
    public static ChannelGameInfo getInstance() {
        if (instance == null) {
            instance = new ChannelGameInfo();
        }
        return instance;
    }

    /**
     * If ChannelManager also returns an empty value, the field stays empty and the lookup is
     * repeated on the next call.
     */
    public String getChannelId() {
        if(StringUtils.isEmpty(channelId)){
            channelId = ChannelManager.getInstance().getChannelId();
        }
        return channelId;
    }

    public String getChannelName() {
        if(StringUtils.isEmpty(channelName)){
            channelName = ChannelManager.getInstance().getChannelName();
        }
        return channelName;
    }

    public String getGameAppId() {
        if(StringUtils.isEmpty(gameAppId)){
            gameAppId = ChannelManager.getInstance().getGameAppId();
        }
        return gameAppId;
    }

    public String getGameId() {
        if(StringUtils.isEmpty(gameId)){
            gameId = ChannelManager.getInstance().getGameId();
        }
        return gameId;
    }

    public String getGameName() {
        if(StringUtils.isEmpty(gameName)){
            gameName = ChannelManager.getInstance().getGameName();
        }
        return gameName;
    }

    /**
     * True only when all five fields are non-empty. Unlike the getters, it never consults
     * ChannelManager, so a value that only ChannelManager has counts as missing until some getter
     * has run.
     */
    public boolean isInfoComplete() {
        return !(StringUtils.isEmpty(gameId) ||
                StringUtils.isEmpty(gameName) ||
                TextUtils.isEmpty(gameAppId) ||
                TextUtils.isEmpty(channelId) ||
                TextUtils.isEmpty(channelName));
    }

    /**
     * Builds the string through the getters, so logging this object can fill empty fields from
     * ChannelManager as a side effect.
     */
    @Override
    public String toString() {
        return "ChannelAndGameInfo{" +
                "channelId='" + getChannelId() + '\'' +
                ", channelName='" + getChannelName() + '\'' +
                ", gameId='" + getGameId() + '\'' +
                ", gameName='" + getGameName() + '\'' +
                ", gameAppId='" + getGameAppId() + '\'' +
                '}';
    }
}
