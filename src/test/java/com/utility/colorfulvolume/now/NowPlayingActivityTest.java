/*
 * Drives the now-playing screen end to end under Robolectric. Each test first puts songs on the
 * real playback service bound in setUp, then opens the screen the way openNowPlaying does. It then
 * checks the screen's views, clicks and bottom sheet against what the service reports. Every
 * song's cover is a PNG of one flat colour, so a loaded cover is recognised by a single pixel.
 * Time moves only through idle, with the choreographer paused, so clicks, player callbacks and
 * animations run only when a test idles. play and open use control, service and the songs, so
 * setUp must run first.
 */
package com.utility.colorfulvolume.now;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.utility.colorfulvolume.main.MainActivity;
import com.utility.colorfulvolume.musicoffline.drivemode.DriveModeActivity;
import com.utility.colorfulvolume.pref.AppPref;
import com.yuapp.visualizer.volume.soundbooster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdHelper;
import unnamed.PlayControl;
import unnamed.PlayControlImpl;
import unnamed.PlayService;
import unnamed.PlayerPagerAdapter;
import unnamed.SongInfoFragment;
import unnamed.SongItem;

/**
 * The screen as openNowPlaying opens it, on the service the app binds. Its package is instrumented
 * so the tap debounce reads Robolectric's clock; frames wait for the clock, not to let the turning
 * cover run it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.utility.colorfulvolume.now")
public class NowPlayingActivityTest {

    private Context app;
    private PlayControl control;
    /**
     * The service's own binder object: tests read its manager state directly through it, while
     * control reaches the same object through the proxy.
     */
    private PlayControlImpl service;
    private SongItem a, b, c;
    /**
     * Kept so a test can drive the screen's lifecycle, as driveModeHomeAndBack does with pause and
     * resume.
     */
    private ActivityController<NowPlayingActivity> controller;
    private NowPlayingActivity screen;

    @Before
    public void setUp() throws Exception {
        // With frames paused, animations advance only as idle moves the shadow clock, so the
        // spinning cover cannot keep the looper busy on its own.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        a = song("a", 20000, Color.RED);
        b = song("b", 30000, Color.GREEN);
        c = song("c", 40000, Color.BLUE);
        // BIND_AUTO_CREATE creates PlayService. The callback that stores the binder runs only once
        // the main looper is idled below.
        app.bindService(new Intent(app, PlayService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) { service = (PlayControlImpl) binder; }
            public void onServiceDisconnected(ComponentName name) {}
        }, Context.BIND_AUTO_CREATE);
        // idle(0) still makes one pass over the looper, because the do-while body runs once. That
        // pass delivers onServiceConnected, so service is set before it is wrapped.
        idle(0);
        // Calls go through the Stub proxy, so each one is marshalled through transact as a
        // client's would be.
        control = new PlayControl.Stub.Proxy(service);
        // Clears the shared helper's interstitial so no ad set by another test changes how the
        // screen closes.
        AdHelper.instance.interstitialAd = null;
    }

    /**
     * Registers the song's path with ShadowMediaPlayer, which makes it ready 100 ms after loading.
     * It also writes a 200x200 PNG filled with colour as the song's art in the cache dir.
     */
    private SongItem song(String title, int duration, int colour) throws Exception {
        SongItem song = new SongItem(title, "/music/" + title + ".mp3", duration);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.path), new ShadowMediaPlayer.MediaInfo(duration, 100));
        Bitmap art = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        art.eraseColor(colour);
        song.albumArt = app.getCacheDir() + "/" + title + ".png";
        try (FileOutputStream out = new FileOutputStream(song.albumArt)) {
            art.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return song;
    }

    /** Runs the main thread for millis, a frame (10 ms) at a time. */
    private static void idle(long millis) {
        // Worked example: idle(25) idles 10, then 10, then 5 ms. idle(0) idles once for 0 ms,
        // which still runs tasks already due.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, millis)));
        } while ((millis -= 10) > 0);
    }

    /**
     * Idling 100 ms covers the shadow player's preparation, so the song is playing when this
     * returns.
     */
    private void play(List<SongItem> queue, SongItem song) throws Exception {
        control.setQueue(queue);
        control.playItem(song, true);
        idle(100);
    }

    /**
     * A plain host activity calls openNowPlaying, and the intent it started is captured. The
     * screen is then built from that intent through setup (create, start, resume), and 50 ms are
     * idled for its first updates.
     */
    private void open(SongItem song) {
        Activity host = Robolectric.setupActivity(Activity.class);
        NowPlayingActivity.openNowPlaying(host, song, false);
        controller = Robolectric.buildActivity(NowPlayingActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        screen = controller.get();
        idle(50);
    }

    private <T extends View> T v(int id) {
        return screen.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    /** The picture's centre colour, waited for until it is want (Glide loads on its threads). */
    private static int colour(ImageView view, int want) throws Exception {
        // Polls up to 200 times. Each round idles 10 ms of looper time and sleeps 5 ms of real
        // time so Glide's threads can finish. The last pixel seen is returned, so a failing assert
        // shows what was on screen. The drawable must already be a BitmapDrawable.
        int shown = 0;
        for (int i = 0; i < 200 && shown != want; i++, Thread.sleep(5)) {
            idle(10);
            shown = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(50, 50);
        }
        return shown;
    }

    private int shown(int id) {
        // getCurrent unwraps selector and level-list drawables, so this gives the resource of the
        // picture actually chosen for the button's state or level.
        return shadowOf(((ImageView) v(id)).getDrawable().getCurrent()).getCreatedFromResId();
    }

    private View row(int position) {
        // Only bound rows have a view holder, and an unbound position gives null here. That is why
        // a test scrolls before tapping row 3.
        return ((RecyclerView) v(R.id.md)).findViewHolderForAdapterPosition(position).itemView;
    }

    private SongInfoFragment info() {
        return ((PlayerPagerAdapter) ((ViewPager) v(R.id.rv)).getAdapter()).infoFragment;
    }

    private int sheet() {
        return BottomSheetBehavior.from(v(R.id.ih)).getState();
    }

    private String started() {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensOnCurrentSongOrClosesWhenEmpty() throws Exception {
        // With nothing playing, the screen finishes at once and toasts the au string.
        open(null);
        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.au), ShadowToast.getTextOfLatestToast());

        // Paused 5 s into b, which is 30 s long. The screen must show b's green cover and title,
        // 00:30 total, 00:05 elapsed, a bar of max 30000 at 5000, and the play icon.
        play(List.of(a, b, c), b);
        control.pause();
        control.seekTo(5000);
        open(null);
        assertEquals(Color.GREEN, colour(v(R.id.h5), Color.GREEN));
        assertEquals("b", info().title.getText().toString());
        assertEquals("00:30", text(R.id.po));
        assertEquals("00:05", text(R.id.pn));
        assertEquals(30000, ((SeekBar) v(R.id.n1)).getMax());
        assertEquals(5000, ((SeekBar) v(R.id.n1)).getProgress());
        assertEquals(R.drawable.btn_play, shown(R.id.hf));
        // The rows show the titles a, b and c, and only the current song's row, b at position 1,
        // is selected.
        for (int i = 0; i < 3; i++) {
            assertEquals("abc".substring(i, i + 1), ((TextView) row(i)).getText().toString());
            assertEquals(i == 1, row(i).isSelected());
        }
    }

    @Test
    public void buttonsReachPlayerOncePer100msAndBarSeeks() throws Exception {
        play(List.of(a, b, c), a);
        open(a);
        // Two clicks inside the same 100 ms reach the player once, so from a only one skip lands,
        // on b and not c. The instrumented package is what lets the debounce read the shadow
        // clock.
        v(R.id.he).performClick();
        v(R.id.he).performClick();
        idle(100);
        assertEquals(b, control.getCurrentItem());
        v(R.id.hg).performClick();
        idle(100);
        assertEquals(a, control.getCurrentItem());
        v(R.id.hf).performClick();
        idle(100);
        assertFalse(control.isPlayingNow());

        SeekBar bar = v(R.id.n1);
        // A down and an up at half the bar's width seek there. The song is now a (20 s), so
        // halfway is about 10000, above 5000. The service's position must then equal the bar's
        // progress.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() / 2f, 5, 0));
        }
        idle(100);
        assertTrue(bar.getProgress() > 5000);
        assertEquals(bar.getProgress(), control.getPosition());
    }

    @Test
    public void shuffleTogglesAndRepeatCycles() throws Exception {
        play(List.of(a, b, c), a);
        open(a);
        // Two clicks turn shuffle on and then off again. Each must change both the service queue's
        // flag and the button's icon.
        for (boolean on : new boolean[] {true, false}) {
            v(R.id.hi).performClick();
            idle(100);
            assertEquals(on, service.manager.queue.shuffle);
            assertEquals(on ? R.drawable.btn_shuffle_on : R.drawable.btn_shuffle_off, shown(R.id.hi));
        }
        int[] looks = {R.drawable.btn_repeat_none, R.drawable.btn_repeat_one, R.drawable.btn_repeat_all}; // by level
        // Starting from repeat mode 0, each click goes to the next mode and wraps from 2 back to
        // 0. The expected icon is looks[mode].
        for (int mode : new int[] {1, 2, 0}) {
            v(R.id.hh).performClick();
            idle(100);
            assertEquals(mode, service.manager.queue.repeatMode);
            assertEquals(looks[mode], shown(R.id.hh));
        }
    }

    @Test
    public void playlistSheetExpandsInThemeAndRowTapPlays() throws Exception {
        List<SongItem> songs = new ArrayList<>();
        // Of the thirty songs, only s3 and s25 have media info and art. The rest make the list
        // long enough that row 3 is off screen while row 25 is shown.
        for (int i = 0; i < 30; i++) {
            songs.add(i == 3 || i == 25 ? song("s" + i, 10000, Color.BLACK) : new SongItem("s" + i, "/s" + i, 1));
        }
        play(songs, songs.get(25));
        open(songs.get(25));
        int[][] looks = {{R.color.hr, R.color.fw, R.drawable.ix}, {R.color.av, R.color.fx, R.drawable.iw},
                {R.color.av, R.color.fy, R.drawable.iw}};
        // The theme is changed while the screen is already open, yet each opening of the sheet
        // must show that theme's title and row text colour, sheet background and toggle icon.
        // Collapsing must restore rl and the jk icon.
        for (int theme = 0; theme < 3; theme++) {
            app.getSharedPreferences(AppPref.PREFS, 0).edit().putInt(AppPref.KEY_THEME_APP, theme).commit();
            v(R.id.ia).performClick();
            idle(1000);
            assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet());
            assertEquals(View.GONE, v(R.id.rl).getVisibility());
            assertEquals(app.getColor(looks[theme][0]), ((TextView) v(R.id.ql)).getCurrentTextColor());
            // Row 24 is next to the current song but not selected, so it shows the theme's plain
            // text colour.
            assertEquals(app.getColor(looks[theme][0]), ((TextView) row(24)).getCurrentTextColor());
            assertEquals(app.getColor(looks[theme][1]), ((ColorDrawable) v(R.id.ih).getBackground()).getColor());
            assertEquals(looks[theme][2], shown(R.id.hq));
            assertTrue(row(25).isSelected());
            v(R.id.ia).performClick();
            idle(1000);
            assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet());
            assertEquals(View.VISIBLE, v(R.id.rl).getVisibility());
            assertEquals(R.drawable.jk, shown(R.id.hq));
        }

        // While paused, tapping the row of the song already current leaves it paused.
        control.pause();
        row(25).performClick();
        idle(100);
        assertFalse(control.isPlayingNow());
        ((RecyclerView) v(R.id.md)).scrollToPosition(3);
        // Scrolling to position 3 and idling binds its row, so row(3) finds a holder.
        idle(100);
        row(3).performClick();
        idle(100);
        assertEquals(songs.get(3), control.getCurrentItem());
        assertTrue(control.isPlayingNow());

        // Even after the service's queue is emptied, tapping row 3 still plays songs.get(3). What
        // plays comes from the screen's list, not from the service's queue.
        control.pause();
        control.setQueue(List.of());
        row(3).performClick();
        idle(100);
        assertEquals(songs.get(3), control.getCurrentItem());
        assertTrue(control.isPlayingNow());
    }

    @Test
    public void driveModeHomeAndBack() throws Exception {
        play(List.of(a, b, c), a);
        open(a);
        // The drive button starts DriveModeActivity and logs PLAYING_CLICK_DRIVE under the
        // FirebaseAnalytics tag. The home button starts MainActivity.
        v(R.id.h7).performClick();
        assertEquals(DriveModeActivity.class.getName(), started());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.equals("PLAYING_CLICK_DRIVE")));
        v(R.id.h9).performClick();
        assertEquals(MainActivity.class.getName(), started());

        // While the sheet is expanded, h2 first only collapses it.
        v(R.id.ia).performClick();
        idle(1000);
        v(R.id.h2).performClick();
        idle(1000);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet());
        // Once an interstitial is set, h2 starts the ad activity instead of finishing. The screen
        // finishes only when it resumes after the ad, imitated here by pause and then resume.
        AdHelper.instance.interstitialAd = new InterstitialAd();
        v(R.id.h2).performClick();
        assertEquals(AdActivity.class.getName(), started());
        assertFalse(screen.isFinishing());
        controller.pause().resume();
        assertTrue(screen.isFinishing());

        // A freshly opened screen, with its sheet collapsed, finishes on h2 at once.
        open(a);
        v(R.id.h2).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void playerEventsUpdateScreen() throws Exception {
        play(List.of(a, b, c), a);
        open(a);
        SongInfoFragment info = info();
        // The play button is selected while playing. After 2 s the elapsed text reads 00:02 and
        // the cover animator runs.
        assertTrue(v(R.id.hf).isSelected());
        idle(2000);
        assertEquals("00:02", text(R.id.pn));
        assertTrue(info.coverAnimator.isRunning() && !info.coverAnimator.isPaused());
        // Once paused, more time moves neither the elapsed text nor the cover. The animator is
        // paused rather than ended.
        control.pause();
        idle(2000);
        assertFalse(v(R.id.hf).isSelected());
        assertEquals("00:02", text(R.id.pn));
        assertTrue(info.coverAnimator.isPaused());

        // A switch coming from the service must recolour both the background cover and the info
        // cover, retitle the screen and move the selected row.
        control.skipToNext();
        idle(100);
        assertEquals(Color.GREEN, colour(v(R.id.h5), Color.GREEN));
        assertEquals(Color.GREEN, colour(info.cover, Color.GREEN));
        assertEquals("b", info.title.getText().toString());
        assertTrue(row(1).isSelected());
        assertFalse(row(0).isSelected());
        // Skipping to c (40 s) and idling past its end leaves the player stopped. The play button
        // is off and both the text and the bar are back at zero.
        control.skipToNext();
        idle(40100);
        assertFalse(v(R.id.hf).isSelected());
        assertEquals("00:00", text(R.id.pn));
        assertEquals(0, ((SeekBar) v(R.id.n1)).getProgress());

        // With no active network, playing an online song toasts the dn string and the play button
        // stays off.
        SongItem online = new SongItem("w", "https://a.b/w.mp3", 1);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        control.setQueue(List.of(online));
        open(online);
        control.playItem(online, true);
        idle(100);
        assertEquals(app.getString(R.string.dn), ShadowToast.getTextOfLatestToast());
        assertFalse(v(R.id.hf).isSelected());
    }
}
