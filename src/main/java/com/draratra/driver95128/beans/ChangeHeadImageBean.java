package com.draratra.driver95128.beans;

/**
 * 事件：头像已更换
 */
public class ChangeHeadImageBean {
}
