/*
 * Sends game events down two separate paths. The trackEvent variants reach Firebase Analytics
 * through trackEventTaichi. The trackEventThinking variants reach ThinkingData through a shared
 * instance that is looked up on every call with the fixed app ID and server URL. A single key and
 * value become a one-entry Bundle for Firebase or a one-entry JSONObject for ThinkingData. No
 * method sends to both services at once, so a caller that wants both must call each path.
 */
package cn.jalnoro.toolkit;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

/**
 * Sends the game's events to Firebase Analytics and to ThinkingData analytics.
 */
public class FirebaseAnalyticsLibrary {
    private static final String THINKING_APP_ID = "YOUR_THINKINGDATA_APP_ID";
    private static final String THINKING_SERVER_URL = "YOUR_THINKINGDATA_SERVER_URL";

    public static void trackEvent(String eventName) {
        // A null Bundle logs the event with no parameters.
        trackEventTaichi(eventName, null);
    }

    public static void trackEvent2(String eventName, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        trackEventTaichi(eventName, bundle);
    }

    public static void trackEventTaichi(String eventName, Bundle bundle) {
        FirebaseAnalytics.getInstance(Cocos2dxActivity.getContext()).logEvent(eventName, bundle);
    }

    public static void trackEventThinking(String eventName) {
        getThinkingInstance().track(eventName);
    }

    /**
     * If put throws, the error is only logged, and the event is still tracked with an empty
     * properties object.
     */
    public static void trackEventThinking_String(String eventName, String key, String value) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            Log.e("Hello Thinking", "trackEventThinking_String: " + e);
        }
        getThinkingInstance().track(eventName, properties);
    }

    private static ThinkingAnalyticsSDK getThinkingInstance() {
        return ThinkingAnalyticsSDK.sharedInstance(Cocos2dxActivity.getContext(), THINKING_APP_ID, THINKING_SERVER_URL);
    }
}
