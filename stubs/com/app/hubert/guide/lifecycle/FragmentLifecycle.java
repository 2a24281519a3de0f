// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: the host fragment's end.
package com.app.hubert.guide.lifecycle;

/** Told when the fragment that shows a guide loses its view. */
public interface FragmentLifecycle {
    void onDestroyView();
}
