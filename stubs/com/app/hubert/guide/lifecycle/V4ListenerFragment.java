// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: the listener fragment.
package com.app.hubert.guide.lifecycle;

import androidx.fragment.app.Fragment;

/**
 * The view-less child fragment ("listener_fragment") a guide adds to the fragment that shows it,
 * so that the guide goes when that fragment loses its view.
 */
public class V4ListenerFragment extends Fragment {

    private FragmentLifecycle fragmentLifecycle;

    public void setFragmentLifecycle(FragmentLifecycle lifecycle) {
        this.fragmentLifecycle = lifecycle;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (fragmentLifecycle != null) {
            fragmentLifecycle.onDestroyView();
        }
    }
}
