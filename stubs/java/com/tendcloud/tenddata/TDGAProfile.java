package com.tendcloud.tenddata;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for TalkingData's player profile (not served on Maven Central): only the members FairTd
 * calls. Profiles are kept in memory by account id; nothing is sent.
 */
public class TDGAProfile {

    public enum ProfileType {
        ANONYMOUS, REGISTERED
    }

    private static final Map<String, TDGAProfile> PROFILES = new HashMap<>();

    public String profileName;
    public ProfileType profileType = ProfileType.ANONYMOUS;

    public static synchronized TDGAProfile setProfile(String accountId) {
        TDGAProfile profile = PROFILES.get(accountId);
        if (profile == null) {
            profile = new TDGAProfile();
            PROFILES.put(accountId, profile);
        }
        return profile;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setProfileType(ProfileType profileType) {
        this.profileType = profileType;
    }
}
