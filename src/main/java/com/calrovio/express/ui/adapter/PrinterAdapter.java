/*
 * Displays printers in a RecyclerView with one fixed row layout and reports card taps by position
 * through OnItemClickListener. setData replaces the list and rebinds, and ButterKnife fills each
 * ViewHolder's views when the holder is created.
 */
package com.calrovio.express.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovio.express.R;
import com.calrovio.express.model.Printer;

import java.util.ArrayList;
import java.util.List;

public class PrinterAdapter extends RecyclerView.Adapter<PrinterAdapter.ViewHolder> {


    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    private List<Printer> mData;
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public PrinterAdapter() {
        mData = new ArrayList<>();
    }

    @Override
    public PrinterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.printer_item, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(PrinterAdapter.ViewHolder holder, int position) {
        Printer printer = getItem(position);
        holder.tvPrinterName.setText(printer.getPrinterName());
        // Shows the MAC value after a fixed MAC label and a single space.
        holder.tvPrinterMac.setText(String.format("%s %s","MAC", printer.getPrinterMac()));
        // Bound printers get the blue status color and the rest grey; both branches set it because
        // holders are reused.
        if (printer.isIdBind()) {
            holder.tvPrinterStatus.setTextColor(holder.getContext().getResources().getColor(R.color.colorTextBlue));
        } else {
            holder.tvPrinterStatus.setTextColor(holder.getContext().getResources().getColor(R.color.colorTextGrey));
        }
        holder.tvPrinterStatus.setText(printer.getPrinterStatus());

        // position is captured at bind time, so the listener reports the index the row had when it
        // was last bound.
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public Printer getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Copies the items into the adapter's own list; a null list leaves it empty and still
     * refreshes.
     */
    public void setData(@Nullable List<Printer> data) {
        mData.clear();
        if (data != null) {
            this.mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }


    /**
     * Holds the five row views plus the root view that getContext uses for resources.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.printer_pic)
        ImageView ivPic;
        @BindView(R.id.printer_tvname)
        TextView tvPrinterName;
        @BindView(R.id.printer_tvmac)
        TextView tvPrinterMac;
        @BindView(R.id.printer_tvstatus)
        TextView tvPrinterStatus;
        @BindView(R.id.printer_cv)
        CardView cv;

        private View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }

        Context getContext() {
            return rootView.getContext();
        }

    }


}
