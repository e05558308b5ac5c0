// Stand-in for the game's ad service, which is not rebuilt here: init only logs.
package com.cocos.game;

import android.app.Activity;
import android.util.Log;

public class Ads {
    public static void init(Activity activity) {
        Log.d("Ads", "init");
    }
}
