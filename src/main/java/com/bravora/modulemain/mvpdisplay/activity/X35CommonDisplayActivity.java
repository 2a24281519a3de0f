package com.bravora.modulemain.mvpdisplay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.contract.PlayRecorder;
import com.bravora.modulemain.contract.PlaybackView;
import com.bravora.modulemain.helper.function.MainFunctionItems;
import com.bravora.modulemain.mvpdisplay.fragment.X35LiveControlFragment;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.player.PlayStateHelper;

/**
 * The live screen of one camera (route opened with uid_key; without one it shows no panel): the
 * player's surface on top and X35LiveControlFragment below, which it serves as the PlaybackView
 * (orientation, monitor state, display mode, the recorder of the player's operations).
 */
public class X35CommonDisplayActivity extends AppCompatActivity implements PlaybackView {

    private final PlayStateHelper playStateHelper = new PlayStateHelper();
    private final PlayRecorder recorder = new PlayRecorder();
    private LinearLayout mainView;
    private GLSurfaceViewOrg surfaceView;
    private boolean monitorOn;
    private int playbackType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainView = new LinearLayout(this);
        mainView.setOrientation(LinearLayout.VERTICAL);
        surfaceView = new GLSurfaceViewOrg(this);
        // 16:9 until the fragment sets the camera's aspect ratio.
        mainView.addView(surfaceView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDisplayMetrics().widthPixels * 9 / 16));
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        mainView.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(mainView);
        String uid = getIntent().getStringExtra("uid_key");
        if (uid == null) {
            return;
        }

        X35LiveControlFragment fragment = new X35LiveControlFragment();
        Bundle arguments = new Bundle();
        arguments.putString("uid_key", uid);
        fragment.setArguments(arguments);
        fragment.setFunctionItems(new MainFunctionItems());
        fragment.setPlayStateHelper(playStateHelper);
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
    }

    @Override
    public void setOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    @Override
    public boolean isMonitorOn() {
        return monitorOn;
    }

    @Override
    public void setMonitorOn(boolean on) {
        monitorOn = on;
    }

    /** Whether a prompt of the kind asked is shown over the player: this host shows none. */
    @Override
    public boolean showPrompt(boolean show, boolean force) {
        return false;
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

    @Override
    public View getMainView() {
        return mainView;
    }

    @Override
    public GLSurfaceViewOrg getSurfaceView() {
        return surfaceView;
    }

    @Override
    public PlayRecorder getRecorder() {
        return recorder;
    }
}
