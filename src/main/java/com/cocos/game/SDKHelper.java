/*
 * Lazy singleton that links WXinSDK account events to the game's script layer by running
 * cc.director.emit with short event names. init starts the SDK and registers login and logout
 * callbacks; only a successful SDK init sets isInitSuccess and starts the first login. The login
 * callback stores the raw response and the user id in uuid, and reports real-name state through
 * isRealName and events. uuid together with the logining flag decides whether a new login is
 * needed, and doLogin guards repeated requests with that flag plus a timed reset. The
 * login-verification server reply in JSON is handled in setSecondaryValidation: it stores the
 * access token and shows the float view on success, or logs the user out.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.lingwan.baselibrary.interfaces.LWCallBackListener;
import com.lingwan.baselibrary.utils.NetworkUtils;
import com.lingwan.baselibrary.utils.Security;
import com.lingwan.baselibrary.utils.TimeUtils;
import com.lingwan.lssuedsdk.bean.info.Orientation;
import com.lingwan.lssuedsdk.bean.info.PlayerInfo;
import com.wx.fx.core.WXinSDK;
import com.wx.fx.core.interfaces.CallBackListener;
import com.wx.fx.core.interfaces.LogoutCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKHelper {
    private final String TAG = "dogz.log";

    private static SDKHelper _inst = null;
    private Activity activity = null;
    private LWCallBackListener realNameCallback;

    private boolean isInitSuccess = false;
    private boolean isRealName = false;

    private SDKHelper() {
    }

    public boolean getIsSDKInit()
    {
        return isInitSuccess;
    }
    public boolean getIsRealName()
    {
        return isRealName;
    }

    /**
     * Filled only by a verification reply with ret == 1; stays "" until then.
     */
    private String accessToken = "";
    /**
     * Empty string means no logged-in user; set from the login response's user_id and emptied by
     * clearUUID.
     */
    private String uuid = "";
    private boolean logining = false;
    /**
     * Counts doLogin requests so that only the latest request's timer may reset logining.
     */
    private int loginCount = 0;
    /**
     * Raw JSON text of the last successful login, reset to "" when a login fails.
     */
    private String loginSuccessResp = "";

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static SDKHelper getInstance() {
        if (_inst == null)
        {
            _inst = new SDKHelper();
        }

        return _inst;
    }

    /**
     * Runs on the game thread, where script evaluation must happen; eventMsg goes unescaped inside
     * double quotes, so "sdk_login_success" becomes cc.director.emit("sdk_login_success"), and a
     * message containing a quote or backslash would break the script.
     */
    public void emit2Javascript(final String eventMsg) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "emit: " + eventMsg);
                CocosJavascriptJavaBridge.evalString(String.format("cc.director.emit(\"%s\")", eventMsg));
            }
        });
    }

    /**
     * The stored activity is used later by doLogin, setSecondaryValidation and the callbacks, so
     * this must run before any of them.
     */
    public void init(final Activity _activity) {
        this.activity = _activity;
        Log.d(TAG, "try initial sdk");

        WXinSDK.getInstance().init(_activity, false, Orientation.LANDSCAPE, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                Log.d(TAG, "init success");
                isInitSuccess = true;
                // The first login starts only after SDK init succeeds; on init failure nothing
                // retries.
                SDKHelper.getInstance().doLogin();
                Ads.init(_activity);

                WXinSDK.getInstance().dismissFloatView(_activity);

            }

            @Override
            public void onFailure(int i, String s) {
                Log.d(TAG, "init fail");
            }
        });


        CallBackListener loginCallBackListener = new CallBackListener() {
            @Override
            public void onSuccess(Object o) {

                // logining is cleared before parsing, so a JSONException below still lets a later
                // doLogin proceed, though no event is emitted.
                Log.d(TAG, "login success: " + o.toString());
                logining = false;
                loginSuccessResp = o.toString();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String is_bind_ID_card = jsonObject.optString("is_bind_ID_card");
                    String user_id = jsonObject.optString("user_id");
                    // A missing user_id gives "" from optString, which leaves getNeedReLogin true
                    // after a successful login.
                    uuid = user_id;
                    // Only "0" registers a real-name callback and waits for it; any other value,
                    // including "" for a missing key, counts as verified at once. In both cases
                    // sdk_login_success is emitted afterwards.
                    if("0".equals(is_bind_ID_card)){
                        realNameCallback = new LWCallBackListener() {
                            @Override
                            public void onSuccess(Object o) {
                                Log.d(TAG,"实名信息成功"+o.toString());
                                isRealName = true;
                                emit2Javascript("realName_check_succ");
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                Log.i(TAG,"实名信息是吧"+o.toString());

                            }
                        };
                        WXinSDK.getInstance().setRealNameCallbackListener(activity,realNameCallback);
                    }else {
                        isRealName = true;
                        emit2Javascript("realName_check_succ");
                    }
                    emit2Javascript("sdk_login_success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Clears the stored response and the pending flag, shows a toast, then tells the
                // script layer.
                Log.d(TAG, "login fail: " + errorCode + errorMessage);
                loginSuccessResp = "";
                logining = false;
                failLoginGame(activity);
                emit2Javascript("sdk_login_fail");
            }
        };
        WXinSDK.getInstance().setAccountCallBackLister(activity, loginCallBackListener);

        // 退出登录
        LogoutCallback logoutCallback = new LogoutCallback() {
            @Override
            public void logout() {
                Log.d(TAG, "logout");
                emit2Javascript("sdk_login_out");
                // Only a logout with a stored user id clears it, sends "logout" and starts a new
                // login; without a user id only sdk_login_out is sent.
                if (!SDKHelper.getInstance().uuid.equals("")) {
                    SDKHelper.getInstance().clearUUID();
                    SDKHelper.getInstance().emit2Javascript("logout");
                    SDKHelper.getInstance().doLogin();
                }

            }
        };
        WXinSDK.getInstance().setLogoutCallback(logoutCallback);

        Log.d(TAG, "try initial sdk 2");
    }

    /**
     * Expects {"ret":1,"content":{"user_id","user_name","access_token"}}; a missing ret reads as 0
     * and takes the failure branch, where a missing "msg" throws JSONException, which is caught,
     * so no toast or logout happens.
     */
    public void setSecondaryValidation(String jsonStr)
    {
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(jsonStr);
            Log.d(TAG, "onResponse: 登录二次验证:" + jObject.optInt("ret"));
            int ret = jObject.optInt("ret");
            if (ret == 1) {
                JSONObject content = jObject.getJSONObject("content");
                String userId = content.optString("user_id");
                String userName = content.optString("user_name");
                accessToken = content.optString("access_token");


                PlayerInfo playerInfo = new PlayerInfo();
                playerInfo.setPlayerId(content.optString("user_id"));
                playerInfo.setPlayerName(content.optString("user_name"));
                playerInfo.setToken(content.optString("access_token"));
                WXinSDK.getInstance().showFloatView(activity);
                WXinSDK.getInstance().initUserInfo(activity, accessToken, userId, userName);
            } else {
                String msg = jObject.getString("msg");
                Toast.makeText(activity, "二次验证：" + msg, Toast.LENGTH_SHORT).show();
                WXinSDK.getInstance().logout(activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The signature input lists the parameters in alphabetical key order and includes
     * xx_game_secret, which is not posted; MD5 of that string is sent as lowercase hex. The reply
     * is handled the same way as in setSecondaryValidation, and a network error is only printed.
     */
    private void secondaryValidation(String authorization_code, String xx_game_id, String xx_game_secret, String channel, String ext_info) {
        Log.d(TAG, "secondaryValidation");
        String time = TimeUtils.unixTime();
        String ip = NetworkUtils.getLocalIpAddress();
        String waitingSign = "authorize_code=" + authorization_code + "&channel=" + channel + "&ext_info=" + ext_info + "&ip=" + ip + "&time=" + time + "&xx_game_id=" + xx_game_id + "&xx_game_secret=" + xx_game_secret;
        String sign = Security.generateMD5String(waitingSign).toLowerCase();
        OkHttpUtils
                .post()
                .url(WXinSDK.getInstance().TOKEN())
                .addParams("xx_game_id", xx_game_id)
                .addParams("authorize_code", authorization_code)
                .addParams("ip", ip)
                .addParams("ext_info", ext_info)
                .addParams("channel", channel)
                .addParams("time", time)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jObject = null;
                        try {
                            jObject = new JSONObject(response);
                            Log.d(TAG, "onResponse: 登录二次验证:" + jObject.optInt("ret"));
                            int ret = jObject.optInt("ret");
                            if (ret == 1) {
                                JSONObject content = jObject.getJSONObject("content");
                                String userId = content.optString("user_id");
                                String userName = content.optString("user_name");
                                accessToken = content.optString("access_token");


                                PlayerInfo playerInfo = new PlayerInfo();
                                playerInfo.setPlayerId(content.optString("user_id"));
                                playerInfo.setPlayerName(content.optString("user_name"));
                                playerInfo.setToken(content.optString("access_token"));
                                WXinSDK.getInstance().showFloatView(activity);
                                WXinSDK.getInstance().initUserInfo(activity, accessToken, userId, userName);
                            } else {
                                String msg = jObject.getString("msg");
                                Toast.makeText(activity, "二次验证：" + msg, Toast.LENGTH_SHORT).show();
                                WXinSDK.getInstance().logout(activity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUUID() {
        return uuid;
    }

    /**
     * Also clears logining so that a doLogin issued right after, as the logout callback does, is
     * not blocked.
     */
    public void clearUUID() {
        uuid = "";
        logining = false;
    }
    /**
     * True only when no login is pending and no user id is stored.
     */
    public boolean getNeedReLogin() {
        return !logining && uuid.equals("");
    }
    public String getLoginSuccessResp() {
        return loginSuccessResp;
    }

    /**
     * The logining flag blocks repeated login requests. It is cleared 5000 ms after the latest
     * request even if no callback arrives, so a lost callback cannot block login for good. The
     * callbacks clear it sooner.
     */
    public void doLogin() {
        if (!logining) {
            Log.d(TAG, "doLogin ...");
            WXinSDK.getInstance().login(activity, null);
            logining = true;
            // If request 1 is cleared early by its callback and request 2 starts at 2 s,
            // loginCount becomes 2, so request 1's timer at 5 s sees 1 != 2 and leaves request 2's
            // flag set until 7 s.
            final int thisLogin = ++loginCount;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    if (thisLogin == loginCount) {
                        logining = false;
                    }
                }
            }, 5000);
        }
    }

    /**
     * 登录失败
     */
    private void failLoginGame(Activity activity) {
        // Shown on the activity passed in, which the login failure callback supplies from init.
        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
    }
}
