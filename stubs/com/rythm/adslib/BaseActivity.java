package com.rythm.adslib;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the ad library's base screen, which no registry serves: a plain AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
