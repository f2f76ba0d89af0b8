/*
 * Shows address-book entries in a RecyclerView from its own copy of the list. onBindViewHolder
 * fills each row through the shared static bindAddress, tags the row view with its Address and
 * attaches the click listener only when one is set. setData replaces the copy and addData appends
 * to it; both redraw every row.
 */
package com.calrovio.express.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovio.express.R;
import com.calrovio.express.model.Address;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.util.AndroidUtils;

/**
 * Address-book rows: name and phone, the full address, and labels for the address type and for
 * common addresses. Each row view carries its Address as tag, so the click listener reads it from
 * v.getTag().
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> implements IAppListAdapter<Address> {
    /**
     * The adapter's own list; callers' lists are copied in, so later changes to them are not seen.
     */
    private final List<Address> mData = new ArrayList<>();
    private View.OnClickListener onClick;

    /**
     * Rows are clickable only once a listener is set; null removes it.
     */
    public void setOnClick(@Nullable View.OnClickListener onClick) {
        this.onClick = onClick;
        // A full redraw, so rows already on screen rebind and pick up the new listener, or lose
        // it.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Address address = mData.get(position);
        bindAddress(holder, address);
        // Set on every bind because holders are recycled and must not keep the Address of an
        // earlier row.
        holder.itemView.setTag(address);
        if (onClick != null) {
            holder.itemView.setOnClickListener(v -> {
                // The click reaches the caller only while AndroidUtils.isBlocked() returns false.
                if (!AndroidUtils.isBlocked()) {
                    onClick.onClick(v);
                }
            });
        } else {
            // setOnClickListener makes a view clickable even when given null, so clickable is
            // turned off right after.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        }
    }

    /**
     * Fills the common address row views; shared with AddressEditDelAdapter, whose holder adds its buttons. The area's "-"
     * separators are dropped in the full address, e.g. "广东省-深圳市-南山区" + "科技路1号" shows
     * "广东省深圳市南山区 科技路1号".
     */
    static void bindAddress(ViewHolder holder, Address address) {
        holder.tvName.setText(address.getPersonName());
        holder.tvPhone.setText(address.getPhone());
        // A null area becomes ""; every "-" is removed, not just separators between levels.
        String area = address.getAreaName() == null ? "" : address.getAreaName().replace("-", "");
        String detail = address.getDetail() == null ? "" : address.getDetail();
        // With no area the detail shows alone, with no leading space; with neither, the text is
        // empty.
        holder.tvAddress.setText(TextUtils.isEmpty(area) ? detail : area + " " + detail);
        // The constant's code is compared to the address type, so a null or unknown type falls
        // through to the hidden label.
        if (Address.Type.Sender.code.equals(address.getType())) {
            holder.tvType.setText("寄");
            holder.tvType.setVisibility(View.VISIBLE);
        } else if (Address.Type.Receiver.code.equals(address.getType())) {
            holder.tvType.setText("收");
            holder.tvType.setVisibility(View.VISIBLE);
        } else {
            holder.tvType.setVisibility(View.GONE);
        }
        // Only the exact string "1" shows the common label; null or any other value hides it.
        holder.tvCommon.setVisibility("1".equals(address.getIsCommonAddress()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * No bounds check: a position outside the list throws IndexOutOfBoundsException.
     */
    public Address getItem(int position) {
        return mData.get(position);
    }

    @Override
    public void setData(@Nullable List<Address> data) {
        mData.clear();
        // Null empties the list.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<Address> data) {
        // Null appends nothing, but the list is still redrawn.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Row views are looked up once per holder. AddressEditDelAdapter's holder extends this one, so
     * bindAddress can fill both row layouts, which need these five ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvPhone;
        final TextView tvAddress;
        final TextView tvType;
        final TextView tvCommon;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvType = itemView.findViewById(R.id.tvType);
            tvCommon = itemView.findViewById(R.id.tvCommon);
        }
    }
}
