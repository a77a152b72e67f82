/*
 * Holds one selectable row: an approval id, a selection flag, six generic string parameters and an
 * id. The class gives the parameters no meaning and holds no logic beyond getters and setters, and
 * it is not Serializable.
 */
package com.calnevan.common.entity;

public class GroupBean {
	private String approvalId;
	/**
	 * The primitive flag defaults to false. Because of the isSelect and setSelect accessor pair,
	 * the bean property name is "select".
	 */
	private boolean isSelect;
	private String param1;
	private String param2;
	private String param3;
	private String param4;
	private String param5;
	private String param6;
	/**
	 * This field is exposed as the property "id" through getId and setId, so name-based binding
	 * uses "id", not this field's name.
	 */
	private String Selectedid;

	public String getApprovalId() {
		return approvalId;
	}

	public void setApprovalId(String approvalId) {
		this.approvalId = approvalId;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * The parameter and id accessors are final, so subclasses cannot override them, while the
	 * approvalId and select accessors can be overridden.
	 */
	public final String getParam1() {
		return param1;
	}

	public final void setParam1(String param1) {
		this.param1 = param1;
	}

	public final String getParam2() {
		return param2;
	}

	public final void setParam2(String param2) {
		this.param2 = param2;
	}

	public final String getParam3() {
		return param3;
	}

	public final void setParam3(String param3) {
		this.param3 = param3;
	}

	public final String getParam4() {
		return param4;
	}

	public final void setParam4(String param4) {
		this.param4 = param4;
	}

	public final String getParam5() {
		return param5;
	}

	public final void setParam5(String param5) {
		this.param5 = param5;
	}

	public final String getParam6() {
		return param6;
	}

	public final void setParam6(String param6) {
		this.param6 = param6;
	}

	public final String getId() {
		return Selectedid;
	}

	public final void setId(String id) {
		this.Selectedid = id;
	}
}
