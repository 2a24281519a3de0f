package com.bravora.modulemain.activity;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/** A screen the route tables name; it opens empty until its own part of the app is written. */
public class BaseCommonH5Activity extends AppCompatActivity {

    /** Opens the web page at url, titled title (null: the page's own title), from the fragment. */
    public static void startActivity(Fragment fragment, String url, String title) {
        Intent intent = new Intent(fragment.requireContext(), BaseCommonH5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        fragment.startActivity(intent);
    }
}
