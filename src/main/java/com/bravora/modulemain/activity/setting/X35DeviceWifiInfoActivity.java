package com.bravora.modulemain.activity.setting;

import androidx.appcompat.app.AppCompatActivity;

/** The device's Wi-Fi info page the live view opens; it opens empty until its own part of the app is written. */
public class X35DeviceWifiInfoActivity extends AppCompatActivity {
}
