package com.google.ads;

/**
 * Stand-in for the old ad SDK's ad request, which no registry serves. It keeps what the app sets
 * and asks no server.
 */
public class AdSenseSpec {
    public enum AdType {
        TEXT_IMAGE
    }

    public enum ExpandDirection {
        TOP, BOTTOM
    }

    private String mClientId;
    private String mCompanyName;
    private String mAppName;
    private AdType mAdType;
    private String mKeywords;
    private String mChannel;
    private ExpandDirection mExpandDirection;
    private boolean mAdTestEnabled;

    public AdSenseSpec(String clientId) {
        mClientId = clientId;
    }

    public AdSenseSpec setCompanyName(String companyName) {
        mCompanyName = companyName;
        return this;
    }

    public AdSenseSpec setAppName(String appName) {
        mAppName = appName;
        return this;
    }

    public AdSenseSpec setAdType(AdType adType) {
        mAdType = adType;
        return this;
    }

    public AdSenseSpec setKeywords(String keywords) {
        mKeywords = keywords;
        return this;
    }

    public AdSenseSpec setChannel(String channel) {
        mChannel = channel;
        return this;
    }

    public AdSenseSpec setExpandDirection(ExpandDirection expandDirection) {
        mExpandDirection = expandDirection;
        return this;
    }

    public void setAdTestEnabled(boolean enabled) {
        mAdTestEnabled = enabled;
    }
}
