/*
 * Lists couriers and keeps the chosen row as an index in selectIndex. A tap flips that index and
 * redraws every row, and getSelectDispatcher maps the index back to a courier. setData resets the
 * choice, while addData only appends, so the chosen index still points at the same courier.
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
import com.calrovio.express.model.Dispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Couriers to hand an order to. A tap selects one row (single choice); a tap on the selected row
 * clears the choice.
 */
public class DispatcherAdapter extends RecyclerView.Adapter<DispatcherAdapter.ViewHolder> implements IAppListAdapter<Dispatcher> {
    private final List<Dispatcher> mData = new ArrayList<>();
    /**
     * Position in mData, or NO_POSITION (-1) when nothing is chosen.
     */
    private int selectIndex = RecyclerView.NO_POSITION;

    /**
     * The chosen courier, or null when none is chosen.
     */
    @Nullable
    public Dispatcher getSelectDispatcher() {
        // The range check turns -1 into null rather than an exception; with three couriers and
        // selectIndex 2 it returns the third.
        return selectIndex >= 0 && selectIndex < mData.size() ? mData.get(selectIndex) : null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dispatcher, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Dispatcher dispatcher = mData.get(position);
        String name = !TextUtils.isEmpty(dispatcher.getNickName()) ? dispatcher.getNickName() : dispatcher.getName();
        holder.tvName.setText(name);
        holder.tvPhone.setText(dispatcher.getPhone());
        // Set on every bind because recycled rows keep the previous row's state; INVISIBLE keeps
        // the icon's space, so rows do not shift when the choice changes.
        boolean selected = position == selectIndex;
        holder.ivCheck.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(selected);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because the bound position can be stale;
            // NO_POSITION means the row is leaving, so the tap is ignored.
            int clicked = holder.getAdapterPosition();
            if (clicked == RecyclerView.NO_POSITION) {
                return;
            }
            // With selectIndex 1, tapping row 1 clears it to -1, and tapping row 3 makes it 3.
            selectIndex = clicked == selectIndex ? RecyclerView.NO_POSITION : clicked;
            // Two rows change, the old choice and the new one, so all rows are redrawn.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replacing the list clears the choice.
     */
    @Override
    public void setData(@Nullable List<Dispatcher> data) {
        mData.clear();
        selectIndex = RecyclerView.NO_POSITION;
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<Dispatcher> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvPhone;
        final View ivCheck;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            ivCheck = itemView.findViewById(R.id.ivCheck);
        }
    }
}
