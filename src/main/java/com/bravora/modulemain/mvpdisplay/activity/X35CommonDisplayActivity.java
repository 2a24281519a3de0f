package com.bravora.modulemain.mvpdisplay.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.jagles.view.GLTextureView;
import com.bravora.commonutils.prefs.HabitPreferences;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.R;
import com.bravora.modulemain.contract.PlayRecorder;
import com.bravora.modulemain.contract.PlaybackView;
import com.bravora.modulemain.helper.OrientationWatcher;
import com.bravora.modulemain.helper.function.MainFunctionItems;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LensLinkageDeviceLiveControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LiveControl4LandFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35LiveControlFragment;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.event.BundleEventBus;
import com.dalvafen.bussiness.player.PlayStateHelper;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * The live screen of one camera (route opened with uid_key; without one it shows no panel). In
 * portrait the player's surface is on top and X35LiveControlFragment below; turned to landscape the
 * player fills the screen under the landscape panel, X35LensLinkageDeviceLiveControl4LandFragment
 * for a dual-camera device and X35LiveControl4LandFragment for the others. It handles the rotation
 * itself (the manifest's configChanges), so the player stays while the panels are swapped; while
 * resumed an OrientationWatcher turns the screen with the phone, and the orientations the panels
 * ask for go through it. It serves the panels as the PlaybackView (orientation, monitor state,
 * display mode, the recorder of the player's operations, the second lens's picture) and shows their
 * play errors over the player (bus tag "float"), with a button that sends the error's action back.
 */
public class X35CommonDisplayActivity extends AppCompatActivity implements PlaybackView {

    private final PlayStateHelper playStateHelper = new PlayStateHelper();
    private final PlayRecorder recorder = new PlayRecorder();
    private FrameLayout playerFrame;
    private FrameLayout lensFrame;
    private GLSurfaceViewOrg surfaceView;
    private GLTextureView floatView;
    private FrameLayout container;
    private String uid;
    private boolean monitorOn;
    private int playbackType;
    private OrientationWatcher orientationWatcher;
    private LinearLayout prompt;
    private TextView promptText;
    private Button promptButton;
    private boolean promptNeedsConnect;

    /** The prompt over the player: a null play_error clears it. */
    private final BundleEventBus.EventListener promptListener = new BundleEventBus.EventListener() {
        @Override
        public Object onEvent(Bundle bundle) {
            if (bundle != null && bundle.containsKey("play_error")) {
                String error = bundle.getString("play_error");
                promptText.setText(error);
                promptButton.setVisibility(bundle.getBoolean("play_error_btn") ? View.VISIBLE : View.GONE);
                promptNeedsConnect = bundle.getBoolean("play_need_connect");
                prompt.setVisibility(error == null ? View.GONE : View.VISIBLE);
            }
            return null;
        }

        @Override
        public String getEventTag() {
            return "float";
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // The player's area holds the lenses' frame: the surface and, for a dual-camera device,
        // the second lens's picture.
        playerFrame = new FrameLayout(this);
        lensFrame = new FrameLayout(this);
        surfaceView = new GLSurfaceViewOrg(this);
        lensFrame.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        uid = getIntent().getStringExtra("uid_key");
        playerFrame.addView(lensFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // The play error over the player; its button reconnects or plays again.
        prompt = new LinearLayout(this);
        prompt.setOrientation(LinearLayout.VERTICAL);
        prompt.setGravity(Gravity.CENTER);
        prompt.setVisibility(View.GONE);
        promptText = new TextView(this);
        promptText.setTextColor(Color.WHITE);
        promptText.setGravity(Gravity.CENTER);
        prompt.addView(promptText);
        promptButton = new Button(this);
        promptButton.setText(R.string.live_play_retry);
        promptButton.setOnClickListener(view -> {
            Bundle action = new Bundle();
            action.putBoolean(promptNeedsConnect ? "play_prompt_conn" : "bundle_replay_action", true);
            BundleEventBus.send(promptListener, action);
        });
        prompt.addView(promptButton);
        playerFrame.addView(prompt, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        BundleEventBus.register(promptListener);
        orientationWatcher = new OrientationWatcher(this);
        root.addView(playerFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        if (uid == null) {
            layoutPlayer();
            return;
        }
        showPanel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        orientationWatcher.enable();
    }

    @Override
    protected void onPause() {
        orientationWatcher.disable();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        BundleEventBus.unregister(promptListener);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (uid != null) {
            showPanel();
        }
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Lays the player out for the orientation and puts the orientation's panel in place of the other. */
    private void showPanel() {
        // The device's kind is known once its options came: the second lens's picture is added then.
        DeviceWrapper device = DeviceListManager.getInstance().findDevice(uid);
        if (floatView == null && device != null && device.isDualCameraDevice()) {
            floatView = new GLTextureView(this);
            lensFrame.addView(floatView, new FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.END));
        }
        layoutPlayer();
        X35DisplayFragment panel;
        if (!isLandscape()) {
            panel = new X35LiveControlFragment();
        } else if (floatView != null) {
            panel = new X35LensLinkageDeviceLiveControl4LandFragment();
        } else {
            panel = new X35LiveControl4LandFragment();
        }
        Bundle arguments = new Bundle();
        arguments.putString("uid_key", uid);
        panel.setArguments(arguments);
        panel.setFunctionItems(new MainFunctionItems());
        panel.setPlayStateHelper(playStateHelper);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), panel).commitNow();
    }

    /**
     * Portrait: the player 16:9 on top and the panel below it. Landscape: the player fills the
     * screen under the panel, or, for a dual-camera device with the side-by-side preference, the
     * two lenses share its width at 16:9 each. The second lens shows only side by side.
     */
    private void layoutPlayer() {
        int width = getResources().getDisplayMetrics().widthPixels;
        boolean parallel = isLandscape() && floatView != null && HabitPreferences.isEnableLandParallel();
        FrameLayout.LayoutParams playerParams = (FrameLayout.LayoutParams) playerFrame.getLayoutParams();
        FrameLayout.LayoutParams panelParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        if (!isLandscape()) {
            playerParams.height = width * 9 / 16;
            playerParams.gravity = Gravity.TOP;
            panelParams.topMargin = playerParams.height;
        } else {
            playerParams.height = parallel ? width / 2 * 9 / 16 : FrameLayout.LayoutParams.MATCH_PARENT;
            playerParams.gravity = Gravity.CENTER_VERTICAL;
            panelParams.topMargin = 0;
        }
        playerFrame.setLayoutParams(playerParams);
        container.setLayoutParams(panelParams);
        if (floatView != null) {
            FrameLayout.LayoutParams surfaceParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            surfaceParams.width = parallel ? width / 2 : FrameLayout.LayoutParams.MATCH_PARENT;
            surfaceView.setLayoutParams(surfaceParams);
            FrameLayout.LayoutParams floatParams = (FrameLayout.LayoutParams) floatView.getLayoutParams();
            floatParams.width = width / 2;
            floatView.setLayoutParams(floatParams);
            floatView.setVisibility(parallel ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setOrientation(int orientation) {
        orientationWatcher.lockOrientation(orientation);
    }

    @Override
    public boolean isMonitorOn() {
        return monitorOn;
    }

    @Override
    public void setMonitorOn(boolean on) {
        monitorOn = on;
    }

    /** Whether a prompt is shown over the player: this host shows one kind, the play error. */
    @Override
    public boolean showPrompt(boolean show, boolean force) {
        return prompt.getVisibility() == View.VISIBLE;
    }

    /** Opens the camera's playback screen (its records and alarm clips). */
    @Override
    public void switchToPlayback(int type) {
        setPlaybackType(type);
        Router.build("com.bravora.modulemain.alertmessage.AlertMessageDisplayActivity")
                .with("uid_key", getIntent().getStringExtra("uid_key")).go(this);
    }

    @Override
    public void setPlaybackType(int type) {
        playbackType = type;
    }

    @Override
    public void setDisplayMode(int mode) {
        playStateHelper.setDisplayMode(mode);
    }

    /** The view the video is drawn in; its frame's parent is the player's area. */
    @Override
    public View getMainView() {
        return surfaceView;
    }

    @Override
    public GLSurfaceViewOrg getSurfaceView() {
        return surfaceView;
    }

    @Override
    public PlayRecorder getRecorder() {
        return recorder;
    }

    @Override
    public View getFloatView() {
        return floatView;
    }

    @Override
    public void switchLayout() {
        layoutPlayer();
    }
}
