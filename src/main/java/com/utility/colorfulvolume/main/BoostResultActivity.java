/*
 * Builds a plain text report of each stream's current and maximum volume from AudioManager, then
 * shows it as the whole screen in one code-built TextView, with no layout file.
 */
package com.utility.colorfulvolume.main;

import android.media.AudioManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.yuapp.visualizer.volume.soundbooster.R;

/**
 * The boost result: the volume each stream is now set to, out of its maximum.
 */
public class BoostResultActivity extends AppCompatActivity {

    /**
     * Paired by index with NAMES, so both arrays must keep the same length and order; the loop
     * bound comes from STREAMS.
     */
    private static final int[] STREAMS = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_VOICE_CALL,
            AudioManager.STREAM_ALARM, AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION,
            AudioManager.STREAM_SYSTEM};
    private static final String[] NAMES = {"Music", "Call", "Alarm", "Ring", "Notification", "System"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < STREAMS.length; i++) {
            // Each stream adds one line, for example "Music: 7 / 15".
            text.append(NAMES[i]).append(": ").append(audioManager.getStreamVolume(STREAMS[i]))
                    .append(" / ").append(audioManager.getStreamMaxVolume(STREAMS[i])).append('\n');
        }
        TextView resultView = new TextView(this);
        resultView.setTextColor(getResources().getColor(R.color.hr));
        resultView.setTextSize(20);
        // Padding is in raw pixels and is not scaled by screen density.
        resultView.setPadding(48, 48, 48, 48);
        resultView.setText(text);
        setContentView(resultView);
    }
}
