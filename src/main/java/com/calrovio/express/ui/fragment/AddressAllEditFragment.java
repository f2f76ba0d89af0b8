/*
 * Shows the user's addresses in a swipeable list where each row reveals edit and delete actions,
 * backed by an AddressEditPresenter injected through the fragment component. Loading starts on
 * lazy load and continues through pull-to-refresh and load-more, while the presenter drives the
 * progress bar, the empty state and the adapter contents through the View callbacks. Edit opens
 * AddressEditActivity with the address and its type. Delete asks for confirmation and passes the
 * address and row position to the presenter. onResult removes the row and posts an RxBus message,
 * and the subscription made in initListener refreshes the list when that message arrives.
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

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AddressAllEditFragment extends BaseMvpFragment<AddressEditPresenter>
        implements AddressEditContract.View {

  @BindView(R.id.refreshLayout)
  SmartRefreshLayout refreshLayout;
  @BindView(R.id.swipe_recyclerView)
  SwipeMenuRecyclerView swipeRecyclerView;
  @BindView(R.id.progressBar)
  ProgressBar progressBar;
  @BindView(R.id.root_view)
  View rootView;
  @BindView(R.id.tvHintTitle)
  TextView tvHintTitle;
  @BindView(R.id.viewNoData)
  View viewNoData;
  protected RecyclerView.LayoutManager mLayoutManager;
  protected RecyclerView.ItemDecoration mItemDecoration;
  /**
   * A single adapter instance is attached to the RecyclerView and is also handed out by
   * getAdapter.
   */
  private AddressEditDelAdapter adapter = new AddressEditDelAdapter();
  /**
   * Set in initBus, and both registerRxBus and unregisterRxBus use it, so they depend on
   * initListener having run first.
   */
  private RxBus rxBus;
  /**
   * Builds the same two right-side items for every row, whatever the viewType; the order of the
   * addMenuItem calls fixes their menu positions, with edit at 0 and delete at 1.
   */
  private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

    @Override
    public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu,
        int viewType) {

      int width = getResources().getDimensionPixelSize(R.dimen.dimen_84);
      // MATCH_PARENT makes each action as tall as the row it sits on.
      int height = ViewGroup.LayoutParams.MATCH_PARENT;

      SwipeMenuItem editItem = new SwipeMenuItem(getContext())
          .setBackground(R.color.colorGrayBg)
          .setImage(R.mipmap.icon_action_edit)
          .setText("编辑")
          .setTextColor(Color.WHITE)
          .setWidth(width)
          .setHeight(height);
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
      // Closes the open menu before acting, so the row slides back whether the edit screen or the
      // delete dialog follows.
      menuBridge.closeMenu();
      int direction = menuBridge.getDirection();
      int adapterPosition = menuBridge.getAdapterPosition();
      int menuPosition = menuBridge.getPosition();

      // The Address and its type are looked up on every tap, before the side and position checks,
      // so both actions work on the same row.
      Address address = adapter.getItem(adapterPosition);
      // The derived type string decides which Address.Type goes to the edit screen: for example,
      // "sender" gives Sender, "receiver" gives Receiver, and any other value gives UnDefine.
      String type = XLStringUtil.getType(address);
      // -1: menu on the right side
      if (direction == -1) {
        // Positions follow the order in which swipeMenuCreator adds the items, so tapping the
        // second action gives menuPosition 1 and opens the delete dialog.
        if (menuPosition == 0) {
          //编辑
          Intent intent = new Intent();
          // The type derived by XLStringUtil.getType goes to the edit screen as an Address.Type.
          intent.putExtra(Address.Type.class.getName(), "sender".equals(type) ? Address.Type.Sender
                  : "receiver".equals(type) ? Address.Type.Receiver : Address.Type.UnDefine);
          intent.setClass(getContext(), AddressEditActivity.class);
          intent.putExtra(Constants.ADDRESS, address);
          startActivity(intent);

        } else if (menuPosition == 1) {
          showDeleteDialog(address, adapterPosition);
        }
      }
    }
  };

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
    // Transparent divider spanning the screen width with a height of 20, so rows are separated by
    // gaps rather than by a coloured line.
    mItemDecoration = new DefaultItemDecoration(
        ContextCompat.getColor(getContext(), R.color.colorTransparent),
        ScreenUtil.getScreenWidth(getContext()), 20);
    swipeRecyclerView.setLayoutManager(mLayoutManager);
    swipeRecyclerView.addItemDecoration(mItemDecoration);
    swipeRecyclerView.setHasFixedSize(true);
    swipeRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
    swipeRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
    swipeRecyclerView.setAdapter(adapter);
    adapter.notifyItemInserted(adapter.getItemCount());

    // Pull-down refresh reloads through refreshListData, while load-more calls requireListData,
    // which is the same call doLazyLoad makes for the first load.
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
  }

  @Override
  public void doLazyLoad() {
    super.doLazyLoad();
    // The first data request is made here, when the fragment is lazily loaded, rather than in
    // initView.
    mPresenter.requireListData();
  }

  @Override
  public void initListener() {
    super.initListener();
    initBus();
  }

  private void initBus() {
    rxBus = RxBus.getIntanceBus();
    // Refreshes only when the message equals "1", which is the value onResult posts after a
    // delete.
    registerRxBus(RxBusMessage.class, it -> {
      if (TextUtils.equals(it.getMessage(), "1")) {
        mPresenter.refreshListData();
      }
    });
  }

  @Override
  public void onError(Throwable throwable) {

  }


  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Only logs the class name on each visibility change.
    Log.i("TAG", AddressAllEditFragment.class.getName());
  }

  @Override
  public void showProgress() {
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void showDataFlag(boolean isShow) {
    // The null check covers calls that arrive after unbind, which sets viewNoData to null.
    if (viewNoData != null) {
      viewNoData.setVisibility(isShow ? View.VISIBLE : View.GONE);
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
  public void onLoadDataEnd(boolean empty) {

  }

  @Override
  public void hideProgress() {
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public void onResult(int adapterPosition) {
    // Removes the row at adapterPosition, then posts "1" so that subscribers, including the
    // listener set up in initBus, reload their lists.
    adapter.remove(adapterPosition);
    RxBus.getIntanceBus().post(new RxBusMessage("1"));
  }

  @Override
  public AddressRequest getRequest() {
    String type = "";

    BaseAddressRequest baseAddressRequest = new BaseAddressRequest();
    AddressRequest addrequest = new AddressRequest();
    // Requires a user from App.getUser(); a null user throws here.
    addrequest.addUserPhone = App.getUser().getPhone();
    addrequest.addrType = type;
    addrequest.addUserType = "2";
    baseAddressRequest.object = addrequest;
    return addrequest;
  }

  private void showDeleteDialog(Address address, int adapterPosition) {
    new MaterialDialog.Builder(getActivity()).title("提示").content("是否确定删除?")
        .positiveText("是").negativeText("否")
        .onAny((dialog, which) -> {
          dialog.dismiss();
          if (which == DialogAction.POSITIVE) {
            mPresenter.requireDelete(address, adapterPosition);
          }
        }).show();
  }

  /**
   * Subscribes the action to events of eventType and files the Disposable under this fragment, so
   * unSubscribe(this) can release it later; any error in the stream is only logged.
   */
  public <T> void registerRxBus(Class<T> eventType,
      Consumer<T> action) {
    Disposable disposable = rxBus.doSubscribe(eventType, action, it -> {
      Log.e("NewsMainPresenter", it.toString());
    });
    rxBus.addSubscription(this, disposable);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops the bus subscriptions after the parent teardown, so the refresh listener stops along
    // with the fragment.
    unregisterRxBus();
  }

  public void unregisterRxBus() {
    rxBus.unSubscribe(this);
  }
}
