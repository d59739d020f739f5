package com.eldatia.share.ui.detail.utils;

/**
 * Single-method callback that receives a result code and an untyped result object.
 */
public interface ResultCallback {
    void onResult(int code, Object result);
}
