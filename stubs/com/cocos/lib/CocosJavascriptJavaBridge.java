// Stand-in for the Cocos engine's JavaScript bridge, which is not rebuilt here: there is no
// JavaScript engine, so a script is logged under the tag below, which shows what the game hears.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static final String TAG = "cocos.js";

    public static void evalString(String script) {
        Log.d(TAG, script);
    }
}
