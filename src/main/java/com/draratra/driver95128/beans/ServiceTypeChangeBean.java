package com.draratra.driver95128.beans;

/**
 * 事件：服务类型已变更
 */
public class ServiceTypeChangeBean {
}
