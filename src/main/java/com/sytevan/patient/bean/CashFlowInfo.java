/*
 * Carries one cash-flow record through plain accessors with no checks: an id, an amount, a time
 * string, a numeric type with a separate text form, and the balance after the change.
 */
package com.sytevan.patient.bean;

public class CashFlowInfo {
	private int DT_RowId;// 流水id
	/**
	 * Amounts are float, which keeps only about seven significant digits, so 12345678.9 is stored
	 * as 12345679.0.
	 */
	private float amount;// 流水金额
	private String flowTime;// 流水时间
	/**
	 * Setting type leaves typeString unchanged, and setting typeString leaves type unchanged; the
	 * two agree only if the caller sets both.
	 */
	private int type;// 流水类型
	private String typeString;// 流水消费类型
	private float afterChangeBalance;

	public String getTypeString() {
		return typeString;
	}

	public void setTypeString(String typeString) {
		this.typeString = typeString;
	}

	public int getDT_RowId() {
		return DT_RowId;
	}

	/**
	 * The parameter differs from the field only in letter case, so the assignment needs no this
	 * prefix.
	 */
	public void setDT_RowId(int dT_RowId) {
		DT_RowId = dT_RowId;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getFlowTime() {
		return flowTime;
	}

	public void setFlowTime(String flowTime) {
		this.flowTime = flowTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public float getAfterChangeBalance() {
		return afterChangeBalance;
	}

	public void setAfterChangeBalance(float afterChangeBalance) {
		this.afterChangeBalance = afterChangeBalance;
	}

}
