/*
 * Tells the game whether MCApi.changePlayerLevel took effect.
 */
package com.weldatra.open;

public interface ChangePlayerLevelCallback {
    /**
     * "0" when the level was changed, "1" when not.
     */
    void callback(String result);
}
