// Stand-in for the ad-mediation SDK's manager: its init state and the user's GDPR consent (unset
// counts as not given).
package com.mitavio.sdk.core;

import com.mitavio.sdk.OmAds;

public class OmManager {
    private static final OmManager INSTANCE = new OmManager();
    private boolean gdprConsent;

    public static OmManager getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return OmAds.isInit();
    }

    public void setGDPRConsent(boolean consent) {
        gdprConsent = consent;
    }

    public boolean getGDPRConsent() {
        return gdprConsent;
    }
}
