/*
 * Shows one user's saved addresses in a swipeable list where each row can be edited in
 * AddressEditActivity or deleted after a confirmation dialog. The fragment is the view side of the
 * address-edit contract. It supplies the request, adapter, refresh layout, progress bar and
 * empty-state view, and hands the actual loading and deleting to the injected presenter. The type
 * set by setType picks the path: COMMON uses the presenter's common-address calls and returns a
 * null request, and other types send a filtered request. Pull-to-refresh, load-more and an RxBus
 * message "1" all trigger reloads, and a completed delete posts that same message. The bus
 * subscription is made in initListener and dropped in onDestroy.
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
import com.calrovio.express.util.XLStringUtil;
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

import java.util.ArrayList;

import net.gtr.framework.util.Loger;

public class AddressEditFragment extends BaseMvpFragment<AddressEditPresenter> implements AddressEditContract.View {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.swipe_recycler_view)
    SwipeMenuRecyclerView swipeRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.tvHintTitle)
    TextView tvHintTitle;
    @BindView(R.id.viewNoData)
    View viewNoData;

    private int distance;
    /**
     * Decides both the load path and the addrType sent in requests, and stays UnDefine unless
     * setType is called before the first load.
     */
    private Address.Type type = Address.Type.UnDefine;
    private AddressEditDelAdapter adapter = new AddressEditDelAdapter();
    private boolean visible = true;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected RecyclerView.ItemDecoration mItemDecoration;

    /**
     * Assigned in initBus, and both registerRxBus and unregisterRxBus depend on it having been set
     * first.
     */
    private RxBus rxBus;


    /**
     * Affects only loads and requests made after it, so it has to run before the fragment is
     * lazily loaded.
     */
    public void setType(Address.Type type) {
        this.type = type;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_address_edit;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void init() {
        super.init();
    }



    @Override
    public void initView() {
        super.initView();

        mLayoutManager = new LinearLayoutManager(getContext());
        // A transparent divider as wide as the screen and 20 high, used only to leave a gap
        // between rows.
        mItemDecoration = new DefaultItemDecoration(
                ContextCompat.getColor(getContext(), R.color.colorTransparent),
                ScreenUtil.getScreenWidth(getContext()),
                20);
        swipeRecyclerView.setLayoutManager(mLayoutManager);
        // 添加分割线。
        swipeRecyclerView.addItemDecoration(mItemDecoration);
        // 如果Item的高度是固定的，设置true，RecyclerView内部不再测量Item的高度，以此优化性能。
        swipeRecyclerView.setHasFixedSize(true);

        // 添加侧滑菜单。
        swipeRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 添加菜单点击监听。
        swipeRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);

        swipeRecyclerView.setAdapter(adapter);
        adapter.notifyItemInserted(adapter.getItemCount());
        // Both listeners read the adapter position from the clicked view's tag, which must hold an
        // Integer. The first asks for delete confirmation, and the second opens the editor for
        // that row.
        adapter.setOnClickListener(v -> {
            int position = (int) (v.getTag());
            Address data = adapter.getItem(position);
            showDeleteDialog(data, position);
        }, v -> {
            int position = (int) (v.getTag());
            Address data = adapter.getItem(position);
            Intent intent = new Intent();
            // Here the type comes from the fragment's type. The swipe-menu edit path instead derives
            // it from the address itself.
            intent.putExtra(Address.Type.class.getName(), type);
            intent.setClass(getContext(), AddressEditActivity.class);
            intent.putExtra(Constants.ADDRESS, data);
            startActivity(intent);
        });

        // Load-more and refresh both issue a new request. For COMMON, load-more refetches the
        // whole common list through getAllCommonAddress.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getAddressData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshAddressData();
            }
        });

    }

    @Override
    public void doLazyLoad() {
        super.doLazyLoad();
        // For COMMON the adapter is reset to an empty list before loading, so each lazy load of
        // the common list starts from nothing.
        if (isCommonAddress()) {
            adapter.setData(new ArrayList<>());
        }
        getAddressData();
    }

    @Override
    public void initListener() {
        super.initListener();
        initBus();
    }

    /**
     * Reloads the list whenever a bus message whose text is "1" arrives. onResult posts exactly
     * that message after a delete.
     */
    private void initBus() {
        rxBus = RxBus.getIntanceBus();
        registerRxBus(RxBusMessage.class, new Consumer<RxBusMessage>() {
            @Override
            public void accept(@NonNull RxBusMessage rxBusMessage) throws Exception {
                if (TextUtils.equals(rxBusMessage.getMessage(),"1")) {
                    refreshAddressData();
                }
            }
        });
    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("TAG", AddressEditFragment.class.getName());
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDataFlag(boolean isEmpty) {
        if (viewNoData != null)
            viewNoData.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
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
    public void onLoadDataEnd(boolean showTips) {
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Removes the deleted row locally by position, then broadcasts "1" so that subscribers such as
     * the handler set up in initBus reload their lists.
     */
    @Override
    public void onResult(int position) {
        adapter.remove(position);
        RxBus.getIntanceBus().post(new RxBusMessage("1"));
    }

    @Override
    public AddressRequest getRequest() {
        // COMMON lists have no request, because they load through the common-address calls
        // instead.
        if (isCommonAddress()) {
            return null;
        }
        BaseAddressRequest request = new BaseAddressRequest();
        AddressRequest addrequest = new AddressRequest();
        // Requires App.getUser() to return a user. A null user throws here.
        addrequest.addUserPhone = App.getUser().getPhone();
        // addrType comes from the fragment's type, so whatever setType chose decides which kind of
        // address is requested.
        addrequest.addrType = type.code;
        addrequest.addUserType = "2";
        request.object = addrequest;
        return addrequest;
    }

    /**
     * onAny fires for either button. The dialog is always dismissed, and only the positive button
     * asks the presenter to delete data. The position is passed along so that onResult can remove
     * that row.
     */
    private void showDeleteDialog(Address data, int position) {
        MaterialDialog.Builder buider = new MaterialDialog.Builder(getActivity())
                .title("提示")
                .content("是否确定删除?")
                .positiveText("是")
                .negativeText("否")
                .onAny((dialog, which) -> {
                    dialog.dismiss();
                    if (which == DialogAction.POSITIVE) {
                        mPresenter.requireDelete(data, position);
                    }
                });
        buider.show();
    }

    /**
     * Subscribes action to events of eventType and logs any stream error. The Disposable is filed
     * under this fragment so that unregisterRxBus can cancel every subscription made here at once.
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

    /**
     * Drops the bus subscriptions so messages stop reaching a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterRxBus();
    }

    public void unregisterRxBus() {
        rxBus.unSubscribe(this);
    }


    /**
     * 创建侧滑菜单。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Builds the same two right-side buttons for every row regardless of viewType: edit at
        // menu position 0 and delete at position 1, an order that mMenuItemClickListener depends
        // on. Both buttons are dimen_84 wide and as tall as the row.
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dimen_84);

            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem editItem = new SwipeMenuItem(getContext())
                    .setBackground(R.color.colorGrayBg)
                    .setImage(R.mipmap.icon_action_edit)
                    .setText("编辑")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(editItem); // 添加一个按钮到右侧菜单。


            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.color.colorRedBg)
                    .setImage(R.mipmap.icon_action_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem); // 添加一个按钮到右侧菜单。

        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the swiped menu before acting, so the row is not left open behind the dialog
            // or the new screen.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            Address data = adapter.getItem(adapterPosition);
            // The edit path takes the type from the address's own category: "sender" maps to
            // Sender, "receiver" to Receiver, and anything else to UnDefine. For example, a row
            // whose category resolves to "receiver" opens the editor as Receiver even in a list
            // set to another type.
            String cate = XLStringUtil.getType(data);
            // Only right-side menus are created, so clicks in the left direction do nothing.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                if (menuPosition == 0) {
                    Intent intent = new Intent();
                    intent.putExtra(Address.Type.class.getName(), "sender".equals(cate) ? Address.Type.Sender
                            : "receiver".equals(cate) ? Address.Type.Receiver : Address.Type.UnDefine);
                    intent.setClass(getContext(), AddressEditActivity.class);
                    intent.putExtra(Constants.ADDRESS, data);
                    startActivity(intent);
                } else if (menuPosition == 1) {
                    showDeleteDialog(data, adapterPosition);
                }

            }
        }
    };

    /**
     * True only when setType gave COMMON, which selects the common-address presenter calls and the
     * null request.
     */
    private boolean isCommonAddress() {
        return type == Address.Type.COMMON;
    }

    /**
     * Used for the first load and for load-more, with the presenter call chosen by type.
     */
    private void getAddressData() {
        if (isCommonAddress()) {
            Loger.i("refreshAddressData");
            mPresenter.getAllCommonAddress();
        } else {
            mPresenter.requireListData();
        }
    }

    /**
     * Used for full reloads from pull-to-refresh and from the bus message, chosen the same way.
     */
    private void refreshAddressData() {
        if (isCommonAddress()) {
            Loger.i("refreshAddressData");
            mPresenter.refreshCommonListData();
        } else {
            mPresenter.refreshListData();
        }
    }
}
