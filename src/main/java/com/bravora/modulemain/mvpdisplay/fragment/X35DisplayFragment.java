package com.bravora.modulemain.mvpdisplay.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.weight.ToastHelper;
import com.bravora.modulemain.contract.PlayRecorder;
import com.bravora.modulemain.contract.PlaybackView;
import com.bravora.modulemain.helper.function.BaseFunctionItems;
import com.dalvafen.bussiness.player.PlayStateHelper;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The base of the live view's control fragments. Its host activity is the player
 * ({@link PlaybackView}) and gives the function items; the arguments name the device ("uid_key")
 * and its channel ("channel"). The view is the subclass's layout, bound by ButterKnife; the
 * presenters are attached before initData runs. The hooks (record, visibility, video region,
 * scale, back, leave) are the player's events, which a subclass follows.
 */
public abstract class X35DisplayFragment extends Fragment {

    /** The storage permission request of a snapshot or record. */
    protected static final int REQUEST_STORAGE = 101;

    protected BaseFunctionItems functionItems;
    protected PlaybackView playbackView;

    private PlayStateHelper playStateHelper;
    private DeviceWrapper device;
    private int channel;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    /** Fills the views once the layout is bound and the presenters attached. */
    protected abstract void initData();

    /** Attaches the subclass's presenters (attachPresenter) to this view. */
    protected abstract void attachPresenters();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof PlaybackView) {
            playbackView = (PlaybackView) context;
        }
    }

    @Override
    public void setArguments(@Nullable Bundle bundle) {
        super.setArguments(bundle);
        if (bundle != null) {
            device = DeviceListManager.getInstance().findDevice(bundle.getString("uid_key"));
            channel = bundle.getInt("channel", 0);
        }
    }

    /** The host's function items, shared by the fragment's bars and the "more" sheet. */
    public void setFunctionItems(BaseFunctionItems functionItems) {
        this.functionItems = functionItems;
    }

    public void setPlayStateHelper(PlayStateHelper helper) {
        this.playStateHelper = helper;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        attachPresenters();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /** Attaches a presenter to this fragment as its view. */
    @SuppressWarnings("unchecked")
    protected <V> void attachPresenter(IBasePresenter<V> presenter) {
        if (presenter != null) {
            presenter.attachView((V) this, getContext());
        }
    }

    /** Whether the arguments named a device of the list. */
    protected boolean hasDevice() {
        return device != null;
    }

    protected int getChannel() {
        return channel;
    }

    /** The fragment's own view. */
    protected View getContainerView() {
        return getView();
    }

    protected String getResString(int resId) {
        return getResources().getString(resId);
    }

    protected void showTips(int resId) {
        ToastHelper.show(getContext(), resId);
    }

    protected void showTipsText(String text) {
        ToastHelper.show(getContext(), text);
    }

    /** A toast of the text, shown long when longDuration. */
    protected void showToastText(String text, boolean longDuration) {
        if (getContext() != null) {
            Toast.makeText(getContext(), text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    protected void requestStoragePermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }

    /** The record of the user's operations on this live view, kept by the player. */
    protected PlayRecorder getPlayRecorder() {
        return playbackView.getRecorder();
    }

    public void onRecordStart(int type) {
    }

    public void onRecordStop() {
    }

    public void onVisibilityChanged(boolean visible, boolean fromUser) {
    }

    public void onVideoRegionChanged(int left, int top, int right, int bottom) {
    }

    public void onScaleChanged(float scale, boolean reset) {
    }

    /** Whether the back key may leave the live view; false keeps it. */
    public boolean onBackKey(boolean fromUser) {
        return true;
    }

    /** Whether a double tap on the player may act on it; the landscape panels refuse it. */
    public boolean supportsDoubleTap() {
        return true;
    }

    /** Whether the live view may be left now. */
    public boolean canLeave() {
        return true;
    }

    /** Tells the user that another client took the device over. */
    protected void showKickOutTips() {
        showTips(com.bravora.modulemain.R.string.live_kicked_out);
    }

    /** Stops the live stream: the device's connection is closed. */
    protected void stopPreview() {
        if (device != null) {
            device.getDevice().disconnect();
        }
    }

    /** The seconds recorded so far; visible shows the record mark on the player. */
    protected void updateRecordTime(int seconds, boolean visible) {
        if (playStateHelper != null) {
            playStateHelper.setRecordVisible(visible);
        }
    }

    /** The lens presenter's record state: the record mark starts or stops. */
    public void setRecording(boolean recording) {
        if (recording) {
            onRecordStart(0);
        } else {
            onRecordStop();
        }
    }

    public void onRecordDuration(int duration) {
        updateRecordTime(duration, true);
    }

    /** Shows the panel's waiting dialog (created on first use). */
    public abstract void showWaitingDialog();

    public abstract void dismissWaitingDialog();

    public void showLoading() {
        showWaitingDialog();
    }

    public void hideLoading() {
        dismissWaitingDialog();
    }

    public void showToast(int resId) {
        showTips(resId);
    }

    /** The screen's size in pixels, on which the landscape panels lay out their bar and ruler. */
    public Size getViewSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    /** A channel of the player connected (or not); trial tells a trial play. */
    public void onChannelLoaded(boolean connect, String uuid, boolean trial) {
    }

    /** Closes what the base shows over the player; the panels close their own pop-ups beside it. */
    protected void clearOverlay() {
    }
}
