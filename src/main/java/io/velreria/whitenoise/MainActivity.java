/*
 * Plays a looping hair-dryer sound that each tap on the button turns on or off, spins the button
 * while it plays, and shows an ongoing notification through NotificationBuilder. State lives in
 * static fields: onCreate sets context, which NotificationBuilder reads, and isMusicPlaying
 * outlives the activity instance so onResume can restart the spin. onCreate must run before any
 * tap, since it sets context and mAdView. Each tap and each resume also requests a fresh banner
 * ad.
 */
package io.velreria.whitenoise;

import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {
    private AdView mAdView;
    static Context context;
    /**
     * Static, so a recreated activity still knows sound is playing.
     */
    static boolean isMusicPlaying = false;
    static MediaPlayer mediaPlayer;
    /**
     * Filled by NotificationBuilder.startNotification on first use and reused after that.
     */
    static NotificationCompat.Builder notificationBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The application context is held statically and used to post and cancel the notification.
        context = getApplicationContext();

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


    }



    /**
     * A new player is created on every start because the stop branch releases the old one, and a
     * released MediaPlayer cannot be restarted.
     */
    public void onHairDryerClick(View v) {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate);

        if (!isMusicPlaying) {
            v.startAnimation(anim);

            mediaPlayer = MediaPlayer.create(this, R.raw.hairdryer);
            // A partial wake lock keeps the CPU running, so playback goes on with the screen off.
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
            new NotificationBuilder().startNotification();
        }
        else {
            v.clearAnimation();
            mediaPlayer.release();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            // Id 0 matches the id that startNotification posts under.
            notificationManager.cancel(0);

        }
        // Flipped after either branch, so the next tap takes the other one.
        isMusicPlaying = !isMusicPlaying;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        ImageButton b = findViewById(R.id.hairDryerImageButton);
        // A recreated button starts without its rotation, so the spin is restored here while sound
        // is still playing.
        if (isMusicPlaying) {
            b.startAnimation(AnimationUtils.loadAnimation(this,R.anim.rotate));
        }

    }
}
