/*
 * Reads the device's available memory from the Android activity manager, using the Cocos2d-x
 * activity's context, and returns it in whole megabytes.
 */
package cn.jalnoro.toolkit;

import android.app.ActivityManager;
import android.content.Context;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DeviceLibrary {
    /**
     * The memory that the device has available, in MB.
     */
    public static long getMemoryFree() {
        ActivityManager activityManager = (ActivityManager) Cocos2dxActivity.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Integer division drops the remainder: 1,572,864,000 bytes gives 1500, and anything under
        // 1,048,576 bytes gives 0.
        return memoryInfo.availMem / (1024 * 1024);
    }
}
