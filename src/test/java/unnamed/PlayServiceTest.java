/*
 * Exercises the playback service through the binder it hands a bound client, as a client calls it.
 * Most calls go through the PlayControl proxy, while call sends raw transactions by code with
 * hand-written arguments. Tests also read the service's internals through PlayControlImpl.manager:
 * its queue, sleep timer, session helper and LocalPlayer. Time moves only when idleFor runs the
 * main looper. A song therefore becomes ready 100 ms after loading, ends after its duration, and
 * timers fire only as a test idles.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/**
 * Each job of the playback service, run through the binder it returns to the app, as a client
 * calls it. ShadowMediaPlayer stands in for the decoder: each song gets ready 100 ms after loading.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {

    /**
     * Three songs of 20, 30 and 40 s. Their paths are what ShadowMediaPlayer is told about in
     * setUp.
     */
    private final SongItem a = song("a", 20000), b = song("b", 30000), c = song("c", 40000);
    private IBinder binder;
    private PlayControl control;
    private PlayManager manager;

    @Before
    public void setUp() {
        // Only registered paths load and prepare in 100 ms. An unregistered path, as in the
        // listener test, ends in an error event.
        for (SongItem song : List.of(a, b, c)) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.path),
                    new ShadowMediaPlayer.MediaInfo((int) song.duration, 100));
        }
        Application app = RuntimeEnvironment.getApplication();
        app.bindService(new Intent(app, PlayService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder = service;
            }

            public void onServiceDisconnected(ComponentName name) {}
        }, Context.BIND_AUTO_CREATE);
        // Idling delivers onServiceConnected, so binder is set before the proxy wraps it.
        idleFor(0);
        control = new PlayControl.Stub.Proxy(binder);
        // In-process, the binder is the service's PlayControlImpl object itself, so its manager
        // can be read directly.
        manager = ((PlayControlImpl) binder).manager;
    }

    private static SongItem song(String title, int duration) {
        return new SongItem(title, "/music/" + title + ".mp3", duration);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sends code FIRST_CALL_TRANSACTION + n with the arguments fill writes; answers the reply. */
    private Parcel call(int n, Consumer<Parcel> fill) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The interface token goes first, ahead of whatever fill writes.
        data.writeInterfaceToken("IPlayControl");
        fill.accept(data);
        binder.transact(IBinder.FIRST_CALL_TRANSACTION + n, data, reply, 0);
        // readException rethrows an exception the service wrote into the reply, failing the test.
        // Otherwise it leaves the reply at the return value.
        reply.readException();
        return reply;
    }

    /** getNextItem (19) or getPreviousItem (18). */
    private SongItem look(int n) throws Exception {
        Parcel reply = call(n, p -> {});
        // A nullable item comes back as an int flag, 0 for null, followed by the item only when
        // the flag is non-zero.
        return reply.readInt() != 0 ? SongItem.CREATOR.createFromParcel(reply) : null;
    }

    private void setQueueAndPlay(List<SongItem> songs, int position) throws Exception {
        // Code 0 takes the list, a position and a flag of 1. The first test shows that a position
        // outside the list leaves the old queue unchanged and the player idle.
        call(0, p -> {
            p.writeTypedList(songs);
            p.writeInt(position);
            p.writeInt(1);
        });
    }

    private LocalPlayer player() {
        // Cast to reach the MediaPlayer that the service's player wraps.
        return (LocalPlayer) manager.audioPlayer;
    }

    @Test
    public void queueIsSetReadAndWalked() throws Exception {
        // Setting a queue makes its first song current without playing. a has a next but no
        // previous, and peeking at either moves nothing.
        control.setQueue(List.of(a, b, c));
        assertEquals(List.of(a, b, c), control.getQueue());
        assertEquals(3, control.getQueueSize());
        assertEquals(a, control.getCurrentItem());
        assertTrue(control.hasNext());
        assertFalse(control.hasPrevious());
        assertEquals(b, look(19));
        assertNull(look(18));
        assertEquals(a, control.getCurrentItem());

        // Code 9 with the list and 2 makes c current, so previous is b and there is no next.
        call(9, p -> {
            p.writeTypedList(List.of(a, b, c));
            p.writeInt(2);
        });
        assertEquals(c, control.getCurrentItem());
        assertEquals(b, look(18));
        assertFalse(control.hasNext());

        // Code 11, with b written behind a present flag of 1 and a trailing 0, removes b from the
        // queue.
        call(11, p -> {
            p.writeInt(1);
            b.writeToParcel(p, 0);
            p.writeInt(0);
        });
        assertEquals(List.of(a, c), control.getQueue());

        // Position 2 is past the end of the two-song list, so nothing changes and the state stays
        // idle. Position 1 replaces the queue and, 100 ms later, plays c.
        setQueueAndPlay(List.of(b, c), 2);
        assertEquals(List.of(a, c), control.getQueue());
        assertEquals(StateConverter.IDLE, control.getPlayState());
        setQueueAndPlay(List.of(b, c), 1);
        idleFor(100);
        assertEquals(List.of(b, c), control.getQueue());
        assertEquals(c, control.getCurrentItem());
        assertTrue(control.isPlayingNow());
    }

    @Test
    public void playbackFollowsCommandsAndMovesOnWhenASongEnds() throws Exception {
        control.setQueue(List.of(a, b, c));
        // Code 2 with 1 and 1 makes b current and starts it. The state reads 2 (preparing) until
        // 100 ms pass, then 3 with the player running.
        call(2, p -> {
            p.writeInt(1);
            p.writeInt(1);
        });
        assertEquals(b, control.getCurrentItem());
        assertEquals(2, control.getPlaybackState());
        assertEquals(StateConverter.PREPARING, control.getPlayState());
        idleFor(100);
        assertEquals(3, control.getPlaybackState());
        assertTrue(control.isPlayingNow());
        assertEquals(30000, control.getDuration());
        assertNotEquals(0, control.getAudioSessionId());
        // The session id is the MediaPlayer's own, and it is non-zero once a song is prepared.
        assertEquals(player().mediaPlayer.getAudioSessionId(), control.getAudioSessionId());

        // After 1 s of play, pause keeps position 1000 and moves the playback state off both 2 and
        // 3.
        idleFor(1000);
        control.pause();
        assertEquals(1000, control.getPosition());
        assertEquals(StateConverter.PAUSED, control.getPlayState());
        int paused = control.getPlaybackState();
        assertTrue(paused != 2 && paused != 3);
        // The seek is read back after one pass of the looper. playItem on the same paused song
        // then resumes from 4000 rather than restarting.
        control.seekTo(4000);
        idleFor(0);
        assertEquals(4000, control.getPosition());
        control.playItem(b, true);
        assertTrue(control.isPlayingNow());
        assertEquals(4000, control.getStartPosition());

        control.skipToNext();
        idleFor(100);
        assertEquals(c, control.getCurrentItem());
        // Going back to b starts it from 0. When its 30 s run out, playback moves to c on its own,
        // and c plays 100 ms later.
        control.skipToPrevious();
        idleFor(100);
        assertEquals(b, control.getCurrentItem());
        assertEquals(0, control.getStartPosition());
        idleFor(30000);
        assertEquals(c, control.getCurrentItem());
        idleFor(100);
        assertTrue(control.isPlayingNow());

        // stop resets the position to 0, and playItem can start again from there.
        control.stop();
        assertEquals(StateConverter.STOPPED, control.getPlayState());
        assertEquals(0, control.getPosition());
        control.playItem(c, true);
        idleFor(100);
        assertTrue(control.isPlayingNow());
    }

    @Test
    public void repeatAndShuffleModesDecideWhatComesNext() throws Exception {
        setQueueAndPlay(List.of(a, b, c), 2);
        idleFor(100);
        // At the last song c, repeat all makes next wrap to a. Repeat one makes hasNext false, and
        // c restarts from 0 when its 40 s end.
        control.setPlayMode(PlaybackStateCompat.REPEAT_MODE_ALL);
        assertEquals(a, look(19));
        assertTrue(control.hasNext());
        control.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE);
        assertFalse(control.hasNext());
        idleFor(40000);
        assertEquals(c, control.getCurrentItem());
        assertTrue(control.isPlayingNow());
        assertEquals(0, control.getPosition());
        control.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE);
        // With repeat none, c ends and the player stops.
        idleFor(40000);
        assertEquals(StateConverter.STOPPED, control.getPlayState());

        control.setShuffle(true);
        // Sorting the shuffled list by title in reverse fixes its order to c, b, a. Code 2 with 1
        // and 0 then makes b current at position 1 of that order: next is a and previous is c.
        // Turning shuffle off makes next follow the plain order, which is c.
        manager.queue.shuffled.sort(Comparator.comparing((SongItem song) -> song.title).reversed());
        call(2, p -> {
            p.writeInt(1);
            p.writeInt(0);
        });
        assertEquals(b, control.getCurrentItem());
        assertEquals(a, look(19));
        assertEquals(c, look(18));
        control.setShuffle(false);
        assertEquals(c, look(19));
    }

    @Test
    public void sleepTimerPausesAtZeroUnlessCancelled() throws Exception {
        setQueueAndPlay(List.of(a), 0);
        idleFor(100);
        // Code 3 with 3000 sets a 3 s sleep timer. After 2 s, 1000 ms remain and the song still
        // plays, and at zero it pauses.
        call(3, p -> p.writeLong(3000));
        idleFor(2000);
        assertEquals(1000, manager.sleepTimer.remaining);
        assertTrue(control.isPlayingNow());
        idleFor(1000);
        assertEquals(StateConverter.PAUSED, control.getPlayState());

        control.playItem(a, true);
        // A new 2 s timer followed by code 3 with -1 is cancelled, so 3 s later the song still
        // plays.
        call(3, p -> p.writeLong(2000));
        call(3, p -> p.writeLong(-1));
        idleFor(3000);
        assertTrue(control.isPlayingNow());
    }

    @Test
    public void muteVolumeAndSpeedReachThePlayer() throws Exception {
        setQueueAndPlay(List.of(a), 0);
        idleFor(100);
        ShadowMediaPlayer shadow = shadowOf(player().mediaPlayer);
        // Code 31 with 0.5 reaches the player's volume straight away. With mute on, resuming plays
        // at volume 0.
        call(31, p -> p.writeFloat(0.5f));
        assertEquals(0.5f, shadow.getLeftVolume(), 0f);
        control.setMute(true);
        control.pause();
        control.playItem(a, true);
        assertEquals(0f, shadow.getLeftVolume(), 0f);

        PlaybackParams[] set = new PlaybackParams[1];
        // A MediaPlayer that records its PlaybackParams shows what code 29 with 1.5 and 0.8 passes
        // on: speed 1.5 and pitch 0.8.
        player().mediaPlayer = new MediaPlayer() {
            @Override
            public void setPlaybackParams(PlaybackParams params) {
                set[0] = params;
            }
        };
        call(29, p -> {
            p.writeFloat(1.5f);
            p.writeFloat(0.8f);
        });
        assertEquals(1.5f, set[0].getSpeed(), 0f);
        assertEquals(0.8f, set[0].getPitch(), 0f);
    }

    @Test
    public void sessionTakesClientInfoAndExitStopsIt() throws Exception {
        MediaControllerCompat session = manager.sessionHelper.session.getController();
        Bundle query = new Bundle();
        query.putString("artist", "x");
        // Codes 33, 34, 35 and 32 each send client info behind a present flag of 1. All of it ends
        // up in the session's playback state, as extras and as the active queue item id.
        call(33, p -> p.writeInt(1));
        call(34, p -> p.writeInt(1));
        call(35, p -> {
            p.writeInt(1);
            query.writeToParcel(p, 0);
            p.writeString("play");
        });
        call(32, p -> {
            p.writeInt(1);
            new QueueItemInfo("Mix", 2).writeToParcel(p, 0);
        });
        PlaybackStateCompat state = session.getPlaybackState();
        assertTrue(state.getExtras().getBoolean("follow"));
        assertTrue(state.getExtras().getBoolean("like"));
        assertEquals("play", state.getExtras().getString("search"));
        assertEquals("x", state.getExtras().getBundle("searchExtras").getString("artist"));
        assertEquals("Mix", state.getExtras().getString("queueTitle"));
        assertEquals(2, state.getActiveQueueItemId());

        setQueueAndPlay(List.of(a), 0);
        idleFor(100);
        // Code 7 releases the MediaPlayer and returns to idle, but leaves the session active.
        // Codes 26 and 27 also deactivate the session and report it stopped.
        call(7, p -> {});
        assertNull(player().mediaPlayer);
        assertEquals(StateConverter.IDLE, control.getPlayState());
        assertTrue(manager.sessionHelper.session.isActive());
        for (int code : new int[] {26, 27}) {
            control.playItem(a, true);
            idleFor(100);
            assertEquals(PlaybackStateCompat.STATE_PLAYING, session.getPlaybackState().getState());
            call(code, p -> {});
            assertNull(player().mediaPlayer);
            assertFalse(manager.sessionHelper.session.isActive());
            assertEquals(PlaybackStateCompat.STATE_STOPPED, session.getPlaybackState().getState());
        }
    }

    @Test
    public void listenersHearEveryEventUntilUnregistered() throws Exception {
        List<String> events = new ArrayList<>();
        List<Integer> states = new ArrayList<>();
        // Records each event as a short string so the whole order can be compared in one assert.
        PlayListener listener = new PlayListener.Stub() {
            public void onAsyncLoading(boolean start) { events.add("loading " + start); }
            public void onMusicSwitch(SongItem song) { events.add("switch " + song.title); }
            public void onError(String message) { events.add("error"); }
            public void onPlayCompletion() { events.add("completion"); }
            public void onPlayerPause() { events.add("pause"); }
            public void onPlayerStart() { events.add("start"); }
            public void onPlayerStop() { events.add("stop"); }
        };
        StateListener stateListener = new StateListener.Stub() {
            public void onPlaybackStateChanged(int state) { states.add(state); }
        };
        control.registerListener(listener);
        control.addCallback(stateListener);
        control.setQueue(List.of(a, b));
        control.playItem(a, true);
        idleFor(100);
        control.pause();
        control.playItem(a, true);
        idleFor(20000);
        control.stop();
        // A path with no registered media info fails to load, which ends the list with an error.
        control.playItem(new SongItem("x", "/music/unknown.mp3", 0), true);
        // The order shows a switch announced before loading, loading ending before start, and a
        // completed song followed by the switch to the next one.
        assertEquals(List.of("switch a", "loading true", "loading false", "start", "pause", "start", "completion",
                "switch b", "loading true", "loading false", "stop", "switch x", "error"), events);
        // The state callback hears every change as a raw number, in the same order as the events.
        assertEquals(List.of(2, 3, 4, 3, 6, 2, 5, 7), states);

        // Codes 37 and 39 unregister the two listeners by their binders, so playing again adds
        // nothing to either list.
        call(37, p -> p.writeStrongBinder(listener.asBinder()));
        call(39, p -> p.writeStrongBinder(stateListener.asBinder()));
        control.playItem(a, true);
        idleFor(100);
        assertEquals(13, events.size());
        assertEquals(8, states.size());
    }

    @Test
    public void playerManagerDrivesTheServiceForTheScreens() throws Exception {
        // A shared singleton that the screens use, bound to the same service as control. Before
        // anything is queued, it reports no song, state 0 and an empty list.
        PlayerManager manager = PlayerManager.getInstance();
        manager.bind(RuntimeEnvironment.getApplication());
        assertNull(manager.getCurrentSong());
        assertEquals(0, manager.getPlaybackState());
        assertTrue(manager.getPlayList().isEmpty());
        // With the service's queue empty, playSong(a) leaves nothing current.
        manager.playSong(a);
        idleFor(0);
        assertNull(control.getCurrentItem());

        List<String> events = new ArrayList<>();
        PlayerCallback callback = new PlayerCallback() {
            public void onAsyncLoading(boolean start) {}
            public void onMusicSwitch(SongItem song) {}
            public void onError(String message) {}
            public void onPlayCompletion() {}
            public void onPlayerPause() { events.add("pause"); }
            public void onPlayerStart() { events.add("start"); }
            public void onPlayerStop() {}
        };
        manager.addCallback(callback);
        control.setQueue(List.of(a, b));
        // Once the queue holds b, playSong(b) is preparing (state 2) at once. After 100 ms it
        // reports 3 and calls onPlayerStart once.
        manager.playSong(b);
        assertEquals(2, manager.getPlaybackState());
        idleFor(100);
        assertEquals(List.of("start"), events);
        assertEquals(3, manager.getPlaybackState());
        assertEquals(b, manager.getCurrentSong());
        assertEquals(List.of(a, b), manager.getPlayList());
        assertEquals(1, manager.getPlayingIndex());
        manager.seekTo(5000);
        idleFor(0);
        assertEquals(5000, control.getPosition());
        // playOrPause toggles. The first call pauses at the sought 5000 and the second resumes
        // from there.
        manager.playOrPause();
        idleFor(0);
        assertEquals(List.of("start", "pause"), events);
        manager.playOrPause();
        assertEquals(5000, control.getStartPosition());
        manager.removeCallback(callback);
    }
}
