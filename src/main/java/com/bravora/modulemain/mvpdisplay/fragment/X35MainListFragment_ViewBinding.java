/*
 * Connects an X35MainListFragment to the views of its layout with ButterKnife. The constructor
 * finds each required id under source, casts it to the field's type, assigns it to the fragment
 * and attaches debounced click handlers that call back into the fragment. The four views that get
 * listeners are also held here, so that unbind, which must follow the constructor exactly once,
 * can detach them after nulling the fragment's view fields.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravora.modulemain.R;

public class X35MainListFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; it is null after unbind, and that is what makes a repeated unbind
     * throw.
     */
    private X35MainListFragment target;

    /**
     * Views given click listeners, kept so unbind can detach them; the last two have no field on
     * the fragment.
     */
    private View viewTopBar;
    private View viewAdd;
    private View viewNetworkWarningClose;
    private View viewAlarmingTipsClose;

    /**
     * Main thread only. A missing id or a view of the wrong type throws with the quoted
     * description in its message, which leaves the fields assigned before it still set.
     */
    @UiThread
    public X35MainListFragment_ViewBinding(final X35MainListFragment target, View source) {
        this.target = target;

        target.mRootSrl = Utils.findRequiredViewAsType(source, R.id.bv, "field 'mRootSrl'", SmartRefreshLayout.class);
        target.mContentCl = Utils.findRequiredViewAsType(source, R.id.v4, "field 'mContentCl'", CoordinatorLayout.class);
        // The top bar is both stored as an AppBarLayout and made clickable, so it is found once,
        // cast for the field, and the untyped reference is kept for unbind.
        View view = Utils.findRequiredView(source, R.id.yz, "field 'mTopBarAbl' and method 'clickTopBar'");
        target.mTopBarAbl = Utils.castView(view, R.id.yz, "field 'mTopBarAbl'", AppBarLayout.class);
        viewTopBar = view;
        // Clicks pass through ButterKnife's debouncing listener, which drops a second click
        // arriving before a message posted to the main thread re-enables clicks, and the flag it
        // checks is shared by every debounced view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTopBar(v);
            }
        });
        target.mTopBarCtl = Utils.findRequiredViewAsType(source, R.id.zz, "field 'mTopBarCtl'", CollapsingToolbarLayout.class);
        target.mTitleLl = Utils.findRequiredViewAsType(source, R.id.ez, "field 'mTitleLl'", LinearLayout.class);
        target.mTopBarTl = Utils.findRequiredViewAsType(source, R.id.Az, "field 'mTopBarTl'", Toolbar.class);
        target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.td, "field 'mHeadIv'", ImageView.class);
        target.mNetworkFl = Utils.findRequiredViewAsType(source, R.id.Pn, "field 'mNetworkFl'", FrameLayout.class);
        target.mServerStateFl = Utils.findRequiredViewAsType(source, R.id.iw, "field 'mServerStateFl'", FrameLayout.class);
        target.mAlarmingTipsLl = Utils.findRequiredViewAsType(source, R.id.x, "field 'mAlarmingTipsLl'", LinearLayout.class);
        target.mAlarmingTipsIv = Utils.findRequiredViewAsType(source, R.id.w, "field 'mAlarmingTipsIv'", ImageView.class);
        target.mTabRg = Utils.findRequiredViewAsType(source, R.id.sx, "field 'mTabRg'", RadioGroup.class);
        target.mDevRb = Utils.findRequiredViewAsType(source, R.id.A5, "field 'mDevRb'", RadioButton.class);
        target.mGroupRb = Utils.findRequiredViewAsType(source, R.id.Jc, "field 'mGroupRb'", RadioButton.class);
        target.mListVp2 = Utils.findRequiredViewAsType(source, R.id.yk, "field 'mListVp2'", ViewPager2.class);
        target.mTabIndicatorLl = Utils.findRequiredViewAsType(source, R.id.ox, "field 'mTabIndicatorLl'", LinearLayout.class);
        target.mIndicatorLl = Utils.findRequiredViewAsType(source, R.id.re, "field 'mIndicatorLl'", LinearLayout.class);
        // The two tab views are bound as plain View without a cast, so any view type at these ids
        // is accepted.
        target.mLeftTabV = Utils.findRequiredView(source, R.id.Mj, "field 'mLeftTabV'");
        target.mRightTabV = Utils.findRequiredView(source, R.id.Wu, "field 'mRightTabV'");
        view = Utils.findRequiredView(source, R.id.l, "field 'mAddIb' and method 'clickAdd'");
        target.mAddIb = Utils.castView(view, R.id.l, "field 'mAddIb'", ImageButton.class);
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAdd(v);
            }
        });
        target.mAdInteractContainerFl = Utils.findRequiredViewAsType(source, R.id.h, "field 'mAdInteractContainerFl'", FrameLayout.class);
        // Only a handler is bound here; the fragment gets no field for this close button, so
        // viewNetworkWarningClose is its only reference.
        view = Utils.findRequiredView(source, R.id.On, "method 'clickNetworkWarningClose'");
        viewNetworkWarningClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNetworkWarningClose(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.C2, "method 'clickAlarmingTipsClose'");
        viewAlarmingTipsClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAlarmingTipsClose(v);
            }
        });
    }

    /**
     * Overrides must call this. Reading and clearing target first means a second call throws
     * IllegalStateException; afterwards the fragment's view fields read null.
     */
    @CallSuper
    @Override
    public void unbind() {
        X35MainListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootSrl = null;
        target.mContentCl = null;
        target.mTopBarAbl = null;
        target.mTopBarCtl = null;
        target.mTitleLl = null;
        target.mTopBarTl = null;
        target.mHeadIv = null;
        target.mNetworkFl = null;
        target.mServerStateFl = null;
        target.mAlarmingTipsLl = null;
        target.mAlarmingTipsIv = null;
        target.mTabRg = null;
        target.mDevRb = null;
        target.mGroupRb = null;
        target.mListVp2 = null;
        target.mTabIndicatorLl = null;
        target.mIndicatorLl = null;
        target.mLeftTabV = null;
        target.mRightTabV = null;
        target.mAddIb = null;
        target.mAdInteractContainerFl = null;

        // Listeners capture the fragment, so they are removed before the held views are dropped;
        // otherwise the views would still reach the fragment.
        viewTopBar.setOnClickListener(null);
        viewTopBar = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;
        viewNetworkWarningClose.setOnClickListener(null);
        viewNetworkWarningClose = null;
        viewAlarmingTipsClose.setOnClickListener(null);
        viewAlarmingTipsClose = null;
    }
}
