package com.draratra.driver95128.WorkManages;

/**
 * 订单管理（占位：只被创建）
 */
public class OrderManager {
}
