package com.priletec.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Reads the ad settings from the manifest meta-data and tells whether the user's country asks for
 * GDPR consent.
 */
public class AppUtils {
    // The EU and EEA countries and the United Kingdom.
    private static final List<String> GDPR_COUNTRIES = Arrays.asList("AT", "BE", "BG", "CY", "CZ",
            "DE", "DK", "EE", "ES", "FI", "FR", "GR", "HR", "HU", "IE", "IT", "LT", "LU", "LV", "MT",
            "NL", "PL", "PT", "RO", "SE", "SI", "SK", "IS", "LI", "NO", "GB");

    /**
     * The meta-data value under key as text, numbers included; "" when the manifest has none.
     */
    public static String readValueFromManifestToString(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean checkGDPRCountry() {
        return GDPR_COUNTRIES.contains(Locale.getDefault().getCountry());
    }

    public static String getPackageName(Activity activity) {
        return activity.getPackageName();
    }
}
