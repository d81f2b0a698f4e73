/*
 * Thin layer that forwards pause, stop and position to the player and asks the queue about
 * neighbouring songs.
 */
package unnamed;

/**
 * Transport controls over the player and the queue.
 */
public class PlaybackController {

    public final AudioPlayer audioPlayer;
    public final PlayQueue queueNavigator;

    public PlaybackController(AudioPlayer audioPlayer, PlayQueue queueNavigator) {
        this.audioPlayer = audioPlayer;
        this.queueNavigator = queueNavigator;
    }

    public void pause() {
        audioPlayer.pause();
    }

    public void stop() {
        audioPlayer.stop();
    }

    public boolean hasNext() {
        // Looks ahead without moving the current song; under repeat-all it answers true for any
        // non-empty queue.
        return queueNavigator.getSibling(1, false) != null;
    }

    public long getPosition() {
        return audioPlayer.getPosition();
    }
}
