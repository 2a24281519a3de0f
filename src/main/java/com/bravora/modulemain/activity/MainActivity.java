/*
 * Inflates the main layout and puts the device list fragment into its container on first creation
 * only.
 */
package com.bravora.modulemain.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.fragment.X35MainListFragment;

/** The launcher: the home screen, whose content is the device list fragment. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, new X35MainListFragment())
                    .commitNow();
        }
    }
}
