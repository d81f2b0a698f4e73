/*
 * Runs in the playback service as the Binder object that clients call. Each command goes to the
 * PlayManager this object creates, with itself as the event sink. The manager calls back the
 * PlayerCallback methods and onStateChanged, and those fan out to the registered listeners through
 * RemoteCallbackList, which drops listeners whose process has died.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteCallbackList;

import java.util.List;

/**
 * The service side of PlayControl. It also takes the manager's events and broadcasts each to every
 * registered PlayListener, and each state change to every StateListener.
 */
public class PlayControlImpl extends PlayControl.Stub implements PlayerCallback {

    /**
     * Created with this object as its event sink, so the manager's events come back here.
     */
    public final PlayManager manager;
    public final RemoteCallbackList<PlayListener> playListeners = new RemoteCallbackList<>();
    public final RemoteCallbackList<StateListener> stateListeners = new RemoteCallbackList<>();

    public PlayControlImpl(Context context) {
        manager = new PlayManager(context, this);
    }

    @Override
    public void playItem(SongItem item, boolean autoPlay) {
        manager.play(item, autoPlay);
    }

    @Override
    public void setQueue(List<SongItem> items) {
        // Index -1 is never valid, so the current song stays current if the new list holds it;
        // otherwise the first song becomes current.
        manager.queue.setItems(items, -1);
        // The session gets the current song's metadata at once, without playback starting.
        manager.sessionHelper.updateMetadata(manager.queue.getCurrent());
    }

    @Override
    public List<SongItem> getQueue() {
        // Answers the queue in its original order, not the shuffled play order.
        return manager.queue.items;
    }

    @Override
    public void skipToPrevious() {
        // getSibling moves the queue's current song before play runs. When there is no previous
        // song it answers null and play does nothing.
        manager.play(manager.queue.getSibling(-1, true), true);
    }

    @Override
    public void skipToNext() {
        manager.play(manager.queue.getSibling(1, true), true);
    }

    @Override
    public SongItem getCurrentItem() {
        return manager.queue.getCurrent();
    }

    @Override
    public boolean hasNext() {
        return manager.controller.hasNext();
    }

    @Override
    public boolean hasPrevious() {
        return manager.controller.queueNavigator.hasPrevious();
    }

    @Override
    public void pause() {
        manager.controller.pause();
    }

    @Override
    public void stop() {
        manager.controller.stop();
    }

    /** The same mode as setRepeatMode sets. */
    @Override
    public void setPlayMode(int mode) {
        manager.setRepeatMode(mode);
    }

    @Override
    public int getPlayState() {
        return manager.audioPlayer.getState();
    }

    @Override
    public void setRepeatMode(int modeName) {
        manager.setRepeatMode(modeName);
    }

    @Override
    public void setShuffle(boolean val) {
        manager.setShuffle(val);
    }

    @Override
    public boolean isPlayingNow() {
        return manager.audioPlayer.isPlaying();
    }

    @Override
    public int getQueueSize() {
        return manager.queue.size();
    }

    @Override
    public void seekTo(int position) {
        manager.audioPlayer.seekTo(position);
    }

    @Override
    public long getPosition() {
        return manager.controller.getPosition();
    }

    @Override
    public int getDuration() {
        return manager.audioPlayer.getDuration();
    }

    @Override
    public long getStartPosition() {
        // The cast holds because PlayManager always builds its player as a LocalPlayer.
        return ((LocalPlayer) manager.audioPlayer).startPosition;
    }

    @Override
    public void setMute(boolean isMute) {
        ((LocalPlayer) manager.audioPlayer).muted = isMute;
    }

    @Override
    public int getPlaybackState() {
        return manager.stateConverter.toPlaybackState(manager.state);
    }

    @Override
    public void registerListener(PlayListener listener) {
        playListeners.register(listener);
    }

    @Override
    public void addCallback(StateListener listener) {
        stateListeners.register(listener);
    }

    @Override
    public int getAudioSessionId() {
        return manager.audioPlayer.getAudioSessionId();
    }

    private void broadcast(PlayListener.Event event) {
        // Every beginBroadcast must be paired with finishBroadcast, and the list cannot start a
        // second broadcast before the first finishes, so every event goes through this one loop.
        for (int i = playListeners.beginBroadcast() - 1; i >= 0; i--) {
            event.send(playListeners.getBroadcastItem(i));
        }
        playListeners.finishBroadcast();
    }

    /**
     * Called by PlayManager.setState with the converted playback state; it is not part of
     * PlayerCallback.
     */
    public void onStateChanged(int state) {
        for (int i = stateListeners.beginBroadcast() - 1; i >= 0; i--) {
            stateListeners.getBroadcastItem(i).onPlaybackStateChanged(state);
        }
        stateListeners.finishBroadcast();
    }

    @Override
    public void onAsyncLoading(boolean start) {
        broadcast(listener -> listener.onAsyncLoading(start));
    }

    @Override
    public void onMusicSwitch(SongItem songItem) {
        broadcast(listener -> listener.onMusicSwitch(songItem));
    }

    @Override
    public void onError(String message) {
        broadcast(listener -> listener.onError(message));
    }

    @Override
    public void onPlayCompletion() {
        // The PlayerCallback method reference fits Event because every PlayListener is a
        // PlayerCallback.
        broadcast(PlayerCallback::onPlayCompletion);
    }

    @Override
    public void onPlayerPause() {
        broadcast(PlayerCallback::onPlayerPause);
    }

    @Override
    public void onPlayerStart() {
        broadcast(PlayerCallback::onPlayerStart);
    }

    @Override
    public void onPlayerStop() {
        broadcast(PlayerCallback::onPlayerStop);
    }
}
