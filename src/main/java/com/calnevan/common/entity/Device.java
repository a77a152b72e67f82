/*
 * Holds one equipment record as a mutable, serializable bean in which every instance field has a
 * getter and setter that store or return the value unchanged, with no validation, defaults or
 * derived values. Most fields are strings, including prices, years, rates and quantities. The two
 * depreciation amounts are BigDecimal, two dates are java.util.Date and two attachment ids are
 * Integer. Nothing in the class links one field to another, so fields that describe the same fact
 * must be kept consistent by whoever fills the object.
 */
package com.calnevan.common.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class Device implements Serializable{

	/**
	 * The fixed value keeps already serialized Device objects readable after fields are added; a
	 * field absent from old data comes back as null (or false or 0 for primitives) instead of
	 * failing with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The setter accepts null or any text, and uniqueness is not checked anywhere in this class.
	 */
	private String equipmentId;//主键ID
	private String equipmentNumber;//设备编号
	private String equipmentName;//设备名称
	/**
	 * The type id and type name are stored side by side as plain copies, so changing one never
	 * updates the other; orgId and orgName below follow the same pattern.
	 */
	private String equipmentTypeId;//设备类型ID
	private String equipmentTypeName;//设备类型名称
	private String orgId;//所属部门ID
	private String orgName;//所属部门名称
	private String producer;//生产厂家
	/**
	 * This field is separate from equipmentTypeId and equipmentTypeName, and nothing here ties
	 * them together.
	 */
	private String type;//设备型号/类型
	private String techParam;//设备技术参数
	private String unit;//数量单位
	/**
	 * The quantity is kept as text, so "3" stays "3" and no arithmetic or numeric check happens
	 * here.
	 */
	private String quantity;//数量
	private String factoryNumber;//出厂编号
	private String installPosition;//安装位置
	private String chanQuan;//产权
	private String userBook;//设备使用说明书
	/**
	 * This Integer is null until set, so unboxing it into an int before it has a value throws a
	 * NullPointerException.
	 */
	private Integer accessoriesId;//附件ID
	private String teckBook;//设备图册
	private String pictureNumber;//图册编号
	private String description;//设备描述
	private String link;//设备链接
	private String sparepart;//备品备件
	private String attachment;//附件
	/**
	 * This String sits alongside goumDate, which is a java.util.Date; setting one leaves the other
	 * untouched.
	 */
	private String purchaseDate;//购买日期
	/**
	 * Price, years and rate are text. Any calculation with the BigDecimal amounts needs a
	 * conversion first, for example new BigDecimal("1200.50"), which throws NumberFormatException
	 * on non-numeric text.
	 */
	private String primaryPrice;//购买原价
	private String depreciationYears;//折旧年限
	private String intendingYears;//预计使用年限
	private String depreciationRate;//折旧率
	
	
	
	private String useStatusId;//使用状态ID
	private String runStatue;//运行状态
	private String accidentRecord;//事故纪录
	/**
	 * This is a String, not a boolean, and the class defines no allowed values for it.
	 */
	private String forbidden;//是否禁用
	/**
	 * BigDecimal keeps exact decimal values, so 0.10 plus 0.20 is exactly 0.30 here; the field is
	 * null until it is set.
	 */
	private BigDecimal fenAmount;//本次折旧金额
	private BigDecimal depreciatedAmount;//已提折旧
	/**
	 * This value is not recomputed from primaryPrice and depreciatedAmount; it holds whatever text
	 * was last set.
	 */
	private String nowPrice;//已提折旧之后当前价值
	
	private String baofeiDate;//报废日期	
	/**
	 * Date objects are mutable, and the getter and setter pass the same object through, so a
	 * caller that changes the returned Date changes this entity too.
	 */
	private Date chulDate;//处置日期
	private Date goumDate;//购买日期
	
	private String checkId;
	private String area;//区划
	/**
	 * This field is independent of accessoriesId and, like it, is a nullable Integer.
	 */
	private Integer docAccessoriesId;
	
	
	
	
	private String anZhuang;//安装，固定资产状态
	private String employeeId;
	private String changeCount;

	
	
	public String getEquipmentNumber() {
		return equipmentNumber;
	}

	public String getEquipmentId() {
		return equipmentId;
	}

	public void setEquipmentId(String equipmentId) {
		this.equipmentId = equipmentId;
	}

	public void setEquipmentNumber(String equipmentNumber) {
		this.equipmentNumber = equipmentNumber;
	}

	public String getEquipmentName() {
		return equipmentName;
	}

	public void setEquipmentName(String equipmentName) {
		this.equipmentName = equipmentName;
	}


	public String getEquipmentTypeId() {
		return equipmentTypeId;
	}

	public void setEquipmentTypeId(String equipmentTypeId) {
		this.equipmentTypeId = equipmentTypeId;
	}

	public String getEquipmentTypeName() {
		return equipmentTypeName;
	}

	public void setEquipmentTypeName(String equipmentTypeName) {
		this.equipmentTypeName = equipmentTypeName;
	}


	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}


	public String getProducer() {
		return producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	/**
	 * This returns the free-text model or type field, not equipmentTypeId.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTechParam() {
		return techParam;
	}

	public void setTechParam(String techParam) {
		this.techParam = techParam;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getFactoryNumber() {
		return factoryNumber;
	}

	public void setFactoryNumber(String factoryNumber) {
		this.factoryNumber = factoryNumber;
	}

	public String getInstallPosition() {
		return installPosition;
	}

	public void setInstallPosition(String installPosition) {
		this.installPosition = installPosition;
	}

	public String getChanQuan() {
		return chanQuan;
	}

	public void setChanQuan(String chanQuan) {
		this.chanQuan = chanQuan;
	}

	public String getUserBook() {
		return userBook;
	}

	public void setUserBook(String userBook) {
		this.userBook = userBook;
	}

	public String getTeckBook() {
		return teckBook;
	}

	public void setTeckBook(String teckBook) {
		this.teckBook = teckBook;
	}

	public String getPictureNumber() {
		return pictureNumber;
	}

	public void setPictureNumber(String pictureNumber) {
		this.pictureNumber = pictureNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getSparepart() {
		return sparepart;
	}

	public void setSparepart(String sparepart) {
		this.sparepart = sparepart;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public Integer getAccessoriesId() {
		return accessoriesId;
	}

	public void setAccessoriesId(Integer accessoriesId) {
		this.accessoriesId = accessoriesId;
	}

	public String getRunStatue() {
		return runStatue;
	}

	public void setRunStatue(String runStatue) {
		this.runStatue = runStatue;
	}

	public String getAccidentRecord() {
		return accidentRecord;
	}

	public void setAccidentRecord(String accidentRecord) {
		this.accidentRecord = accidentRecord;
	}

	public String getForbidden() {
		return forbidden;
	}

	public void setForbidden(String forbidden) {
		this.forbidden = forbidden;
	}

	public BigDecimal getFenAmount() {
		return fenAmount;
	}

	public void setFenAmount(BigDecimal fenAmount) {
		this.fenAmount = fenAmount;
	}

	public Date getChulDate() {
		return chulDate;
	}

	public void setChulDate(Date chulDate) {
		this.chulDate = chulDate;
	}

	public Date getGoumDate() {
		return goumDate;
	}

	public void setGoumDate(Date goumDate) {
		this.goumDate = goumDate;
	}

	public String getAnZhuang() {
		return anZhuang;
	}

	public void setAnZhuang(String anZhuang) {
		this.anZhuang = anZhuang;
	}

	public BigDecimal getDepreciatedAmount() {
		return depreciatedAmount;
	}

	public void setDepreciatedAmount(BigDecimal depreciatedAmount) {
		this.depreciatedAmount = depreciatedAmount;
	}

	public Integer getDocAccessoriesId() {
		return docAccessoriesId;
	}

	public void setDocAccessoriesId(Integer docAccessoriesId) {
		this.docAccessoriesId = docAccessoriesId;
	}

	public String getPurchaseDate() {
		return purchaseDate;
	}

	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public String getDepreciationRate() {
		return depreciationRate;
	}

	public void setDepreciationRate(String depreciationRate) {
		this.depreciationRate = depreciationRate;
	}

	public String getPrimaryPrice() {
		return primaryPrice;
	}

	public void setPrimaryPrice(String primaryPrice) {
		this.primaryPrice = primaryPrice;
	}

	public String getIntendingYears() {
		return intendingYears;
	}

	public void setIntendingYears(String intendingYears) {
		this.intendingYears = intendingYears;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public String getJinZhi() {
		return jinZhi;
	}

	public void setJinZhi(String jinZhi) {
		this.jinZhi = jinZhi;
	}

	public String getBaofeiDate() {
		return baofeiDate;
	}

	public void setBaofeiDate(String baofeiDate) {
		this.baofeiDate = baofeiDate;
	}

	public String getInstallDate() {
		return installDate;
	}

	public void setInstallDate(String installDate) {
		this.installDate = installDate;
	}


	/**
	 * An explicit no-argument constructor stays available even if a constructor with parameters is
	 * added later, which a compiler-supplied default would not.
	 */
	public Device(){
       
	}
	/**
	 * This field is declared after the constructor, which has no effect on behaviour; its
	 * accessors are the getJinZhi and setJinZhi methods above. It is text and is kept apart from
	 * nowPrice.
	 */
	private String jinZhi;//净值


	/**
	 * The install date is stored as a String with no format enforced. It is independent of
	 * anZhuang and of the Date-typed fields.
	 */
	private String installDate;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getChangeCount() {
		return changeCount;
	}

	public void setChangeCount(String changeCount) {
		this.changeCount = changeCount;
	}
	
	public String getCheckId() {
		return checkId;
	}

	public void setCheckId(String checkId) {
		this.checkId = checkId;
	}

	public String getDepreciationYears() {
		return depreciationYears;
	}

	public void setDepreciationYears(String depreciationYears) {
		this.depreciationYears = depreciationYears;
	}

	public String getUseStatusId() {
		return useStatusId;
	}

	public void setUseStatusId(String useStatusId) {
		this.useStatusId = useStatusId;
	}
}
