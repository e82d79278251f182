// Plain stand-in for the iFlytek speech engine (not served): a synthesis error (the stand-in
// reports none).
package com.iflytek.cloud;

public class SpeechError {
}
