package unnamed;

import androidx.fragment.app.Fragment;

/**
 * The library page.
 */
public class LibraryFragment extends Fragment {
}
