package unnamed;

import androidx.fragment.app.Fragment;

/**
 * The fourth page.
 */
public class FourthFragment extends Fragment {
}
