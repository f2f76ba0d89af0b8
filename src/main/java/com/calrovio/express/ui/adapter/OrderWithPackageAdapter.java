/*
 * Feeds a RecyclerView of search results in which each SearchResultItem is a group header, a
 * footer with or without a show-more link, an error line, or a data row holding a ServerPackage or
 * an Order. getItemViewType picks a layout resource id from the item's type and content.
 * onCreateViewHolder inflates that id, and the ViewHolder constructor uses the same id to look up
 * only the views of that layout, so onBindViewHolder must fill exactly the view group that
 * getItemViewType chose. Clicks go to listeners given through setClickListener, with the payload
 * in the clicked view's tags: the item, phone or Bundle as the plain tag and the adapter position
 * under R.id.magic_id. setData and addData replace or extend the list, and each is followed by a
 * full refresh.
 */
package com.calrovio.express.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.SearchResultItem;
import com.calrovio.express.model.response.calrovio.ServerPackage;
import com.calrovio.express.ui.activity.SearchCenterActivity;
import com.calrovio.express.ui.activity.location.OrderLocationActivity;
import com.calrovio.express.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.util.AndroidUtils;
import net.gtr.framework.util.Loger;

public class OrderWithPackageAdapter extends RecyclerView.Adapter<OrderWithPackageAdapter.ViewHolder> implements IAppListAdapter<SearchResultItem> {

    /**
     * Backing list, created once here and only changed in place by setData and addData, so getItem
     * and getItemCount always read the same instance.
     */
    private List<SearchResultItem> mData = new ArrayList<>();

    private View.OnClickListener acceptOrderOnClickListener;
    private View.OnClickListener viewOrderOnClickListener;
    private View.OnClickListener viewPackageReDispatchOnClickListener;
    private View.OnClickListener viewPackageSignOnClickListener;
    private View.OnClickListener viewShowMoreOnClickListener;
    private View.OnClickListener viewOnCallClick;

    /**
     * Stores the six callbacks in one call. Any of them may be null, because every click handler
     * below checks its listener for null when tapped. The row lambdas read these fields at click
     * time rather than at bind time, so calling this after rows are bound still affects those
     * rows.
     */
    public void setClickListener(View.OnClickListener acceptOrderOnClickListener, View.OnClickListener viewOrderOnClickListener,
                                 View.OnClickListener viewPackageReDispatchOnClickListener, View.OnClickListener viewPackageSignOnClickListener,
                                 View.OnClickListener viewShowMoreOnClickListener, View.OnClickListener viewOnCallClick) {
        this.acceptOrderOnClickListener = acceptOrderOnClickListener;
        this.viewOrderOnClickListener = viewOrderOnClickListener;
        this.viewPackageReDispatchOnClickListener = viewPackageReDispatchOnClickListener;
        this.viewPackageSignOnClickListener = viewPackageSignOnClickListener;
        this.viewShowMoreOnClickListener = viewShowMoreOnClickListener;
        this.viewOnCallClick = viewOnCallClick;
    }

