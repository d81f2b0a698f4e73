package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the player screens.
 */
public class BaseActivity extends AppCompatActivity {
}
