/*
 * Mirrors one row of the traficBean table that TraficDao reads and writes, field for field by
 * column name. The byte counters are long, so a value above about 2.1 GB, which would overflow an
 * int, still fits.
 */
package com.calnevan.common.traffic.bean;

/**
 * 每个应用的流量记录（traficBean 表的一行），流量单位为字节
 */
public class TraficBean {

	/**
	 * id comes from the table's AUTOINCREMENT key. TraficDao.update matches rows on it and
	 * toValues never writes it, so a new bean inserted with id 0 gets a fresh key.
	 */
	private int id;
	private String packName;
	private int uid;
	private long curRecord;// 当前记录值
	private long offset;// 偏移量
	private long lastShutDown;// 上次关机时的记录值
	private long lastOpenWifi;// 上次打开 wifi 时的记录值
	private long lastCloseWifi;// 上次关闭 wifi 时的记录值
	private long trafic_wifi;// wifi 流量
	private long trafic_3g;// 移动网络流量

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPackName() {
		return packName;
	}
	public void setPackName(String packName) {
		this.packName = packName;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public long getCurRecord() {
		return curRecord;
	}
	public void setCurRecord(long curRecord) {
		this.curRecord = curRecord;
	}
	public long getOffset() {
		return offset;
	}
	public void setOffset(long offset) {
		this.offset = offset;
	}
	public long getLastShutDown() {
		return lastShutDown;
	}
	public void setLastShutDown(long lastShutDown) {
		this.lastShutDown = lastShutDown;
	}
	public long getLastOpenWifi() {
		return lastOpenWifi;
	}
	public void setLastOpenWifi(long lastOpenWifi) {
		this.lastOpenWifi = lastOpenWifi;
	}
	public long getLastCloseWifi() {
		return lastCloseWifi;
	}
	public void setLastCloseWifi(long lastCloseWifi) {
		this.lastCloseWifi = lastCloseWifi;
	}
	public long getTrafic_wifi() {
		return trafic_wifi;
	}
	public void setTrafic_wifi(long trafic_wifi) {
		this.trafic_wifi = trafic_wifi;
	}
	public long getTrafic_3g() {
		return trafic_3g;
	}
	public void setTrafic_3g(long trafic_3g) {
		this.trafic_3g = trafic_3g;
	}
}
