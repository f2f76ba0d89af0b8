/*
 * Lists shipping options in a RecyclerView and lets the user pick one, reporting each choice
 * through OnExpressTypeSelectListener. The adapter keeps its own copy of the items and a single
 * selected position; setData replaces both and reports null as the selection. Each row shows a
 * generated company icon and names, plus either a price or a greyed, disabled state when the price
 * is negative. A click selects its row and refreshes the old and new rows so only one check mark
 * shows, and setEnable can switch clicking off.
 */
package com.calrovio.express.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.model.Express3P;
import com.calrovio.express.util.IconGenerator;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExpressTypeAdapter extends RecyclerView.Adapter<ExpressTypeAdapter.ViewHolder> {

    /**
     * Owned list: setData copies into it, so later changes to the caller's list do not reach the
     * adapter.
     */
    private List<Express3P> mData=new ArrayList<>();
    /**
     * Position of the checked row, or -1 when nothing is selected.
     */
    private int selectIndex=-1;

    /**
     * No-op default, replaced by the constructor argument.
     */
    private OnExpressTypeSelectListener onExpressTypeSelectListener = expressType -> {};
    /**
     * When false, row clicks change nothing and report nothing.
     */
    private boolean enable=true;

    public ExpressTypeAdapter(OnExpressTypeSelectListener onExpressTypeSelectListener) {
        this.onExpressTypeSelectListener = onExpressTypeSelectListener;
    }

    public interface OnExpressTypeSelectListener{
        void onExpressTypeSelect(@Nullable Express3P expressType);
    }

    public void setData(List<Express3P> data) {
        if (data==null)
            data=new ArrayList<>();
        // The old position may not fit the new list, so the selection resets and listeners get
        // null to clear any earlier choice.
        selectIndex=-1;
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
        onExpressTypeSelectListener.onExpressTypeSelect(null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType, so it can be inflated
        // directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    private boolean enable(Express3P expressType){
        return new BigDecimal(0).compareTo(expressType.getPrice())!=1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Express3P expressType=getItem(position);
        Glide.with(App.getContext()).load(IconGenerator.generateByName(expressType.getLogisticsCompanyName(), expressType.getLogisticsCompanyUuid()))
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivEx);
        holder.tvExName.setText(expressType.getLogisticsCompanyName());
        holder.tvExType.setText(expressType.getTransportTypeName());
        // Shows the check mark only on the selected row; the negative-price branch hides it again.
        holder.ivCheck.setVisibility(selectIndex==position?View.VISIBLE:View.GONE);

        // BigDecimal.compareTo returns 1 only when 0 is greater than the price, so -1.00 is greyed
        // while 0 and positive prices stay selectable.
        if (new BigDecimal(0).compareTo(expressType.getPrice()) == 1) {
            //价格为负时置灰且不可选择
            holder.tvExName.setTextColor(App.getContext().getResources().getColor(R.color.colorTextGrey));
            holder.tvExType.setTextColor(App.getContext().getResources().getColor(R.color.colorTextGrey));
            // Disabling the row stops a click listener left over from an earlier binding of this
            // recycled holder from firing.
            holder.rootView.setEnabled(false);
            holder.rootView.setAlpha(0.3f);
            holder.ivCheck.setVisibility(View.GONE);
            holder.tvPriceExHint.setText("当前无法获取价格");
            holder.tvPriceExHint.setTextColor(holder.tvPriceExHint.getResources().getColor(R.color.colorTextGrey));
            holder.tvPriceEx.setText("");
        } else {
            holder.tvPriceExHint.setText(R.string.price_ex);
            holder.tvPriceExHint.setTextColor(holder.tvPriceExHint.getResources().getColor(R.color.colorPrimary));
            // Formats the price with two decimals; for example, 12.5 shows as 12.50 followed by
            // the currency string.
            holder.tvPriceEx.setText(String.format("%s %s", new DecimalFormat("0.00").format(expressType.getPrice()), App.getContext().getString(R.string.cny)));
            // Colors, enabled state and alpha are set again here because a recycled holder may
            // still carry the greyed state from a negative-price row.
            holder.tvExName.setTextColor(App.getContext().getResources().getColor(R.color.colorBlack));
            holder.tvExType.setTextColor(App.getContext().getResources().getColor(R.color.colorBlack));
            holder.rootView.setEnabled(true);
            holder.rootView.setAlpha(1f);
            // The lambda captures the position at bind time and reads the item from mData by that
            // index.
            holder.rootView.setOnClickListener(v -> {
                        if (enable) {
                            int oldTmpIndex=selectIndex;
                            selectIndex=position;
                            // Both the previous and the new row are refreshed so the old check
                            // mark disappears and the new one appears.
                            notifyItemChanged(oldTmpIndex);
                            notifyItemChanged(selectIndex);
                            onExpressTypeSelectListener.onExpressTypeSelect(mData.get(selectIndex));
                        }
                        return;
                    }
            );
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, whose id doubles as the view type.
        return R.layout.recycle_express_type_layout;
    }

    private Express3P getItem(int position) {
        return mData.get(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivEx;
        private View rootView;
        TextView tvExName;
        TextView tvExType;
        TextView tvPriceExHint;
        TextView tvPriceEx;
        ImageView ivCheck;

        ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            tvExName = rootView.findViewById(R.id.tvExName);
            tvExType = rootView.findViewById(R.id.tvExType);
            tvPriceEx = rootView.findViewById(R.id.priceEx);
            ivCheck = rootView.findViewById(R.id.ivCheck);
            tvPriceExHint = rootView.findViewById(R.id.price_ex_hint);
            ivEx = rootView.findViewById(R.id.ivEx);
        }

        Context getContext() {
            return rootView.getContext();
        }
    }

    public void setEnable(boolean enable){
        this.enable=enable;
    }
}
