/*
 * Robolectric tests that drive MainActivity as launched from the manifest, one test per behaviour.
 * They cover tab paging, ad placements, interstitials before navigation, the volume boost, the
 * playback ring bound to the real PlayService, the Pro banner, exit handling and in-app updates.
 * The Store shadow replaces the update factory. Shared preferences, PlacementConfig and the ad
 * provider keep their state across launches within a test, so later launches see what earlier ones
 * left.
 */
package com.utility.colorfulvolume.main;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdActivity;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.utility.colorfulvolume.musicoffline.MusicOfflineActivity;
import com.utility.colorfulvolume.now.NowPlayingActivity;
import com.utility.colorfulvolume.purchases.ProVersionActivity;
import com.utility.colorfulvolume.view.CircularMusicProgress;
import com.utility.colorfulvolume.view.VisualizerView;
import com.yuapp.visualizer.volume.soundbooster.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import unnamed.MainBinding;
import unnamed.NativeAdManager;
import unnamed.NativeAdProvider;
import unnamed.PlacementConfig;
import unnamed.PlayControl;
import unnamed.PlayService;
import unnamed.PlayerManager;
import unnamed.PremiumState;
import unnamed.SongItem;

/** Each job of the main screen, from the app's start (the application binds the playback service). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.Store.class)
public class MainActivityTest {

    /** The Play Store of in-app updates: app-update's own fake. */
    @Implements(AppUpdateManagerFactory.class)
    public static class Store {
        /**
         * When set, every create call returns this one fake, so a test drives the same update flow
         * the activity sees; when null, each call gets a fresh fake.
         */
        static FakeAppUpdateManager fake;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            return fake != null ? fake : new FakeAppUpdateManager(context);
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    private static void idle(long ms) {
        // The main looper is paused, so posted tasks and delays run only when a test advances the
        // clock here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ActivityController<MainActivity> launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the manifest still names MainActivity as the launcher, so the tests start the
        // real entry point.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Runs whatever was posted during setup before the test looks at the screen.
        idle(0);
        return c;
    }

    private Intent next() {
        // Removes and returns the oldest activity start recorded by the application, or null when
        // none is left, so each check uses up one start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private void premium() {
        // commit writes at once, so PremiumState.isPremium sees the purchase on its next read.
        app.getSharedPreferences(PremiumState.PREFS, 0).edit().putBoolean(PremiumState.KEY_PURCHASED, true).commit();
    }

    @Test
    public void startSelectsHomeAndLoadsExitAdOfPlacementNetwork() throws Exception {
        MainBinding views = launch().get().binding;
        assertEquals(0, views.viewPager.getCurrentItem());
        assertTrue(views.homeTab.isSelected());
        NativeAdManager ads = (NativeAdManager) NativeAdProvider.current;
        // With the default placement, the manager holds an adMobAd.
        assertNotNull(ads.adMobAd);

        JSONObject placements = PlacementConfig.getInstance().settings.getJSONObject("placements");
        JSONObject admob = placements.getJSONObject("nt_booster_result");
        // The placement object is shared through the PlacementConfig singleton, so the finally
        // block puts the original back for later launches and tests.
        try {
            // org.json accepts the unquoted keys and values here.
            placements.put("nt_booster_result", new JSONObject("{network: facebook, active: true}"));
            launch();
            ads = (NativeAdManager) NativeAdProvider.current;
            assertNull(ads.adMobAd);
            assertTrue(ads.facebookAd.isAdLoaded());
        } finally {
            placements.put("nt_booster_result", admob);
        }
        // After a purchase, the next launch loads no native ad.
        premium();
        launch();
        assertFalse(NativeAdProvider.current.isLoaded());
    }

    @Test
    public void eachTabMovesPagerAndIsTheOnlySelected() {
        MainActivity main = launch().get();
        android.view.View[] tabs = {main.binding.homeTab, main.binding.libraryTab, main.binding.playerTab, main.binding.fourthTab};
        // The order 3, 1, 2, 0 moves each click to a different page than the one before and ends
        // back on home.
        for (int page : new int[] {3, 1, 2, 0}) {
            tabs[page].performClick();
            assertEquals(page, main.binding.viewPager.getCurrentItem());
            // Exactly one tab, the one just clicked, must be selected.
            for (int i = 0; i < 4; i++) assertEquals(i == page, tabs[i].isSelected());
        }
    }

    @Test
    public void musicIconOpensMusicAfterInterstitialOrAtOnce() {
        ActivityController<MainActivity> c = launch();
        c.get().binding.musicIcon.performClick();
        // The first click shows an interstitial, and the music screen waits until the activity
        // resumes after the ad.
        assertStarted(AdActivity.class, next());
        assertNull(next());
        // The pause and resume model the return from the ad, and that return opens the music
        // screen.
        c.pause().resume();
        assertStarted(MusicOfflineActivity.class, next());
        // The second click opens the music screen directly, with no ad.
        c.get().binding.musicIcon.performClick();
        assertStarted(MusicOfflineActivity.class, next());
        // Both clicks log MAIN_CLICK_MUSIC, whether or not an ad was shown.
        assertEquals(2, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(log -> log.msg.equals("MAIN_CLICK_MUSIC")).count());
    }

    @Test
    public void boostRaisesVolumesOpensResultAndShowsAfterAd() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A starting volume of 2 shows whether the boost has already run before the ad closes.
        shadowOf(audio).setStreamVolume(2);
        ActivityController<MainActivity> c = launch();
        MainActivity main = c.get();
        main.homeFragment.boostButton.performClick();
        assertStarted(AdActivity.class, next());
        // Still 2, because the volumes change only once the activity resumes after the ad.
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        c.pause().resume();
        // After the return, music is raised to 15 and the five other streams to 7.
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        for (int stream : new int[] {0, 1, 2, 4, 5}) assertEquals(7, audio.getStreamVolume(stream)); // call, system, ring, alarm, notification
        Intent result = shadowOf(main).getNextStartedActivityForResult().intent;
        assertStarted(BoostResultActivity.class, result);

        // Creates and destroys an AdActivity, then runs the looper, before the result comes back.
        Robolectric.buildActivity(AdActivity.class).setup().destroy();
        idle(0);
        // Coming back from the result screen with RESULT_OK shows another interstitial.
        shadowOf(main).receiveResult(result, Activity.RESULT_OK, null);
        assertStarted(AdActivity.class, next());
        // A later boost goes straight to the result screen.
        main.homeFragment.boostButton.performClick();
        assertStarted(BoostResultActivity.class, next());
    }

    @Test
    public void ringFollowsPlayerAndOpensNowPlaying() throws Exception {
        SongItem song = new SongItem("a", "/music/a.mp3", 20000);
        // Registers the file with a length of 20000 ms and a 100 ms preparation delay, so the
        // shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.path), new ShadowMediaPlayer.MediaInfo(20000, 100));
        // A one-element array lets the anonymous connection pass the binder out; it is read only
        // after launch has run the looper.
        IBinder[] binder = new IBinder[1];
        app.bindService(new Intent(app, PlayService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) { binder[0] = service; }
            public void onServiceDisconnected(ComponentName name) {}
        }, Context.BIND_AUTO_CREATE);
        MainActivity main = launch().get();
        // Frames wait for the clock, so the turning ring does not move it on by itself.
        ShadowChoreographer.setPaused(true);
        // Talks to the service through the Binder proxy, as a client in another process would.
        PlayControl control = new PlayControl.Stub.Proxy(binder[0]);
        control.setQueue(List.of(song));
        main.binding.playerTab.performClick();
        PlayerManager.getInstance().playSong(song);
        // 100 ms covers the preparation delay, so playback has started by now.
        idle(100);
        CircularMusicProgress ring = main.binding.musicProgress;
        assertEquals(VISIBLE, ring.getVisibility());
        assertEquals(INVISIBLE, main.binding.musicIcon.getVisibility());
        assertTrue(ring.isAnimating());
        VisualizerView view = main.playerFragment.binding.playerView;
        // With the player tab shown and a song playing, the visualizer is enabled.
        assertTrue(view.visualizer.getEnabled());
        idle(5000);
        // 5000 ms out of 20000 ms is 25 percent.
        assertEquals(25, ring.getMusicProgress());
        ring.performClick();
        Intent now = next();
        assertStarted(NowPlayingActivity.class, now);
        // The extra arrives as a parcelled copy, which is equal because SongItem compares by
        // value.
        assertEquals(song, now.getParcelableExtra(NowPlayingActivity.EXTRA_SONG_INFO));
        assertTrue(now.getBooleanExtra("from_bottom_music", false));

        PlayerManager.getInstance().playOrPause();
        idle(20);
        // Pausing stops the ring from turning.
        assertFalse(ring.isAnimating());
        // A song with duration 0 and no registered media info leaves the progress at 0.
        PlayerManager.getInstance().playSong(new SongItem("x", "/music/x.mp3", 0));
        idle(20);
        assertEquals(0, ring.getMusicProgress());
        // Completion fills the ring to 100 directly.
        main.onPlayCompletion();
        assertEquals(100, ring.getMusicProgress());
        // Stopping through the service resets the ring to 0 and brings the music icon back.
        control.stop();
        idle(20);
        assertEquals(0, ring.getMusicProgress());
        assertEquals(VISIBLE, main.binding.musicIcon.getVisibility());
        // Leaving the player tab releases the visualizer and leaves its field null.
        main.binding.homeTab.performClick();
        idle(20);
        assertNull(view.visualizer);
    }

    @Test
    public void proBannerAndProScreenEverySecondLaunchForNonPremiumOnly() {
        ActivityController<MainActivity> c = launch();
        // For a user who has not paid, the banner shows and the first launch opens no Pro screen.
        assertEquals(VISIBLE, c.get().binding.proBanner.getVisibility());
        assertNull(next());
        c.get().binding.proBanner.performClick();
        assertStarted(ProVersionActivity.class, next());
        launch();
        // Launch 2 opens the Pro screen on its own and launch 3 does not, so the launch count
        // carries over between launches.
        assertStarted(ProVersionActivity.class, next());
        launch();
        assertNull(next());
        premium();
        // Resuming reads the purchase again and hides the banner.
        c.pause().resume();
        assertEquals(GONE, c.get().binding.proBanner.getVisibility());
        launch();
        // Launch 4, an even one, opens nothing once the app is paid for.
        assertNull(next());
    }

    @Test
    public void backShowsExitDialogWithAdElseExitsOnSecondPressWithinTwoSeconds() {
        MainActivity main = launch().get();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The container mq has exactly one child, the loaded ad.
        assertEquals(1, ((RelativeLayout) dialog.findViewById(R.id.mq)).getChildCount());
        // Key down alone keeps the dialog open; the back key up closes it without finishing the
        // activity.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // The qq button both closes the dialog and finishes the activity.
        dialog.findViewById(R.id.qq).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());

        premium();
        main = launch().get();
        main.onBackPressed();
        // Premium users get no dialog; the first back press shows toast bq instead.
        assertEquals(app.getString(R.string.bq), ShadowToast.getTextOfLatestToast());
        // 2000 ms is past the window, so this press counts as a new first press and shows a second
        // toast.
        idle(2000);
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // 1900 ms is inside the window, so the third press exits.
        idle(1900);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateIsStartedAndDownloadedOneInstalled() throws Exception {
        // Sets the shared fake before launch so the activity's update check uses it.
        FakeAppUpdateManager store = Store.fake = new FakeAppUpdateManager(app);
        try {
            // 2 is the version code of the offered update.
            store.setUpdateAvailable(2);
            launch();
            // Launch finds the update and starts the flow, which shows the confirmation dialog.
            assertTrue(store.isConfirmationDialogVisible());
            store.userAcceptsUpdate();
            store.downloadStarts();
            store.downloadCompletes();
            // Once the download completes, the activity installs it, which shows the install
            // screen.
            assertTrue(store.isInstallSplashScreenVisible());

            // Downloaded while the app was away: the resume check installs it.
            store = Store.fake = new FakeAppUpdateManager(app);
            store.setUpdateAvailable(2);
            // Runs the flexible flow through to a finished download before the app is launched.
            store.startUpdateFlowForResult(store.getAppUpdateInfo().getResult(), AppUpdateType.FLEXIBLE, (Activity) null, 0);
            store.userAcceptsUpdate();
            store.downloadStarts();
            store.downloadCompletes();
            launch();
            assertTrue(store.isInstallSplashScreenVisible());
        } finally {
            // Clears the fake so other tests get fresh managers.
            Store.fake = null;
        }
    }
}
