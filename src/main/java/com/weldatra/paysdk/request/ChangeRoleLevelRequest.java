/*
 * The constructor only sets the whats and logs roleLevel. What is sent is decided by the url and
 * params a caller passes to post.
 */
package com.weldatra.paysdk.request;

import android.os.Handler;

import com.weldatra.paysdk.utils.LogUtils;

/**
 * 更改角色等级: 85 changed, 86 refused.
 */
public class ChangeRoleLevelRequest extends JsonRequest {

    public ChangeRoleLevelRequest(Handler handler, String roleLevel) {
        super(handler, 85, 86);
        LogUtils.debug("ChangeRoleLevelRequest", "roleLevel = " + roleLevel);
    }
}
