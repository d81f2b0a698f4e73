/*
 * Runs a full-screen now-playing screen for a shared player. It builds its views by hand, takes
 * the song to show from the launching intent or from the player, and fills a pager, a cover image,
 * transport buttons, a seek bar and a bottom-sheet playlist. Player events arrive through the
 * PlayerCallback methods between onStart and onStop and update the play/pause button, the progress
 * timer and the song info, while the timer's task polls the player position into the seek bar.
 * Button taps go the other way, through a shared tap filter into PlayerManager. The playlist
 * sheet's expanded or collapsed state is kept in isExpanded and mirrored in the sheet's styling.
 */
package com.utility.colorfulvolume.now;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.utility.colorfulvolume.Tiing;
import com.utility.colorfulvolume.main.MainActivity;
import com.utility.colorfulvolume.musicoffline.drivemode.DriveModeActivity;
import com.utility.colorfulvolume.pref.AppPref;
import com.yuapp.visualizer.volume.soundbooster.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdHelper;
import unnamed.AnalyticsManager;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.ActivityNowPlayingBinding;
import unnamed.MessageEvent;
import unnamed.PlayerManager;
import unnamed.PlayerCallback;
import unnamed.PlayerPagerAdapter;
import unnamed.PlaylistSheetBinding;
import unnamed.ProgressTimer;
import unnamed.ListUtils;
import unnamed.SeekBarListener;
import unnamed.SongInfoAdapter;
import unnamed.SongItem;

/**
 * Registered as a player callback only from onStart to onStop, so player events that happen while
 * the screen is stopped do not reach these methods.
 */
public class NowPlayingActivity extends BaseActivity implements PlayerCallback {
    /**
     * Intent key for a SongItem parcelable; when it is absent, init falls back to the player's
     * current song.
     */
    public static final String EXTRA_SONG_INFO = "song_info";
    /**
     * Intent key that openNowPlaying fills with the caller's boolean.
     */
    public static final String EXTRA_UPDATE_LAST_PLAYLIST = "update_last_playlist";
    private ActivityNowPlayingBinding binding;
    private BottomSheetBehavior<RelativeLayout> bottomSheetPlaylist;

    /**
     * Timer whose task, set in initMusic, calls updateProgress; it is started in onPlayerStart and
     * stopped on pause, on error and in onStop.
     */
    private ProgressTimer mTimerTaskManager;
    private PlayerManager musicManager;
    private PlayerPagerAdapter pagerAdapter;
    private SongItem songInfo;
    private SongInfoAdapter songInfoAdapter;
    /**
     * Set by the first onError and cleared only by onPlayerStart, so repeated errors between two
     * starts are handled once.
     */
    private boolean isError = false;
    /**
     * True only when the shown song exists and its path is a URL; it decides whether a negative
     * duration is clamped to zero and whether an error triggers the network check.
     */
    private boolean isOnline = false;
    /**
     * Records whether the sheet last settled fully expanded, so a drag that begins from the
     * expanded state can be recognised.
     */
    private boolean isExpanded = false;
    /**
     * Wall-clock time in milliseconds of the last tap that timeCheckCancel let through.
     */
    private long timeClick = 0;
    /**
     * Set when the back press shows an ad instead of leaving; the next onResume clears it and
     * finishes the activity.
     */
    private boolean isAdShowedBackPressed = false;

