/*
 * A single public string field with no accessors.
 */
package com.weldatra.paysdk.entity;

/**
 * The third-party login the server enabled: "gg", "fb" or "vk".
 */
public class ThirdLoginResult {
    public String loginType;
}
