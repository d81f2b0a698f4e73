/*
 * Builds its view in code as one centred boost button. A click asks AdHelper for the before
 * interstitial. If the ad shows, the boost is put off by flagging MainActivity; otherwise
 * MainActivity boosts at once.
 */
package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.utility.colorfulvolume.main.MainActivity;
import com.yuapp.visualizer.volume.soundbooster.R;

/**
 * The home page: its button boosts the volumes, after an interstitial when one shows.
 */
public class HomeFragment extends Fragment {

    public Button boostButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        boostButton = new Button(inflater.getContext());
        boostButton.setText(R.string.boost);
        boostButton.setOnClickListener(v -> boost());
        root.addView(boostButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    public void boost() {
        // requireActivity throws while the fragment is detached, and the cast requires a
        // MainActivity host.
        MainActivity activity = (MainActivity) requireActivity();
        if (AdHelper.instance.show(activity, "before")) {
            // MainActivity runs the boost when it resumes after the ad.
            activity.pendingAction = 1;
        } else {
            // No ad covers the screen, so the boost runs right away.
            activity.boostVolumesAndShowResult();
        }
    }
}
