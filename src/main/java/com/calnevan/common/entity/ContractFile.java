package com.calnevan.common.entity;

/**
 * 合同 / 政策附件
 */
public class ContractFile {
}
