/*
 * Game activity: after the Cocos2d-x setup in super.onCreate, it starts the ad library on the
 * game's frame layout. It then starts billing with the consumable, non-consumable and subscription
 * product ID lists, and passes pause, resume and destroy on to the libraries.
 */
package com.cocos2dx.cpp;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.Arrays;

import cn.jalnoro.toolkit.AdmobLibrary;
import cn.jalnoro.toolkit.IAPServiceLibrary;

/**
 * The game's activity: it starts the ads and the billing service and hands the lifecycle on to them.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mFrameLayout comes from the Cocos2dxActivity setup, so this call must follow
        // super.onCreate.
        AdmobLibrary.initData(this, mFrameLayout);

        IAPServiceLibrary.init(this,
                Arrays.asList("YOUR_CONSUMABLE_PRODUCT_ID"),
                Arrays.asList("YOUR_NON_CONSUMABLE_PRODUCT_ID"),
                Arrays.asList("YOUR_SUBSCRIPTION_PRODUCT_ID"));
        IAPServiceLibrary.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdmobLibrary.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdmobLibrary.onResume();
    }

    @Override
    protected void onDestroy() {
        // Both libraries are torn down before super.onDestroy, while the activity still exists.
        AdmobLibrary.onDestroy();
        IAPServiceLibrary.destroy();
        super.onDestroy();
    }
}
