/*
 * Static helpers for the game layer: device vibration, a device and app info string, Base64 zip
 * unpacking into one delimited string, clipboard copy, and queries or actions that go through the
 * SDKHelper singleton or WXinSDK for init, real-name and login state. Methods that touch the
 * stored context or vibrator depend on init having run first. The context given to init is cast to
 * Activity there, and copyText and switchAccount cast it again when they run. The login methods
 * use SDKHelper's state: a user id and a pending-login flag.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;

import com.wx.fx.core.WXinSDK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Assist {
    public static final String TAG = "dogz.log";
    /**
     * Null until init runs, so getOsInfo, copyText and switchAccount, which use it, depend on init
     * being called first.
     */
    private static Context context = null;
    private static Vibrator vibrator = null;
    private static long initTimeMillis = 0;

    /**
     * Call once before the other context-based helpers; ctx must be an Activity, or the cast below
     * throws ClassCastException, and copyText later also needs it to be an AppActivity.
     */
    public static void init(Context ctx) {
        context = ctx;
        vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 游戏界面一直保持屏幕常亮
        initTimeMillis = System.currentTimeMillis();
    }

    /**
     * The value goes to APIs that take milliseconds, so millis=500 vibrates for half a second. API
     * 26 and up use VibrationEffect, and older releases use the long overload.
     */
    public static void vibrate(int millis) {
        // A null vibrator, meaning init was never called, throws NullPointerException here;
        // devices without hardware only log.
        if (vibrator.hasVibrator()) {
            Log.d(TAG, "call vibrate:" + millis);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
            }
            else {
                vibrator.vibrate(millis);
            }
        }
        else {
            Log.d(TAG, "no vibrate");
        }
    }

    public static void debugPrint(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Builds "osVersion|versionName|versionCode|manufacturer(model)", for example
     * "13|1.2.0|42|Vendor(Model)"; if the package lookup fails the defaults "1.0.0" and "1" stay,
     * and any other exception, such as a null context before init, makes it return "".
     */
    public static String getOsInfo() {
        try {
            String osVer = Build.VERSION.RELEASE;
            String vendor = Build.MANUFACTURER;
            String model = Build.MODEL;

            String appVer = "1.0.0";
            String appVerNum = "1";
            try{
                //获取packagemanager的实例
                PackageManager packageManager = context.getPackageManager();
                // getPackageName()是你当前类的包名，0代表是获取版本信息
                PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                appVer = packInfo.versionName;

                // From API 28 the long version code is read, which can include the major version
                // in its high bits; older releases only have the int versionCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    appVerNum = "" + packInfo.getLongVersionCode();
                }
                else {
                    appVerNum = "" + packInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            return osVer + "|" + appVer + "|" + appVerNum + "|" + vendor + "(" + model + ")";
        }catch(Exception e) {
        }

        return "";
    }

    /**
     * Decodes Base64 outside the try, so bad Base64 throws IllegalArgumentException to the caller;
     * each zip entry becomes "name<<|>>UTF-8 text" and entries are joined with "%&&%", so entries
     * a.txt "x" and b.txt "y" give "a.txt<<|>>x%&&%b.txt<<|>>y", and an empty archive gives "".
     */
    public static String unzip(String strBase64)
    {
        byte[] bytes = Base64.getDecoder().decode(strBase64);
        List<String> strList = new ArrayList<String>();
        try {
            ZipInputStream inZip = new ZipInputStream(new ByteArrayInputStream(bytes));
            ZipEntry zipEntry;
            String szName = "";
            byte[] buffer = new byte[1024];
            int bufferLen = 0;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // read returns -1 at the end of the current entry, so this loop collects only that
                // entry's bytes before getNextEntry moves on.
                while ((bufferLen = inZip.read(buffer, 0, buffer.length)) >= 0) {
                    out.write(buffer, 0, bufferLen);
                }
                strList.add(szName + "<<|>>" + out.toString("UTF-8"));

            }
            inZip.close();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

        String text = "";
        for(int i = 0; i < strList.size(); i++) {
            if (i == 0) {
                text = strList.get(i);
            }
            else {
                text = text + "%&&%" + strList.get(i);
            }
        }
        return text;
    }

    public static boolean isSdkInit()
    {
        return SDKHelper.getInstance().getIsSDKInit();
    }

    public static boolean isRealName()
    {
        return SDKHelper.getInstance().getIsRealName();
    }

    /**
     * The clipboard is set inside runOnUiThread, so the copy happens later on the UI thread, not
     * before this method returns.
     */
    public static void copyText(final String text)
    {
        Log.d(TAG, "copyText1->:" + text);
        ((AppActivity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null, text);
                cmb.setPrimaryClip(clipData);

                if(cmb.hasPrimaryClip()){
                    ClipData.Item addedClip =  cmb.getPrimaryClip().getItemAt(0);
                    addedClip.getText();
                }
            }
        });
    }

    public static void switchAccount()
    {
        Log.d(TAG, "切换账号");
        WXinSDK.getInstance().switchAccount((Activity)context);
    }
    /**
     * Starts a new SDK login and returns true only when no user id is held and no login is
     * pending; otherwise returns false and does nothing.
     */
    public static boolean reLogin()
    {
        if (SDKHelper.getInstance().getNeedReLogin()) {
            Log.d(TAG, "reLogin");
            SDKHelper.getInstance().doLogin();
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * True when a user id is held or a login request is still pending, which is the exact negation
     * of the reLogin condition.
     */
    public static boolean checkReLogin()
    {
        return !SDKHelper.getInstance().getNeedReLogin();
    }

    public static String getLoginSuccessResp() {
        return SDKHelper.getInstance().getLoginSuccessResp();
    }

    public static void setSecondaryValidation(String jsonStr) {
        SDKHelper.getInstance().setSecondaryValidation(jsonStr);
    }
}