    /**
     * Toggles the playlist sheet and applies the same isExpanded, icon and styling changes that
     * the sheet callback makes for the matching settled state.
     */
    private void changStateViewRecommend() {
        // Null until initViewRecommend has created the behaviour.
        if (bottomSheetPlaylist == null) return;
        if (bottomSheetPlaylist.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetPlaylist.setState(BottomSheetBehavior.STATE_EXPANDED);
            isExpanded = true;
            viewStateRecommend(false);
            setBackgroundPager(false);
            try {
                // A negative playing position such as -1 becomes 0 before scrolling; any exception
                // here is only printed, so the toggle has already taken effect.
                int positionPlaying = songInfoAdapter.playingPosition;
                binding.playlistSheet.rvPlaylist.scrollToPosition(positionPlaying > 0 ? positionPlaying : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            bottomSheetPlaylist.setState(BottomSheetBehavior.STATE_COLLAPSED);
            isExpanded = false;
            viewStateRecommend(true);
            setBackgroundPager(true);
        }
    }

    /**
     * Returns true only for player states 2 and 3, and false for every other value.
     */
    private boolean checkPlaying() {
        int state = musicManager.getPlaybackState();
        return state == 3 || state == 2;
    }

    private void clickDriveMode() {
        AnalyticsManager.get(this).firebaseAnalytics.logEvent("PLAYING_CLICK_DRIVE", null);
        startActivity(new Intent(this, DriveModeActivity.class));
    }

    /**
     * Loads the player's queue into the playlist adapter; a null or empty queue finishes the
     * activity instead.
     */
    private void getPlayList() {
        List<SongItem> listTrack = musicManager.getPlayList();
        if (listTrack == null || listTrack.isEmpty()) {
            finish();
        } else {
            // The adapter's current song is set before setData hands it the list.
            songInfoAdapter.currentSong = songInfo;
            songInfoAdapter.setData(listTrack, false);
        }
    }

    /**
     * Inflates the layout and looks up each required view in a fixed order, one nested check per
     * view. The first lookup that returns null stores its id in missingId, and the method ends by
     * throwing a NullPointerException that names that resource. Only when every view is found does
     * it build the binding, show the layout and run the setup steps.
     */
    private void init() {
        View view = getLayoutInflater().inflate(R.layout.a6, null, false);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;
        // The playlist sheet reports its own missing views through its own resources
        View missingParent = view;
        int missingId;
        Guideline guideline7 = view.findViewById(R.id.fn);
        if (guideline7 != null) {
            AppCompatImageView ivBack = view.findViewById(R.id.h2);
            if (ivBack != null) {
                CircleImageView ivCover = view.findViewById(R.id.h5);
                if (ivCover != null) {
                    AppCompatImageView ivDriveMode = view.findViewById(R.id.h7);
                    if (ivDriveMode != null) {
                        AppCompatImageView ivHome = view.findViewById(R.id.h9);
                        if (ivHome != null) {
                            AppCompatImageView ivNext = view.findViewById(R.id.he);
                            if (ivNext != null) {
                                AppCompatImageView ivPlayPause = view.findViewById(R.id.hf);
                                if (ivPlayPause != null) {
                                    AppCompatImageView ivPrevious = view.findViewById(R.id.hg);
                                    if (ivPrevious != null) {
                                        AppCompatImageView ivRepeat = view.findViewById(R.id.hh);
                                        if (ivRepeat != null) {
                                            AppCompatImageView ivShuffle = view.findViewById(R.id.hi);
                                            if (ivShuffle != null) {
                                                RelativeLayout layoutActionbar = view.findViewById(R.id.i2);
                                                if (layoutActionbar != null) {
                                                    ConstraintLayout layoutBottomAction = view.findViewById(R.id.i4);
                                                    if (layoutBottomAction != null) {
                                                        ConstraintLayout layoutPlayer = view.findViewById(R.id.i_);
                                                        if (layoutPlayer != null) {
                                                            View playlistSheet = view.findViewById(R.id.ih);
                                                            if (playlistSheet != null) {
                                                                RelativeLayout playlistContainer = (RelativeLayout) playlistSheet;
                                                                AppCompatImageView ivToggle = playlistSheet.findViewById(R.id.hq);
                                                                if (ivToggle != null) {
                                                                    ConstraintLayout layoutHeader = playlistSheet.findViewById(R.id.ia);
                                                                    if (layoutHeader != null) {
                                                                        RecyclerView rvPlaylist = playlistSheet.findViewById(R.id.md);
                                                                        if (rvPlaylist != null) {
                                                                            AppCompatTextView tvTitle = playlistSheet.findViewById(R.id.ql);
                                                                            if (tvTitle != null) {
                                                                                // The sheet binding is built as soon as its four
                                                                                // child views are found, before the remaining outer
                                                                                // views are looked up.
                                                                                PlaylistSheetBinding playlistBinding = new PlaylistSheetBinding(playlistContainer, playlistContainer, ivToggle, layoutHeader, rvPlaylist, tvTitle);
                                                                                SeekBar seekbar = view.findViewById(R.id.n1);
                                                                                if (seekbar != null) {
                                                                                    AppCompatTextView tvCurrentTime = view.findViewById(R.id.pn);
                                                                                    if (tvCurrentTime != null) {
                                                                                        AppCompatTextView tvTotalTime = view.findViewById(R.id.po);
                                                                                        if (tvTotalTime != null) {
                                                                                            ConstraintLayout layoutCurrentTime = view.findViewById(R.id.rl);
                                                                                            if (layoutCurrentTime != null) {
                                                                                                ViewPager vpNowPlaying = view.findViewById(R.id.rv);
                                                                                                if (vpNowPlaying != null) {
                                                                                                    binding = new ActivityNowPlayingBinding(coordinatorLayout, coordinatorLayout, guideline7, ivBack, ivCover, ivDriveMode, ivHome, ivNext, ivPlayPause, ivPrevious, ivRepeat, ivShuffle, layoutActionbar, layoutBottomAction, layoutPlayer, playlistBinding, seekbar, tvCurrentTime, tvTotalTime, layoutCurrentTime, vpNowPlaying);
                                                                                                    setContentView(view);
                                                                                                    Window window = getWindow();
                                                                                                    // Without this flag the two bar colours set below are
                                                                                                    // not applied.
                                                                                                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                                                                                    // Both system bars are painted black for this
                                                                                                    // screen.
                                                                                                    window.setStatusBarColor(Color.BLACK);
                                                                                                    window.setNavigationBarColor(Color.BLACK);
                                                                                                    // musicManager and songInfo must be set before
                                                                                                    // initRecommendAdapter, because getPlayList and the
                                                                                                    // item listener read them.
                                                                                                    musicManager = PlayerManager.getInstance();
                                                                                                    EventBus.getDefault().register(this);
                                                                                                    // A null extra, as sent by openNowPlaying when it
                                                                                                    // has no item, leads to the player's current song
                                                                                                    // instead.
                                                                                                    songInfo = getIntent().getParcelableExtra(EXTRA_SONG_INFO);
                                                                                                    if (songInfo == null) {
                                                                                                        songInfo = musicManager.getCurrentSong();
                                                                                                    }
                                                                                                    // A null song counts as not online.
                                                                                                    isOnline = songInfo != null && ListUtils.isUrl(songInfo.path);
                                                                                                    initMusic();
                                                                                                    // The playlist adapter is created first because the
                                                                                                    // sheet callback and the toggle call
                                                                                                    // viewStateRecommend, which refreshes it.
                                                                                                    // initAdapter must run before onStart, whose
                                                                                                    // initMedia reaches pagerAdapter through updateInfo.
                                                                                                    initRecommendAdapter();
                                                                                                    initViewRecommend();
                                                                                                    initAdapter();
                                                                                                    binding.ivDriveMode.setOnClickListener(v -> clickDriveMode());
                                                                                                    binding.ivHome.setOnClickListener(v -> onClickHome());
                                                                                                    initClick();
                                                                                                    // Enter animation for this screen; finish applies
                                                                                                    // the matching exit animation.
                                                                                                    overridePendingTransition(R.anim.a7, 0);
                                                                                                    return;
                                                                                                }
                                                                                                missingId = R.id.rv;
                                                                                            } else {
                                                                                                missingId = R.id.rl;
                                                                                            }
                                                                                        } else {
                                                                                            missingId = R.id.po;
                                                                                        }
                                                                                    } else {
                                                                                        missingId = R.id.pn;
                                                                                    }
                                                                                } else {
                                                                                    missingId = R.id.n1;
                                                                                }
                                                                            } else {
                                                                                missingParent = playlistSheet;
                                                                                missingId = R.id.ql;
                                                                            }
                                                                        } else {
                                                                            missingParent = playlistSheet;
                                                                            missingId = R.id.md;
                                                                        }
                                                                    } else {
                                                                        missingParent = playlistSheet;
                                                                        missingId = R.id.ia;
                                                                    }
                                                                } else {
                                                                    missingParent = playlistSheet;
                                                                    missingId = R.id.hq;
                                                                }
                                                            } else {
                                                                missingId = R.id.ih;
                                                            }
                                                        } else {
                                                            missingId = R.id.i_;
                                                        }
                                                    } else {
                                                        missingId = R.id.i4;
                                                    }
                                                } else {
                                                    missingId = R.id.i2;
                                                }
                                            } else {
                                                missingId = R.id.hi;
                                            }
                                        } else {
                                            missingId = R.id.hh;
                                        }
                                    } else {
                                        missingId = R.id.hg;
                                    }
                                } else {
                                    missingId = R.id.hf;
                                }
                            } else {
                                missingId = R.id.he;
                            }
                        } else {
                            missingId = R.id.h9;
                        }
                    } else {
                        missingId = R.id.h7;
                    }
                } else {
                    missingId = R.id.h5;
                }
            } else {
                missingId = R.id.h2;
            }
        } else {
            missingId = R.id.fn;
        }
        // Reached only after a failed lookup. missingParent is the layout root, or the sheet for
        // the sheet's own child views.
        throw new NullPointerException("Missing required view with ID: ".concat(missingParent.getResources().getResourceName(missingId)));
    }

    private void initAdapter() {
        // Reads the flag that openNowPlaying stores under this key and passes it, with the song,
        // to the pager adapter.
        boolean isFromBottomMusic = getIntent().getBooleanExtra("from_bottom_music", false);
        pagerAdapter = new PlayerPagerAdapter(getSupportFragmentManager(), songInfo, isFromBottomMusic);
        binding.vpNowPlaying.setAdapter(pagerAdapter);
    }

    private void initClick() {
        binding.ivBack.setOnClickListener(new BackClickListener(this));
        binding.playlistSheet.layoutHeader.setOnClickListener(this::onPlaylistClick);

        // Reads the player's shuffle flag, writes its inverse and mirrors the new value on the
        // button. It then calls updateInfo so the playlist highlight follows the playing index
        // after the change.
        binding.ivShuffle.setOnClickListener(v -> {
            if (timeCheckCancel()) return;
            // The player is fetched again if the field is still null.
            if (musicManager == null) {
                musicManager = PlayerManager.getInstance();
            }
            boolean isShuffling = musicManager.isShuffle();
            musicManager.setShuffle(!isShuffling);
            binding.ivShuffle.setSelected(!isShuffling);
            updateInfo(musicManager.getCurrentSong());
        });

        // Each transport button goes through timeCheckCancel first, so a second tap within 100 ms
        // of the last accepted one is dropped.
        binding.ivPrevious.setOnClickListener(v -> {
            if (timeCheckCancel()) return;
            musicManager.playPrevious();
        });

        binding.ivPlayPause.setOnClickListener(v -> {
            if (timeCheckCancel()) return;
            musicManager.playOrPause();
        });

        binding.ivNext.setOnClickListener(v -> {
            if (timeCheckCancel()) return;
            musicManager.playNext();
        });

        binding.ivRepeat.setOnClickListener(v -> {
            if (timeCheckCancel()) return;
            // Repeat mode cycles 0, 1, 2, 0. From mode 2, 2 + 1 = 3 is above 2 and wraps to 0, and
            // initStateRepeat then shows the new mode.
            int typePlay = musicManager.getRepeatMode() + 1;
            if (typePlay > 2) {
                typePlay = 0;
            }
            musicManager.setRepeatMode(typePlay);
            initStateRepeat();
        });
    }

    /**
     * Brings the UI in line with the player when the screen starts. While playing, onPlayerStart
     * sets the total time and starts the timer; otherwise the paused state is shown and the total
     * time is read from the song.
     */
    private void initMedia(SongItem song) {
        updateInfo(song);
        if (checkPlaying()) {
            onPlayerStart();
        } else {
            onPlayerPause();
            updateTotalProgress(song);
        }
    }

    private void initMusic() {
        // The timer is created here with its task, so start and stop calls have a timer to act on
        // only after init has run.
        mTimerTaskManager = new ProgressTimer();
        mTimerTaskManager.task = () -> updateProgress();
    }

    private void initRecommendAdapter() {
        songInfoAdapter = new SongInfoAdapter(this);
        songInfoAdapter.onItemClickListener = new SongInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SongItem song, boolean play) {
                // Songs are matched by path; tapping the song that is already current does
                // nothing. With no current song the tapped one plays.
                SongItem current = musicManager.getCurrentSong();
                if (current != null && song.path.equals(current.path)) return;    // equals check this is same song
                // A tapped song that is not the current one, or any tapped song when nothing is
                // current, is handed to the player.
                musicManager.playSong(song);
            }
        };

        binding.playlistSheet.rvPlaylist.setAdapter(songInfoAdapter);
        binding.playlistSheet.rvPlaylist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // getPlayList may finish the activity when the queue is empty, but init still completes
        // its remaining setup.
        getPlayList();
    }

