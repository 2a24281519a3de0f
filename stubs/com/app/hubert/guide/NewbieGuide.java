// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: the entry that builds a guide.
package com.app.hubert.guide;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

/** Builds a guide shown over the screen of the given fragment. */
public class NewbieGuide {

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }
}
