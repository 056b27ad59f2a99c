/*
 * Reports whether the Google Play services package is installed by asking the package manager for
 * its info. Only NameNotFoundException is caught, and it means false.
 */
package cn.jalnoro.toolkit;

import android.content.pm.PackageManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FunctionLibrary {
    /**
     * True when the Google Play services package is installed.
     */
    public static boolean isGooglePlayServiceAvailable() {
        try {
            Cocos2dxActivity.getContext().getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
