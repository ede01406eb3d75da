/*
 * Names four pages: the personal center and its password, email and username screens.
 */
package com.weldatra.paysdk.entity;

/**
 * The personal center's dialog on top.
 */
public enum PageType {
    PERSON_CENTER,
    MODIFY_PASSWORD,
    BIND_EMAIL,
    SETTING_USERNAME
}
