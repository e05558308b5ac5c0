package com.cocos.game;

import android.app.Activity;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.wx.fx.core.WXinSDK;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Launches AppActivity as Android would, with new SDKHelper and SDK singletons for each test. */
public abstract class LaunchedGame {
    protected Activity activity;
    protected WXinSDK sdk;

    @Before
    public void launch() throws Exception {
        clear(SDKHelper.class, "_inst");
        clear(WXinSDK.class, "instance");
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        sdk = WXinSDK.getInstance();
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The events the game heard through the engine, in order. */
    protected static List<String> heard() {
        List<String> events = new ArrayList<>();
        for (String script : logged(CocosJavascriptJavaBridge.TAG)) {
            events.add(script.replaceAll("^cc\\.director\\.emit\\(\"(.*)\"\\)$", "$1"));
        }
        return events;
    }

    /** The messages logged under the given tag, in order. */
    protected static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
