/*
 * Lists package search results in two row layouts chosen per item: packages whose isMine() is true
 * get a layout with a call icon and sign and re-dispatch buttons, and the rest get a read-only
 * layout. getItemViewType returns the layout id, onCreateViewHolder inflates it and passes it to
 * the ViewHolder, which fills in only the matching view bundle. onBindViewHolder switches on the
 * same id, so it only touches views that were looked up. Action taps go to the three listeners set
 * by setClickListener, with the package or phone and the adapter position stored in the tapped
 * view's tags.
 */
package com.calrovio.express.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.model.response.calrovio.ServerPackage;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.util.AndroidUtils;

public class PackageSearchAdapter extends RecyclerView.Adapter<PackageSearchAdapter.ViewHolder> implements IAppListAdapter<ServerPackage> {


    /**
     * Search results in display order; created once, then only cleared or appended to.
     */
    private List<ServerPackage> mData;


    /**
     * All three listeners are optional; each tap handler checks its listener for null before
     * calling it.
     */
    private View.OnClickListener viewPackageReDispatchOnClickListener;
    private View.OnClickListener viewPackageSignOnClickListener;
    private View.OnClickListener viewCallOnClickListener;

    public PackageSearchAdapter() {
        mData = new ArrayList<>();
    }

    public void setClickListener(View.OnClickListener viewPackageReDispatchOnClickListener, View.OnClickListener viewPackageSignOnClickListener, View.OnClickListener viewCallOnClickListener) {
        this.viewPackageReDispatchOnClickListener = viewPackageReDispatchOnClickListener;
        this.viewPackageSignOnClickListener = viewPackageSignOnClickListener;
        this.viewCallOnClickListener = viewCallOnClickListener;
    }

