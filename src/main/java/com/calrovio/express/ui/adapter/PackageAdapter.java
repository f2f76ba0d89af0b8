/*
 * Shows ServerPackage rows in a RecyclerView with a check mark, receiver details and a call button
 * on each row, and reports selection changes to an AnySelectCallBack. Callers load rows through
 * setData or addData and install listeners with setCallClick. Every toggle, select-all or data
 * change ends in notifyDataSetChanged, which rebinds all rows and also fires the observer
 * registered in the constructor. That observer recounts checked rows from the shared mData list,
 * so selection state lives only in each item's uiChecked flag, not in the views.
 */
package com.calrovio.express.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovio.express.R;
import com.calrovio.express.model.response.calrovio.ServerPackage;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.util.AndroidUtils;
import net.gtr.framework.util.Loger;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.ViewHolder> implements IAppListAdapter<ServerPackage> {


    /**
     * Backing list shared by binding, selection counting and the observer; it is created in the
     * constructor and only cleared or appended to afterwards, so it is not null here.
     */
    private List<ServerPackage> mData;
    /**
     * Receives taps on a row's call icon; when it is invoked, the icon's tag holds the receiver
     * phone.
     */
    private View.OnClickListener onCallClick;
    /**
     * Told after each full data-set change whether any rows and whether all rows are checked;
     * while it is null the observer does nothing.
     */
    private AnySelectCallBack anySelectCallBack;

    public PackageAdapter() {
        mData = new ArrayList<>();
        // Only onChanged is overridden, so only notifyDataSetChanged reaches the callback;
        // item-range notifications would not. Every mutation in this adapter uses the full notify.
        // Example: with 3 rows and 2 checked, isAnySelect is true and isAllSelect is false; with
        // an empty list both sizes are 0, so isAnySelect is false and isAllSelect is true.
        RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (anySelectCallBack != null) {
                    boolean isAnySelect = !getCheckedData().isEmpty();
                    boolean isAllSelect = getCheckedData().size() == mData.size();
                    anySelectCallBack.onSelectChanged(isAnySelect, isAllSelect);
                }
            }
        };
        registerAdapterDataObserver(mObserver);
    }


    /**
     * Both listeners are stored together; the selection callback first fires on the next data-set
     * change after this call, not immediately.
     */
    public void setCallClick(View.OnClickListener onCallClick, AnySelectCallBack anySelectCallBack) {
        this.onCallClick = onCallClick;
        this.anySelectCallBack = anySelectCallBack;
    }


    /**
     * Builds a new list on each call by scanning mData for the uiChecked flag, keeping adapter
     * order; changing the returned list does not change the adapter's contents.
     */
    public List<ServerPackage> getCheckedData() {
        List<ServerPackage> data = new ArrayList<>();
        for (ServerPackage p : mData) {
            if (p.isUiChecked()) {
                data.add(p);
            }
        }
        return data;
    }

    /**
     * viewType is the layout resource id returned by getItemViewType, so it is inflated directly;
     * attachToRoot false leaves attaching to the RecyclerView.
     */
    @Override
    public PackageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(
                viewType, parent,
                false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(PackageAdapter.ViewHolder holder, int position) {
        ServerPackage p = getItem(position);
        // Holders are recycled, so each branch sets every visibility and listener it touches
        // instead of relying on layout defaults. Status 1 rows hide the check mark with INVISIBLE,
        // which keeps its space so columns line up, and drop the row-area listener so that area
        // cannot toggle them.
        if (p.getOrderStatus() == 1) { //已签收
            holder.packageView.checkPackage.setVisibility(View.INVISIBLE);
            holder.packageView.checkPackageLayout.setOnClickListener(null);
            holder.packageView.llErrorContent.setVisibility(View.GONE);
        } else {
            holder.packageView.checkPackage.setVisibility(View.VISIBLE);
            holder.packageView.checkPackage.setSelected(p.isUiChecked());
            // The new state is read from the icon's selected flag, flipped, and written to both
            // the view and the model; notifyDataSetChanged then rebinds all rows and makes the
            // observer report the new any/all selection.
            holder.packageView.checkPackageLayout.setOnClickListener(buttonView -> {
                if (!AndroidUtils.isBlocked()) {
                    boolean isChecked = !holder.packageView.checkPackage.isSelected();
                    holder.packageView.checkPackage.setSelected(isChecked);
                    p.setUiChecked(isChecked);
                    notifyDataSetChanged();
                }
            });
            // The icon gets the same toggle as the layout around it, so a tap on either flips the
            // row once.
            holder.packageView.checkPackage.setOnClickListener(buttonView -> {
                if (!AndroidUtils.isBlocked()) {
                    boolean isChecked = !holder.packageView.checkPackage.isSelected();
                    holder.packageView.checkPackage.setSelected(isChecked);
                    p.setUiChecked(isChecked);
                    notifyDataSetChanged();
                }
            });
            // Only rows that are not status 1 show the remark block; a non-empty remark is shown
            // after a fixed label, and an empty or null one hides the block.
            String remark = p.getSignRemark();
            if (!TextUtils.isEmpty(remark)) {
                holder.packageView.llErrorContent.setVisibility(View.VISIBLE);
                Loger.i("remark:" + remark);
                holder.packageView.tvRemarkContent.setText("异常签收," + remark);
            } else {
                holder.packageView.llErrorContent.setVisibility(View.GONE);
            }
        }
        holder.packageView.tvLogisticsCompanyName.setText(p.getLogisticsCompanyName());
        holder.packageView.tvLogisticsNo.setText(p.getLogisticsNo());
        holder.packageView.tvShelfNumber.setText(p.getShelfNumber());

        // When both receiver fields are empty the whole block becomes INVISIBLE, keeping the row
        // height. Otherwise each field is shown or collapsed on its own, and the block is made
        // visible again in case a recycled holder had hidden it.
        if (TextUtils.isEmpty(p.getReceiverName()) && TextUtils.isEmpty(p.getReceiverPhone())) {
            holder.packageView.llReceiver.setVisibility(View.INVISIBLE);
        } else {
            holder.packageView.tvReceiverName.setText(p.getReceiverName());
            holder.packageView.tvReceiverPhone.setText(p.getReceiverPhone());
            if (TextUtils.isEmpty(p.getReceiverName())) {
                holder.packageView.tvReceiverName.setVisibility(View.GONE);
            } else {
                holder.packageView.tvReceiverName.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(p.getReceiverPhone())) {
                holder.packageView.tvReceiverPhone.setVisibility(View.GONE);
            } else {
                holder.packageView.tvReceiverPhone.setVisibility(View.VISIBLE);
            }
            holder.packageView.llReceiver.setVisibility(View.VISIBLE);
        }

        // The phone is copied into the icon's tag at tap time, so the one shared onCallClick
        // listener can tell which number belongs to the tapped row; with no phone the icon is
        // GONE.
        if (TextUtils.isEmpty(p.getReceiverPhone())) {
            holder.packageView.ivCall.setVisibility(View.GONE);
        } else {
            holder.packageView.ivCall.setVisibility(View.VISIBLE);
            holder.packageView.ivCall.setOnClickListener(v -> {
                if (!AndroidUtils.isBlocked()) {
                    v.setTag(p.getReceiverPhone());
                    if (onCallClick != null) {
                        onCallClick.onClick(v);
                    }
                }
            });
        }

    }

    /**
     * Returns the same layout id for every row, which onCreateViewHolder inflates as-is.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.recycle_package_item_layout;
    }

    /**
     * Appends and refreshes; a null list adds nothing but still notifies, which re-runs the
     * selection callback.
     */
    @Override
    public void addData(List<ServerPackage> data) {
        if (data != null) {
            this.mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the items into mData instead of keeping the caller's list, so later changes to that
     * list do not reach the adapter until setData is called again.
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
     * Looks up each row view once by id and keeps it in a Package bundle, so binding does not
     * search the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        Package packageView;


        private View rootView;

        ViewHolder(View itemView) {
            super(itemView);
            packageView = new Package();
            rootView = itemView;

            packageView.checkPackage = (ImageView) itemView.findViewById(R.id.checkPackage);
            packageView.tvLogisticsCompanyName = (TextView) itemView.findViewById(R.id.tvLogisticsCompanyName);
            packageView.tvLogisticsNo = (TextView) itemView.findViewById(R.id.tvLogisticsNo);
            packageView.tvShelfNumber = (TextView) itemView.findViewById(R.id.tvShelfNumber);
            packageView.tvReceiverName = (TextView) itemView.findViewById(R.id.tvReceiverName);
            packageView.tvReceiverPhone = (TextView) itemView.findViewById(R.id.tvReceiverPhone);

            packageView.tvRemarkContent = (TextView) itemView.findViewById(R.id.tvRemarkContent);
            packageView.llErrorContent = itemView.findViewById(R.id.llErrorContent);
            packageView.checkPackageLayout = itemView.findViewById(R.id.checkPackageLayout);
            packageView.ivCall = itemView.findViewById(R.id.ivCall);
            packageView.llReceiver = itemView.findViewById(R.id.llReceiver);
        }

        Context getContext() {
            return rootView.getContext();
        }


        class Package {
            ImageView checkPackage;
            TextView tvLogisticsCompanyName;
            TextView tvLogisticsNo;
            TextView tvShelfNumber;
            TextView tvReceiverName;
            TextView tvReceiverPhone;
            TextView tvRemarkContent;
            View llErrorContent;
            View checkPackageLayout;
            View ivCall;
            View llReceiver;

        }

    }

    /**
     * Receives the any/all flags that the observer computes after each full refresh.
     */
    public interface AnySelectCallBack {
        void onSelectChanged(boolean isAnySelect, boolean isAllSelect);
    }

    public void selectAll() {
        setSelectAll(true);
    }

    public void unSelectAll() {
        setSelectAll(false);
    }


    /**
     * Sets the flag on every row, including status 1 rows that have no visible check mark, so
     * after selectAll the observer reports all selected even when some rows are signed.
     */
    private void setSelectAll(boolean select) {
        for (ServerPackage data : mData) {
            data.setUiChecked(select);
        }
        notifyDataSetChanged();
    }


}
