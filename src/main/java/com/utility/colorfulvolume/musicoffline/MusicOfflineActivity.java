package com.utility.colorfulvolume.musicoffline;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The music screen.
 */
public class MusicOfflineActivity extends AppCompatActivity {
}
