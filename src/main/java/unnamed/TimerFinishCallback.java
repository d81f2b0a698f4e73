/*
 * Runnable that calls pause on the given PlayManager's controller whenever it runs, and does
 * nothing else.
 */
package unnamed;

/**
 * Pauses playback when the sleep timer runs out.
 */
public class TimerFinishCallback implements Runnable {

    private final PlayManager manager;

    public TimerFinishCallback(PlayManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.controller.pause();
    }
}
