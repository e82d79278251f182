// Plain stand-in for the iFlytek speech engine (not served): told when a synthesizer is ready.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
