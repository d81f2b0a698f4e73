/*
 * Draws three layers on every pass. First comes the thumb bitmap, clipped to a disc and rotated by
 * angle. Then a full grey track ring, and then an orange arc from the top sized by progress over
 * maxProgress. The setters only store values and invalidate. The bitmap shader is built lazily in
 * onDraw and cleared by setMusicThump so a new picture gets a new one. A ValueAnimator turns angle
 * from 0 to 360 every eight seconds, repeating until stopProgressAnimation cancels it.
 */
package com.utility.colorfulvolume.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring showing the song's progress out of the maximum around the song's thumb, which turns
 * while the animation runs.
 */
public class CircularMusicProgress extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress = 0;
    private int maxProgress = 100;
    private Bitmap thumb;
    private float angle = 0f;
    private ValueAnimator animator;

    public CircularMusicProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 4 dp in pixels, for example 8 px at density 2.
        float stroke = 4 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.GRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.rgb(0xFF, 0x98, 0x00));
        thumbPaint.setColor(Color.rgb(0x60, 0x7D, 0x8B));
    }

    public void setMusicProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getMusicProgress() {
        return progress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    /** The song's thumb, a picture file; none leaves a plain disc. */
    public void setMusicThump(String thumbPath) {
        // A path that cannot be decoded also leaves thumb null, so the disc is drawn in the plain
        // colour.
        thumb = thumbPath == null ? null : BitmapFactory.decodeFile(thumbPath);
        // Dropping the old shader makes the next onDraw build one for the new bitmap.
        thumbPaint.setShader(null);
        invalidate();
    }

    public void startProgressAnimation() {
        // A second call while the animation runs returns early, so animators do not stack.
        if (animator != null && animator.isRunning()) return;
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(8000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopProgressAnimation() {
        if (animator != null) {
            animator.cancel();
            // Nulling the field is what makes isAnimating report false.
            animator = null;
        }
    }

    public boolean isAnimating() {
        return animator != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the ring's stroke inside the view bounds.
        float inset = trackPaint.getStrokeWidth() / 2;
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For example, a 200 by 200 view with an 8 px stroke gives 100 - 12 = 88, which leaves a
        // gap between disc and ring.
        float radius = Math.min(cx, cy) - trackPaint.getStrokeWidth() * 1.5f;
        if (thumb != null && thumbPaint.getShader() == null) {
            BitmapShader shader = new BitmapShader(thumb, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Scales the shorter bitmap side to the disc diameter so the picture covers the
            // circle; the translate centres it, and the disc edge cuts off the longer side.
            float scale = 2 * radius / Math.min(thumb.getWidth(), thumb.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate(cx - thumb.getWidth() * scale / 2, cy - thumb.getHeight() * scale / 2);
            shader.setLocalMatrix(matrix);
            thumbPaint.setShader(shader);
        }
        canvas.save();
        // Only the disc is rotated; restore undoes the rotation before the rings are drawn.
        canvas.rotate(angle, cx, cy);
        canvas.drawCircle(cx, cy, radius, thumbPaint);
        canvas.restore();
        canvas.drawArc(ring, 0, 360, false, trackPaint);
        // Skipping a zero maximum avoids a division by zero; progress 25 of 100 sweeps 90 degrees
        // clockwise from the top.
        if (maxProgress > 0) {
            canvas.drawArc(ring, -90, 360f * progress / maxProgress, false, progressPaint);
        }
    }
}
