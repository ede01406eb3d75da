/*
 * Runs SDK start-up. It initialises ChannelManager with the context and then creates the
 * ChannelGameInfo singleton, so that its getter fallbacks find an initialised ChannelManager. The
 * resulting values are written to the log.
 */
package com.weldatra.paysdk.account;

import android.content.Context;

import com.weldatra.open.IGPSDKInitObsv;
import com.weldatra.paysdk.utils.LogUtils;

/**
 * @Description: Sdk初始化相关
 */

public class SdkInitializer {

    private static SdkInitializer instance;

    private SdkInitializer() {
    }

    public static synchronized SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    public void init(Context context, IGPSDKInitObsv initObsv) {
        LogUtils.info("InitModel", "init model do init start");
        // Must come before the ChannelGameInfo calls below, because toString can fall back to
        // ChannelManager for empty values.
        ChannelManager.getInstance().init(context);
        ChannelGameInfo.getInstance();
        LogUtils.debug("InitModel", "init model do init end." + ChannelGameInfo.getInstance().toString());
    }

}
