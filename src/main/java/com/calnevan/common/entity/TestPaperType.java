package com.calnevan.common.entity;

/**
 * 试卷题型
 */
public class TestPaperType {
}
