/*
 * Renders a list of station members, each row showing a name, a role label, a coloured work-status
 * label and a photo loaded through Glide. mDataList points at the list passed to the constructor.
 * addData and setData change that list in place before calling notifyDataSetChanged.
 */
package com.calrovio.express.ui.adapter.member;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.model.member.MemberInfoBean;
import com.calrovio.express.ui.adapter.IAppListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends BaseQuickAdapter<MemberInfoBean, BaseViewHolder>
        implements IAppListAdapter<MemberInfoBean> {

    /**
     * Replaced by the constructor's argument, so that argument must be non-null for addData and
     * setData to work.
     */
    private List<MemberInfoBean> mDataList = new ArrayList<>();

    public MemberListAdapter(int layoutResId, @Nullable List<MemberInfoBean> data) {
        super(layoutResId, data);
        mDataList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberInfoBean item) {
        helper.setText(R.id.memberNameTxt, item.getName());
        // isBoss selects the station-manager label; every other member is shown as express staff.
        helper.setText(R.id.memberRoleTxt, item.isBoss() ?
                mContext.getResources().getString(R.string.station_manager) :
                mContext.getResources().getString(R.string.express_staff));
        // Each branch sets both colour and text because rows are recycled. Setting only one case
        // would leave the previous member's colour on the view.
        if (item.isWorkOnLine()) {
            (( TextView ) helper.getView(R.id.memberStatusTxt)).setTextColor(mContext.getResources().getColor(R.color.green_normal));
            helper.setText(R.id.memberStatusTxt, mContext.getResources().getString(R.string.work_status_on));
        } else {
            (( TextView ) helper.getView(R.id.memberStatusTxt)).setTextColor(mContext.getResources().getColor(R.color.yellow_F8981D));
            helper.setText(R.id.memberStatusTxt, mContext.getResources().getString(R.string.work_status_off));
        }
        // The member's photo is the image source. If loading fails, icon_header is shown.
        // Both the source and the resized bitmap are cached on disk.
        Glide.with(App.getContext())
                .load(item.getPhoto())
                .asBitmap()
                .fitCenter()
                .error(R.mipmap.icon_header)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(( ImageView ) helper.getView(R.id.memberIconImg));
    }

    @Override
    public void addData(List<MemberInfoBean> data) {
        // Appends, then redraws every row; data must be non-null.
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void setData(@Nullable List<MemberInfoBean> data) {
        // Clears the shared list first, so a null argument empties it.
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }
}
