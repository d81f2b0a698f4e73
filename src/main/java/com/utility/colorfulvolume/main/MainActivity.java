/*
 * Runs the app's main screen: a four-page pager with a tab bar, a circular music indicator, a pro
 * banner, and entry points for a volume boost and an offline music screen. For non-premium users,
 * onCreate starts AdHelper loading and a native ad load. It then inflates and checks the layout,
 * registers the activity as a PlayerManager callback, and wires the click listeners. After that,
 * the player callbacks switch between the music icon and the progress ring. Back presses show a
 * native-ad exit dialog when an ad is loaded, and otherwise need a second press. Actions gated
 * behind an ad store a code in pendingAction, which onResume runs once and then clears.
 */
package com.utility.colorfulvolume.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.utility.colorfulvolume.config.PlacementModel;
import com.utility.colorfulvolume.musicoffline.MusicOfflineActivity;
import com.utility.colorfulvolume.purchases.ProVersionActivity;
import com.utility.colorfulvolume.view.CircularMusicProgress;
import com.yuapp.visualizer.volume.soundbooster.R;

import unnamed.AdHelper;
import unnamed.AdMobNativeAdListener;
import unnamed.AdMobNativeLoadedListener;
import unnamed.AnalyticsManager;
import unnamed.AppSettings;
import unnamed.BoostResultCallback;
import unnamed.ExitDialogClickListener;
import unnamed.ExitDialogKeyListener;
import unnamed.ExitResetRunnable;
import unnamed.FacebookNativeAdListener;
import unnamed.FourthFragment;
import unnamed.FourthTabClickListener;
import unnamed.HomeFragment;
import unnamed.HomeTabClickListener;
import unnamed.LibraryFragment;
import unnamed.LibraryTabClickListener;
import unnamed.MainBinding;
import unnamed.MusicIconClickListener;
import unnamed.MusicProgressClickListener;
import unnamed.NativeAdManager;
import unnamed.NativeAdProvider;
import unnamed.NativeAdSource;
import unnamed.NavigatorInfoCallback;
import unnamed.NavigatorListener;
import unnamed.NavigatorResumeListener;
import unnamed.PageNavigator;
import unnamed.PlacementConfig;
import unnamed.PlayerCallback;
import unnamed.PlayerFragment;
import unnamed.PlayerManager;
import unnamed.PlayerState;
import unnamed.PlayerTabClickListener;
import unnamed.PremiumState;
import unnamed.ProBannerClickListener;
import unnamed.ProgressTickListener;
import unnamed.ProgressTimer;
import unnamed.ProviderRegistry;
import unnamed.SongItem;

/**
 * Implements PlayerCallback so PlayerManager can drive the indicator. The callback is added in
 * both onCreate and onStart but removed only in onDestroy.
 */
public class MainActivity extends AppCompatActivity implements PlayerCallback {

    /**
     * Each fragment is created once in onCreate, and MainPagerAdapter.getItem returns these same
     * instances, so positions 0 to 3 map to home, library, player and fourth.
     */
    public HomeFragment homeFragment;
    public LibraryFragment libraryFragment;
    public FourthFragment fourthFragment;
    public PlayerFragment playerFragment;

    public PlayerManager playerManager;
    public PageNavigator pageNavigator;
    public ProgressTimer progressTimer;

    /**
     * Assigned only when every required view is found in onCreate; the callbacks and lifecycle
     * methods dereference it without a null check.
     */
    public MainBinding binding;

    // Exit handling state
    public boolean exitPending = false;
    // action to run on resume: 1 = boost, 2 = open music
    public int pendingAction = 0;