    /**
     * The layout id doubles as the view type, so it is inflated as-is and also tells the
     * ViewHolder which ids to look up.
     */
    @Override
    public PackageSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(
                viewType, parent,
                false);
        return new ViewHolder(layout, viewType);
    }

    @Override
    public void onBindViewHolder(PackageSearchAdapter.ViewHolder holder, int position) {
        ServerPackage p = getItem(position);
        // The type is recomputed here from the item. It matches the holder's type only while the
        // item's isMine() result is the same as when the holder was created, because only that
        // bundle's fields are non-null.
        switch (getItemViewType(position)) {
            case R.layout.recycle_package_item_layout_search: {
                holder.packageView.tvLogisticsCompanyName.setText(p.getLogisticsCompanyName());
                holder.packageView.tvLogisticsNo.setText(p.getLogisticsNo());
                holder.packageView.tvShelfNumber.setText(p.getShelfNumber());
                holder.packageView.tvReceiverName.setText(p.getReceiverName());
                holder.packageView.tvReceiverPhone.setText(p.getReceiverPhone());
                holder.packageView.tvCourierName.setText(p.getCourierName());

                // Status 0 and 2 rows show the action bar and status 1 hides it. Status 2 appends
                // the sign remark to a fixed label, so a null remark appears as the text null. Any
                // other status value leaves the text, color and action-bar visibility from
                // whatever row the recycled holder showed before.
                switch (p.getOrderStatus()) {
                    case 0:
                        holder.packageView.tvState.setText("未签收");
                        holder.packageView.viewOpt.setVisibility(View.VISIBLE);
                        holder.packageView.tvState.setTextColor(App.getContext().getResources().getColor(R.color.text_gray));
                        break;
                    case 1:
                        holder.packageView.tvState.setText("签收正常");
                        holder.packageView.tvState.setTextColor(App.getContext().getResources().getColor(R.color.colorBlue));
                        holder.packageView.viewOpt.setVisibility(View.GONE);
                        break;
                    case 2:
                        holder.packageView.tvState.setText("异常签收," + p.getSignRemark());
                        holder.packageView.tvState.setTextColor(App.getContext().getResources().getColor(R.color.colorPrimaryOrange));
                        holder.packageView.viewOpt.setVisibility(View.VISIBLE);
                        break;
                }

                // With no phone the call icon is hidden. Otherwise its default tag carries the
                // phone and the R.id.magic_id tag carries the bound position, for the listener to
                // read back.
                String phone = p.getReceiverPhone();
                if (TextUtils.isEmpty(phone)) {
                    holder.packageView.ivCall.setVisibility(View.GONE);
                } else {
                    holder.packageView.ivCall.setVisibility(View.VISIBLE);
                    holder.packageView.ivCall.setOnClickListener(v -> {
                        if (!AndroidUtils.isBlocked() && viewCallOnClickListener != null) {
                            v.setTag(p.getReceiverPhone());
                            v.setTag(R.id.magic_id, position);
                            viewCallOnClickListener.onClick(v);
                        }
                    });
                }

                // Sign and re-dispatch are enabled only when the package's courier number equals
                // the logged-in user's code; this test is separate from the isMine() flag that
                // chose the layout. equals is called on getCourierNo(), so that value must not be
                // null here.
                boolean isMine = p.getCourierNo().equals(App.getUser().getUserCode());
                holder.packageView.viewSign.setEnabled(isMine);
                holder.packageView.viewDispatch.setEnabled(isMine);

                // The listener is set even on a disabled button, because a disabled view does not
                // fire click listeners on tap and the enabled flag alone gates it. The package
                // object and the position go into the tags for the listener to use.
                holder.packageView.viewSign.setOnClickListener(v -> {
                    if (!AndroidUtils.isBlocked() && viewPackageSignOnClickListener != null) {
                        v.setTag(p);
                        v.setTag(R.id.magic_id, position);
                        viewPackageSignOnClickListener.onClick(v);
                    }
                });

                // Uses the same tagging as the sign button, but hands the view to the re-dispatch
                // listener.
                holder.packageView.viewDispatch.setOnClickListener(v -> {
                    if (!AndroidUtils.isBlocked() && viewPackageReDispatchOnClickListener != null) {
                        v.setTag(p);
                        v.setTag(R.id.magic_id, position);
                        viewPackageReDispatchOnClickListener.onClick(v);
                    }
                });
                break;
            }
            // Read-only rows show the same fields, status texts and colors as the owner layout,
            // but have no action bar, call icon or buttons to set up.
            case R.layout.recycle_package_item_layout_search_others: {
                holder.packageOtherView.tvLogisticsCompanyName.setText(p.getLogisticsCompanyName());
                holder.packageOtherView.tvLogisticsNo.setText(p.getLogisticsNo());
                holder.packageOtherView.tvShelfNumber.setText(p.getShelfNumber());
                holder.packageOtherView.tvReceiverName.setText(p.getReceiverName());
                holder.packageOtherView.tvReceiverPhone.setText(p.getReceiverPhone());
                holder.packageOtherView.tvCourierName.setText(p.getCourierName());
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
                break;
            }
        }

    }

    /**
     * Returns a layout id rather than a small integer; holder creation, the ViewHolder constructor
     * and binding all switch on these two ids.
     */
    @Override
    public int getItemViewType(int position) {
        boolean isMine = getItem(position).isMine();
        return isMine ? R.layout.recycle_package_item_layout_search : R.layout.recycle_package_item_layout_search_others;
    }

    /**
     * A null list appends nothing but still refreshes the rows.
     */
    @Override
    public void addData(List<ServerPackage> data) {
        if (data != null) {
            this.mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the given items into the adapter's own list, so the caller's list can change
     * afterwards without affecting the display.
     */
    @Override
    public void setData(@Nullable List<ServerPackage> data) {
        mData.clear();
        if (data != null) {
            this.mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public ServerPackage getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Sets the uiChecked flag on every item and refreshes; the rows bound by this adapter do not
     * display that flag.
     */
    public void selectAll() {
        setSelectAll(true);
    }

    public void unSelectAll() {
        setSelectAll(false);
    }

    private void setSelectAll(boolean select) {
        for (ServerPackage data : mData) {
            data.setUiChecked(select);
        }
        notifyDataSetChanged();
    }

    /**
     * Both bundles are created for every holder, but only the one matching viewType receives
     * views; the other keeps null fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        PackageOther packageOtherView;

        Package packageView;


        private View rootView;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            packageView = new Package();
            packageOtherView = new PackageOther();
            rootView = itemView;

            // The two layouts share the tv01_ and tv02_ ids for the common fields, so the same ids
            // are looked up for both; only the owner layout adds the call icon, the action bar and
            // the two buttons.
            switch (viewType) {
                case R.layout.recycle_package_item_layout_search: {
                    packageView.tvLogisticsCompanyName = (TextView) itemView.findViewById(R.id.tv01_01);
                    packageView.tvLogisticsNo = (TextView) itemView.findViewById(R.id.tv01_02);
                    packageView.tvShelfNumber = (TextView) itemView.findViewById(R.id.tv01_03);
                    packageView.tvReceiverName = (TextView) itemView.findViewById(R.id.tv02_01);
                    packageView.tvReceiverPhone = (TextView) itemView.findViewById(R.id.tv02_02);

                    packageView.tvCourierName = (TextView) itemView.findViewById(R.id.tv02_03);
                    packageView.tvState = (TextView) itemView.findViewById(R.id.tv02_04);

                    packageView.ivCall = itemView.findViewById(R.id.ivCall);

                    packageView.viewOpt = itemView.findViewById(R.id.llOpts);
                    packageView.viewDispatch = itemView.findViewById(R.id.btn_dispatch);
                    packageView.viewSign = itemView.findViewById(R.id.btn_sign);

                    break;
                }
                case R.layout.recycle_package_item_layout_search_others: {
                    packageOtherView.tvLogisticsCompanyName = (TextView) itemView.findViewById(R.id.tv01_01);
                    packageOtherView.tvLogisticsNo = (TextView) itemView.findViewById(R.id.tv01_02);
                    packageOtherView.tvShelfNumber = (TextView) itemView.findViewById(R.id.tv01_03);
                    packageOtherView.tvReceiverName = (TextView) itemView.findViewById(R.id.tv02_01);
                    packageOtherView.tvReceiverPhone = (TextView) itemView.findViewById(R.id.tv02_02);

                    packageOtherView.tvCourierName = (TextView) itemView.findViewById(R.id.tv02_03);
                    packageOtherView.tvState = (TextView) itemView.findViewById(R.id.tv02_04);
                    break;
                }
            }


        }

        Context getContext() {
            return rootView.getContext();
        }


        /**
         * Views of the read-only layout, filled only for holders of that type.
         */
        class PackageOther {
            TextView tvLogisticsCompanyName;
            TextView tvLogisticsNo;
            TextView tvShelfNumber;
            TextView tvReceiverName;
            TextView tvReceiverPhone;
            TextView tvState;

            TextView tvCourierName;

        }

        /**
         * Views of the owner layout, including viewOpt, whose visibility follows the status, and
         * the sign and dispatch buttons, whose enabled state follows the courier test.
         */
        class Package {
            TextView tvLogisticsCompanyName;
            TextView tvLogisticsNo;
            TextView tvShelfNumber;
            TextView tvReceiverName;
            TextView tvReceiverPhone;
            TextView tvState;
            TextView tvCourierName;
            View viewSign;
            View viewDispatch;
            View viewOpt;
            View ivCall;

        }

    }


}
