/*
 * Exposes a music player over Android Binder so that another process can control playback, the
 * queue, the sleep timer, listeners and audio settings. Callers use Stub.Proxy: each method writes
 * its arguments into a Parcel and sends it to the remote binder under a numbered transaction code.
 * Stub.onTransact reads the arguments back in the same order and casts itself to PlayControlImpl.
 * It then either calls the interface method or works directly on the shared PlayManager and its
 * queue, controller, audio player, sleep timer and session helper. Both sides must agree on the
 * descriptor string "IPlayControl", the code numbers and the order and type of every value
 * written.
 */
package unnamed;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Declares the operations a client may call across the binder, and every one can throw
 * RemoteException. Stub also serves several codes that have no method here, such as the sleep
 * timer, volume and speed codes; they are reached only through their transaction numbers.
 */
public interface PlayControl extends IInterface{

    /**
     * The item may be null; Proxy then sends a 0 flag and no item body. autoPlay travels as an
     * int, 1 or 0.
     */
    void playItem(SongItem item, boolean autoPlay) throws RemoteException;

    /**
     * On the server the list replaces the queue with index -1, and the session metadata is
     * refreshed from the queue's current item.
     */
    void setQueue(List<SongItem> items) throws RemoteException;

    /**
     * The server returns manager.queue.items as stored, not the ordered view used by the
     * play-by-position code. Proxy never returns null: on failure or a null list it returns a new
     * empty list.
     */
    List<SongItem> getQueue() throws RemoteException;

    /**
     * The server plays queue.getSibling(-1, true) with autoPlay forced to true.
     */
    void skipToPrevious() throws RemoteException;

    /**
     * The server plays queue.getSibling(1, true) with autoPlay forced to true.
     */
    void skipToNext() throws RemoteException;

    /**
     * Returns null when the server had no current item (a 0 flag) or when the call failed.
     */
    SongItem getCurrentItem() throws RemoteException;

    /**
     * The server answers from controller.hasNext(), while hasPrevious goes through
     * controller.queueNavigator; the two do not share one code path.
     */
    boolean hasNext() throws RemoteException;

    boolean hasPrevious() throws RemoteException;

    /**
     * The server forwards this to manager.controller.pause() and sends back no value.
     */
    void pause() throws RemoteException;

    void stop() throws RemoteException;

    /**
     * Stub hands the int straight to the implementation's own setPlayMode, so the valid range is
     * decided there.
     */
    void setPlayMode(int mode) throws RemoteException;

    /**
     * Gives the raw value of controller.audioPlayer.getState(). getPlaybackState instead converts
     * manager.state through stateConverter, so the two numbers need not match.
     */
    int getPlayState() throws RemoteException;

    /**
     * Stub reads one int and passes it unchanged to the implementation's setRepeatMode.
     */
    void setRepeatMode(int modeName) throws RemoteException;

    /**
     * This flag travels as a single byte, not an int. Proxy writes it with writeByte and Stub
     * reads it with readByte, so both sides must change together.
     */
    void setShuffle(boolean val) throws RemoteException;

    /**
     * Also answered as a byte (writeByte on the server, readByte in Proxy), unlike hasNext and
     * hasPrevious, which use ints.
     */
    boolean isPlayingNow() throws RemoteException;

    /**
     * The server reports manager.queue.size(); Proxy returns 0 if the call fails.
     */
    int getQueueSize() throws RemoteException;

    /**
     * The position is sent as an int, while getPosition returns a long.
     */
    void seekTo(int position) throws RemoteException;

    long getPosition() throws RemoteException;

    int getDuration() throws RemoteException;

    /**
     * The server reads startPosition from controller.audioPlayer cast to LocalPlayer, and returns
     * 0 when that player is null.
     */
    long getStartPosition() throws RemoteException;

    /**
     * The server only sets the muted field on manager.audioPlayer cast to LocalPlayer; it makes no
     * direct call on the MediaPlayer here.
     */
    void setMute(boolean isMute) throws RemoteException;

    /**
     * Returns manager.state after conversion by manager.stateConverter, not the raw player state.
     */
    int getPlaybackState() throws RemoteException;

    /**
     * The listener's binder goes into PlayControlImpl.playListeners; a null listener is sent as a
     * null binder.
     */
    void registerListener(PlayListener listener) throws RemoteException;

    /**
     * The listener's binder is added to PlayControlImpl.stateListeners, a separate set from the
     * one used by registerListener.
     */
    void addCallback(StateListener listener) throws RemoteException;

    int getAudioSessionId() throws RemoteException;

