/*
 * Builds its view as a VisualizerView wrapped in a Binding, which exists only between onCreateView
 * and onDestroyView. isBound tells callers whether playerView can be used.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.utility.colorfulvolume.view.VisualizerView;

/**
 * The player page: shows the playing audio.
 */
public class PlayerFragment extends Fragment {

    public Binding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new Binding(new VisualizerView(inflater.getContext()));
        return binding.playerView;
    }

    @Override
    public void onDestroyView() {
        // The view is reset while still referenced; after this, binding is null and isBound
        // answers false.
        binding.playerView.reset();
        binding = null;
        super.onDestroyView();
    }

    public boolean isBound() {
        return binding != null;
    }

    public static class Binding {
        public final VisualizerView playerView;

        public Binding(VisualizerView playerView) {
            this.playerView = playerView;
        }
    }
}
