// Stand-in for the iFlytek speech SDK's InitListener: told once whether the recognizer is usable.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
