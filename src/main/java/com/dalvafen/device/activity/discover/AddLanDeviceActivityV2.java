package com.dalvafen.device.activity.discover;

import androidx.appcompat.app.AppCompatActivity;

/** A screen the route tables name; it opens empty until its own part of the app is written. */
public class AddLanDeviceActivityV2 extends AppCompatActivity {
}
