// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: shows and removes a guide.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.hubert.guide.lifecycle.FragmentLifecycleAdapter;
import com.app.hubert.guide.lifecycle.V4ListenerFragment;
import com.app.hubert.guide.model.GuidePage;

/**
 * Shows a guide's first page over the fragment's screen (added to the activity's content view)
 * and removes it: by remove, by a tap anywhere when the page allows it, or when the fragment loses
 * its view. A guide not always shown shows once per label.
 */
public class Controller {

    private static final String LISTENER_FRAGMENT_TAG = "listener_fragment";
    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private GuideLayout guideLayout;
    private V4ListenerFragment listenerFragment;

    Controller(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Activity activity = builder.fragment.getActivity();
        if (activity == null || builder.pages.isEmpty() || guideLayout != null) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!builder.alwaysShow && builder.label != null && prefs.getBoolean(builder.label, false)) {
            return;
        }
        // Only the first page is shown in this stub, whereas NewbieGuide's Controller shows the
        // added pages one after another, moving on as each is dismissed.
        GuidePage page = builder.pages.get(0);
        guideLayout = new GuideLayout(activity, page);
        if (page.getLayoutRes() != 0) {
            View view = LayoutInflater.from(activity).inflate(page.getLayoutRes(), guideLayout, false);
            guideLayout.addView(view);
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
            }
        }
        if (page.isEverywhereCancelable()) {
            guideLayout.setOnClickListener(v -> remove());
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(guideLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listenerFragment = new V4ListenerFragment();
        listenerFragment.setFragmentLifecycle(new FragmentLifecycleAdapter() {
            @Override
            public void onDestroyView() {
                remove();
            }
        });
        builder.fragment.getChildFragmentManager().beginTransaction()
                .add(listenerFragment, LISTENER_FRAGMENT_TAG).commitAllowingStateLoss();
        if (builder.label != null) {
            prefs.edit().putBoolean(builder.label, true).apply();
        }
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
    }

    public void remove() {
        if (guideLayout == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) guideLayout.getParent();
        if (parent != null) {
            parent.removeView(guideLayout);
        }
        guideLayout = null;
        if (listenerFragment != null) {
            listenerFragment.setFragmentLifecycle(null);
            FragmentManager manager = builder.fragment.isAdded() ? builder.fragment.getChildFragmentManager() : null;
            if (manager != null) {
                manager.beginTransaction().remove(listenerFragment).commitAllowingStateLoss();
            }
            listenerFragment = null;
        }
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }
}
