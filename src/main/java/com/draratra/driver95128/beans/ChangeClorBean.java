package com.draratra.driver95128.beans;

/**
 * 事件：日夜间配色已切换
 */
public class ChangeClorBean {
}
