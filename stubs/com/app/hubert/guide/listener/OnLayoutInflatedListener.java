// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: told of the inflated page.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

/** Told of the guide page's layout once it is inflated into the guide. */
public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
