package com.bravora.modulemain.mvpdisplay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bravora.modulemain.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** The home screen's device list; its views are bound by X35MainListFragment_ViewBinding. */
public class X35MainListFragment extends Fragment {
    SmartRefreshLayout mRootSrl;
    CoordinatorLayout mContentCl;
    AppBarLayout mTopBarAbl;
    CollapsingToolbarLayout mTopBarCtl;
    LinearLayout mTitleLl;
    Toolbar mTopBarTl;
    ImageView mHeadIv;
    FrameLayout mNetworkFl;
    FrameLayout mServerStateFl;
    LinearLayout mAlarmingTipsLl;
    ImageView mAlarmingTipsIv;
    RadioGroup mTabRg;
    RadioButton mDevRb;
    RadioButton mGroupRb;
    ViewPager2 mListVp2;
    LinearLayout mTabIndicatorLl;
    LinearLayout mIndicatorLl;
    View mLeftTabV;
    View mRightTabV;
    ImageButton mAddIb;
    FrameLayout mAdInteractContainerFl;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_x35_main_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    void clickTopBar(View v) {
    }

    void clickAdd(View v) {
        com.chenenyu.router.Router.build("com.dalvafen.device.activity.server.AddIDDeviceActivity").go(this);
    }

    void clickNetworkWarningClose(View v) {
        mNetworkFl.setVisibility(View.GONE);
    }

    void clickAlarmingTipsClose(View v) {
        mAlarmingTipsLl.setVisibility(View.GONE);
    }
}
