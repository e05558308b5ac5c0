// Stand-in for the publisher SDK (sign-in, real-name check, float view), which is not rebuilt here.
// init answers success; each listener it is handed is kept where a test can answer it as the SDK's
// server or player would; login only notes that a login was asked; logout and switchAccount end
// the session through the logout callback, as the SDK does.
package com.wx.fx.core;

import android.app.Activity;

import com.lingwan.baselibrary.interfaces.LWCallBackListener;
import com.lingwan.lssuedsdk.bean.info.Orientation;
import com.wx.fx.core.interfaces.CallBackListener;
import com.wx.fx.core.interfaces.LogoutCallback;

public class WXinSDK {
    private static WXinSDK instance;

    public CallBackListener accountListener;
    public LWCallBackListener realNameListener;
    public LogoutCallback logoutCallback;
    public int loginsAsked = 0;
    public boolean floatViewShown = false;
    public String token;
    public String userId;
    public String userName;

    public static WXinSDK getInstance() {
        if (instance == null) {
            instance = new WXinSDK();
        }
        return instance;
    }

    public void init(Activity activity, boolean debug, Orientation orientation, CallBackListener listener) {
        listener.onSuccess("init");
    }

    public void setAccountCallBackLister(Activity activity, CallBackListener listener) {
        accountListener = listener;
    }

    public void setRealNameCallbackListener(Activity activity, LWCallBackListener listener) {
        realNameListener = listener;
    }

    public void setLogoutCallback(LogoutCallback callback) {
        logoutCallback = callback;
    }

    public void login(Activity activity, Object extra) {
        loginsAsked++;
    }

    public void logout(Activity activity) {
        logoutCallback.logout();
    }

    public void switchAccount(Activity activity) {
        logoutCallback.logout();
    }

    public void showFloatView(Activity activity) {
        floatViewShown = true;
    }

    public void dismissFloatView(Activity activity) {
        floatViewShown = false;
    }

    public void initUserInfo(Activity activity, String token, String userId, String userName) {
        this.token = token;
        this.userId = userId;
        this.userName = userName;
    }

    public String TOKEN() {
        return "http://127.0.0.1/token";
    }
}
