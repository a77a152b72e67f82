package com.calnevan.common.entity;

/**
 * 题目库
 */
public class QuestionLib {
}
