/*
 * Wires the views of an X35LiveControlFragment's layout into the fragment's fields with
 * ButterKnife and routes clicks and touches on them to the fragment's handler methods. The
 * constructor looks up each required id under the given source view, casts it to the field's type
 * and assigns it to the target. Views that also get a listener are kept in this binding's private
 * fields. The order of calls matters: unbind may run only once and only after the constructor,
 * because it nulls the fragment's view fields and detaches each listener the constructor attached,
 * and a second call throws.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;

public class X35LiveControlFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the bound views; unbind sets this to null, and that null value is how
     * a repeated unbind is detected.
     */
    private X35LiveControlFragment target;

    /**
     * Each of these holds a view that was given a listener, so unbind can detach it later; the
     * last three views have no matching field on the fragment, which makes these fields their only
     * reference.
     */
    private View viewClosePTZPro;
    private View viewOpenPTZPro;
    private View viewPtzProZoomAdd;
    private View viewPtzProZoomSub;
    private View viewPtzProFocusAdd;
    private View viewPtzProFocusSub;
    private View viewTalk;
    private View viewSwitch;
    private View viewPtzShow;
    private View viewPtzHide;
    private View viewTalkHandUp;
    private View viewPlayBack;
    private View viewAlarm;
    private View viewPtzProFastSetCall;
    private View viewPtzProPresetFastSetting;
    private View viewAlarmClose;

    /**
     * Must run on the main thread. Each lookup throws if the id is absent under source or the view
     * has another type, and the quoted description names the field or method in that message.
     * Because assignments happen in order, a failure partway leaves the earlier fragment fields
     * set and the later ones untouched.
     */
    @UiThread
    public X35LiveControlFragment_ViewBinding(final X35LiveControlFragment target, View source) {
        this.target = target;

        // Views that get no listener are looked up and cast in a single step.
        target.mDisplayLiveControlFl = Utils.findRequiredViewAsType(source, R.id.f9, "field 'mDisplayLiveControlFl'", FrameLayout.class);
        target.mDisplayFunctionControlTopRv = Utils.findRequiredViewAsType(source, R.id.C8, "field 'mDisplayFunctionControlTopRv'", RecyclerView.class);
        target.mDisplayPTZControlSensor = Utils.findRequiredViewAsType(source, R.id.X9, "field 'mDisplayPTZControlSensor'", X35JARemoteSensor.class);
        target.mZoomFocusLayout = Utils.findRequiredViewAsType(source, R.id.Ij, "field 'mZoomFocusLayout'", ConstraintLayout.class);
        target.mPresetLayout = Utils.findRequiredViewAsType(source, R.id.Cj, "field 'mPresetLayout'", ConstraintLayout.class);
        // A view that both fills a field and gets a listener is found once untyped, then cast for
        // the fragment's field, and the same untyped reference is kept for unbind; the local view
        // variable is reused for each such view below.
        View view = Utils.findRequiredView(source, R.id.Ft, "field 'mClosePTZProBtn' and method 'hidePTZProView'");
        target.mClosePTZProBtn = Utils.castView(view, R.id.Ft, "field 'mClosePTZProBtn'", Button.class);
        viewClosePTZPro = view;
        // The debouncing listener ignores a click that arrives while its shared enabled flag is
        // off; the flag is switched back on by a message posted to the main thread, so two quick
        // taps on this or another debounced view run only the first handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hidePTZProView();
            }
        });
        view = Utils.findRequiredView(source, R.id.Kt, "field 'mOpenPTZProIv' and method 'showPTZProView'");
        target.mOpenPTZProIv = Utils.castView(view, R.id.Kt, "field 'mOpenPTZProIv'", ImageView.class);
        viewOpenPTZPro = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showPTZProView();
            }
        });
        // Zoom in, zoom out, focus in and focus out all call onPTZAdjustTouch, so only the view
        // argument tells the handler which of the four buttons is being pressed.
        view = Utils.findRequiredView(source, R.id.Mt, "field 'mPtzProZoomAddBtn' and method 'onPTZAdjustTouch'");
        target.mPtzProZoomAddBtn = Utils.castView(view, R.id.Mt, "field 'mPtzProZoomAddBtn'", Button.class);
        viewPtzProZoomAdd = view;
        // A touch listener is not debounced: every MotionEvent from press through moves to release
        // reaches the handler, so it can react to press and release separately; a true result
        // consumes the event, and the button then performs no click of its own.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onPTZAdjustTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.Nt, "field 'mPtzProZoomSubBtn' and method 'onPTZAdjustTouch'");
        target.mPtzProZoomSubBtn = Utils.castView(view, R.id.Nt, "field 'mPtzProZoomSubBtn'", Button.class);
        viewPtzProZoomSub = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onPTZAdjustTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.Gt, "field 'mPtzProFocusAddBtn' and method 'onPTZAdjustTouch'");
        target.mPtzProFocusAddBtn = Utils.castView(view, R.id.Gt, "field 'mPtzProFocusAddBtn'", Button.class);
        viewPtzProFocusAdd = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onPTZAdjustTouch(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.Ht, "field 'mPtzProFocusSubBtn' and method 'onPTZAdjustTouch'");
        target.mPtzProFocusSubBtn = Utils.castView(view, R.id.Ht, "field 'mPtzProFocusSubBtn'", Button.class);
        viewPtzProFocusSub = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onPTZAdjustTouch(v, event);
            }
        });
        // No listener is attached to the edit field or the text views below it, so unbind only has
        // to null their fields.
        target.mPtzProPresetEdit = Utils.findRequiredViewAsType(source, R.id.Lt, "field 'mPtzProPresetEdit'", EditText.class);
        target.mLayoutFocusInfo = Utils.findRequiredViewAsType(source, R.id.zj, "field 'mLayoutFocusInfo'", TextView.class);
        target.mLayoutPresetTitle = Utils.findRequiredViewAsType(source, R.id.Dj, "field 'mLayoutPresetTitle'", TextView.class);
        target.mDisplayFunctionControlBottomRv = Utils.findRequiredViewAsType(source, R.id.y8, "field 'mDisplayFunctionControlBottomRv'", RecyclerView.class);
        target.mTalkTipsTv = Utils.findRequiredViewAsType(source, R.id.Ix, "field 'mTalkTipsTv'", TextView.class);
        // The talk icon gets both a click and a touch listener, which is why its description names
        // two methods.
        view = Utils.findRequiredView(source, R.id.Fx, "field 'mTalkIv', method 'onTalkClicked', and method 'onTouch'");
        target.mTalkIv = Utils.castView(view, R.id.Fx, "field 'mTalkIv'", ImageView.class);
        viewTalk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTalkClicked(v);
            }
        });
        // Android calls this touch listener before the view's own touch handling, which is where
        // clicks are detected; if onTouch returns true for the release, onTalkClicked is never
        // called for that gesture.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onTouch(v, event);
            }
        });
        // onSwitchClick takes no arguments, so the clicked view is not passed on.
        view = Utils.findRequiredView(source, R.id.gx, "field 'mSwitchIv' and method 'onSwitchClick'");
        target.mSwitchIv = Utils.castView(view, R.id.gx, "field 'mSwitchIv'", ImageView.class);
        viewSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchClick();
            }
        });
        target.mTalkWaveIv = Utils.findRequiredViewAsType(source, R.id.Lx, "field 'mTalkWaveIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.yw, "field 'mPtzShowIv' and method 'onShowPTZClicked'");
        target.mPtzShowIv = Utils.castView(view, R.id.yw, "field 'mPtzShowIv'", ImageView.class);
        viewPtzShow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShowPTZClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.Hd, "field 'mPtzHideIv' and method 'onHidePTZClicked'");
        target.mPtzHideIv = Utils.castView(view, R.id.Hd, "field 'mPtzHideIv'", ImageView.class);
        viewPtzHide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHidePTZClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.Dx, "field 'mTalkHandUpLl' and method 'onHandUpClicked'");
        target.mTalkHandUpLl = Utils.castView(view, R.id.Dx, "field 'mTalkHandUpLl'", LinearLayout.class);
        viewTalkHandUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHandUpClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.n9, "field 'mPlayBackLl' and method 'onPlayBackClicked'");
        target.mPlayBackLl = Utils.castView(view, R.id.n9, "field 'mPlayBackLl'", LinearLayout.class);
        viewPlayBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayBackClicked(v);
            }
        });
        target.mPlayBackIv = Utils.findRequiredViewAsType(source, R.id.m9, "field 'mPlayBackIv'", ImageView.class);
        // Found without a cast, so any view type at this id satisfies the binding.
        target.mLayoutCurtain = Utils.findRequiredView(source, R.id.Uq, "field 'mLayoutCurtain'");
        target.ruleView = Utils.findRequiredViewAsType(source, R.id.yB, "field 'ruleView'", RuleView.class);
        target.mRuleViewText = Utils.findRequiredViewAsType(source, R.id.zB, "field 'mRuleViewText'", TextView.class);
        target.mRuleViewLayout = Utils.findRequiredViewAsType(source, R.id.dv, "field 'mRuleViewLayout'", ConstraintLayout.class);
        target.mAdFloatContainerFl = Utils.findRequiredViewAsType(source, R.id.g, "field 'mAdFloatContainerFl'", FrameLayout.class);
        target.mAdBannerContainerFl = Utils.findRequiredViewAsType(source, R.id.c, "field 'mAdBannerContainerFl'", FrameLayout.class);
        target.mCloudExpireContentTv = Utils.findRequiredViewAsType(source, R.id.R2, "field 'mCloudExpireContentTv'", TextView.class);
        target.mAlarmTv = Utils.findRequiredViewAsType(source, R.id.v, "field 'mAlarmTv'", TextView.class);
        // Clicks on the alarm icon go to onAlarmClicked, while closing the alarm goes through a
        // separate view bound further down.
        view = Utils.findRequiredView(source, R.id.s, "field 'mAlarmIv' and method 'onAlarmClicked'");
        target.mAlarmIv = Utils.castView(view, R.id.s, "field 'mAlarmIv'", ImageView.class);
        viewAlarm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAlarmClicked(v);
            }
        });
        target.mAlarmingTipsLl = Utils.findRequiredViewAsType(source, R.id.x, "field 'mAlarmingTipsLl'", LinearLayout.class);
        target.mAlarmingTipsIv = Utils.findRequiredViewAsType(source, R.id.w, "field 'mAlarmingTipsIv'", ImageView.class);
        // Bound only for its click handler: the description names a method but no field, and the
        // fragment never receives this view.
        view = Utils.findRequiredView(source, R.id.F1, "method 'onClickPtzProFastSetCall'");
        viewPtzProFastSetCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPtzProFastSetCall();
            }
        });
        view = Utils.findRequiredView(source, R.id.G1, "method 'onClickPtzProPresetFastSetting'");
        viewPtzProPresetFastSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPtzProPresetFastSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.B2, "method 'onAlarmCloseClicked'");
        viewAlarmClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAlarmCloseClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        X35LiveControlFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these lets the fragment outlive its destroyed view hierarchy without holding on
        // to it.
        target.mDisplayLiveControlFl = null;
        target.mDisplayFunctionControlTopRv = null;
        target.mDisplayPTZControlSensor = null;
        target.mZoomFocusLayout = null;
        target.mPresetLayout = null;
        target.mClosePTZProBtn = null;
        target.mOpenPTZProIv = null;
        target.mPtzProZoomAddBtn = null;
        target.mPtzProZoomSubBtn = null;
        target.mPtzProFocusAddBtn = null;
        target.mPtzProFocusSubBtn = null;
        target.mPtzProPresetEdit = null;
        target.mLayoutFocusInfo = null;
        target.mLayoutPresetTitle = null;
        target.mDisplayFunctionControlBottomRv = null;
        target.mTalkTipsTv = null;
        target.mTalkIv = null;
        target.mSwitchIv = null;
        target.mTalkWaveIv = null;
        target.mPtzShowIv = null;
        target.mPtzHideIv = null;
        target.mTalkHandUpLl = null;
        target.mPlayBackLl = null;
        target.mPlayBackIv = null;
        target.mLayoutCurtain = null;
        target.ruleView = null;
        target.mRuleViewText = null;
        target.mRuleViewLayout = null;
        target.mAdFloatContainerFl = null;
        target.mAdBannerContainerFl = null;
        target.mCloudExpireContentTv = null;
        target.mAlarmTv = null;
        target.mAlarmIv = null;
        target.mAlarmingTipsLl = null;
        target.mAlarmingTipsIv = null;

        // Each listener captures the fragment, so it is detached before the field is nulled; once
        // the field is null this binding has no way left to reach the view and remove it.
        viewClosePTZPro.setOnClickListener(null);
        viewClosePTZPro = null;
        viewOpenPTZPro.setOnClickListener(null);
        viewOpenPTZPro = null;
        viewPtzProZoomAdd.setOnTouchListener(null);
        viewPtzProZoomAdd = null;
        viewPtzProZoomSub.setOnTouchListener(null);
        viewPtzProZoomSub = null;
        viewPtzProFocusAdd.setOnTouchListener(null);
        viewPtzProFocusAdd = null;
        viewPtzProFocusSub.setOnTouchListener(null);
        viewPtzProFocusSub = null;
        // The talk icon had both a click and a touch listener, so both are removed.
        viewTalk.setOnClickListener(null);
        viewTalk.setOnTouchListener(null);
        viewTalk = null;
        viewSwitch.setOnClickListener(null);
        viewSwitch = null;
        viewPtzShow.setOnClickListener(null);
        viewPtzShow = null;
        viewPtzHide.setOnClickListener(null);
        viewPtzHide = null;
        viewTalkHandUp.setOnClickListener(null);
        viewTalkHandUp = null;
        viewPlayBack.setOnClickListener(null);
        viewPlayBack = null;
        viewAlarm.setOnClickListener(null);
        viewAlarm = null;
        viewPtzProFastSetCall.setOnClickListener(null);
        viewPtzProFastSetCall = null;
        viewPtzProPresetFastSetting.setOnClickListener(null);
        viewPtzProPresetFastSetting = null;
        viewAlarmClose.setOnClickListener(null);
        viewAlarmClose = null;
    }
}
