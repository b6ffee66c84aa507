/*
 * Serializable record of one float amount with its time string, an int type and a flag read
 * through isCanClick. All four values come in through the constructor and can be replaced later by
 * the setters.
 */
package org.selvivik.teahouse.entity.old;

import java.io.Serializable;

public class Report implements Serializable {
	/**
	 * Fixed serialization id; altering it breaks reading Report objects that were serialized
	 * earlier.
	 */
	private static final long serialVersionUID = -8297958031779159585L;
	private boolean canClick;

	public Report(float incomeMoney, String incomeTime, int type,
			boolean canClick) {
		super();
		this.incomeMoney = incomeMoney;
		this.incomeTime = incomeTime;
		this.type = type;
		this.canClick = canClick;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isCanClick() {
		return canClick;
	}

	public void setCanClick(boolean canClick) {
		this.canClick = canClick;
	}

	private int type;
	private float incomeMoney;
	private String incomeTime;

	public void setIncomeMoney(float incomeMoney) {
		this.incomeMoney = incomeMoney;
	}

	public void setIncomeTime(String incomeTime) {
		this.incomeTime = incomeTime;
	}

	public float getIncomeMoney() {
		return incomeMoney;
	}

	public String getIncomeTime() {
		return incomeTime;
	}
}
