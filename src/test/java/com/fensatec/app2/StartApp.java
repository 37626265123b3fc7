package com.fensatec.app2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: Robolectric, Android's stand-in here, launches MainActivity as the
 * launcher would, and this prints what it set up. The default test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("MainActivity started: mContext=" + MainActivity.mContext);
        System.out.println("  wxApi (WeChat)         = " + MainActivity.wxApi);
        System.out.println("  iddShareApi (DingTalk) = " + MainActivity.iddShareApi);
        System.out.println("  xlapi (SG)             = " + MainActivity.xlapi);
    }
}
