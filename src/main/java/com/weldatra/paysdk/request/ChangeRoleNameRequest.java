/*
 * The constructor only sets the whats and logs roleName. What is sent is decided by the url and
 * params a caller passes to post.
 */
package com.weldatra.paysdk.request;

import android.os.Handler;

import com.weldatra.paysdk.utils.LogUtils;

/**
 * 更改角色名称: 85 changed, 86 refused.
 */
public class ChangeRoleNameRequest extends JsonRequest {

    public ChangeRoleNameRequest(Handler handler, String roleName) {
        super(handler, 85, 86);
        LogUtils.debug("ChangeRoleNameRequest", "roleName = " + roleName);
    }
}
