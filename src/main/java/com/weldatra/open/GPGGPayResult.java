/*
 * Holds the outcome of a payment as an integer code and a result string, filled in either through
 * the two-argument constructor or through the setters.
 */
package com.weldatra.open;

public class GPGGPayResult {

	public static final int PAY_SUCCESS = 1;// 支付成功
	public static final int PAY_FAIL = -1;// 支付失败
	
	private String pay_result;
	/**
	 * Left at 0 when the no-argument constructor is used, which matches neither PAY_SUCCESS nor
	 * PAY_FAIL until a setter is called.
	 */
	private int mErrCode;
	
	public GPGGPayResult(){
		
	}
	
	public GPGGPayResult(int errCode, String result){
		mErrCode = errCode;
		pay_result = result;
	}
	
	public String getPay_result() {
		return pay_result;
	}

	public void setPay_result(String pay_result) {
		this.pay_result = pay_result;
	}

	public int getmErrCode() {
		return mErrCode;
	}

	public void setmErrCode(int mErrCode) {
		this.mErrCode = mErrCode;
	}

}
