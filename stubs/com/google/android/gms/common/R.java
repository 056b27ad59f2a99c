// Stand-in for the R class that an Android build generates for play-services-basement, which
// Maven does not generate; Firebase Analytics reads this one string id from it.
package com.google.android.gms.common;

public final class R {
    public static final class string {
        public static int common_google_play_services_unknown_issue = 0;
    }
}
