/*
 * Generic callback for any number of results; permission requests pass one Boolean.
 */
package com.draratra.driver95128.utils;

/**
 * 通用结果回调
 */
public interface Callback {
    void onResult(Object... result);
}
