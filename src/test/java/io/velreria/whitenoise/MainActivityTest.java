/*
 * Robolectric tests drive MainActivity through its one image button and check that each tap
 * toggles three things together: a looping MediaPlayer, an endless rotation on the button, and an
 * ongoing notification. MainActivity keeps the playing flag, the player and the notification
 * builder in static fields, so setUp clears them before every test to keep one test's playback out
 * of the next. Ad work is measured by counting log lines tagged "Ads".
 */
package io.velreria.whitenoise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        MainActivity.isMusicPlaying = false;
        MainActivity.mediaPlayer = null;
        MainActivity.notificationBuilder = null;
        // Registers the raw sound's resource URI with the shadow player, with a 2000 ms duration
        // and a 0 ms preparation delay, so preparing it finishes at once.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://io.velreria.whitenoise/" + R.raw.hairdryer),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        notificationManager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // setup() runs create, start and resume, so the activity is already in the foreground when
        // each test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private View button() {
        return controller.get().findViewById(R.id.hairDryerImageButton);
    }

    /**
     * Tests other than the startup one compare against a count taken beforehand, because create
     * and resume have already logged ad calls.
     */
    private int adCalls() {
        return ShadowLog.getLogsForTag("Ads").size();
    }

    private void tap() {
        // performClick returns true only when a click listener is set, so this also checks that
        // the button is wired.
        assertTrue(button().performClick());
    }

    @Test
    public void startShowsTheButtonAndTheBanner() {
        assertNotNull(button());
        assertTrue(controller.get().findViewById(R.id.adView) instanceof AdView);
        // Mobile Ads initialised, then a banner asked for by onCreate and again by onResume.
        assertEquals(3, adCalls());
    }

    @Test
    public void firstTapPlaysSpinsAndPostsTheNotification() {
        int adCalls = adCalls();
        tap();
        // Each tap asks for exactly one more banner.
        assertEquals(adCalls + 1, adCalls());

        MediaPlayer player = MainActivity.mediaPlayer;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        Animation spin = button().getAnimation();
        assertTrue(spin instanceof RotateAnimation);
        assertEquals(Animation.INFINITE, spin.getRepeatCount());

        // The notification is looked up under id 0.
        Notification notification = shadowOf(notificationManager).getNotification(0);
        assertEquals("White Noise", notification.getChannelId());
        assertEquals("White Noise", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Playing...", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void nextTapStopsAllThreeAndAFurtherTapStartsThemAgain() {
        tap();
        MediaPlayer first = MainActivity.mediaPlayer;
        Object builder = MainActivity.notificationBuilder;
        tap();

        // The first player must have been released, not just paused, before a new one is made.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertNull(button().getAnimation());
        assertNull(shadowOf(notificationManager).getNotification(0));

        tap();
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertNotNull(button().getAnimation());
        assertNotNull(shadowOf(notificationManager).getNotification(0));
        // The builder is built once and reused across taps, and the channel is created only once.
        assertSame(builder, MainActivity.notificationBuilder);
        assertEquals(1, notificationManager.getNotificationChannels().size());
    }

    @Test
    public void resumeRestartsTheSpinOnlyWhilePlaying() {
        int adCalls = adCalls();
        // While nothing plays, resume still asks for a banner but must not start a spin.
        controller.pause().resume();
        assertNull(button().getAnimation());
        assertEquals(adCalls + 1, adCalls());

        tap();
        // Clearing the spin by hand proves that the following resume puts it back.
        button().clearAnimation();
        controller.pause().resume();
        assertNotNull(button().getAnimation());

        Activity first = controller.get();
        // recreate destroys this activity and builds a new one, while the static playing flag and
        // builder survive.
        controller.recreate();
        assertNotNull(button().getAnimation());
        // The static builder must not keep the destroyed activity alive.
        assertNotSame(first, MainActivity.notificationBuilder.mContext);
    }

    @Test
    public void notificationOpensMainActivity() {
        tap();

        // The notification's content intent must open MainActivity rather than start a service or
        // broadcast.
        ShadowPendingIntent contentIntent = shadowOf(shadowOf(notificationManager).getNotification(0).contentIntent);
        assertTrue(contentIntent.isActivityIntent());
        assertEquals(MainActivity.class.getName(), contentIntent.getSavedIntent().getComponent().getClassName());
    }
}
