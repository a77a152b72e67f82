/*
 * Holds one data-dictionary entry as a serializable bean of Strings. dictCode and dictName
 * describe the dictionary, while itemCode and itemName describe the entry. parentItemCode holds
 * another code, but nothing in this class resolves it or checks that such an item exists.
 */
package com.calnevan.common.entity;

import java.io.Serializable;

/**
 * 数据字典项
 */
public class DictItem implements Serializable {

	/**
	 * Kept at 1L so serialized items stay readable when fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String dictCode;
	private String dictName;
	private String itemCode;
	private String parentItemCode;
	private String itemName;
	/**
	 * itemOrder is a String, so sorting it as text puts "10" before "9". Parse it to get numeric
	 * order.
	 */
	private String itemOrder;
	/**
	 * codeV1 to codeV4 are extra String values, and this class gives them no meaning.
	 */
	private String codeV1;
	private String codeV2;
	private String codeV3;
	private String codeV4;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDictCode() {
		return dictCode;
	}
	public void setDictCode(String dictCode) {
		this.dictCode = dictCode;
	}
	public String getDictName() {
		return dictName;
	}
	public void setDictName(String dictName) {
		this.dictName = dictName;
	}
	public String getItemCode() {
		return itemCode;
	}
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
	public String getParentItemCode() {
		return parentItemCode;
	}
	public void setParentItemCode(String parentItemCode) {
		this.parentItemCode = parentItemCode;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getItemOrder() {
		return itemOrder;
	}
	public void setItemOrder(String itemOrder) {
		this.itemOrder = itemOrder;
	}
	public String getCodeV1() {
		return codeV1;
	}
	public void setCodeV1(String codeV1) {
		this.codeV1 = codeV1;
	}
	public String getCodeV2() {
		return codeV2;
	}
	public void setCodeV2(String codeV2) {
		this.codeV2 = codeV2;
	}
	public String getCodeV3() {
		return codeV3;
	}
	public void setCodeV3(String codeV3) {
		this.codeV3 = codeV3;
	}
	public String getCodeV4() {
		return codeV4;
	}
	public void setCodeV4(String codeV4) {
		this.codeV4 = codeV4;
	}
}
