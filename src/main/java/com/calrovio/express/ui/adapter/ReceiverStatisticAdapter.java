/*
 * Binds monthly courier statistics to an expandable list. Each group is one CourierMonthStatistic,
 * showing its formatted year-month and its total count. The group's children are the entries of
 * its statement detail list, each showing an icon, a company name and a count. The constructor
 * keeps the caller's list by reference, and setData and addData change that list in place. Each
 * refresh notifies the list and then fires the optional GroupExtend callback.
 */
package com.calrovio.express.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.model.member.CourierMonthStatistic;
import com.calrovio.express.util.TimeUtils;

import java.util.List;

public class ReceiverStatisticAdapter extends BaseExpandableListAdapter implements IAppListAdapter {
    private Context mContent;
    private Resources resources;
    /**
     * Shared with the caller: setData clears this same list object, so a list the caller passed in
     * is emptied too. getGroupCount treats null as zero groups.
     */
    private List<CourierMonthStatistic> mList;
    private LayoutInflater inflater;

    public ReceiverStatisticAdapter(Context mContent, List<CourierMonthStatistic> mList) {
        this.mContent = mContent;
        this.resources = mContent.getResources();
        this.mList = mList;
        this.inflater = LayoutInflater.from(mContent);
    }

    @Override
    public int getGroupCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's statement detail list, so each group has
        // exactly one child row per detail entry.
        return mList.get(groupPosition).getStatementDetail().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0, and hasStableIds returns false, so these ids carry
        // no identity.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Holder pattern: on first inflation the looked-up views are stored in the view's tag, and
        // a recycled convertView gets its holder back from that tag.
        final GroupHolder groupHolder;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = inflater.inflate(R.layout.item_receiver_statistic_group_layout, null);
            groupHolder.dateTxt = convertView.findViewById(R.id.dateTxt);
            groupHolder.numTxt = convertView.findViewById(R.id.numTxt);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.dateTxt.setText(TimeUtils.yyyyMMToYearMonth(mList.get(groupPosition).getYearMonth()));
        // The count is concatenated into a String before formatting, so the format argument is
        // text; for example, a total of 12 is passed as "12".
        groupHolder.numTxt.setText(resources.getString(R.string.send_total_statistic, "" + mList.get(groupPosition).getTotalCount()));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLast, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = inflater.inflate(R.layout.item_receiver_statistic_child_layout, null);
            childHolder.iconImg = convertView.findViewById(R.id.iconImg);
            childHolder.nameTxt = convertView.findViewById(R.id.nameTxt);
            childHolder.numTxt = convertView.findViewById(R.id.numTxt);
            childHolder.bottomLine = convertView.findViewById(R.id.bottomLine);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        /**
         * 组中数据是否展示完，且不是最后一组
         */
        if (isLast && groupPosition != mList.size() - 1) {
            // With three groups, the last child of groups 0 and 1 shows the divider, while group
            // 2's last child and all other children hide it. Both branches are needed because a
            // recycled row keeps whatever visibility it had before.
            childHolder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            childHolder.bottomLine.setVisibility(View.GONE);
        }

        List<CourierMonthStatistic.StatementDetailBean> list = mList.get(groupPosition).getStatementDetail();
        // Loaded through the application context as a bitmap fitted to the view. The image falls
        // back to icon_header on error and is cached on disk with DiskCacheStrategy.ALL.
        Glide.with(App.getContext())
                .load(list.get(childPosition).getIconUrl())
                .asBitmap().fitCenter()
                .error(R.mipmap.icon_header)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(childHolder.iconImg);
        childHolder.nameTxt.setText(list.get(childPosition).getExpressCompany());
        childHolder.numTxt.setText(resources.getString(R.string.order_piece_unit, "" + list.get(childPosition).getCount()));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public int getItemCount() {
        // Counts groups only, the same value as getGroupCount when the list is non-null.
        return mList.size();
    }

    @Override
    public void addData(List data) {
        // A null argument adds nothing, but the list is still notified and the callback still
        // fires.
        if (data != null) {
            mList.addAll(data);
        }
        notifyDataSetChanged();

        if (groupExtend != null) {
            groupExtend.changeGroup();
        }
    }

    @Override
    public void setData(@Nullable List data) {
        // Routing through addData means a replace also fires a single notify and a single
        // GroupExtend call.
        mList.clear();
        addData(data);
    }

    /**
     * Optional hook, called after every addData or setData once the list has been notified; it
     * stays null until setGroupExtend is called.
     */
    private GroupExtend groupExtend;

    public void setGroupExtend(GroupExtend groupExtend) {
        this.groupExtend = groupExtend;
    }

    private static class ChildHolder {
        ImageView iconImg;
        TextView nameTxt;
        TextView numTxt;
        TextView bottomLine;
    }

    private static class GroupHolder {
        TextView dateTxt;
        TextView numTxt;
    }

    public interface GroupExtend {
        /**
         * 扩展展开的组
         */
        void changeGroup();
    }
}
