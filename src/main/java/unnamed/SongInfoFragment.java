/*
 * Shows one song's cover and title in a view built in code, and spins the cover while playback
 * runs. newInstance stores the song in the arguments so it survives recreation, and updateSongInfo
 * can swap it later. Nothing here listens for play-state changes, so animCoverPlayOrPause must be
 * called again whenever the state changes.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.yuapp.visualizer.volume.soundbooster.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The song info page: the song's cover and title; the cover turns while the player plays.
 */
public class SongInfoFragment extends Fragment {

    private static final String ARG_SONG = "song";

    public SongItem song;
    public CircleImageView cover;
    public TextView title;
    public ObjectAnimator coverAnimator;

    public static SongInfoFragment newInstance(SongItem song) {
        SongInfoFragment fragment = new SongInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SONG, song);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A song set through updateSongInfo before the view exists takes priority over the song in
        // the arguments.
        if (song == null) {
            song = requireArguments().getParcelable(ARG_SONG);
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 200 dp in pixels, for example 400 px at density 2.
        int size = (int) (200 * getResources().getDisplayMetrics().density);
        cover = new CircleImageView(inflater.getContext());
        root.addView(cover, new LinearLayout.LayoutParams(size, size));
        title = new TextView(inflater.getContext());
        title.setTextColor(getResources().getColor(R.color.hr));
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        coverAnimator = ObjectAnimator.ofFloat(cover, View.ROTATION, 0f, 360f);
        // One full turn every 20 seconds at even speed, repeating until cancelled.
        coverAnimator.setDuration(20000);
        coverAnimator.setRepeatCount(ValueAnimator.INFINITE);
        coverAnimator.setInterpolator(new LinearInterpolator());
        showSong();
        animCoverPlayOrPause();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Stops the endless animator so it no longer drives the discarded cover view.
        coverAnimator.cancel();
        super.onDestroyView();
    }

    public void updateSongInfo(SongItem item) {
        song = item;
        showSong();
    }

    private void showSong() {
        // Before onCreateView the views are null, so only the song is stored; onCreateView shows
        // it later.
        if (title == null || song == null) return;
        title.setText(song.title);
        // coverUrl is used unless it is null or empty, in which case albumArt is used; mg shows
        // while loading and on failure.
        String art = TextUtils.isEmpty(song.coverUrl) ? song.albumArt : song.coverUrl;
        Glide.with(this).load(art).placeholder(R.drawable.mg).error(R.drawable.mg).into(cover);
    }

    /** Turns the cover while the player plays and holds it still otherwise. */
    public void animCoverPlayOrPause() {
        if (coverAnimator == null) return;
        int state = PlayerManager.getInstance().getPlaybackState();
        // 3 and 2 equal StateConverter.toPlaybackState of PLAYING (2 + 1) and PREPARING (1 + 1).
        if (state == 3 || state == 2) {
            // After a pause the animator still counts as started, so it resumes from its current
            // angle instead of restarting.
            if (!coverAnimator.isStarted()) {
                coverAnimator.start();
            } else {
                coverAnimator.resume();
            }
        } else if (coverAnimator.isStarted()) {
            // pause keeps the current angle, unlike the cancel in stopAnimCover.
            coverAnimator.pause();
        }
    }

    public void stopAnimCover() {
        if (coverAnimator == null) return;
        coverAnimator.cancel();
        // cancel leaves the angle where it was, so the cover is set upright again; the next
        // animCoverPlayOrPause starts a fresh turn from 0.
        cover.setRotation(0f);
    }
}
