package com.bravora.commonutils.mvpbase;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the MVP screens. onCreate sets the layout, then runs the hooks in this order:
 * init (which ends by reading the intent through initIntentData), onBindPresenters, initData,
 * initViews, loadData. Once a hook has called finish() the later ones are skipped. The presenters
 * bound with bindPresenter are attached to this activity and destroyed with it.
 */
public abstract class BaseMVPActivity extends AppCompatActivity {

    private final List<IPresenter> presenters = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        init();
        if (isFinishing()) return;
        onBindPresenters();
        if (isFinishing()) return;
        initData();
        if (isFinishing()) return;
        initViews();
        if (isFinishing()) return;
        loadData();
    }

    protected abstract int getLayoutId();

    protected void init() {
    }

    /** Reads the screen's extras; called by init. */
    protected void initIntentData(Intent intent) {
    }

    /** Binds the screen's presenters with bindPresenter. */
    protected void onBindPresenters() {
    }

    /**
     * Attaches the presenter to this activity, which must be its view.
     */
    @SuppressWarnings("unchecked")
    protected <V> void bindPresenter(IBasePresenter<V> presenter) {
        if (presenter == null) return;
        presenters.add(presenter);
        presenter.attachView((V) this, this);
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    protected void loadData() {
    }

    protected void showToastText(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** Shows a short message; also BaseView's showToast for the screens that are views. */
    public void showToast(@StringRes int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        for (IPresenter presenter : presenters) {
            presenter.onDestroy();
        }
        presenters.clear();
        super.onDestroy();
    }
}
