package com.mitano.lancareweb.launcher;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost and its TabSpec run their own code: tabs show their content (Robolectric's shadows only record the specs). */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class OfTabSpec {
    }
}
