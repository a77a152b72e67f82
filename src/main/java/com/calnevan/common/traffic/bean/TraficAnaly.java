/*
 * One chart bar: its name, numeric value and color string are set only by the constructor and have
 * no setters.
 */
package com.calnevan.common.traffic.bean;

/**
 * 流量图表中的一根柱子
 */
public class TraficAnaly {

	private String name;
	private double value;
	private String color;

	public TraficAnaly(String name, double value, String color) {
		this.name = name;
		this.value = value;
		this.color = color;
	}
	public String getName() {
		return name;
	}
	public double getValue() {
		return value;
	}
	public String getColor() {
		return color;
	}
}