    @NonNull
    @Override
    public OrderWithPackageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a layout resource id produced by getItemViewType, so it is inflated
        // directly. attachToRoot is false because RecyclerView attaches the row itself.
        View layout = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // The same id is passed on so that the holder looks up only the views of that layout.
        return new OrderWithPackageAdapter.ViewHolder(layout, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderWithPackageAdapter.ViewHolder holder, int position) {

        // Branches on the item's type and, within Data, on the runtime class of its content. Each
        // branch must stay in step with getItemViewType, since only that layout's view group in
        // the holder has non-null fields.
        SearchResultItem resultItem = getItem(position);
        Object data = resultItem.getItemContent();
        SearchResultItem.Type type = resultItem.getType();

        switch (type) {
            case Head:
                holder.headLayout.tvContent.setText(data.toString());
                break;
            case Foot:
                // Foot and FootWithLink share one layout and may reuse each other's holders, so
                // visibility is set explicitly in both cases.
                holder.footLayout.tvContent.setVisibility(View.GONE);
                break;
            case FootWithLink:
                holder.footLayout.tvContent.setVisibility(View.VISIBLE);
                // The show-more click packs a Bundle, sets it as the clicked view's tag and hands
                // the view to viewShowMoreOnClickListener, which receives the bundle through
                // getTag.
                holder.footLayout.tvContent.setOnClickListener(v -> {
                    if (!AndroidUtils.isBlocked()) {
                        if (viewShowMoreOnClickListener != null) {
                            Bundle bundle = new Bundle();

                            // The search type is chosen from the footer text: text containing the
                            // first keyword gives Order and text containing the second gives
                            // Dispatch. Both calls use the same key, so text containing both ends
                            // up as Dispatch, and text containing neither leaves the type out of
                            // the bundle.
                            if (data.toString().contains("收件")) {
                                bundle.putSerializable(SearchCenterActivity.SearchType.class.getName(), SearchCenterActivity.SearchType.Order);
                            }
                            if (data.toString().contains("派件")) {
                                bundle.putSerializable(SearchCenterActivity.SearchType.class.getName(), SearchCenterActivity.SearchType.Dispatch);
                            }

                            // The item's source is always added, keyed by the Source class name.
                            bundle.putSerializable(SearchResultItem.Source.class.getName(), resultItem.getSource());
                            v.setTag(bundle);
                            viewShowMoreOnClickListener.onClick(v);
                        }
                    }
                });
                holder.footLayout.tvContent.setText(data.toString());
                break;
            case Error:
                holder.errorLayout.tvContent.setText(data.toString());
                break;
            case Data:
                // For package rows, isMine() has already chosen between the two package layouts in
                // getItemViewType, so the mine branch fills packageView and the other branch fills
                // packageOtherView.
                if (data instanceof ServerPackage) {
                    ServerPackage p = (ServerPackage) data;
                    Loger.i("p:" + p.toString());
                    if (p.isMine()) {
                        holder.packageView.tvLogisticsCompanyName.setText(p.getLogisticsCompanyName());
                        holder.packageView.tvLogisticsNo.setText(p.getLogisticsNo());
                        holder.packageView.tvShelfNumber.setText(p.getShelfNumber());
                        // The receiver block collapses only when both name and phone are empty. A
                        // package with just a name or just a phone still shows the block.
                        if (TextUtils.isEmpty(p.getReceiverName()) && TextUtils.isEmpty(p.getReceiverPhone())) {
                            holder.packageView.llReceiver.setVisibility(View.GONE);
                        } else {
                            holder.packageView.tvReceiverName.setText(p.getReceiverName());
                            holder.packageView.tvReceiverPhone.setText(p.getReceiverPhone());
                            holder.packageView.llReceiver.setVisibility(View.VISIBLE);
                        }
                        holder.packageView.tvCourierName.setText(p.getCourierName());
                        // Statuses 0 and 2 keep the operation buttons visible and status 1 hides
                        // them. For example, status 2 shows the sign remark in orange. A status
                        // outside 0 to 2 matches no case, so the text, color and button visibility
                        // stay as this recycled holder last had them.
                        switch (p.getOrderStatus()) {
                            case 0:
                                holder.packageView.tvState.setText("未签收");
                                holder.packageView.tvState.setTextColor(App.getContext().getResources().getColor(R.color.text_gray));
                                holder.packageView.viewOpt.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                holder.packageView.tvState.setText("签收正常");
                                holder.packageView.tvState.setTextColor(App.getContext().getResources().getColor(R.color.colorBlue));
                                holder.packageView.viewOpt.setVisibility(View.GONE);
                                break;
                            case 2:
                                holder.packageView.tvState.setTextColor(App.getContext().getResources().getColor(R.color.colorPrimaryOrange));
                                holder.packageView.tvState.setText(p.getSignRemark());
                                holder.packageView.viewOpt.setVisibility(View.VISIBLE);
                                break;
                        }

                        // Sign and re-dispatch are enabled only when the package's courier number
                        // equals the logged-in user's code. This check is separate from
                        // p.isMine(), which chose the layout.
                        boolean isMine = p.getCourierNo().equals(App.getUser().getUserCode());
                        holder.packageView.viewSign.setEnabled(isMine);
                        holder.packageView.viewDispatch.setEnabled(isMine);

                        String phone = p.getReceiverPhone();
                        // With no receiver phone the call icon is hidden. Otherwise its listener
                        // passes the phone as the tag and the position captured at bind time under
                        // R.id.magic_id.
                        if (TextUtils.isEmpty(phone)) {
                            holder.packageView.ivCall.setVisibility(View.GONE);
                        } else {
                            holder.packageView.ivCall.setVisibility(View.VISIBLE);
                            holder.packageView.ivCall.setOnClickListener(v -> {
                                if (!AndroidUtils.isBlocked()) {
                                    if (viewOnCallClick != null) {
                                        v.setTag(p.getReceiverPhone());
                                        v.setTag(R.id.magic_id, position);
                                        viewOnCallClick.onClick(v);
                                    }
                                }
                            });
                        }

                        // Sign and re-dispatch both pass the package itself as the tag, plus the
                        // bound position, and differ only in which listener they call.
                        holder.packageView.viewSign.setOnClickListener(v -> {
                            if (!AndroidUtils.isBlocked()) {
                                if (viewPackageSignOnClickListener != null) {
                                    v.setTag(p);
                                    v.setTag(R.id.magic_id, position);
                                    viewPackageSignOnClickListener.onClick(v);
                                }
                            }
                        });
                        holder.packageView.viewDispatch.setOnClickListener(v -> {
                            if (!AndroidUtils.isBlocked()) {
                                if (viewPackageReDispatchOnClickListener != null) {
                                    v.setTag(p);
                                    v.setTag(R.id.magic_id, position);
                                    viewPackageReDispatchOnClickListener.onClick(v);
                                }
                            }
                        });
                    } else {

                        holder.packageOtherView.tvLogisticsCompanyName.setText(p.getLogisticsCompanyName());
                        holder.packageOtherView.tvLogisticsNo.setText(p.getLogisticsNo());
                        holder.packageOtherView.tvShelfNumber.setText(p.getShelfNumber());

                        holder.packageOtherView.tvReceiverName.setText(p.getReceiverName());
                        holder.packageOtherView.tvReceiverPhone.setText(p.getReceiverPhone());

                        holder.packageOtherView.tvCourierName.setText(p.getCourierName());

                        // Orange is set first and then each matched case sets its own color.
                        // Status 2 prefixes the remark with a fixed label, unlike the mine layout,
                        // which shows the remark alone.
                        holder.packageOtherView.tvState.setTextColor(App.getContext().getResources().getColor(R.color.colorPrimaryOrange));
                        switch (p.getOrderStatus()) {
                            case 0:
                                holder.packageOtherView.tvState.setTextColor(App.getContext().getResources().getColor(R.color.text_gray));
                                holder.packageOtherView.tvState.setText("未签收");
                                break;
                            case 1:
                                holder.packageOtherView.tvState.setTextColor(App.getContext().getResources().getColor(R.color.colorBlue));
                                holder.packageOtherView.tvState.setText("签收正常");
                                break;
                            case 2:
                                holder.packageOtherView.tvState.setTextColor(App.getContext().getResources().getColor(R.color.colorPrimaryOrange));
                                holder.packageOtherView.tvState.setText("异常签收," + p.getSignRemark());
                                break;
                        }
                    }
                }

                if (data instanceof Order) {
                    Order order = (Order) data;
                    // Formatted once here and used for the order-time line in both state branches.
                    String timeStr = TimeUtils.getMsgFormatTime(order.getCreateTimestamp());

                    // The disabled marker is shown for inactive orders and hidden otherwise.
                    if (!order.isActive()) {
                        holder.baseOrderView.tvDisable.setVisibility(View.VISIBLE);
                    } else {
                        holder.baseOrderView.tvDisable.setVisibility(View.GONE);
                    }

                    String sourceDesc = order.getOrderSource().getMsg();
                    // The source description is substituted into the orderSource format string.
                    holder.baseOrderView.tvOrderSource.setText(holder.getContext().getString(R.string.orderSource, sourceDesc));

                    // New orders use the new-order layout with an accept button, and every other
                    // state uses the common layout with a state label, matching the choice made in
                    // getItemViewType.
                    switch (order.getState()) {
                        case New:
                            if (order.isActive()) {
                                // The tags are set at bind time and set again inside the listener,
                                // so a click delivers this order and position even if the tags
                                // were changed in between.
                                holder.newOrderLayout.tvAccept.setTag(R.id.magic_id, position);
                                holder.newOrderLayout.tvAccept.setTag(order);
                                //点击
                                holder.newOrderLayout.tvAccept.setOnClickListener(v -> {
                                    if (!AndroidUtils.isBlocked()) {
                                        v.setTag(order);
                                        v.setTag(R.id.magic_id, position);
                                        if (acceptOrderOnClickListener != null)
                                            acceptOrderOnClickListener.onClick(v);
                                    }
                                });
                            } else {
                                // Inactive orders get no accept listener. Clearing it stops a
                                // recycled holder from acting for a previously bound order.
                                holder.newOrderLayout.tvAccept.setOnClickListener(null);
                            }
                            // Tapping the address opens OrderLocationActivity with the order as an
                            // extra keyed by the Order class name. This listener is set for new
                            // orders only, whether active or not.
                            holder.baseOrderView.tvOrderAddress.setOnClickListener(v -> {
                                if (!AndroidUtils.isBlocked()) {
                                    Intent intent = new Intent(v.getContext(), OrderLocationActivity.class);
                                    intent.putExtra(Order.class.getName(), order);
                                    v.getContext().startActivity(intent);
                                }
                            });
                            Loger.e("order:" + order.toString());
                            holder.baseOrderView.tvOrderBookTime.setText(order.getBookTimeDesc());
                            holder.baseOrderView.tvOrderSender.setText(order.getSender());
                            holder.baseOrderView.tvOrderAddress.setText(order.getSenderFullAddress());
                            holder.baseOrderView.tvOrderTime.setText(holder.getContext().getString(R.string.orderTime, timeStr));
                            break;
                        default:
                            // For non-new orders the whole row, not a button, opens the order, and
                            // only when the order is active. Otherwise the row listener is cleared
                            // for the same recycling reason as the accept button.
                            holder.commonOrderLayout.tvState.setText(order.getState().getDescription());
                            if (order.isActive()) {
                                holder.rootView.setOnClickListener(v -> {
                                    if (!AndroidUtils.isBlocked()) {
                                        v.setTag(order);
                                        v.setTag(R.id.magic_id, position);
                                        if (viewOrderOnClickListener != null)
                                            viewOrderOnClickListener.onClick(v);
                                    }
                                });
                            } else {
                                holder.rootView.setOnClickListener(null);
                            }
                            holder.baseOrderView.tvOrderBookTime.setText(order.getBookTimeDesc());
                            holder.baseOrderView.tvOrderSender.setText(order.getSender());
                            holder.baseOrderView.tvOrderAddress.setText(order.getSenderFullAddress());
                            holder.baseOrderView.tvOrderTime.setText(holder.getContext().getString(R.string.orderTime, timeStr));
                            break;
                    }
                }
                break;
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Starts at the footer layout, but every case below assigns its own id.
        int layoutId = R.layout.search_group_foot_item;

        SearchResultItem resultItem = getItem(position);
        SearchResultItem.Type type = resultItem.getType();
        Object data = resultItem.getItemContent();

        switch (type) {
            case Head:
                layoutId = R.layout.search_group_head_item;
                break;
            case Foot:
            case FootWithLink:
                layoutId = R.layout.search_group_foot_item;
                break;
            case Error:
                layoutId = R.layout.search_group_error_item;
                break;
            case Data:

                // Data items return early. A ServerPackage maps on isMine(), and an Order maps on
                // whether its state is New. Any other content falls through to the address layout.
                if (data instanceof ServerPackage) {
                    ServerPackage serverPackage = (ServerPackage) data;
                    layoutId = serverPackage.isMine() ? R.layout.recycle_package_item_layout_search : R.layout.recycle_package_item_layout_search_others;
                    return layoutId;
                }
                if (data instanceof Order) {
                    Order order = (Order) data;
                    switch (order.getState()) {
                        case New:
                            layoutId = R.layout.recycle_order_item_new_layout_search;
                            break;
                        default:
                            layoutId = R.layout.recycle_order_item_common_layout_search;
                            break;
                    }
                    return layoutId;
                }

                layoutId = R.layout.address_search_item;
                break;
            default:
                layoutId = R.layout.address_search_item;
                break;
        }

        return layoutId;
    }

    @Override
    public void addData(List<SearchResultItem> data) {
        // A null list appends nothing but still triggers a full refresh.
        if (data != null) {
            this.mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setData(@Nullable List<SearchResultItem> data) {
        // The list is cleared first, so null leaves it empty. notifyDataSetChanged rebinds every
        // row rather than animating individual changes.
        this.mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public SearchResultItem getItem(int position) {
        // Delegates to List.get, so an out-of-range position throws IndexOutOfBoundsException.
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Holds one group object for every possible layout, but the constructor fills only the group
     * matching viewType. The rest keep null fields, which is why binding must follow the same
     * layout choice.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept for getContext and for the whole-row click of non-new orders.
         */
        private View rootView;

        BaseOrderView baseOrderView = new BaseOrderView();
        NewOrderLayout newOrderLayout = new NewOrderLayout();
        CommonOrderLayout commonOrderLayout = new CommonOrderLayout();
        AddressLayout addressLayout = new AddressLayout();
        PackageLayout packageView = new PackageLayout();
        PackageOtherLayout packageOtherView = new PackageOtherLayout();
        HeadLayout headLayout = new HeadLayout();
        ErrorLayout errorLayout = new ErrorLayout();
        FootLayout footLayout = new FootLayout();

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.rootView = itemView;

            // Each case mirrors one id returned by getItemViewType. The two order layouts share
            // the BaseOrderView fields and differ only in the accept button or the state label.
            switch (viewType) {

                case R.layout.recycle_order_item_common_layout_search:
                    commonOrderLayout.tvState = itemView.findViewById(R.id.tvState);

                    baseOrderView.tvOrderBookTime = itemView.findViewById(R.id.tvOrderBookTime);
                    baseOrderView.tvDisable = itemView.findViewById(R.id.tvDisable);
                    baseOrderView.tvOrderSender = itemView.findViewById(R.id.tvOrderSender);
                    baseOrderView.tvOrderAddress = itemView.findViewById(R.id.tvOrderAddress);
                    baseOrderView.tvOrderTime = itemView.findViewById(R.id.tvOrderTime);
                    baseOrderView.tvOrderSource = itemView.findViewById(R.id.tvOrderSource);
                    break;
                case R.layout.recycle_order_item_new_layout_search:
                    newOrderLayout.tvAccept = itemView.findViewById(R.id.tvAccept);

                    baseOrderView.tvOrderBookTime = itemView.findViewById(R.id.tvOrderBookTime);
                    baseOrderView.tvDisable = itemView.findViewById(R.id.tvDisable);
                    baseOrderView.tvOrderSender = itemView.findViewById(R.id.tvOrderSender);
                    baseOrderView.tvOrderAddress = itemView.findViewById(R.id.tvOrderAddress);
                    baseOrderView.tvOrderTime = itemView.findViewById(R.id.tvOrderTime);
                    baseOrderView.tvOrderSource = itemView.findViewById(R.id.tvOrderSource);
                    break;

                case R.layout.recycle_package_item_layout_search:
                    // Package layouts reuse generic ids. Row one holds the company, logistics
                    // number and shelf, and row two holds the receiver name, phone, courier and
                    // state.
                    packageView.tvLogisticsCompanyName = itemView.findViewById(R.id.tv01_01);
                    packageView.tvLogisticsNo = itemView.findViewById(R.id.tv01_02);
                    packageView.tvShelfNumber = itemView.findViewById(R.id.tv01_03);

                    packageView.llReceiver = itemView.findViewById(R.id.llReceiver);
                    packageView.tvReceiverName = itemView.findViewById(R.id.tv02_01);
                    packageView.tvReceiverPhone = itemView.findViewById(R.id.tv02_02);

                    packageView.tvCourierName = itemView.findViewById(R.id.tv02_03);
                    packageView.tvState = itemView.findViewById(R.id.tv02_04);
                    packageView.ivCall = itemView.findViewById(R.id.ivCall);

                    packageView.viewOpt = itemView.findViewById(R.id.llOpts);
                    packageView.viewDispatch = itemView.findViewById(R.id.btn_dispatch);
                    packageView.viewSign = itemView.findViewById(R.id.btn_sign);
                    break;

                // The layout for others' packages has no call icon, receiver container or
                // operation buttons, so those fields stay null in this group.
                case R.layout.recycle_package_item_layout_search_others:
                    packageOtherView.tvLogisticsCompanyName = itemView.findViewById(R.id.tv01_01);
                    packageOtherView.tvLogisticsNo = itemView.findViewById(R.id.tv01_02);
                    packageOtherView.tvShelfNumber = itemView.findViewById(R.id.tv01_03);
                    packageOtherView.tvReceiverName = itemView.findViewById(R.id.tv02_01);
                    packageOtherView.tvReceiverPhone = itemView.findViewById(R.id.tv02_02);
                    packageOtherView.tvCourierName = itemView.findViewById(R.id.tv02_03);
                    packageOtherView.tvState = itemView.findViewById(R.id.tv02_04);
                    break;

                // Head, foot and error layouts all expose their text under the same content id,
                // each stored in its own group.
                case R.layout.search_group_error_item:
                    errorLayout.tvContent = itemView.findViewById(R.id.content);
                    break;

                case R.layout.search_group_foot_item:
                    footLayout.tvContent = itemView.findViewById(R.id.content);
                    break;

                case R.layout.search_group_head_item:
                    headLayout.tvContent = itemView.findViewById(R.id.content);
                    break;

                // Any other id, which is address_search_item as the only remaining id
                // getItemViewType returns, binds the address views.
                default:

                    addressLayout.tvName = itemView.findViewById(R.id.tv_name);
                    addressLayout.tvAddress = itemView.findViewById(R.id.tv_address);
                    addressLayout.tvMobile = itemView.findViewById(R.id.tv_mobile);

                    break;
            }
        }

        /**
         * Context of the inflated row, used to format the order time and source strings during
         * binding.
         */
        Context getContext() {
            return rootView.getContext();
        }


        /**
         * Views present in both order layouts, filled for either the new or the common order row.
         */
        class BaseOrderView {
            TextView tvDisable;
            TextView tvOrderAddress;
            TextView tvOrderBookTime;
            TextView tvOrderSender;
            TextView tvOrderTime;
            TextView tvOrderSource;
        }

        class NewOrderLayout {
            TextView tvAccept;
        }

        class CommonOrderLayout {
            TextView tvState;
        }

        class AddressLayout {
            TextView tvMobile;
            TextView tvAddress;
            TextView tvName;
        }

        /**
         * Views of the layout for the user's own packages, including the call icon, the receiver
         * container and the sign and re-dispatch controls.
         */
        class PackageLayout {
            TextView tvState;
            TextView tvCourierName;
            TextView tvReceiverName;
            TextView tvReceiverPhone;
            TextView tvShelfNumber;
            TextView tvLogisticsNo;
            TextView tvLogisticsCompanyName;
            View ivCall;
            View llReceiver;
            View viewOpt;
            View viewDispatch;
            View viewSign;
        }

        /**
         * Views of the read-only layout for packages that are not the user's; same text fields as
         * PackageLayout without any controls.
         */
        class PackageOtherLayout {
            TextView tvState;
            TextView tvCourierName;
            TextView tvReceiverName;
            TextView tvReceiverPhone;
            TextView tvShelfNumber;
            TextView tvLogisticsNo;
            TextView tvLogisticsCompanyName;
        }

        class HeadLayout {
            TextView tvContent;
        }

        class ErrorLayout {
            TextView tvContent;
        }

        class FootLayout {
            TextView tvContent;
        }
    }
}