    /**
     * Seeks once, when the user releases the thumb, using the final progress value. That value is
     * on the same scale as the maximum set from the song duration.
     */
    private void initSeekBar() {
        binding.seekbar.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                musicManager.seekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * Falls back to albumArt when coverUrl is null or empty. The same drawable serves as
     * placeholder and error image, and the image is requested at 100 by 100 pixels.
     */
    private void initSongInfo(SongItem item) {
        String coverUrl = item.coverUrl;
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = item.albumArt;
        }
        Glide.with(this).load(coverUrl).placeholder(R.drawable.mg).error(R.drawable.mg).override(100, 100).into(binding.ivCover);
    }

    private void initStateRepeat() {
        int typePlay = musicManager.getRepeatMode();
        // The repeat mode number 0, 1 or 2 is passed directly as the image level of the repeat
        // icon.
        binding.ivRepeat.setImageLevel(typePlay);
    }

    private void initStateShuffle() {
        boolean isShuffling = musicManager.isShuffle();
        binding.ivShuffle.setSelected(isShuffling);
    }

    /**
     * Keeps isExpanded and the styling in step when the user drags the sheet. A drag that starts
     * while expanded restores the collapsed styling right away, and states other than expanded,
     * collapsed and dragging are ignored.
     */
    private void initViewRecommend() {
        bottomSheetPlaylist = BottomSheetBehavior.from(binding.playlistSheet.rootView);
        bottomSheetPlaylist.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View view, float slideOffset) {

            }

