/*
 * Keeps the process-wide login state in one lazily created instance whose public userInfo record
 * other classes read and fill in, as LoginManager2 does after a login. Each getter returns "" when
 * userInfo is null and otherwise reads a field of ChannelAndGameInfo, several under other names:
 * getToken reads idCard, getIdCard reads sessionId, getPhone reads gameName and getEmail reads
 * phoneNumber. clearSession swaps in an empty record, and logout treats an empty userId as not
 * logged in.
 */
package com.weldatra.paysdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.entity.ChannelAndGameInfo;
import com.weldatra.paysdk.utils.PrefsUtil;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.ToastUtils;

public class SessionManager {
    private boolean sessionValid;

    public ChannelAndGameInfo userInfo = null;

    private static SessionManager instance = null;

    public SessionManager() {
        super();
        userInfo = new ChannelAndGameInfo();
        sessionValid = false;
    }

    /**
     * Created on the first call and reused afterwards, starting with an empty record from the
     * constructor.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * With an empty userId, only the not-logged-in toast is shown; otherwise the saved last-login
     * name and password are blanked, the session is cleared and the floating view is stopped,
     * which needs the argument to be an Activity or the cast throws.
     */
    public void logout(Context activity) {
        String messageName = "";
        if (TextUtils.isEmpty((SessionManager.getInstance().getUserId()))) {
            messageName = "switch_user_not_login";
        } else {
            messageName = "out_login";
            PrefsUtil.putString("LAST_LOGIN_USERNAME", "", activity);
            PrefsUtil.putString("LAST_LOGIN_PASSWORD", "", activity);
            clearSession(activity);
            MCApiFactory.getMCApi().stopFloating((Activity)activity);
        }
        ToastUtils.show(activity, activity.getString(ResourceUtils.getIdByName(activity, "string",
                messageName)));
    }

    public void setBoundEmail(String email) {
        if (userInfo != null && !TextUtils.isEmpty(email))
            userInfo.setEmail(email);
    }

    public String getUserId() {
        if(userInfo == null) return "";
        return userInfo.getUserId();
    }

    public String getAccount() {
        if(userInfo == null) return "";
        return userInfo.getAccount();
    }

    public void clearSession(Context context) {
        MCApiFactory.getMCApi().offLineAnnounce(context);
        userInfo = new ChannelAndGameInfo();
    }

    /**
     * Stores into phoneNumber, while setBoundEmail stores into email; both skip null or empty
     * input.
     */
    public void setEmail(String email) {
        if (userInfo != null && !TextUtils.isEmpty(email))
            userInfo.setPhoneNumber(email);
    }

    public String getToken() {
        if(userInfo == null) return "";
        return userInfo.getIdCard();
    }

    public String getRealName() {
        if(userInfo == null) return "";
        return userInfo.getRealName();
    }

    public String getIdCard() {
        if(userInfo == null) return "";
        return userInfo.getSessionId();
    }

    public String getPhone() {
        if(userInfo == null) return "";
        return userInfo.getGameName();
    }

    public String getEmail() {
        if(userInfo == null) return "";
        return userInfo.getPhoneNumber();
    }

    public String getBoundEmail() {
        if(userInfo == null) return "";
        return userInfo.getEmail();
    }
}
