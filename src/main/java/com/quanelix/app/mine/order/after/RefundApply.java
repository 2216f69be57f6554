/*
 * Mutable holder of three text fields (company, number and apply id), each with a plain getter and
 * setter and no validation.
 */
package com.quanelix.app.mine.order.after;

public class RefundApply {
	private String company;
	private String number;
	private String apply_id;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getApply_id() {
		return apply_id;
	}

	public void setApply_id(String apply_id) {
		this.apply_id = apply_id;
	}
}
