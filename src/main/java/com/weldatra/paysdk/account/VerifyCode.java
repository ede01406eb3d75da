/*
 * Holds a verification code and a result; only the code has a setter, and toString prints both.
 */
package com.weldatra.paysdk.account;

public class VerifyCode {

    @Override
    public String toString() {
        return "VerifyCode [code=" + code + ", result=" + result + "]";
    }

    private String code;

    private String result;

    public void setCode(String code) {
        this.code = code;
    }

}
