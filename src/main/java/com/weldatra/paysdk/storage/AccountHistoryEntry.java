/*
 * Plain holder that UserDao fills from one row, with account and password as stored.
 */
package com.weldatra.paysdk.storage;

/**
 * A saved account and its password.
 */
public class AccountHistoryEntry {
    public String account;
    public String password;
}
