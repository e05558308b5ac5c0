package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;

/**
 * Android launches this activity, which hands itself to Assist and SDKHelper.
 */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Assist.init(this);
        SDKHelper.getInstance().init(this);
    }
}
