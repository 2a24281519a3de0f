/*
 * Shows the account's devices in a two-page pager whose pages and radio tabs follow each other,
 * and keeps the list in step with DeviceListManager. onCreateView registers the fragment as a
 * type-0 listener, draws the cached list at once, then asks for a fresh one. Every later change
 * arrives through onChanged, which copies the manager's list into the devices field and redraws
 * the device adapter. The device page's empty text is captured only when that page is first
 * created, so showDevices toggles it only once it exists. The pull-down refresh runs a manager
 * refresh and ends the spinner in its callback.
 */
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bravora.commonutils.utils.ConnectivityUtils;
import com.bravora.modulemain.R;
import com.chenenyu.router.Router;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.listener.DeviceListener;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the account's devices (first page) and groups (second page), bound by
 * X35MainListFragment_ViewBinding. A device leads to its live view and its alarm messages; the add
 * button to adding a device; pulling the list down reloads it from the server.
 */
public class X35MainListFragment extends Fragment implements DeviceListener {
    /**
     * Router path of the live view; a tapped row opens it with the device uid under KEY_UID.
     */
    static final String ROUTE_LIVE = "com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity";
    static final String ROUTE_ALERT = "com.bravora.modulemain.alertmessage.AlertMessageDisplayActivity";
    static final String ROUTE_ADD = "com.dalvafen.device.activity.server.AddIDDeviceActivity";
    /**
     * Extra key for the device uid; CloudPresenter and LensPresenter read the same "uid_key"
     * string from their arguments.
     */
    static final String KEY_UID = "uid_key";
    /** The listener type this screen registers under in DeviceListManager; the alarm page uses 1. */
    private static final int LISTENER_TYPE = 0;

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
    /**
     * The fragment's own copy of the manager's list, replaced whole by showDevices; DeviceAdapter
     * reads positions from it, so it must change only together with a notify.
     */
    private final List<DeviceWrapper> devices = new ArrayList<>();
    private final DeviceAdapter deviceAdapter = new DeviceAdapter();
    /**
     * Empty-list text of the device page; null until PageAdapter creates page 0, so showDevices
     * checks it before use.
     */
    private TextView emptyTv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_x35_main_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        mListVp2.setAdapter(new PageAdapter());
        mListVp2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the radio tab and the underline views in step with a swipe: page 0 checks
                // A5 and shows the left bar, any other page checks Jc and shows the right one.
                mTabRg.check(position == 0 ? R.id.A5 : R.id.Jc);
                mLeftTabV.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                mRightTabV.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
        // The reverse direction: checking A5 goes to page 0, any other id to page 1.
        mTabRg.setOnCheckedChangeListener((group, checkedId) -> mListVp2.setCurrentItem(checkedId == R.id.A5 ? 0 : 1));
        mRootSrl.setOnRefreshListener(layout -> DeviceListManager.getInstance().refresh(
                (typeCode, isOverlap) -> {
                    // The refresh reply can arrive after onDestroyView has unbound the views, so
                    // the field is checked before ending the spinner.
                    if (mRootSrl != null) {
                        mRootSrl.finishRefresh();
                    }
                }));
        // Registered before the first draw, so a change delivered during the refresh below reaches
        // onChanged.
        DeviceListManager.getInstance().addListener(LISTENER_TYPE, this);
        // Draws whatever the manager already holds; refresh(null) then fetches again without a
        // callback, and its result comes back through onChanged.
        showDevices();
        DeviceListManager.getInstance().refresh(null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume, so the network banner comes back after being closed whenever the
        // screen returns without a connection.
        mNetworkFl.setVisibility(ConnectivityUtils.isNetworkAvailable(requireContext()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passes null under the same listener type in place of this fragment, before the views are
        // unbound.
        DeviceListManager.getInstance().addListener(LISTENER_TYPE, null);
        unbinder.unbind();
    }

    @Override
    public void onChanged(int typeCode, boolean isOverlap) {
        // A change may come before onCreateView bound the views or after they were unbound; the
        // check skips the redraw then.
        if (unbinder != null && mListVp2 != null) {
            showDevices();
        }
    }

    private void showDevices() {
        devices.clear();
        devices.addAll(DeviceListManager.getInstance().getDeviceList());
        // Redraws the whole list; with an empty manager list the empty text shows instead.
        deviceAdapter.notifyDataSetChanged();
        if (emptyTv != null) {
            emptyTv.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    void clickTopBar(View v) {
    }

    void clickAdd(View v) {
        Router.build(ROUTE_ADD).go(this);
    }

    void clickNetworkWarningClose(View v) {
        // Hidden only until the next onResume checks the network again.
        mNetworkFl.setVisibility(View.GONE);
    }

    void clickAlarmingTipsClose(View v) {
        mAlarmingTipsLl.setVisibility(View.GONE);
    }

    /** The two pages: the device list and the group list. */
    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both pages use the same layout; the view type, which is the page position, decides
            // what is put in it.
            View page = LayoutInflater.from(parent.getContext()).inflate(R.layout.page_main_devices, parent, false);
            RecyclerView list = page.findViewById(R.id.main_list_rv);
            TextView empty = page.findViewById(R.id.main_list_empty_tv);
            // Page 0 gets the device list and becomes the owner of emptyTv; the group page gets no
            // adapter and always shows its empty text.
            if (viewType == 0) {
                list.setLayoutManager(new LinearLayoutManager(parent.getContext()));
                list.setAdapter(deviceAdapter);
                emptyTv = empty;
                empty.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                empty.setText(R.string.main_list_groups_empty);
            }
            return new RecyclerView.ViewHolder(page) {
            };
        }

        /**
         * Nothing to bind: each page is filled once, when its holder is made.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes each page its own view type, so onCreateViewHolder can
            // tell the device page (0) from the group page (1).
            return position;
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    /** One row a device: its name, id and online state; a tap opens its live view. */
    private class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_main_device, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DeviceWrapper device = devices.get(position);
            View item = holder.itemView;
            ((TextView) item.findViewById(R.id.item_device_name_tv)).setText(device.getNickname());
            ((TextView) item.findViewById(R.id.item_device_id_tv)).setText(device.getUID());
            ((TextView) item.findViewById(R.id.item_device_state_tv)).setText(device.getDevice().isConnected(0)
                    ? R.string.main_list_online
                    : device.getDevice().isConnecting(0) ? R.string.main_list_connecting : R.string.main_list_offline);
            // A tap on the row opens the live view and the alarm button opens the alarm messages,
            // both keyed by the same uid.
            item.setOnClickListener(v -> Router.build(ROUTE_LIVE).with(KEY_UID, device.getUID()).go(X35MainListFragment.this));
            item.findViewById(R.id.item_device_alarm_btn).setOnClickListener(
                    v -> Router.build(ROUTE_ALERT).with(KEY_UID, device.getUID()).go(X35MainListFragment.this));
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    }
}
