package com.bravora.commonutils.mvpbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The screens' hook order, and that a screen that finished in init goes no further. */
@RunWith(RobolectricTestRunner.class)
public class BaseMVPActivityTest {

    static final List<String> calls = new ArrayList<>();

    /** A screen that records its hooks; it may finish in init. */
    public static class Screen extends BaseMVPActivity {
        static boolean finishInInit;
        final BasePresenter<Screen> presenter = new BasePresenter<Screen>() {
            @Override
            protected void onViewAttached() {
                calls.add("presenter attached");
            }
        };

        @Override
        protected int getLayoutId() {
            return R.layout.toast_icon;
        }

        @Override
        protected void init() {
            calls.add("init");
            if (finishInInit) {
                finish();
            }
            initIntentData(getIntent());
        }

        @Override
        protected void initIntentData(android.content.Intent intent) {
            calls.add("initIntentData");
        }

        @Override
        protected void onBindPresenters() {
            calls.add("onBindPresenters");
            bindPresenter(presenter);
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }

        @Override
        protected void initViews() {
            calls.add("initViews");
        }

        @Override
        protected void loadData() {
            calls.add("loadData");
        }
    }

    @Test
    public void hooksRunInOrderAndPresentersGoWithTheScreen() {
        calls.clear();
        Screen.finishInInit = false;
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).create();
        Screen screen = controller.get();
        assertEquals(List.of("init", "initIntentData", "onBindPresenters", "presenter attached",
                "initData", "initViews", "loadData"), calls);
        assertEquals(screen, screen.presenter.getView());
        controller.destroy();
        assertNull(screen.presenter.getView());
    }

    @Test
    public void aScreenFinishedInInitStopsThere() {
        calls.clear();
        Screen.finishInInit = true;
        Robolectric.buildActivity(Screen.class).create();
        assertEquals(List.of("init", "initIntentData"), calls);
    }
}
