/*
 * Creates one PlayControlImpl when the service starts and returns that same object to every client
 * that binds. On destroy it releases the player first and then the media session.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The playback service: clients bind it and drive the player through the PlayControl it returns.
 */
public class PlayService extends Service {

    private PlayControlImpl control;

    @Override
    public void onCreate() {
        super.onCreate();
        control = new PlayControlImpl(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return control;
    }

    @Override
    public void onDestroy() {
        control.manager.release();
        control.manager.sessionHelper.session.release();
        super.onDestroy();
    }
}
