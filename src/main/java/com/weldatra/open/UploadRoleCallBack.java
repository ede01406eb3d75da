/*
 * Receives the server's answer to MCApi.uploadRole as a string code.
 */
package com.weldatra.open;

public interface UploadRoleCallBack {
    /**
     * "1" when the server stored the role, "0" when it refused.
     */
    void onUploadComplete(String result);
}
