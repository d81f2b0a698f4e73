/*
 * setPlayer attaches a platform Visualizer to an audio session, and it delivers waveform bytes to
 * a listener at half the maximum capture rate. Each batch is stored, and invalidate redraws it as
 * a polyline across the view's width. reset disables and releases the Visualizer and clears the
 * data, and setPlayer calls it first so only one Visualizer is held at a time.
 */
package com.utility.colorfulvolume.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.view.View;

/**
 * Draws the waveform of the audio playing in one audio session.
 */
public class VisualizerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Visualizer visualizer;
    private byte[] waveform;

    public VisualizerView(Context context) {
        super(context);
        paint.setColor(Color.rgb(0xFF, 0x98, 0x00));
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /** Follows the audio of the session; reset() lets it go. */
    public void setPlayer(int audioSessionId) {
        reset();
        visualizer = new Visualizer(audioSessionId);
        // getCaptureSizeRange()[1] of the platform, which Robolectric answers with null.
        visualizer.setCaptureSize(1024);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                waveform = bytes;
                invalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        visualizer.setEnabled(true);
    }

    public void reset() {
        if (visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }
        waveform = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        byte[] data = waveform;
        // At least two samples are needed to draw one segment.
        if (data == null || data.length < 2) return;
        // Spreads the points over the full width, for example 1024 samples on 1023 px gives one
        // pixel per step.
        float step = (float) getWidth() / (data.length - 1);
        float mid = getHeight() / 2f;
        for (int i = 1; i < data.length; i++) {
            // Samples are unsigned 8-bit, centred on 128.
            float y0 = mid + ((data[i - 1] & 0xFF) - 128) * mid / 128f;
            float y1 = mid + ((data[i] & 0xFF) - 128) * mid / 128f;
            canvas.drawLine((i - 1) * step, y0, i * step, y1, paint);
        }
    }
}