    /**
     * Server side of the binder. Every case in onTransact casts this to PlayControlImpl, so any
     * subclass must be a PlayControlImpl or a ClassCastException is thrown on the first call.
     */
    abstract class Stub extends Binder implements PlayControl {
        /**
         * Fallback that Proxy getters return when a transaction fails. It is widened to long for
         * the position getters.
         */
        public static final int DEFAULT_VALUE = 0;

        public Stub() {
            // Registering under "IPlayControl" lets queryLocalInterface return this object to
            // callers in the same process, and the same string is checked by enforceInterface in
            // every case.
            attachInterface(this, "IPlayControl");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code){
                // Replaces the queue and starts the item at the given position in one call. When
                // PlayerUtils.isValidIndex rejects the position, nothing changes, but the reply
                // still reports success.
                case TRANSACTION_setQueueAndPlay: {
                    data.enforceInterface("IPlayControl");
                    ArrayList<SongItem> items = data.createTypedArrayList(SongItem.CREATOR);
                    int position = data.readInt();
                    boolean autoPlay = data.readInt() != 0;
                    PlayControlImpl impl = (PlayControlImpl) this;
                    if (PlayerUtils.isValidIndex(position, items)) {
                        PlayManager manager = impl.manager;
                        // The queue is replaced before play is called, so the queue already holds
                        // the new list and current index when playback of that item begins.
                        manager.queue.setItems(items, position);
                        manager.play(items.get(position), autoPlay);
                    }
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_playItem: {
                    data.enforceInterface("IPlayControl");
                    SongItem item = null;
                    if (data.readInt() != 0) {
                        item = SongItem.CREATOR.createFromParcel(data);
                    }
                    boolean autoPlay = data.readInt() != 0;
                    playItem(item, autoPlay);
                    reply.writeNoException();
                    return true;
                }
                // Starts playback by position without changing the queue. The position indexes
                // getOrderedItems(), which may differ from the items list that getQueue returns.
                case TRANSACTION_play: {
                    data.enforceInterface("IPlayControl");
                    int position = data.readInt();
                    boolean autoPlay = data.readInt() != 0;
                    PlayManager manager = ((PlayControlImpl) this).manager;
                    List<SongItem> list = manager.queue.getOrderedItems();
                    // The empty-list check comes first, so an empty queue never reaches
                    // isValidIndex or get(); the call then does nothing and still replies
                    // normally.
                    if (list.size() != 0 && PlayerUtils.isValidIndex(position, list)) {
                        manager.play(list.get(position), autoPlay);
                    }
                    reply.writeNoException();
                    return true;
                }
                // Sleep timer; the request carries one long, where -1 only cancels and any
                // positive value cancels and then restarts the countdown.
                case TRANSACTION_setSleepTimer: {
                    data.enforceInterface("IPlayControl");
                    long duration = data.readLong();
                    PlayManager manager = ((PlayControlImpl) this).manager;
                    // 先取消已有的定时，再按新的时长重新计时（-1 表示取消）
                    SleepTimer timer = manager.sleepTimer;
                    Handler handler = timer.handler;
                    if (handler != null) {
                        // removeCallbacksAndMessages(null) drops every pending tick on this
                        // handler. The handler is then set to null, so a fresh main-looper handler
                        // is created below.
                        handler.removeCallbacksAndMessages(null);
                        timer.handler = null;
                    }
                    if (timer.tickTask != null) {
                        // Clearing tickTask makes the code below build a new CountdownRunnable and
                        // reload remaining. Without this, a restart would keep the old runnable
                        // and its old remaining count.
                        timer.tickTask = null;
                    }
                    if (duration != -1L) {
                        SleepTimer newTimer = manager.sleepTimer;
                        // The callback is built around the manager so that it can act on playback
                        // when the countdown ends.
                        TimerFinishCallback callback = new TimerFinishCallback(manager);
                        if (newTimer.handler == null) {
                            // The handler is bound to the main Looper, so ticks run on the main
                            // thread whichever binder thread delivered the request.
                            newTimer.handler = new Handler(Looper.getMainLooper());
                        }
                        // A duration of 0 or below (other than -1) leaves a new, empty handler and
                        // posts nothing. For example, 0 cancels any running timer and starts none.
                        if (duration != -1L && duration > 0L) {
                            if (newTimer.tickTask == null) {
                                // Because tickTask was cleared above, this branch always runs on a
                                // restart. For example, duration 300 sets remaining to 300 before
                                // the first tick.
                                newTimer.remaining = duration;
                                newTimer.tickTask = new CountdownRunnable(newTimer, callback);
                            }
                            // The first tick is posted 1000 ms after the request, not at once.
                            newTimer.handler.postDelayed(newTimer.tickTask, 1000L);
                        }
                    }
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getQueueSize: {
                    data.enforceInterface("IPlayControl");
                    int size = ((PlayControlImpl) this).manager.queue.size();
                    reply.writeNoException();
                    // The size is written after the no-exception header, which is the order
                    // Proxy.getQueueSize reads.
                    reply.writeInt(size);
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface("IPlayControl");
                    ((PlayControlImpl) this).manager.controller.pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface("IPlayControl");
                    ((PlayControlImpl) this).manager.controller.stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_release: {
                    data.enforceInterface("IPlayControl");
                    ((PlayControlImpl) this).manager.release();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setQueue: {
                    data.enforceInterface("IPlayControl");
                    ArrayList<SongItem> items = data.createTypedArrayList(SongItem.CREATOR);
                    PlayManager manager = ((PlayControlImpl) this).manager;
                    // Index -1 is passed as the start position, so the queue's current item is
                    // whatever setItems picks for that value.
                    manager.queue.setItems(items, -1);
                    // Metadata is refreshed from queue.getCurrent() after setItems, so it reflects
                    // the new queue.
                    manager.sessionHelper.updateMetadata(manager.queue.getCurrent());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setQueueWithIndex: {
                    data.enforceInterface("IPlayControl");
                    ArrayList<SongItem> items = data.createTypedArrayList(SongItem.CREATOR);
                    int position = data.readInt();
                    PlayManager manager = ((PlayControlImpl) this).manager;
                    // Same as setQueue but with an explicit start index from the caller, still
                    // with no playback started.
                    manager.queue.setItems(items, position);
                    manager.sessionHelper.updateMetadata(manager.queue.getCurrent());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getQueue: {
                    data.enforceInterface("IPlayControl");
                    // Sends the raw items list, not getOrderedItems(), so a shuffled order is not
                    // visible to the client here.
                    List<SongItem> list = ((PlayControlImpl) this).manager.queue.items;
                    reply.writeNoException();
                    reply.writeTypedList(list);
                    return true;
                }
                case TRANSACTION_removeItem: {
                    data.enforceInterface("IPlayControl");
                    SongItem item = null;
                    // A 0 flag means no item was sent, and the removal below is then skipped.
                    if (data.readInt() != 0) {
                        item = SongItem.CREATOR.createFromParcel(data);
                    }
                    data.readInt();
                    PlayQueue queue = ((PlayControlImpl) this).manager.queue;
                    // The item is removed only when it is non-null, the list is non-empty and
                    // contains() finds it, which matches through SongItem.equals.
                    if (item != null && queue.items.size() != 0 && queue.items.contains(item)) {
                        queue.items.remove(item);
                        // 移除后重新生成随机顺序
                        queue.shuffled.clear();
                        // The whole shuffled list is rebuilt from items and reshuffled, so earlier
                        // shuffle positions are lost. For example, removing B from [A, B, C] gives
                        // some random order of [A, C].
                        queue.shuffled.addAll(queue.items);
                        Collections.shuffle(queue.shuffled);
                        // Listeners receive the ordered view converted to
                        // MediaSessionCompat.QueueItem, and only when a removal actually happened.
                        List<MediaSessionCompat.QueueItem> queueItems = PlayerUtils.toQueueItems(queue.getOrderedItems());
                        QueueListener listener = queue.listener;
                        if (listener != null) {
                            listener.onQueueChanged(queueItems);
                        }
                    }
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPlayState: {
                    data.enforceInterface("IPlayControl");
                    // Reads the state straight from controller.audioPlayer, with no conversion.
                    int mode = ((PlayControlImpl) this).manager.controller.audioPlayer.getState();
                    reply.writeNoException();
                    reply.writeInt(mode);
                    return true;
                }
                case TRANSACTION_getDuration: {
                    data.enforceInterface("IPlayControl");
                    // Delegates to the implementation's getDuration, the same method a local
                    // caller would use.
                    int duration = getDuration();
                    reply.writeNoException();
                    reply.writeInt(duration);
                    return true;
                }
                case TRANSACTION_skipToNext: {
                    data.enforceInterface("IPlayControl");
                    PlayManager manager = ((PlayControlImpl) this).manager;
                    // Moves forward one item and always starts playback (autoPlay true), whatever
                    // the previous play state.
                    manager.play(manager.queue.getSibling(1, true), true);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_skipToPrevious: {
                    data.enforceInterface("IPlayControl");
                    PlayManager manager = ((PlayControlImpl) this).manager;
                    // Moves back one item with the same autoPlay true rule as skipToNext.
                    manager.play(manager.queue.getSibling(-1, true), true);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hasPrevious: {
                    data.enforceInterface("IPlayControl");
                    // Answered by the controller's queueNavigator.
                    boolean result = ((PlayControlImpl) this).manager.controller.queueNavigator.hasPrevious();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_hasNext: {
                    data.enforceInterface("IPlayControl");
                    // Answered by controller.hasNext(). The boolean is written as an int, 1 or 0.
                    boolean result = ((PlayControlImpl) this).manager.controller.hasNext();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getPreviousItem: {
                    data.enforceInterface("IPlayControl");
                    // Peeks at the previous item with the second argument false, as opposed to the
                    // true used when skipping.
                    SongItem result = ((PlayControlImpl) this).manager.queue.getSibling(-1, false);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        // The leading 1 or 0 tells the proxy whether an item follows.
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getNextItem: {
                    data.enforceInterface("IPlayControl");
                    // Peeks at the next item using the same false argument as the previous-item
                    // peek.
                    SongItem result = ((PlayControlImpl) this).manager.queue.getSibling(1, false);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getCurrentItem: {
                    data.enforceInterface("IPlayControl");
                    // Uses the same 1/0 presence flag as the sibling peeks, so
                    // Proxy.getCurrentItem reads the flag before it builds an item.
                    SongItem result = ((PlayControlImpl) this).manager.queue.getCurrent();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setPlayMode: {
                    data.enforceInterface("IPlayControl");
                    int modeName = data.readInt();
                    // Delegates to the implementation's setPlayMode with the int as received.
                    setPlayMode(modeName);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRepeatMode: {
                    data.enforceInterface("IPlayControl");
                    int mode = data.readInt();
                    // Delegates to the implementation's setRepeatMode with the int as received.
                    setRepeatMode(mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPlaybackState: {
                    data.enforceInterface("IPlayControl");
                    PlayManager manager = ((PlayControlImpl) this).manager;
                    // Converts manager.state through stateConverter before replying, unlike
                    // getPlayState.
                    int state = manager.stateConverter.toPlaybackState(manager.state);
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                }
                case TRANSACTION_getPosition: {
                    data.enforceInterface("IPlayControl");
                    // Written as a long; Proxy.getPosition reads it with readLong.
                    long position = ((PlayControlImpl) this).manager.controller.getPosition();
                    reply.writeNoException();
                    reply.writeLong(position);
                    return true;
                }
                case TRANSACTION_seekTo: {
                    data.enforceInterface("IPlayControl");
                    int position = data.readInt();
                    // Delegates to the implementation's seekTo with the int position.
                    seekTo(position);
                    reply.writeNoException();
                    return true;
                }
                // Both codes run the same body.
                case TRANSACTION_exit:
                case TRANSACTION_quit: {
                    data.enforceInterface("IPlayControl");
                    PlayControlImpl impl = (PlayControlImpl) this;
                    // The manager is released first, and then the session helper, if present, is
                    // stopped. The null check on sessionHelper keeps a missing helper from failing
                    // the call.
                    impl.manager.release();
                    MediaSessionHelper sessionHelper = impl.manager.sessionHelper;
                    if (sessionHelper != null) {
                        sessionHelper.onStop();
                    }
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMute: {
                    data.enforceInterface("IPlayControl");
                    boolean isMute = data.readInt() != 0;
                    ((LocalPlayer) ((PlayControlImpl) this).manager.audioPlayer).muted = isMute;
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPlaybackSpeedParams: {
                    data.enforceInterface("IPlayControl");
                    // Speed is read before pitch, so the sender must write them in that order.
                    float speed = data.readFloat();
                    float pitch = data.readFloat();
                    LocalPlayer player = (LocalPlayer) ((PlayControlImpl) this).manager.audioPlayer;
                    // PlaybackParams needs API 23 (Build.VERSION_CODES.M). On older devices, or
                    // with no MediaPlayer yet, the request is dropped but the reply still reports
                    // success. For example, speed 1.5 and pitch 1.0 are applied only on API 23 or
                    // later.
                    if (player.mediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PlaybackParams params = new PlaybackParams();
                        params.setSpeed(speed);
                        params.setPitch(pitch);
                        player.mediaPlayer.setPlaybackParams(params);
                    }
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStartPosition: {
                    data.enforceInterface("IPlayControl");
                    AudioPlayer player = ((PlayControlImpl) this).manager.controller.audioPlayer;
                    // Returns 0 when the controller has no audio player; otherwise it reads
                    // startPosition after a cast to LocalPlayer.
                    long startPosition = player != null ? ((LocalPlayer) player).startPosition : 0L;
                    reply.writeNoException();
                    reply.writeLong(startPosition);
                    return true;
                }
                case TRANSACTION_setVolume: {
                    data.enforceInterface("IPlayControl");
                    float volume = data.readFloat();
                    MediaPlayer mediaPlayer = ((LocalPlayer) ((PlayControlImpl) this).manager.audioPlayer).mediaPlayer;
                    if (mediaPlayer != null) {
                        // The same volume goes to both the left and right channels, and the call
                        // is skipped when there is no MediaPlayer.
                        mediaPlayer.setVolume(volume, volume);
                    }
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_applyQueueInfo: {
                    data.enforceInterface("IPlayControl");
                    QueueItemInfo info = null;
                    // A 0 flag leaves info null, and null is passed on to applyQueueInfo
                    // unchanged.
                    if (data.readInt() != 0) {
                        info = QueueItemInfo.CREATOR.createFromParcel(data);
                    }
                    ((PlayControlImpl) this).manager.applyQueueInfo(info);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_follow: {
                    data.enforceInterface("IPlayControl");
                    boolean val = data.readInt() != 0;
                    MediaSessionHelper sessionHelper = ((PlayControlImpl) this).manager.sessionHelper;
                    // The follow flag is applied only when the manager has a session helper;
                    // otherwise the request is silently accepted.
                    if (sessionHelper != null) {
                        sessionHelper.follow(val);
                    }
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_like: {
                    data.enforceInterface("IPlayControl");
                    boolean val = data.readInt() != 0;
                    MediaSessionHelper sessionHelper = ((PlayControlImpl) this).manager.sessionHelper;
                    // As with follow, the like flag is dropped when there is no session helper.
                    if (sessionHelper != null) {
                        sessionHelper.like(val);
                    }
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_search: {
                    data.enforceInterface("IPlayControl");
                    Bundle bundle = null;
                    // The optional Bundle comes first, behind its own 1/0 flag, and the action
                    // string follows it. The sender must keep that order.
                    if (data.readInt() != 0) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    String action = data.readString();
                    MediaSessionHelper sessionHelper = ((PlayControlImpl) this).manager.sessionHelper;
                    if (sessionHelper != null) {
                        sessionHelper.search(bundle, action);
                    }
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface("IPlayControl");
                    // asInterface wraps the received binder, and the result is stored in
                    // playListeners.
                    PlayListener listener = PlayListener.Stub.asInterface(data.readStrongBinder());
                    ((PlayControlImpl) this).playListeners.register(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterListener: {
                    data.enforceInterface("IPlayControl");
                    // Removes from playListeners the listener matching the received binder.
                    PlayListener listener = PlayListener.Stub.asInterface(data.readStrongBinder());
                    ((PlayControlImpl) this).playListeners.unregister(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addCallback: {
                    data.enforceInterface("IPlayControl");
                    StateListener listener = StateListener.Stub.asInterface(data.readStrongBinder());
                    ((PlayControlImpl) this).stateListeners.register(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeCallback: {
                    data.enforceInterface("IPlayControl");
                    StateListener listener = StateListener.Stub.asInterface(data.readStrongBinder());
                    ((PlayControlImpl) this).stateListeners.unregister(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAudioSessionId: {
                    data.enforceInterface("IPlayControl");
                    // Delegates to the implementation's getAudioSessionId.
                    int id = getAudioSessionId();
                    reply.writeNoException();
                    reply.writeInt(id);
                    return true;
                }
                case TRANSACTION_setShuffle: {
                    data.enforceInterface("IPlayControl");
                    // Read as a byte to match Proxy.setShuffle's writeByte; any non-zero byte
                    // means true.
                    boolean val = data.readByte() != 0;
                    setShuffle(val);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isPlayingNow: {
                    data.enforceInterface("IPlayControl");
                    boolean result = isPlayingNow();
                    reply.writeNoException();
                    // The boolean goes back as a byte, and Proxy.isPlayingNow reads it with
                    // readByte.
                    reply.writeByte((byte) (result ? 1 : 0));
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    // INTERFACE_TRANSACTION is Binder's descriptor query; the reply is just the
                    // descriptor, with no token check or exception header.
                    reply.writeString("IPlayControl");
                    return true;
                }
            }
            // Codes not matched above go to Binder.onTransact, which handles the system codes and
            // returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            // In the server process the Stub is its own binder.
            return this;
        }

        /**
         * Client side of the contract. Each method obtains two Parcels, writes the interface token
         * and arguments, calls transact, and checks the reply with readException. It recycles both
         * Parcels in finally, even when transact throws. Every exception is caught and printed, so
         * callers get null, false, 0 or an empty list instead of a RemoteException.
         */
        public static class Proxy implements PlayControl {

            /**
             * The binder of the remote Stub; every call goes through it.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so a proxy can be passed on or compared by binder
                // identity.
                return remote;
            }

            /**
             * 播放指定歌曲
             */
            @Override
            public void playItem(SongItem item, boolean autoPlay) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("IPlayControl");
                    // The 1/0 marker comes before the item body so the Stub knows whether to read
                    // one, which lets a null item cross the binder.
                    if (item != null) {
                        data.writeInt(1);
                        item.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(autoPlay ? 1 : 0);
                    remote.transact(TRANSACTION_playItem, data, reply, 0);
                    reply.readException();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 设置播放列表
             */
            @Override
            public void setQueue(List<SongItem> items) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("IPlayControl");
                    // writeTypedList writes a count followed by each element, which matches
                    // createTypedArrayList on the server.
                    data.writeTypedList(items);
                    remote.transact(TRANSACTION_setQueue, data, reply, 0);
                    reply.readException();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 获取播放列表
             */
            @Override
            public List<SongItem> getQueue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<SongItem> list = null;
                try {
                    data.writeInterfaceToken("IPlayControl");
                    remote.transact(TRANSACTION_getQueue, data, reply, 0);
                    reply.readException();
                    // If readException throws, list stays null here.
                    list = reply.createTypedArrayList(SongItem.CREATOR);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                // Null from a failed call or a null list becomes an empty ArrayList, so callers
                // need no null check.
                if (list == null) list = new ArrayList<>();
                return list;
            }

            /**
             * 播放上一首
             */
            @Override
            public void skipToPrevious() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("IPlayControl");
                    remote.transact(TRANSACTION_skipToPrevious, data, reply, 0);
                    reply.readException();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void skipToNext() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("IPlayControl");
                    remote.transact(TRANSACTION_skipToNext, data, reply, 0);
                    reply.readException();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 获取当前播放的歌曲
             */
            @Override
            public SongItem getCurrentItem() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                SongItem item = null;
                try {
                    data.writeInterfaceToken("IPlayControl");
                    remote.transact(TRANSACTION_getCurrentItem, data, reply, 0);
                    reply.readException();
                    // A 0 flag means the server had no current item, and the method then returns
                    // null.
                    if (reply.readInt() != 0) {
                        item = SongItem.CREATOR.createFromParcel(reply);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return item;
            }

            @Override
            public boolean hasNext() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean has = false;
                try {
                    data.writeInterfaceToken("IPlayControl");
                    remote.transact(TRANSACTION_hasNext, data, reply, 0);
                    reply.readException();
                    // The server writes 1 or 0, and any non-zero int counts as true.
                    has = reply.readInt() != 0;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return has;
            }

            @Override
            public boolean hasPrevious() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean has = false;
                try {
                    data.writeInterfaceToken("IPlayControl");
                    remote.transact(TRANSACTION_hasPrevious, data, reply, 0);
                    reply.readException();
                    // Same int encoding as hasNext; false also comes back when the call fails.
                    has = reply.readInt() != 0;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return has;
            }

            /**
             * 暂停播放
             */
            @Override
            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("IPlayControl");
                    remote.transact(TRANSACTION_pause, data, reply, 0);
                    reply.readException();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 停止播放
             */
            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("IPlayControl");
                    remote.transact(TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 设置播放器模式
             */
            @Override
            public void setPlayMode(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("IPlayControl");
                    // The mode int is written right after the token, the only argument the server
                    // reads.
                    data.writeInt(mode);
                    remote.transact(TRANSACTION_setPlayMode, data, reply, 0);
                    reply.readException();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            /**
             * 获取播放器状态
             */
            @Override
            public int getPlayState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken("IPlayControl");
                    remote.transact(TRANSACTION_getPlayState, data, reply, 0);
                    reply.readException();
                    // Returns 0 when the transaction fails, which callers cannot tell apart from a
                    // real state of 0.
                    result = reply.readInt();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * 设置循环播放模式
             *
             * @param modeName modeName
             */
            @Override
            public void setRepeatMode(int modeName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("IPlayControl");
                    // Sent unchanged; the server passes it straight to setRepeatMode.
                    data.writeInt(modeName);
                    remote.transact(TRANSACTION_setRepeatMode, data, reply, 0);
                    reply.readException();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 设置随机播放模式
             *
             * @param val 是否随机播放
             */
            @Override
            public void setShuffle(boolean val) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("IPlayControl");
                    // writeByte here must stay paired with readByte in the server's setShuffle
                    // case.
                    data.writeByte(val ? (byte) 1 : 0);
                    remote.transact(TRANSACTION_setShuffle, data, reply, 0);
                    reply.readException();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 是否正在播放
             */
            @Override
            public boolean isPlayingNow() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean playing = false;
                try {
                    data.writeInterfaceToken("IPlayControl");
                    remote.transact(TRANSACTION_isPlayingNow, data, reply, 0);
                    reply.readException();
                    // Read as a byte to match the server's writeByte.
                    playing = reply.readByte() != 0;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return playing;
            }

            /**
             * 获取播放列表的长度
             */
            @Override
            public int getQueueSize() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int size = 0;
                try {
                    data.writeInterfaceToken("IPlayControl");
                    remote.transact(TRANSACTION_getQueueSize, data, reply, 0);
                    reply.readException();
                    // Returns 0 on failure, the same value as an empty queue.
                    size = reply.readInt();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return size;
            }

            /*
             * 将当前播放的位置移动至指定位置
             * @param position
             */
            @Override
            public void seekTo(int position) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("IPlayControl");
                    // The int position is the only argument written after the token.
                    data.writeInt(position);
                    remote.transact(TRANSACTION_seekTo, data, reply, 0);
                    reply.readException();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 获取当前播放位置
             */
            @Override
            public long getPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // DEFAULT_VALUE (0) widened to long is the result when the call fails.
                long position = DEFAULT_VALUE;
                try {
                    data.writeInterfaceToken("IPlayControl");
                    remote.transact(TRANSACTION_getPosition, data, reply, 0);
                    reply.readException();
                    // Read with readLong, matching the server's writeLong.
                    position = reply.readLong();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return position;
            }

            /**
             * 获取长度
             */
            @Override
            public int getDuration() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int duration = DEFAULT_VALUE;
                try {
                    data.writeInterfaceToken("IPlayControl");
                    remote.transact(TRANSACTION_getDuration, data, reply, 0);
                    reply.readException();
                    // The duration is an int on the wire, although position values are longs.
                    duration = reply.readInt();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return duration;
            }

            /**
             * 获取初始位置
             */
            @Override
            public long getStartPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                long startPosition = DEFAULT_VALUE;
                try {
                    data.writeInterfaceToken("IPlayControl");
                    remote.transact(TRANSACTION_getStartPosition, data, reply, 0);
                    reply.readException();
                    // Read with readLong; the server sends 0 when it has no audio player.
                    startPosition = reply.readLong();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return startPosition;
            }

            /**
             * 设置静音
             */
            @Override
            public void setMute(boolean isMute) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("IPlayControl");
                    // Sent as an int, 1 or 0, unlike setShuffle, which uses a byte.
                    data.writeInt(isMute ? 1 : 0);
                    remote.transact(TRANSACTION_setMute, data, reply, 0);
                    reply.readException();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPlaybackState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int state = DEFAULT_VALUE;
                try {
                    data.writeInterfaceToken("IPlayControl");
                    remote.transact(TRANSACTION_getPlaybackState, data, reply, 0);
                    reply.readException();
                    // The converted playback state, or DEFAULT_VALUE if the call fails.
                    state = reply.readInt();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return state;
            }

            @Override
            public void registerListener(PlayListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("IPlayControl");
                    // The listener's binder is sent so the server can call back into this process;
                    // a null listener becomes a null binder.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerListener, data, reply, 0);
                    reply.readException();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addCallback(StateListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("IPlayControl");
                    // Same binder handling as registerListener, but the server stores it among the
                    // state listeners.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_addCallback, data, reply, 0);
                    reply.readException();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getAudioSessionId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int id = DEFAULT_VALUE;
                try {
                    data.writeInterfaceToken("IPlayControl");
                    remote.transact(TRANSACTION_getAudioSessionId, data, reply, 0);
                    reply.readException();
                    // DEFAULT_VALUE (0) is returned if the read never happens.
                    id = reply.readInt();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return id;
            }
        }

        /**
         * Codes are offsets from IBinder.FIRST_CALL_TRANSACTION and are shared by Stub and Proxy.
         * Every process using this binder must use the same numbers, and inserting a code shifts
         * all later ones.
         */
        private static final int TRANSACTION_setQueueAndPlay = (IBinder.FIRST_CALL_TRANSACTION + 0);
        private static final int TRANSACTION_playItem = (IBinder.FIRST_CALL_TRANSACTION + 1);
        private static final int TRANSACTION_play = (IBinder.FIRST_CALL_TRANSACTION + 2);
        private static final int TRANSACTION_setSleepTimer = (IBinder.FIRST_CALL_TRANSACTION + 3);
        private static final int TRANSACTION_getQueueSize = (IBinder.FIRST_CALL_TRANSACTION + 4);
        private static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION + 5);
        private static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 6);
        private static final int TRANSACTION_release = (IBinder.FIRST_CALL_TRANSACTION + 7);
        private static final int TRANSACTION_setQueue = (IBinder.FIRST_CALL_TRANSACTION + 8);
        private static final int TRANSACTION_setQueueWithIndex = (IBinder.FIRST_CALL_TRANSACTION + 9);
        private static final int TRANSACTION_getQueue = (IBinder.FIRST_CALL_TRANSACTION + 10);
        private static final int TRANSACTION_removeItem = (IBinder.FIRST_CALL_TRANSACTION + 11);
        private static final int TRANSACTION_getPlayState = (IBinder.FIRST_CALL_TRANSACTION + 12);
        private static final int TRANSACTION_getDuration = (IBinder.FIRST_CALL_TRANSACTION + 13);
        private static final int TRANSACTION_skipToNext = (IBinder.FIRST_CALL_TRANSACTION + 14);
        private static final int TRANSACTION_skipToPrevious = (IBinder.FIRST_CALL_TRANSACTION + 15);
        private static final int TRANSACTION_hasPrevious = (IBinder.FIRST_CALL_TRANSACTION + 16);
        private static final int TRANSACTION_hasNext = (IBinder.FIRST_CALL_TRANSACTION + 17);
        private static final int TRANSACTION_getPreviousItem = (IBinder.FIRST_CALL_TRANSACTION + 18);
        private static final int TRANSACTION_getNextItem = (IBinder.FIRST_CALL_TRANSACTION + 19);
        private static final int TRANSACTION_getCurrentItem = (IBinder.FIRST_CALL_TRANSACTION + 20);
        private static final int TRANSACTION_setPlayMode = (IBinder.FIRST_CALL_TRANSACTION + 21);
        private static final int TRANSACTION_setRepeatMode = (IBinder.FIRST_CALL_TRANSACTION + 22);
        private static final int TRANSACTION_getPlaybackState = (IBinder.FIRST_CALL_TRANSACTION + 23);
        private static final int TRANSACTION_getPosition = (IBinder.FIRST_CALL_TRANSACTION + 24);
        private static final int TRANSACTION_seekTo = (IBinder.FIRST_CALL_TRANSACTION + 25);
        /**
         * exit and quit have separate numbers, but onTransact runs the same body for both.
         */
        private static final int TRANSACTION_exit = (IBinder.FIRST_CALL_TRANSACTION + 26);
        private static final int TRANSACTION_quit = (IBinder.FIRST_CALL_TRANSACTION + 27);
        private static final int TRANSACTION_setMute = (IBinder.FIRST_CALL_TRANSACTION + 28);
        private static final int TRANSACTION_setPlaybackSpeedParams = (IBinder.FIRST_CALL_TRANSACTION + 29);
        private static final int TRANSACTION_getStartPosition = (IBinder.FIRST_CALL_TRANSACTION + 30);
        private static final int TRANSACTION_setVolume = (IBinder.FIRST_CALL_TRANSACTION + 31);
        private static final int TRANSACTION_applyQueueInfo = (IBinder.FIRST_CALL_TRANSACTION + 32);
        private static final int TRANSACTION_follow = (IBinder.FIRST_CALL_TRANSACTION + 33);
        private static final int TRANSACTION_like = (IBinder.FIRST_CALL_TRANSACTION + 34);
        private static final int TRANSACTION_search = (IBinder.FIRST_CALL_TRANSACTION + 35);
        private static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION + 36);
        private static final int TRANSACTION_unRegisterListener = (IBinder.FIRST_CALL_TRANSACTION + 37);
        private static final int TRANSACTION_addCallback = (IBinder.FIRST_CALL_TRANSACTION + 38);
        private static final int TRANSACTION_removeCallback = (IBinder.FIRST_CALL_TRANSACTION + 39);
        private static final int TRANSACTION_getAudioSessionId = (IBinder.FIRST_CALL_TRANSACTION + 40);
        private static final int TRANSACTION_setShuffle = (IBinder.FIRST_CALL_TRANSACTION + 41);
        private static final int TRANSACTION_isPlayingNow = (IBinder.FIRST_CALL_TRANSACTION + 42);
    }
}
