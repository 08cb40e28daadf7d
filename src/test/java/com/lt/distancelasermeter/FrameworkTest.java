/*
 * Covers the entry screen. On the first start a splash with progress and text hides the buttons
 * until a delay passes, and a later start shows the buttons at once. Start opens ActivityMain and,
 * with the stub interstitial, either shows a loaded ad or requests a new one. Counter.counter and
 * Counter.adNotAgain are reset before each test, since clicks read and change them.
 */
package com.lt.distancelasermeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    @Before
    public void reset() {
        Counter.counter = 0;
        Counter.adNotAgain = false;
    }

    @Test
    public void splashThenButtonsAndSecondStartShowsThemAtOnce() throws Exception {
        // ready is private and static, so reflection sets it to false to force the splash
        // regardless of earlier starts.
        Field ready = Framework.class.getDeclaredField("ready");
        ready.setAccessible(true);
        ready.set(null, false);
        Framework first = Robolectric.setupActivity(Framework.class);
        assertEquals(View.VISIBLE, first.progress.getVisibility());
        assertEquals(View.VISIBLE, first.text.getVisibility());
        assertEquals(View.INVISIBLE, first.btn_start.getVisibility());

        // Waits past the splash delay in real time, and idle() then runs what the main looper has
        // queued by then.
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, first.btn_start.getVisibility());
        assertEquals(View.VISIBLE, first.btn_store.getVisibility());
        assertEquals(View.INVISIBLE, first.progress.getVisibility());

        // ready is now set, so this start skips the splash.
        Framework second = Robolectric.setupActivity(Framework.class);
        assertEquals(View.VISIBLE, second.btn_start.getVisibility());
        assertEquals(View.INVISIBLE, second.text.getVisibility());
    }

    @Test
    public void startOpensMeterShowsLoadedAdAndRequestsOneWhenNoneIsLoaded() {
        Framework framework = Robolectric.setupActivity(Framework.class);
        framework.btn_start.performClick();
        Intent next = shadowOf(framework).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        // In the stub, show() clears the loaded flag and loadAd sets it again. False here means
        // the ad loaded at creation was shown on this click.
        assertTrue(Counter.adNotAgain);
        assertFalse(InterstitialHandler.mInterstitialAd.isLoaded());

        framework.btn_start.performClick();
        // With no ad loaded, this click requested one, and the stub loads it at once.
        assertTrue(InterstitialHandler.mInterstitialAd.isLoaded());
        assertTrue(Counter.adNotAgain);
    }

    @Test
    public void clicksAfterAnAdSkipTheCountedNumber() {
        Framework framework = Robolectric.setupActivity(Framework.class);
        // After an ad, the next click takes the reset path: adNotAgain is cleared and counter
        // lands in 0 to 2.
        Counter.adNotAgain = true;
        framework.btn_start.performClick();
        assertFalse(Counter.adNotAgain);
        assertTrue(Counter.counter >= 0 && Counter.counter <= 2);

        // From 2, one click takes counter down to 1 and leaves an ad loaded.
        Counter.counter = 2;
        framework.btn_start.performClick();
        assertEquals(1, Counter.counter);
        assertTrue(InterstitialHandler.mInterstitialAd.isLoaded());
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        Framework framework = Robolectric.setupActivity(Framework.class);
        framework.btn_store.performClick();
        Intent store = shadowOf(framework).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Store opens the developer page on the web as a view intent.
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", store.getDataString());
    }
}
