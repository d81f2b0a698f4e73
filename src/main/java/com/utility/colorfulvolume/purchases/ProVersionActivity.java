package com.utility.colorfulvolume.purchases;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Pro version screen.
 */
public class ProVersionActivity extends AppCompatActivity {
}
