/*
 * Carries one login outcome to the game's ApiCallback as a plain mutable bean: setters fill it,
 * getters read it, and nothing checks that the fields agree with the code.
 */
package com.weldatra.open;

/**
 * A login's outcome for the game: code 1 with the user's id (accountNo), account, token and
 * sign; -1 with a message when it failed.
 */
public class GPUserResult {
    /**
     * Zero until setmErrCode runs, since no constructor sets it; zero is neither of the documented
     * codes.
     */
    private int mErrCode;
    private String msg;
    /**
     * Holds the user id; account below holds the account name.
     */
    private String accountNo;
    private String account;
    private String token;
    private String sign;

    public int getmErrCode() {
        return mErrCode;
    }

    public void setmErrCode(int mErrCode) {
        this.mErrCode = mErrCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
