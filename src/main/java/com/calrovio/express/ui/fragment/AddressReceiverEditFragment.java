/*
 * Shows the current user's receiver addresses in a list whose rows swipe open to an edit button,
 * which opens AddressEditActivity, and a delete button that asks for confirmation first. Loading
 * goes through the injected AddressEditPresenter: doLazyLoad and load-more call requireListData,
 * and pull-to-refresh calls refreshListData. The fragment exposes its adapter, refresh layout and
 * request through AddressEditContract.View. A confirmed delete ends in onResult, which removes the
 * row and posts RxBusMessage "1" on the shared bus. Every live subscribed instance of this
 * fragment or AddressSenderEditFragment reloads on that message.
 */
package com.calrovio.express.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.calrovio.express.R;
import com.calrovio.express.api.RxBus;
import com.calrovio.express.app.App;
import com.calrovio.express.model.Address;
import com.calrovio.express.model.RxBusMessage;
import com.calrovio.express.model.requset.AddressRequest;
import com.calrovio.express.model.requset.BaseAddressRequest;
import com.calrovio.express.ui.BaseMvpFragment;
import com.calrovio.express.ui.activity.AddressEditActivity;
import com.calrovio.express.ui.adapter.AddressEditDelAdapter;
import com.calrovio.express.ui.adapter.IAppListAdapter;
import com.calrovio.express.ui.contract.AddressEditContract;
import com.calrovio.express.ui.presenter.AddressEditPresenter;
import com.calrovio.express.util.Constants;
import com.calrovio.express.util.ScreenUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import net.gtr.framework.util.ToastUtil;

