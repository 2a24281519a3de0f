// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: a lifecycle that does nothing.
package com.app.hubert.guide.lifecycle;

/** A FragmentLifecycle that does nothing; a caller overrides what it needs. */
public class FragmentLifecycleAdapter implements FragmentLifecycle {
    @Override
    public void onDestroyView() {
    }
}
