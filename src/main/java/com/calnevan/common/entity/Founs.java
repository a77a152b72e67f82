package com.calnevan.common.entity;

/**
 * 经费
 */
public class Founs {
}