    /**
     * Registered while the field is initialised, before onCreate runs; the returned result is
     * handled by BoostResultCallback.
     */
    public final ActivityResultLauncher<Intent> boostResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new BoostResultCallback(this));

    /**
     * AdHelper.show returns true when it shows an ad. In that case opening the music screen is
     * deferred: pendingAction 2 makes onResume call openMusicActivity when the activity is back in
     * front.
     */
    public final void openMusicWithAd() {
        if (AdHelper.instance.show(this, "before")) {
            pendingAction = 2; // handle after ad closes
        } else {
            openMusicActivity();
        }
    }

    /**
     * Opens MusicOfflineActivity and logs the click event.
     */
    public final void openMusicActivity() {
        // Logs the event with no parameter bundle before starting the screen.
        AnalyticsManager.get(this).firebaseAnalytics.logEvent("MAIN_CLICK_MUSIC", null);
        Intent musicIntent = new Intent(this, MusicOfflineActivity.class);
        startActivity(musicIntent);
    }

    /**
     * Raises the music stream to its maximum and the other streams up to that level (capped by
     * their own maximum), then opens the result screen through the ActivityResult launcher.
     */
    public final void boostVolumesAndShowResult() {
        if (boostResultLauncher == null) return;

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The music stream's maximum is the target for every stream. For example, with music max
        // 15, ring max 7 and alarm max 7, music is set to 15 and ring and alarm to 7; a stream
        // whose max were 20 would be set to 15.
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // setStreamVolume can throw SecurityException, for example for ring volume under Do Not
        // Disturb. The catch only logs, so the result screen is launched either way, possibly with
        // only some streams changed.
        try {
            int maxSystemVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            int maxRingVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            int maxNotificationVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);

            int maxAlarmVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            int maxVoiceCallVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);

            int newMaxSystemVolume = Math.min(max, maxSystemVolume);
            int newMaxRingVolume = Math.min(max, maxRingVolume);
            int newMaxNotificationVolume = Math.min(max, maxNotificationVolume);
            int newMaxAlarmVolume = Math.min(max, maxAlarmVolume);
            int newMaxVoiceCallVolume = Math.min(max, maxVoiceCallVolume);

            // Only the music change passes FLAG_VIBRATE; the other streams pass
            // FLAG_REMOVE_SOUND_AND_VIBRATE so their changes give no audible or haptic feedback.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, AudioManager.FLAG_VIBRATE);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, newMaxVoiceCallVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, newMaxAlarmVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            audioManager.setStreamVolume(AudioManager.STREAM_RING, newMaxRingVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, newMaxNotificationVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, newMaxSystemVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);


        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent result = new Intent(this, BoostResultActivity.class);
        boostResultLauncher.launch(result);
    }

    /**
     * While playing, the icon is INVISIBLE, so it keeps its layout space, and the ring is shown.
     * When stopped, the ring is GONE and the icon returns.
     */
    public final void setPlayingState(boolean playing) {
        binding.musicIcon.setVisibility(playing ? View.INVISIBLE : View.VISIBLE);
        binding.musicProgress.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    /**
     * Converts the player's current position into a 0 to 100 ring value. For example, position
     * 30000 and duration 120000 give 30000 * 100 / 120000 = 25. A negative position is treated as
     * 0, and a zero duration leaves 0 to avoid dividing by zero.
     */
    public final void setTrackProgressPercent(int duration) {
        long position = playerManager.getCurrentPosition();
        if (position < 0) position = 0;
        int progressPercent = 0;
        if (duration != 0) {
            progressPercent = (int) position * 100 / duration;
        }
        binding.musicProgress.setMusicProgress(progressPercent);
    }

    /**
     * Page indexes match MainPagerAdapter, and at most one tab ends up selected; a page outside 0
     * to 3 deselects all four tabs.
     */
    public final void selectTab(int page){
        binding.viewPager.setCurrentItem(page);
        binding.homeTab.setSelected(page == 0);
        binding.libraryTab.setSelected(page == 1);
        binding.playerTab.setSelected(page == 2);
        binding.fourthTab.setSelected(page == 3);
    }

    @Override
    public void onBackPressed() {
        // Once the activity is finishing, the default back behaviour runs with no dialog or toast.
        if (isFinishing()){
            super.onBackPressed();
            return;
        }

        boolean handled = false;

        try {
            // Only offer the exit dialog while the activity is still active
            if (!isFinishing() && !isDestroyed()) {

                // Premium users never see the ad dialog and fall through to the double-press exit.
                if (PremiumState.getInstance().isPremium()) {
                    handled = false;
                } else {
                    // show the exit dialog with the native ad if one is loaded
                    NativeAdSource nativeAdSource = NativeAdProvider.current;
                    // NativeAdProvider.current is read without a null check. Without a loaded ad,
                    // the press falls through to the double-press logic.
                    if (nativeAdSource.isLoaded()) {
                        // Create Dialog
                        Dialog dialog = new Dialog(this);
                        View dialogView = LayoutInflater.from(this).inflate(R.layout.b2, null, false);

                        // showIn places the loaded native ad inside this container of the dialog
                        // layout.
                        RelativeLayout nativeExit = dialogView.findViewById(R.id.mq);

                        nativeAdSource.showIn(nativeExit);

                        // Thêm sự kiện click (ví dụ: để đóng dialog)
                        dialogView.findViewById(R.id.qq)
                                .setOnClickListener(new ExitDialogClickListener(dialog, this));

                        // Set the background of the dialog window to be transparent
                        Window window = dialog.getWindow();
                        if (window != null) {
                            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
                        }
                        // requestWindowFeature has to be called before setContentView, because the
                        // platform rejects feature requests once content is added.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(dialogView);
                        // Not cancelable, so touches outside cannot dismiss it; key presses go to
                        // ExitDialogKeyListener, and the R.id.qq view handles clicks.
                        dialog.setCancelable(false);

                        // Bắt sự kiện khi phím Back được nhấn
                        dialog.setOnKeyListener(ExitDialogKeyListener.INSTANCE);

                        // Width, height and bottom gravity are applied to the window after show(),
                        // making the dialog full-width and anchored at the bottom.
                        dialog.show();
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT
                                , WindowManager.LayoutParams.WRAP_CONTENT);
                        window.setGravity(Gravity.BOTTOM);
                        handled = true;
                    }
                }


            }
        } catch (Exception e) {
            // Any failure while building or showing the dialog falls back to the double-press
            // exit.
            e.printStackTrace();
            handled = false;
        }


        if (handled) return;

        // The first unhandled press sets exitPending, shows a toast and posts ExitResetRunnable
        // with a 2000 ms delay. A press while exitPending is still true performs the real back
        // action.
        if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            Toast.makeText(this, R.string.bq, Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new ExitResetRunnable(this),2000);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register to provider
        ProviderRegistry.INSTANCE.register();

        // Loading starts here so that a later AdHelper.show call in openMusicWithAd can find
        // content ready.
        AdHelper.instance.load(this);

        // Assumes the current provider is a NativeAdManager. It is pointed at this activity and
        // its previous AdMob and Facebook ads are cleared before a new load.
        NativeAdManager nativeAdManager = (NativeAdManager) NativeAdProvider.current;
        nativeAdManager.activity = this;
        nativeAdManager.adMobAd = null;
        nativeAdManager.facebookAd = null;

        if (!PremiumState.getInstance().isPremium()) {
            // A native ad is loaded only when the placement exists and is active. isEnableAdMob
            // picks AdMob over Facebook, and both listeners receive the manager so they can report
            // the loaded ad into it.
            PlacementModel placementModel = PlacementConfig.getInstance().getPlacement("nt_booster_result", "unity", false);
            if (placementModel != null && placementModel.isActive()) {
                if (placementModel.isEnableAdMob()) {
                    AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                            .forNativeAd(new AdMobNativeLoadedListener(nativeAdManager))
                            .withAdListener(new AdMobNativeAdListener(nativeAdManager))
                            .build();
                    adLoader.loadAd(new AdRequest.Builder().build());
                } else {
                    NativeAd facebookAd = new NativeAd(this, "");
                    nativeAdManager.facebookAd = facebookAd;
                    FacebookNativeAdListener adListener = new FacebookNativeAdListener(nativeAdManager);
                    facebookAd.loadAd(facebookAd.buildLoadAdConfig().withAdListener(adListener).build());
                }
            }
        }

        // Bind the layout views; every one of them is required
        View root = getLayoutInflater().inflate(R.layout.a4, null, false);
        CircularMusicProgress musicProgress = root.findViewById(R.id.dd);
        View spacer = root.findViewById(R.id.fv);
        AppCompatImageView musicIcon = root.findViewById(R.id.hc);
        RelativeLayout topLayout = root.findViewById(R.id.i7);
        AppCompatTextView firstTab = root.findViewById(R.id.l6);
        AppCompatTextView secondTab = root.findViewById(R.id.l7);
        AppCompatTextView thirdTab = root.findViewById(R.id.l8);
        LinearLayout tabContainer = root.findViewById(R.id.l9);
        AppCompatTextView lastTab = root.findViewById(R.id.l_);
        AppCompatImageView proBanner = root.findViewById(R.id.rf);
        LockSwipePager viewPager = root.findViewById(R.id.rz);

        // A value of 0 means nothing is missing. The checks run in a fixed order and stop at the
        // first null view, whose resource name goes into the exception.
        int missingId = 0;
        if (musicProgress == null) {
            missingId = R.id.dd;
        } else if (spacer == null) {
            missingId = R.id.fv;
        } else if (musicIcon == null) {
            missingId = R.id.hc;
        }
        if (missingId == 0) {
            // The root is cast to ConstraintLayout and passed twice, as the binding's root and as
            // one of its views.
            ConstraintLayout rootLayout = (ConstraintLayout) root;
            if (topLayout == null) {
                missingId = R.id.i7;
            } else if (firstTab == null) {
                missingId = R.id.l6;
            } else if (secondTab == null) {
                missingId = R.id.l7;
            } else if (thirdTab == null) {
                missingId = R.id.l8;
            } else if (tabContainer == null) {
                missingId = R.id.l9;
            } else if (lastTab == null) {
                missingId = R.id.l_;
            } else if (proBanner == null) {
                missingId = R.id.rf;
            } else if (viewPager == null) {
                missingId = R.id.rz;
            } else {
                binding = new MainBinding(rootLayout, musicProgress, spacer, musicIcon, rootLayout, topLayout,
                        firstTab, secondTab, thirdTab, tabContainer, lastTab, proBanner, viewPager);
            }
        }
        if (missingId != 0) {
            throw new NullPointerException("Missing required view with ID: "
                    + root.getResources().getResourceName(missingId));
        }
        // setContentView must come after binding is assigned, since a missing view has already
        // thrown above.
        setContentView(binding.getRoot());

        // Registers as a callback here and again in onStart; whether a repeated add is ignored
        // depends on PlayerManager.
        playerManager = PlayerManager.getInstance();
        playerManager.addCallback(this);

        progressTimer = new ProgressTimer();
        // The timer's task is a ProgressTickListener bound to this activity; onPlayerStart starts
        // the timer, and pause and destroy stop it.
        progressTimer.task = new ProgressTickListener(this);

        homeFragment = new HomeFragment();
        libraryFragment = new LibraryFragment();
        fourthFragment = new FourthFragment();
        playerFragment = new PlayerFragment();

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page in the resumed state.
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(mainPagerAdapter);

        // init runs before the listener is set. infoTask can be null, in which case
        // NavigatorInfoCallback is never attached.
        pageNavigator = new PageNavigator(this);
        pageNavigator.init();
        pageNavigator.setListener(new NavigatorListener(this));
        PageNavigator.InfoCallback infoCallback = new NavigatorInfoCallback(this);
        Task<AppUpdateInfo> infoTask = pageNavigator.infoTask;
        if (infoTask != null) {
            // The method reference adapts the InfoCallback to the Task's OnSuccessListener, which
            // runs on the main thread.
            OnSuccessListener<AppUpdateInfo> successListener = infoCallback::onInfo;
            infoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
        }

        // select home by default
        binding.homeTab.setSelected(true);

        binding.musicIcon.setOnClickListener(new MusicIconClickListener(this));
        binding.musicProgress.setOnClickListener(new MusicProgressClickListener(this));
        binding.homeTab.setOnClickListener(new HomeTabClickListener(this));
        binding.libraryTab.setOnClickListener(new LibraryTabClickListener(this));
        binding.playerTab.setOnClickListener(new PlayerTabClickListener(this));
        binding.fourthTab.setOnClickListener(new FourthTabClickListener(this));
        binding.proBanner.setOnClickListener(new ProBannerClickListener(this));

        // PRO banner
        if (!PremiumState.getInstance().isPremium()){
            // Non-premium users get the animated banner; for premium users, onResume hides the
            // banner instead.
            Glide.with(this).asGif()
                    .load(R.drawable.ef).into(binding.proBanner);
        }

        // Show the Pro screen every second time
        if (AppSettings.INSTANCE.proScreenFlag.isEnabled() && !PremiumState.getInstance().isPremium()) {
            // count_show starts at 1. A launch that reads 1 stores 2 and shows nothing, and the
            // next launch reads 2 (even), resets it to 1 and opens ProVersionActivity, so launches
            // alternate.
            SharedPreferences sharedPref = getSharedPreferences("pre_sha", MODE_PRIVATE);
            int count_show = sharedPref.getInt("count_show", 1);
            if (count_show % 2 == 0) {
                sharedPref.edit().putInt("count_show", 1).apply();
                Intent intent = new Intent(this, ProVersionActivity.class);
                startActivity(intent);
            } else {
                sharedPref.edit().putInt("count_show", ++count_show).apply();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the progress timer and ring animation after removing the callback, so no late
        // player events update views of a destroyed activity.
        playerManager.removeCallback(this);
        if (progressTimer != null) {
            progressTimer.stop();
        }
        binding.musicProgress.stopProgressAnimation();
        super.onDestroy();
    }

    /**
     * Loading and song-switch events are ignored here; the ring updates only through the start,
     * pause, stop, completion and error callbacks.
     */
    @Override
    public void onAsyncLoading(boolean start) {

    }

    @Override
    public void onMusicSwitch(SongItem songItem) {

    }

    /**
     * An error stops the animation and empties the ring but leaves the icon and ring visibility as
     * they are.
     */
    @Override
    public void onError(String message) {
        binding.musicProgress.stopProgressAnimation();
        binding.musicProgress.setMusicProgress(0);
    }

    /**
     * On completion the ring is shown full (100) and the music icon returns.
     */
    @Override
    public void onPlayCompletion() {
        setPlayingState(false);
        binding.musicProgress.setMusicProgress(100);
        binding.musicProgress.stopProgressAnimation();
    }

    /**
     * The player view is reset and re-fed PlayerState.current() only if the player fragment is
     * bound; an unbound fragment is skipped.
     */
    @Override
    public void onPlayerPause() {
        try {
            if (progressTimer != null) {
                progressTimer.stop();
            }
            binding.musicProgress.stopProgressAnimation();

            int state = PlayerState.current();
            if (playerFragment.isBound()) {
                playerFragment.binding.playerView.reset();
                playerFragment.binding.playerView.setPlayer(state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ring is updated from the current song before the animation and timer start, so the first
     * frame shows the current position.
     */
    @Override
    public void onPlayerStart() {
        try {
            setPlayingState(true);
            updateTotalProgress(playerManager.getCurrentSong());

            binding.musicProgress.startProgressAnimation();
            if (progressTimer != null) {
                progressTimer.start();
            }

            int state = PlayerState.current();
            if (playerFragment.isBound()) {
                playerFragment.binding.playerView.reset();
                playerFragment.binding.playerView.setPlayer(state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stop returns the indicator to the icon with an empty ring.
     */
    @Override
    public void onPlayerStop() {
        setPlayingState(false);
        binding.musicProgress.stopProgressAnimation();
        binding.musicProgress.setMusicProgress(0);
    }

    /**
     * Uses the song's stored duration, or PlayerManager.getDuration when that is 0, and clamps a
     * negative value to 0. A null song leaves the indicator untouched.
     */
    public final void updateTotalProgress(SongItem songItem) {
        if (songItem == null) return;
        try {
            long duration = songItem.duration;
            if (duration == 0) {
                duration = playerManager.getDuration();
            }
            if (duration < 0) {
                duration = 0;
            }
            binding.musicProgress.setMusicThump(songItem.thumb);
            binding.musicProgress.setMaxProgress(100);
            // The long duration is cast to int before the percentage is computed.
            setTrackProgressPercent((int) duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Internal Pager Adapter
    public class MainPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Uses the four fragment fields of the enclosing activity, so the adapter must be created
         * after onCreate assigns them.
         */
        public MainPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * Positions outside 0 to 3 fall back to the home fragment.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return homeFragment;
            } else if (position == 1) {
                return libraryFragment;
            } else if (position == 2) {
                return playerFragment;
            } else if (position == 3) {
                return fourthFragment;
            }
            return homeFragment;
        }

        @Override
        public int getCount() {
            // Matches the four tabs handled by selectTab.
            return 4;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-queries update info on each resume, but only after pageNavigator and its infoProvider
        // exist.
        if (pageNavigator != null && pageNavigator.infoProvider != null) {
            Task<AppUpdateInfo> infoTask = pageNavigator.infoProvider.getAppUpdateInfo();
            NavigatorResumeListener listener = new NavigatorResumeListener(pageNavigator);
            infoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
        }

        // Runs an action deferred while an ad was showing: 1 boosts volume, 2 opens music.
        // Resetting to 0 makes each deferred action run only once.
        if (pendingAction == 1) {
            boostVolumesAndShowResult();
        } else if (pendingAction == 2) {
            openMusicActivity();
        }
        pendingAction = 0;

        try {
            // Recomputed on every resume so the banner follows the current premium state.
            binding.proBanner.setVisibility(PremiumState.getInstance().isPremium() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Syncs the indicator with a player that may have changed while the activity was stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        playerManager.addCallback(this);

        SongItem songItem = playerManager.getCurrentSong();
        int state = playerManager.getPlaybackState();

        // Playback states 2 and 3 go through onPlayerStart; every other state goes through
        // onPlayerPause plus a progress refresh.
        boolean isStart = (state == 3 || state == 2);

        if (isStart) {
            onPlayerStart();
        } else {
            onPlayerPause();
            updateTotalProgress(songItem);
        }
    }
}
