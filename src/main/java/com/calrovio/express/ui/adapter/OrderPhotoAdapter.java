/*
 * Shows order photos as small thumbnails in a RecyclerView, where each item is a file id turned
 * into a download URL under Hosts.BASE_URL. onCreateViewHolder saves the parent's Context for
 * Glide, and onBindViewHolder builds the URL, starts the load and sets a click that tags the view
 * with the URL and, under R.id.magic_id, the position before calling the listener from
 * setViewOrderOnClickListener. The list is filled through addData or setData, and both ignore a
 * null list.
 */
package com.calrovio.express.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrovio.express.R;
import com.calrovio.express.api.Hosts;
import com.calrovio.express.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderPhotoAdapter extends RecyclerView.Adapter<OrderPhotoAdapter.ViewHolder> implements IAppListAdapter<String> {

    private List<String> mData = new ArrayList<>();

    /**
     * Set in onCreateViewHolder, which RecyclerView always calls before any bind, so
     * onBindViewHolder can use it with Glide.
     */
    private Context context;

    private String path;

    private View.OnClickListener viewOrderOnClickListener;

    public void setViewOrderOnClickListener(View.OnClickListener viewOrderOnClickListener) {
        this.viewOrderOnClickListener = viewOrderOnClickListener;
    }

    @Override
    public OrderPhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflating with a null parent means the layout params of the item's root element are not
        // applied.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_photo, null);

        return new OrderPhotoAdapter.ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(OrderPhotoAdapter.ViewHolder holder, int position) {

        // The item holds only a file id; for id "abc" the URL built next is Hosts.BASE_URL
        // followed by "gridfs/find?fileId=abc".
        path = getItem(position);
        // The files come from the backend the app is set to (Hosts), as every other call does;
        // the fixed per-flavor hosts could not be reached.
        path = Hosts.BASE_URL + "gridfs/find?fileId=" + path;
        // Loads a square of 85 dp per side, showing a tenth-size thumbnail first and the default
        // icon while loading or on failure, and caches both the source and resized image on disk.
        Glide.with(context).load(path).fitCenter().override(ScreenUtil.dip2px(context, 85), ScreenUtil.dip2px(context, 85))
                .thumbnail(0.1f).placeholder(R.mipmap.ic_default_small).error(R.mipmap.ic_default_small).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivPhoto);

        // the field is overwritten by later binds, so the click keeps this item's url
        final String photoPath = path;
        holder.rootView.setOnClickListener((v) -> {
            v.setTag(photoPath);
            v.setTag(R.id.magic_id, position);
            viewOrderOnClickListener.onClick(v);
        });
    }

    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {

        // mData is created at declaration and never reassigned, so the 0 branch does not occur.
        return mData != null ? mData.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView ivPhoto;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);

        }
    }

    @Override
    public void addData(List<String> data) {
        // A null list adds nothing, but the whole list is still refreshed.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setData(@Nullable List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }
}
