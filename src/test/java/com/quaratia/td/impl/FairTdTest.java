/*
 * Tests that FairTd hands its app id and channel to TalkingDataGA.init, and that tdLogin marks the
 * account's profile as registered with the phone number as its name. Both are read from the
 * in-memory TalkingData stubs.
 */
package com.quaratia.td.impl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FairTdTest {

    @Test
    public void tdInitThenTdLogin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FairTd.getInstance().tdInit("TD-APP", "fair", activity);
        assertEquals("TD-APP", TalkingDataGA.appId);
        assertEquals("fair", TalkingDataGA.channelId);

        FairTd.getInstance().tdLogin("udid-1", "13800000000");
        // The stub returns the same object for the same account id, so this reads the profile
        // tdLogin filled in.
        TDGAProfile profile = TDGAProfile.setProfile("udid-1");
        assertEquals("13800000000", profile.profileName);
        // Profiles start as ANONYMOUS, so REGISTERED shows that tdLogin set the type.
        assertEquals(TDGAProfile.ProfileType.REGISTERED, profile.profileType);
    }
}
