package com.google.ads;

/**
 * Stand-in for the old ad SDK's ad request, which no registry serves. It takes what the app sets
 * and asks no server.
 */
public class AdSenseSpec {
    public enum AdType {
        TEXT_IMAGE
    }

    public enum ExpandDirection {
        TOP, BOTTOM
    }

    public AdSenseSpec(String clientId) {
    }

    public AdSenseSpec setCompanyName(String companyName) {
        return this;
    }

    public AdSenseSpec setAppName(String appName) {
        return this;
    }

    public AdSenseSpec setAdType(AdType adType) {
        return this;
    }

    public AdSenseSpec setKeywords(String keywords) {
        return this;
    }

    public AdSenseSpec setChannel(String channel) {
        return this;
    }

    public AdSenseSpec setExpandDirection(ExpandDirection expandDirection) {
        return this;
    }

    public void setAdTestEnabled(boolean enabled) {
    }
}
