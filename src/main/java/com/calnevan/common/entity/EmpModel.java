package com.calnevan.common.entity;

/**
 * 入职会签记录
 */
public class EmpModel {
}
