package com.bravora.modulemain.activity.setting;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The cruise settings of a PTZ camera ("uid_key"), opened from the live view's PTZ menu; it opens
 * empty until its own part of the app is written.
 */
public class CruiseSettingActivity extends AppCompatActivity {
}
