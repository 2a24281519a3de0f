package com.dalvafen.device.activity;

import androidx.appcompat.app.AppCompatActivity;

/** A screen the route tables name; it opens empty until its own part of the app is written. */
public class X35DeviceNameActivity extends AppCompatActivity {
}
