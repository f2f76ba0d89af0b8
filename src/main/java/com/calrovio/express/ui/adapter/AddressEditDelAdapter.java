/*
 * Shows addresses on a manage screen with delete and edit buttons per row. Each row is filled
 * through AddressAdapter.bindAddress, and both buttons go through dispatch, which reads the row's
 * current position at click time, tags the button with it and calls the matching listener.
 * remove() deletes one row and tells the RecyclerView which rows moved.
 */
package com.calrovio.express.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrovio.express.R;
import com.calrovio.express.model.Address;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.util.AndroidUtils;

/**
 * Address rows for the manage screen, each with a delete and an edit button. Both buttons carry
 * the row's position (Integer) as tag when they call back.
 */
public class AddressEditDelAdapter extends RecyclerView.Adapter<AddressEditDelAdapter.ViewHolder> implements IAppListAdapter<Address> {
    private final List<Address> mData = new ArrayList<>();
    private View.OnClickListener onDelete;
    private View.OnClickListener onEdit;

    /**
     * No redraw is needed: the button lambdas read these fields when clicked, so new listeners
     * apply to rows already bound.
     */
    public void setOnClickListener(View.OnClickListener onDelete, View.OnClickListener onEdit) {
        this.onDelete = onDelete;
        this.onEdit = onEdit;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_edit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Address address = mData.get(position);
        AddressAdapter.bindAddress(holder, address);
        // Replaced on each bind, since a recycled holder may now show another row.
        holder.tvDelete.setOnClickListener(v -> dispatch(v, holder, onDelete));
        holder.tvEdit.setOnClickListener(v -> dispatch(v, holder, onEdit));
    }

    /**
     * The position is read at click time, so it is right even after rows above were removed.
     */
    private void dispatch(View v, ViewHolder holder, View.OnClickListener listener) {
        // NO_POSITION comes up while a row is being removed or before layout; such clicks are
        // dropped.
        int position = holder.getAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION && !AndroidUtils.isBlocked()) {
            // Overwrites the button's tag with an Integer position, so a caller reads v.getTag()
            // as Integer and then getItem(position).
            v.setTag(position);
            listener.onClick(v);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public Address getItem(int position) {
        return mData.get(position);
    }

    /**
     * Removes one row; an index outside the list is ignored.
     */
    public void remove(int position) {
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyItemRemoved(position);
            // Rebinds the rows that moved up; e.g. with 5 rows, remove(1) leaves 4 and refreshes
            // positions 1 to 3.
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    @Override
    public void setData(@Nullable List<Address> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<Address> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Extends AddressAdapter's holder so bindAddress accepts it; the item_address_edit layout must
     * also hold the five shared ids.
     */
    static class ViewHolder extends AddressAdapter.ViewHolder {
        final View tvEdit;
        final View tvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvEdit = itemView.findViewById(R.id.tvEdit);
            tvDelete = itemView.findViewById(R.id.tvDelete);
        }
    }
}
