// Stand-in for the publisher SDK's result listener (the SDK is not rebuilt here).
package com.wx.fx.core.interfaces;

public interface CallBackListener {
    void onSuccess(Object o);

    void onFailure(int errorCode, String errorMessage);
}
