package com.bravora.modulemain.x350.view;

import androidx.appcompat.app.AppCompatActivity;

/** A device settings screen the alarm-message page opens; it opens empty until its own part of the app is written. */
public class X35DevSettingGwChannelSettingActivity extends AppCompatActivity {
}
