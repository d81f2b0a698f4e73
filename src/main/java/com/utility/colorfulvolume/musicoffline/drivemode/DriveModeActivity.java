package com.utility.colorfulvolume.musicoffline.drivemode;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The drive mode screen.
 */
public class DriveModeActivity extends AppCompatActivity {
}
