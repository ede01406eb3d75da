/*
 * Tells the game whether MCApi.changeRoleName took effect.
 */
package com.weldatra.open;

public interface ChangeRoleNameCallback {
    /**
     * "0" when the name was changed, "1" when not.
     */
    void callback(String result);
}
