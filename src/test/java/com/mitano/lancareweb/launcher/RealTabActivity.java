package com.mitano.lancareweb.launcher;

import android.app.ActivityGroup;
import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets TabActivity and ActivityGroup run their own code (Robolectric's shadows hand out a detached TabHost). */
public class RealTabActivity {

    @Implements(TabActivity.class)
    public static class OfTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class OfActivityGroup extends ShadowActivity {
    }
}