public class AddressReceiverEditFragment extends BaseMvpFragment<AddressEditPresenter> implements AddressEditContract.View {
    /**
     * Assigned by AddressReceiverEditFragment_ViewBinding from the inflated layout and set back to
     * null on unbind, which is why these view fields are not private.
     */
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView swipeRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.view_no_data)
    View viewNoData;
    @BindView(R.id.tvHintTitle)
    TextView tvHintTitle;

    /**
     * Set only in initBus, so registerRxBus and unregisterRxBus both depend on initListener having
     * run first.
     */
    private RxBus rxBus;

    protected RecyclerView.LayoutManager mLayoutManager;

    protected RecyclerView.ItemDecoration mItemDecoration;
    private int distance;

    private String type = "";

    /**
     * One instance serves the fragment's whole life: the RecyclerView shows it, getAdapter returns
     * it, and the swipe handlers read and remove rows from it by adapter position.
     */
    private AddressEditDelAdapter adapter = new AddressEditDelAdapter();

    private boolean visible = true;

    @Override
    public int getLayout() {
        return R.layout.fragment_address_edit;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void initView() {
        super.initView();
        mLayoutManager = new LinearLayoutManager(getContext());
        mItemDecoration = new DefaultItemDecoration(ContextCompat.getColor(getContext(), R.color.colorTransparent), ScreenUtil.getScreenWidth(getContext()), 20);
        swipeRecyclerView.setLayoutManager(mLayoutManager);
        swipeRecyclerView.addItemDecoration(mItemDecoration);
        // Every row gets its right-side buttons from swipeMenuCreator, and taps on those buttons
        // reach mMenuItemClickListener.
        swipeRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        swipeRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        // Tells RecyclerView that item changes never resize the list view itself, so inserts and
        // removals skip a full relayout of the container.
        swipeRecyclerView.setHasFixedSize(true);
        swipeRecyclerView.setAdapter(adapter);
        adapter.notifyItemInserted(adapter.getItemCount());
        // Load-more fetches the next page with requireListData, and pull-to-refresh reloads with
        // refreshListData.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mPresenter.requireListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPresenter.refreshListData();
            }
        });
        swipeRecyclerView.useDefaultLoadMore();
    }

    @Override
    public void doLazyLoad() {
        super.doLazyLoad();
        // The first fetch uses the same requireListData path that load-more uses.
        mPresenter.requireListData();
    }

    @Override
    public void initListener() {
        super.initListener();
        initBus();
    }


    private void initBus() {
        rxBus = RxBus.getIntanceBus();
        registerRxBus(RxBusMessage.class, new Consumer<RxBusMessage>() {
            @Override
            public void accept(@NonNull RxBusMessage RxBusMessage) throws Exception {
                // Only the text "1" triggers a reload, and onResult here and in the sender
                // fragment posts exactly that text, so a delete in either list also refreshes this
                // one.
                if (TextUtils.equals(RxBusMessage.getMessage(), "1")) {
                    mPresenter.refreshListData();
                }
            }
        });
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("TAG", AddressReceiverEditFragment.class.getName());
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDataFlag(boolean flag) {
        // viewNoData is null after unbind, so a late callback does nothing here instead of
        // throwing; true shows the empty-state view and false hides it.
        if (viewNoData != null) {
            viewNoData.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public IAppListAdapter<Address> getAdapter() {
        return adapter;
    }

    @Override
    public void onLoadDataEnd(boolean flag) {
        // Only a true flag shows the load_all text through playTitleHint; false leaves tvHintTitle
        // as it is.
        if (flag)
            playTitleHint(getString(R.string.load_all), tvHintTitle);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResult(int position) {
        // position must still point at the confirmed row. Posting "1" afterwards also reaches this
        // fragment's own subscriber, so the list reloads after the local removal.
        adapter.remove(position);
        ToastUtil.shortShow(getString(R.string.success_delete));
        RxBus.getIntanceBus().post(new RxBusMessage("1"));
    }

    /**
     * Builds a fresh request on every call. Only addrType differs from the sender list ("2" here,
     * "1" there); addUserType is "2" in both. App.getUser() must be non-null, since getPhone is
     * called on it directly.
     */
    @Override
    public AddressRequest getRequest() {
        type="2";
        BaseAddressRequest baseAddressRequest=new BaseAddressRequest();
        AddressRequest addrequest=new AddressRequest();
        addrequest.addUserPhone= App.getUser().getPhone();
        addrequest.addrType=type;
        addrequest.addUserType="2";
        baseAddressRequest.object=addrequest;

        return addrequest;
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Both buttons share the dimen_84 width, and MATCH_PARENT height makes them span the
            // full row.
            int width = getResources().getDimensionPixelSize(R.dimen.dimen_84);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            SwipeMenuItem editItem = new SwipeMenuItem(getContext())
                    .setBackground(R.color.colorGrayBg)
                    .setImage(R.mipmap.icon_action_edit)
                    .setText("编辑")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            // Insertion order fixes the menu positions read in mMenuItemClickListener: edit is
            // position 0, and delete, added next, is position 1.
            swipeRightMenu.addMenuItem(editItem);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.color.colorRedBg)
                    .setImage(R.mipmap.icon_action_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu closes before either action, so the row slides back whether the edit screen
            // or the dialog follows.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();

            // The row is read before the direction check; swipeMenuCreator adds nothing to the
            // left menu, so only right-side taps act.
            Address address=adapter.getItem(adapterPosition);
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {//右边侧滑menu
                if (menuPosition == 0) {//编辑
                    Intent intent=new Intent();
                    // The Receiver type goes under the Address.Type class name as key, next to the
                    // Address under Constants.ADDRESS, so the started activity receives both the
                    // mode and the row.
                    intent.putExtra(Address.Type.class.getName(), Address.Type.Receiver);
                    intent.setClass(getContext(),AddressEditActivity.class);
                    intent.putExtra(Constants.ADDRESS,address);
                    startActivity(intent);
                } else if (menuPosition == 1) {//删除
                    showDeleteDialog(address, adapterPosition);
                }
            }
        }
    };

    private void showDeleteDialog(Address address, int adapterPosition) {
        // onAny runs for either button. The dialog is dismissed each time, and only the positive
        // button calls requireDelete with the address and its adapter position.
        new MaterialDialog.Builder(getActivity())
                .title("提示")
                .content("是否确定删除?")
                .positiveText("是")
                .negativeText("否")
                .onAny((dialog, which) -> {
                    dialog.dismiss();
                    if (which == DialogAction.POSITIVE)
                        mPresenter.requireDelete(address, adapterPosition);
                })
                .show();
    }

    /**
     * Subscribes action on the shared bus and files the Disposable under this fragment as key,
     * which is the key unregisterRxBus later passes to unSubscribe. Stream errors are only logged.
     */
    public <T> void registerRxBus(Class<T> eventType, Consumer<T> action) {
        Disposable disposable = rxBus.doSubscribe(eventType, action, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Log.e("NewsMainPresenter", throwable.toString());
            }
        });
        rxBus.addSubscription(this, disposable);
    }

    @Override
    public void onDestroy() {
        // The base class is destroyed first, then the subscriptions filed under this fragment are
        // released.
        super.onDestroy();
        unregisterRxBus();
    }

    public void unregisterRxBus() {
        rxBus.unSubscribe(this);
    }
}