            @Override
            public void onStateChanged(View view, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    isExpanded = true;
                    viewStateRecommend(false);
                    setBackgroundPager(false);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    isExpanded = false;
                    viewStateRecommend(true);
                    setBackgroundPager(true);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING && isExpanded) {
                    setBackgroundPager(true);
                }
            }
        });
    }

    /**
     * Loads an image by URL and passes the loaded drawable, or the error drawable if loading
     * fails, to blurArt. onLoadCleared does nothing.
     */
    private void loadBitmapCover(String url) {
        RequestBuilder<Drawable> builder = Glide.with(this).load(url)
                .placeholder(R.drawable.mh)
                .error(R.drawable.mh);

        builder.into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                blurArt(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                blurArt(errorDrawable);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private void onClickHome() {
        AnalyticsManager.get(this).firebaseAnalytics.logEvent("PLAYING_CLICK_HOME", null);
        // Opens the main screen with FLAG_ACTIVITY_NEW_TASK and leaves this activity in place.
        Intent intent = new Intent(NowPlayingActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Same as the four-argument form, with isFromBottomMusic set to false.
     */
    public static void openNowPlaying(Context context, SongItem item, boolean updateRecentPlaylist) {
        openNowPlaying(context, item, false, updateRecentPlaylist);
    }

    public static void openNowPlaying(Context context, SongItem item, boolean isFromBottomMusic, boolean updateRecentPlaylist) {
        Intent intent = new Intent(context, NowPlayingActivity.class);
        intent.putExtra("from_bottom_music", isFromBottomMusic);
        intent.putExtra(EXTRA_UPDATE_LAST_PLAYLIST, updateRecentPlaylist);
        // When item is null the song extra is left out, so init uses the player's current song.
        if (item != null) {
            intent.putExtra(EXTRA_SONG_INFO, item);
        }
        context.startActivity(intent);
    }

    /**
     * When collapsed, the current-time row is shown and the sheet gets one fixed background and
     * title colour. When expanded, the row is hidden and the sheet is styled for the app theme.
     */
    private void setBackgroundPager(boolean collapsed) {
        binding.layoutCurrentTime.setVisibility(collapsed ? View.VISIBLE : View.GONE);
        if (collapsed) {
            binding.playlistSheet.playlistContainer.setBackgroundResource(R.drawable.fo);
            binding.playlistSheet.tvTitle.setTextColor(ContextCompat.getColor(this, R.color.hr));
        } else {
            // Themes 1 and 2 share the title colour and toggle icon and differ only in background
            // colour. Any theme value other than 0, 1 or 2 throws IllegalStateException.
            int themeApp = AppPref.get(this).getThemeApp();
            switch (themeApp) {
                case 0: {
                    binding.playlistSheet.tvTitle.setTextColor(getResources().getColor(R.color.hr));
                    binding.playlistSheet.ivToggle.setImageResource(R.drawable.ix);
                    binding.playlistSheet.playlistContainer.setBackgroundResource(R.color.fw);
                    break;
                }
                case 1: {
                    binding.playlistSheet.tvTitle.setTextColor(getResources().getColor(R.color.av));
                    binding.playlistSheet.ivToggle.setImageResource(R.drawable.iw);
                    binding.playlistSheet.playlistContainer.setBackgroundResource(R.color.fx);
                    break;
                }
                case 2: {
                    binding.playlistSheet.tvTitle.setTextColor(getResources().getColor(R.color.av));
                    binding.playlistSheet.ivToggle.setImageResource(R.drawable.iw);
                    binding.playlistSheet.playlistContainer.setBackgroundResource(R.color.fy);
                    break;
                }
                default:
                    throw new IllegalStateException("Unexpected value: " + themeApp);
            }
        }
    }

    /**
     * Setting a new maximum also resets the played and buffered marks to zero; updateTotalProgress
     * then calls updateProgress to fill in the real values.
     */
    private void setValueMaxProgress(int duration) {
        binding.seekbar.setMax(duration);
        binding.seekbar.setProgress(0);
        binding.seekbar.setSecondaryProgress(0);
    }

    /**
     * Filters taps. With an accepted tap at 1000 ms, a tap at 1050 gives 50 < 100 and is cancelled
     * without moving timeClick. A tap at 1120 gives 120 and is accepted, and timeClick becomes
     * 1120.
     */
    private boolean timeCheckCancel() {
        boolean isCancel = (System.currentTimeMillis() - timeClick) < 100;
        if (!isCancel) {
            timeClick = System.currentTimeMillis();
        }
        return isCancel;
    }

    private void updateAnimationCover() {
        // The fragment may not exist yet, in which case there is no cover animation to change.
        if (pagerAdapter.infoFragment != null){
            pagerAdapter.infoFragment.animCoverPlayOrPause();
        }

    }

    /**
     * A null song only shows a short toast. Otherwise the cover, the info fragment and the
     * playlist highlight are updated from the song and the player's playing index.
     */
    private void updateInfo(SongItem item) {
        if (item == null) {
            Toast.makeText(this, R.string.au, Toast.LENGTH_SHORT).show();
            return;
        }
        initSongInfo(item);
        try {
            // The fragment is updated only while it is attached; any exception from the update is
            // printed and the playlist update still runs.
            if (pagerAdapter.infoFragment != null
                    && pagerAdapter.infoFragment.isAdded()) {
                pagerAdapter.infoFragment.updateSongInfo(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Skipped while the playlist adapter has not been created.
        if (songInfoAdapter != null) {
            songInfoAdapter.currentSong = item;
            songInfoAdapter.updatePlaying(musicManager.getPlayingIndex());
        }
    }

    /**
     * Runs on each timer tick. Negative positions from the player become 0, and both values are
     * cast to int for the seek bar.
     */
    private void updateProgress() {
        long current = musicManager.getCurrentPosition();
        long bufferProgress = musicManager.getBufferedPosition();
        if (current < 0) current = 0;
        if (bufferProgress < 0) bufferProgress = 0;

        binding.seekbar.setProgress((int) current);
        binding.seekbar.setSecondaryProgress((int) bufferProgress);
        binding.tvCurrentTime.setText(ListUtils.formatTime(current));
    }

    /**
     * The total comes from the song's duration, or from the player when that is 0. For an online
     * song a negative total such as -1 becomes 0. The result sets the time label and the seek bar
     * maximum, and the play button state is refreshed.
     */
    private void updateTotalProgress(SongItem item) {
        if (item == null) return;
        try {
            long total = item.duration;
            if (total == 0) {
                total = musicManager.getDuration();
            }
            if (total < 0 && isOnline) {
                total = 0;
            }
            binding.tvTotalTime.setText(ListUtils.formatTime(total));
            boolean isPlaying = checkPlaying();
            binding.ivPlayPause.setSelected(isPlaying);
            setValueMaxProgress((int) total);
            updateProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on each onResume. It attaches the seek listener again and re-reads repeat and shuffle
     * from the player, so the buttons match the player's modes.
     */
    private void updateViewState() {
        initSeekBar();
        initStateRepeat();
        initStateShuffle();
    }

    /**
     * Shows one toggle icon when the sheet is collapsed (show is true) and another when it is
     * expanded, then refreshes the playlist adapter.
     */
    private void viewStateRecommend(boolean show) {
        binding.playlistSheet.ivToggle.setImageResource(show ? R.drawable.jk : R.drawable.ix);
        songInfoAdapter.refresh();
    }

    /**
     * Public switch for the small cover image's visibility.
     */
    public void coverToolbar(boolean enabled) {
        if (enabled) {
            binding.ivCover.setVisibility(View.VISIBLE);
        } else {
            binding.ivCover.setVisibility(View.GONE);
        }
    }

    /**
     * Click handler for the sheet header; it logs the tap, then toggles the sheet.
     */
    public void onPlaylistClick(View view) {
        AnalyticsManager.get(this).firebaseAnalytics.logEvent("PLAYING_CLICK_PLAYLIST", null);
        changStateViewRecommend();
    }

    /**
     * Every finish, including those from getPlayList and onResume, uses this exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.a8);
    }

    /**
     * A back press first collapses an expanded sheet. Otherwise, if the ad helper shows something
     * for "after", closing waits until onResume; if it shows nothing, the normal back handling
     * runs.
     */
    @Override
    public void onBackPressed() {
        if (bottomSheetPlaylist != null && bottomSheetPlaylist.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetPlaylist.setState(BottomSheetBehavior.STATE_COLLAPSED);
            setBackgroundPager(true);
        } else {
            if (AdHelper.instance.show(this, "after")) {
                isAdShowedBackPressed = true;
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Whatever the "before" ad call returns is ignored. Any exception from init, including the
     * missing-view NullPointerException, is caught and printed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            AdHelper.instance.show(this, "before");
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistering checks isRegistered first, because init registers with EventBus only after
     * every view was found.
     */
    @Override
    public void onDestroy() {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Handles only the first error after a start: it marks the button as paused, stops the timer
     * and updates the cover animation.
     */
    @Override
    public void onError(String message) {
        if (isError) return;
        isError = true;
        binding.ivPlayPause.setSelected(false);
        mTimerTaskManager.stop();
        updateAnimationCover();
        // For an online song with no network, the cover animation is also stopped and a toast is
        // shown.
        if (isOnline && !ListUtils.isNetworkAvailable(this)) {
            if (pagerAdapter.infoFragment != null) {
                pagerAdapter.infoFragment.stopAnimCover();
            }
            Toast.makeText(this, R.string.dn, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        throw null;
    }

    @Override
    public void onMusicSwitch(SongItem song) {
        updateInfo(song);
    }

    @Override
    public void onAsyncLoading(boolean finished) {

    }

    /**
     * Resets the play button, the seek bar and the current-time text to the start of the track.
     */
    @Override
    public void onPlayCompletion() {
        binding.ivPlayPause.setSelected(false);
        binding.seekbar.setProgress(0);
        binding.tvCurrentTime.setText("00:00");
    }

    /**
     * Marks the button as paused, stops the progress timer and updates the cover animation.
     */
    @Override
    public void onPlayerPause() {
        binding.ivPlayPause.setSelected(false);
        mTimerTaskManager.stop();
        updateAnimationCover();
    }

    /**
     * Clears isError so the next error is handled again. The total time and seek maximum are set
     * from the current song before the timer starts polling the position.
     */
    @Override
    public void onPlayerStart() {
        isError = false;
        updateTotalProgress(musicManager.getCurrentSong());
        binding.ivPlayPause.setSelected(true);
        mTimerTaskManager.start();
        updateAnimationCover();
    }

    @Override
    public void onPlayerStop() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onBackPressed when an ad was shown, so returning from it closes this screen
        // rather than refreshing it.
        if (isAdShowedBackPressed) {
            isAdShowedBackPressed = false;
            finish();
        } else {
            updateViewState();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Static flag raised while this screen is started and lowered in onStop.
        Tiing.isNowPlayingVisible = true;
        // The callback is added before initMedia, so player events from here on update the UI that
        // initMedia has just synced.
        musicManager.addCallback(this);
        initMedia(musicManager.getCurrentSong());
    }

    @Override
    public void onStop() {
        super.onStop();
        Tiing.isNowPlayingVisible = false;
        // Removing the callback and stopping the timer ends all player-driven UI updates while the
        // screen is not visible.
        musicManager.removeCallback(this);
        mTimerTaskManager.stop();
    }

    private void blurArt(Drawable art) {

    }
}
