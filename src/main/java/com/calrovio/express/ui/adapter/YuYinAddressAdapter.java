/*
 * Shows a chat-like list of voice-input entries in a RecyclerView, where each entry's type string
 * picks a left, left-with-hint, right or fallback row layout. getItemViewType returns the layout
 * resource itself, so onCreateViewHolder inflates it directly. The ViewHolder constructor looks up
 * only the views that layout contains. onBindViewHolder strips spaces from the content, writes the
 * result back into the item and fills the matching views. setData replaces the list contents and
 * addData appends to them, each followed by a full refresh.
 */
package com.calrovio.express.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovio.express.R;
import com.calrovio.express.model.YuYinWord;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：语音地址adapter
 */
public class YuYinAddressAdapter extends RecyclerView.Adapter<YuYinAddressAdapter.ViewHolder> implements IAppListAdapter<YuYinWord> {

    // ==============================Fields===========================================
    private static final int LEFT_VIEW = 1;
    private static final int RIGHT_VIEW = 2;
    /**
     * The backing list; setData and addData change it in place rather than replacing the
     * reference.
     */
    private List<YuYinWord> mData = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // viewType is a layout resource ID from getItemViewType, so it can be inflated as is.
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View layout = LayoutInflater.from(context).inflate(viewType, parent, false);
        return new ViewHolder(layout, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        YuYinWord yuYinWord = getItem(position);
        Log.i("语音内容", yuYinWord.getContent());
        // All spaces are removed and the result is stored back into the item, so the model keeps
        // the stripped text after binding; for example "Main St 5" becomes "MainSt5".
        String content = yuYinWord.getContent().replaceAll(" ", "");
        yuYinWord.setContent(content);
        if (viewType == R.layout.voice_address_left) { //左手边只有一行
            holder.leftView.tvTitle.setText(yuYinWord.getContent());
        } else if (viewType == R.layout.yuyin_left_hint) { //左手边有两行，第二行是错误提醒
            holder.leftView.tvTitle.setText(yuYinWord.getContent());
            holder.leftView.tvHint.setText(yuYinWord.getHint());
        } else if (viewType == R.layout.yuyin_right) {
            holder.rightView.tvTitle.setText(yuYinWord.getContent());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type "1" maps to voice_address_left, "2" to yuyin_right and "3" to yuyin_left_hint.
        // Anything else, including a null type, maps to yuyin_right_spaking, and the layout ID
        // doubles as the view type.
        return "1".equals(getItem(position).getType()) ? R.layout.voice_address_left :
                "2".equals(getItem(position).getType()) ? R.layout.yuyin_right :
                        "3".equals(getItem(position).getType()) ? R.layout.yuyin_left_hint :
                                R.layout.yuyin_right_spaking;

    }


    public YuYinWord getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public void addData(List<YuYinWord> data) {
        // data must be non-null, because ArrayList.addAll throws on a null collection. The full
        // notify redraws every row, not just the appended range.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void setData(@Nullable List<YuYinWord> data) {
        // Clearing first means a null argument leaves the list empty rather than unchanged.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds both a LeftView and a RightView group, but the constructor fills only the group that
     * matches the view type; the other group's fields stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private View rootView;

        //左手边
        class LeftView {
            TextView tvTitle;
            TextView tvHint; //提示
            LinearLayout llLeftView;
        }

        //右手边
        class RightView {
            TextView tvTitle;
            LinearLayout llRightView;
        }

        LeftView leftView = new LeftView();
        RightView rightView = new RightView();


        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            rootView = itemView;
            // Each case looks up the views that onBindViewHolder reads for that type.
            // voice_address_left sets only the title, and yuyin_right_spaking matches no case, so
            // its holder has no looked-up views.
            switch (viewType) {
                case R.layout.voice_address_left:
                    leftView.tvTitle = (TextView) itemView.findViewById(R.id.yy_left_title);

                    break;
                case R.layout.yuyin_left_hint:
                    leftView.tvTitle = (TextView) itemView.findViewById(R.id.yy_left_title);
                    leftView.tvHint = (TextView) itemView.findViewById(R.id.yy_left_hint);
                    leftView.llLeftView = (LinearLayout) itemView.findViewById(R.id.yy_left_ll);

                    break;
                case R.layout.yuyin_right:
                    rightView.tvTitle = (TextView) itemView.findViewById(R.id.yy_right_title);
                    rightView.llRightView = (LinearLayout) itemView.findViewById(R.id.yy_right_ll);
                    break;
            }

        }

        Context getContext() {
            return rootView.getContext();
        }

    }

}
