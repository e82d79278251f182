package com.draratra.driver95128.event;

/**
 * 事件：司机端配置已更新
 */
public class PropertiesEvent {
}
