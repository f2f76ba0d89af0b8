/*
 * Lists city addresses under sticky section headers, grouped by the first character of each item's
 * initial. The timehop header decoration asks getHeaderId for each position and starts a new
 * header when the ID changes. It builds that header through onCreateHeaderViewHolder and
 * onBindHeaderViewHolder. Rows show only the city name, and both the row count and the header data
 * read mList, the list given to the constructor.
 */
package com.calrovio.express.ui.adapter.address;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.calrovio.express.R;
import com.calrovio.express.model.address.CityAddress;

import java.util.List;

public class CitySelectAdapter extends BaseQuickAdapter<CityAddress.CityAddressInfo, BaseViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<CityAddress.CityAddressInfo> mList;

    public CitySelectAdapter(Context mContext, int layoutResId, @Nullable List<CityAddress.CityAddressInfo> data) {
        super(layoutResId, data);
        this.mContext = mContext;
        // Kept so the header methods and getItemCount can index the list the base adapter was
        // given. data must be non-null, or getItemCount throws.
        this.mList = data;
    }

    @Nullable
    @Override
    public CityAddress.CityAddressInfo getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getHeaderId(int position) {
        // The character code becomes the header ID; for example, an initial starting with "B"
        // gives 66. Adjacent items with equal IDs share one header, so grouping depends on the
        // list's order. An empty initial would throw.
        return mList.get(position).getInitial().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_address_select_header, parent, false);
        return new ContactsHeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Concatenating with "" turns the initial into a String, which is "null" when the initial
        // is missing.
        String result = mList.get(position).getInitial() + "";
        if (holder instanceof ContactsHeaderHolder) {
            (( ContactsHeaderHolder ) holder).toBindData(result);
        }
    }

    @Override
    public int getItemCount() {
        // Counts mList directly, overriding the base adapter's count.
        return mList.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, CityAddress.CityAddressInfo item) {
        helper.setText(R.id.addressTxt, item.getCity());
    }

    private class ContactsHeaderHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        ContactsHeaderHolder(View itemView) {
            super(itemView);
            textView = ( TextView ) itemView.findViewById(R.id.guestheaderTxt);
        }

        void toBindData(String result) {
            // Headers longer than one character get two colours: for "ABC", "A" is drawn in
            // blue_normal and "BC" in black_3333. A single character keeps the view's default
            // colour.
            if (result.length() > 1) {
                SpannableString spannableString = new SpannableString(result);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_normal)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.black_3333)), 1, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            } else {
                textView.setText(result);
            }
        }
    }
}
