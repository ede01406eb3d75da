/*
 * Builds every platform endpoint by appending a fixed path to the base URL from the settings map;
 * the sign key and the Xsolla URLs are read whole from the same map. Nothing is cached, so each
 * call reflects ChannelManager's current map, and ChannelManager.init must have run first.
 */
package com.weldatra.paysdk.config;

import com.weldatra.paysdk.account.ChannelManager;

/**
 * Endpoint URLs: the platform base from the settings (ending in "/") plus each path.
 */
public class UrlConfig {

    /**
     * Created lazily, without locking; the instance holds no state.
     */
    private static UrlConfig instance;

    public static UrlConfig getInstance() {
        if (instance == null) {
            instance = new UrlConfig();
        }
        return instance;
    }

    public String getBaseUrl() {
        // Null until the settings are loaded.
        return ChannelManager.getInstance().get("paysdk_base_url");
    }

    public String getSignKey() {
        return ChannelManager.getInstance().get("paysdk_sign_key");
    }

    private String url(String path) {
        // Plain concatenation with no slash added: a base "B/" gives "B/User/user_login", a base
        // without the slash runs straight into the path, and a null base gives
        // "nullUser/user_login".
        return getBaseUrl() + path;
    }

    public String getZhLogoUrl() {
        return url("Public/logo_zh.png");
    }

    public String getEnLogoUrl() {
        return url("Public/logo_en.png");
    }

    public String getLoginUrl() {
        return url("User/user_login");
    }

    public String getRegisterUrl() {
        return url("User/user_register");
    }

    public String getThirdLoginParamUrl() {
        return url("User/third_login_param");
    }

    public String getThirdLoginUrl() {
        return url("User/third_login");
    }

    public String getEmailCodeUrl() {
        return url("User/send_email_code");
    }

    public String getBindEmailUrl() {
        return url("User/bind_email");
    }

    public String getUnbindEmailUrl() {
        return url("User/unbind_email");
    }

    public String getModifyPasswordUrl() {
        return url("User/modify_password");
    }

    public String getAccountUpgradeUrl() {
        return url("User/upgrade_account");
    }

    public String getPersonalInfoUrl() {
        return url("User/user_info");
    }

    public String getForgetPasswordUrl() {
        // The path differs from the method name: forgot password posts to forget_account.
        return url("User/forget_account");
    }

    public String getResetPasswordUrl() {
        return url("User/reset_password");
    }

    public String getAntiAddictionUrl() {
        return url("User/anti_addiction");
    }

    public String getCertificateUrl() {
        return url("User/certificate");
    }

    public String getUploadRoleUrl() {
        return url("User/upload_role");
    }

    public String getUpdateRoleUrl() {
        return url("User/update_role");
    }

    public String getGiftListUrl() {
        return url("Gift/gift_list");
    }

    public String getReceivePackUrl() {
        return url("Gift/receive_gift");
    }

    public String getGamePacksRecordUrl() {
        return url("Gift/gift_record");
    }

    public String getCustomerInfoUrl() {
        return url("Service/customer_info");
    }

    public String getCommonProblemUrl() {
        return url("Service/common_problem");
    }

    public String getXsollaApiUrl() {
        // The Xsolla addresses skip the base URL and come whole from their own keys.
        return ChannelManager.getInstance().get("paysdk_xsolla_api");
    }

    public String getXsollaStoreUrl() {
        return ChannelManager.getInstance().get("paysdk_xsolla_store");
    }

    public String getXsollaSecureUrl() {
        return ChannelManager.getInstance().get("paysdk_xsolla_secure");
    }

    public String getXsollaSandboxUrl() {
        return ChannelManager.getInstance().get("paysdk_xsolla_sandbox");
    }
}
