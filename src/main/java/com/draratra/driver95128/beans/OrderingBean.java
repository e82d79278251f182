package com.draratra.driver95128.beans;

/**
 * 订单（占位）
 */
public class OrderingBean {
}
