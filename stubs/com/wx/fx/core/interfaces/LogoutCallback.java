// Stand-in for the publisher SDK's logout callback (the SDK is not rebuilt here).
package com.wx.fx.core.interfaces;

public interface LogoutCallback {
    void logout();
}
