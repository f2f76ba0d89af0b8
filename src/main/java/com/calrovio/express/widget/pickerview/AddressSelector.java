/*
 * Builds the whole picker view in code, loads the provinces and starts on the province level. The
 * shared state is three index fields, where -1 means nothing is picked, plus the current level.
 * onItemPicked writes that state and reloads the lists below from AddressDictManager, showLevel
 * switches the level, and refresh redraws the tabs, indicator and list from it. LevelAdapter reads
 * the same state, so every change must be followed by refresh, which calls notifyDataSetChanged. A
 * pick ends in finishPick, which reports list positions first and the picked objects second.
 */
package com.calrovio.express.widget.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovio.express.model.City;
import com.calrovio.express.model.County;
import com.calrovio.express.model.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * A three-level region picker (province, city, district) built on AddressDictManager. Tabs at the
 * top show the levels picked so far, with an indicator under the current one; the list below shows
 * the choices of the current level. Picking a level without children, or a district, ends the
 * pick and reports it to the OnAddressSelectedListener.
 */
public class AddressSelector {
    /**
     * The levels also serve as tab indexes and as positions in the names array that refresh
     * builds, so they must stay 0, 1 and 2 in this order.
     */
    private static final int LEVEL_PROVINCE = 0;
    private static final int LEVEL_CITY = 1;
    private static final int LEVEL_COUNTY = 2;

    /** Asked to close the dialog that hosts the selector (the close button). */
    public interface OnDialogCloseListener {
        void dialogClose();
    }

    /** Told the list positions of the picked province, city and district (-1 when not picked). */
    public interface onSelectorAreaPositionListener {
        void selectorAreaPosition(int provincePosition, int cityPosition, int countyPosition);
    }

    private final Context context;
    private final AddressDictManager dictManager;
    private final View view;
    private final TextView[] tabs = new TextView[3];
    private final View indicator;
    private final LinearLayout tabLayout;
    private final ListView listView;
    private final LevelAdapter adapter = new LevelAdapter();

    /**
     * Each level's choices. cities and counties are replaced whenever the level above is picked,
     * so they belong to the current provinceIndex and cityIndex.
     */
    private List<Province> provinces = new ArrayList<>();
    private List<City> cities = new ArrayList<>();
    private List<County> counties = new ArrayList<>();
    /**
     * Positions in the lists above, or -1 when nothing is picked at that level. An index is valid
     * only against the list that was current when it was set.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private int countyIndex = -1;
    /**
     * The level whose choices the list shows and whose tab is highlighted.
     */
    private int level = LEVEL_PROVINCE;

    /**
     * Text size in sp for the tabs and rows. The two colours are resolved ARGB ints, not resource
     * ids.
     */
    private float textSize = 14;
    private int selectedColor = 0xFFE53935;
    private int unselectedColor = Color.DKGRAY;

    private OnAddressSelectedListener addressSelectedListener;
    private OnDialogCloseListener dialogCloseListener;
    private onSelectorAreaPositionListener areaPositionListener;

    public AddressSelector(Context context) {
        this.context = context;
        this.dictManager = new AddressDictManager(context);
        // One padding value in pixels, reused for the close button and for every tab.
        int padding = dp(12);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText("所在地区");
        title.setTextSize(16);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, dp(48), 1));
        TextView close = new TextView(context);
        close.setText("✕");
        close.setTextSize(18);
        close.setGravity(Gravity.CENTER);
        close.setPadding(padding, 0, padding, 0);
        // The close button only forwards to the listener; nothing here hides the view.
        close.setOnClickListener(v -> {
            if (dialogCloseListener != null) {
                dialogCloseListener.dialogClose();
            }
        });
        titleBar.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        root.addView(titleBar);

        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < tabs.length; i++) {
            final int tabLevel = i;
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            // Each tab reopens its own level, and showLevel ignores the tap while the level above
            // is unpicked. Picks below the reopened level are kept until something new is picked
            // there.
            tab.setOnClickListener(v -> showLevel(tabLevel));
            tabs[i] = tab;
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A FrameLayout lets the indicator lie over the bottom edge of the tab row and move by
        // translation instead of by layout.
        FrameLayout tabFrame = new FrameLayout(context);
        tabFrame.addView(tabLayout);
        indicator = new View(context);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(dp(40), dp(2), Gravity.BOTTOM);
        tabFrame.addView(indicator, indicatorParams);
        // Coloured once from the default selectedColor; setTextSelectedColor does not recolour it,
        // because the indicator has its own setter.
        indicator.setBackgroundColor(selectedColor);
        root.addView(tabFrame);

        View divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        listView = new ListView(context);
        listView.setAdapter(adapter);
        // The row position is the index into the current level's list, because the adapter maps
        // rows to items one to one.
        listView.setOnItemClickListener((parent, v, position, id) -> onItemPicked(position));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(300)));
        view = root;

        // The provinces must be loaded before showLevel, since refresh and the adapter read the
        // list.
        provinces = dictManager.getProvinceList();
        showLevel(LEVEL_PROVINCE);
    }

    /**
     * Converts dp to pixels using the display density and rounds the result, so 12 dp at density
     * 2.0 gives 24 px.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    public View getView() {
        return view;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.addressSelectedListener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        this.dialogCloseListener = listener;
    }

    public void setOnSelectorAreaPositionListener(onSelectorAreaPositionListener listener) {
        this.areaPositionListener = listener;
    }

    /**
     * refresh reapplies the size to the tabs and, through notifyDataSetChanged, to the rows.
     */
    public void setTextSize(float sizeSp) {
        this.textSize = sizeSp;
        refresh();
    }

    /** A colour resource id for the indicator under the current tab. */
    public void setIndicatorBackgroundColor(int colorRes) {
        // Applied to the indicator at once; refresh never sets the indicator's colour, so no
        // redraw is needed.
        indicator.setBackgroundColor(ContextCompat.getColor(context, colorRes));
    }

    /** A colour resource id for the current tab and the picked row. */
    public void setTextSelectedColor(int colorRes) {
        this.selectedColor = ContextCompat.getColor(context, colorRes);
        refresh();
    }

    /** A colour resource id for the other tabs and rows. */
    public void setTextUnSelectedColor(int colorRes) {
        this.unselectedColor = ContextCompat.getColor(context, colorRes);
        refresh();
    }

    /**
     * Each pick clears the indices below it before loading children, so refresh and finishPick
     * never read an index into a list that was just replaced.
     */
    private void onItemPicked(int position) {
        switch (level) {
            case LEVEL_PROVINCE:
                provinceIndex = position;
                cityIndex = -1;
                countyIndex = -1;
                // Cities are fetched by the picked province's code. An empty result ends the pick
                // with city and county left at -1.
                cities = dictManager.getCityList(provinces.get(position).code);
                // The old counties belonged to the previous city, so they are dropped as well.
                counties = new ArrayList<>();
                if (cities.isEmpty()) {
                    finishPick();
                } else {
                    showLevel(LEVEL_CITY);
                }
                break;
            case LEVEL_CITY:
                cityIndex = position;
                countyIndex = -1;
                counties = dictManager.getCountyList(cities.get(position).code);
                if (counties.isEmpty()) {
                    finishPick();
                } else {
                    showLevel(LEVEL_COUNTY);
                }
                break;
            // The county level has nothing below it, so a row pick here always ends the pick.
            default:
                countyIndex = position;
                finishPick();
                break;
        }
    }

    /**
     * Refreshes first so the tabs show the final names before the listeners run. Indices of -1
     * become null objects, so a province with no cities yields (province, null, null).
     */
    private void finishPick() {
        refresh();
        if (areaPositionListener != null) {
            areaPositionListener.selectorAreaPosition(provinceIndex, cityIndex, countyIndex);
        }
        if (addressSelectedListener != null) {
            Province province = provinceIndex >= 0 ? provinces.get(provinceIndex) : null;
            City city = cityIndex >= 0 ? cities.get(cityIndex) : null;
            County county = countyIndex >= 0 ? counties.get(countyIndex) : null;
            addressSelectedListener.onAddressSelected(province, city, county);
        }
    }

    /**
     * Shows a level's choices. A level can be shown only when the one above is picked.
     */
    private void showLevel(int newLevel) {
        // && binds tighter than ||, so this reads as (city level without a province) or (county
        // level without a city). The province level can always be shown.
        if (newLevel == LEVEL_CITY && provinceIndex < 0 || newLevel == LEVEL_COUNTY && cityIndex < 0) {
            return;
        }
        level = newLevel;
        refresh();
        int picked = level == LEVEL_PROVINCE ? provinceIndex : level == LEVEL_CITY ? cityIndex : countyIndex;
        // Scrolls to the picked row of the new level, or to the top when that level has no pick,
        // because -1 is clamped to 0.
        listView.setSelection(Math.max(0, picked));
    }

    private void refresh() {
        // The picked names, with null where nothing is picked. Each lookup is guarded by its
        // index, so a replaced list is not read.
        String[] names = {
                provinceIndex >= 0 ? provinces.get(provinceIndex).name : null,
                cityIndex >= 0 ? cities.get(cityIndex).name : null,
                countyIndex >= 0 ? counties.get(countyIndex).name : null};
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = tabs[i];
            // The province tab is always reachable, and the short circuit keeps names[-1] from
            // being read. A lower tab is reachable only when the tab above it is picked.
            boolean reachable = i == LEVEL_PROVINCE || names[i - 1] != null;
            // A reachable tab shows when it is at or above the current level or is already picked.
            // For example, at level CITY with a province but no city, tabs 0 and 1 show and tab 2
            // is hidden because names[1] is null.
            tab.setVisibility(reachable && (i <= level || names[i] != null) ? View.VISIBLE : View.GONE);
            // An unpicked level shows a fixed placeholder prompt instead of a name.
            tab.setText(TextUtils.isEmpty(names[i]) ? "请选择" : names[i]);
            tab.setTextSize(textSize);
            tab.setTextColor(i == level ? selectedColor : unselectedColor);
        }
        // Move the indicator under the current tab once the tabs are laid out.
        tabLayout.post(() -> {
            // level is read when the runnable runs, not when it is posted, so several quick
            // refreshes all place the indicator under the latest level.
            TextView current = tabs[level];
            indicator.setTranslationX(current.getLeft());
            // The indicator is kept at least 40 dp wide, even under a narrow tab.
            indicator.getLayoutParams().width = Math.max(current.getWidth(), dp(40));
            indicator.requestLayout();
        });
        // getCount and getItem pick their list by level, so without this call the ListView keeps
        // showing the old level's rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps rows onto the current level's list. getItem returns the display name String, which
     * callers compare against.
     */
    private class LevelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return level == LEVEL_PROVINCE ? provinces.size() : level == LEVEL_CITY ? cities.size() : counties.size();
        }

        @Override
        public String getItem(int position) {
            return level == LEVEL_PROVINCE ? provinces.get(position).name
                    : level == LEVEL_CITY ? cities.get(position).name : counties.get(position).name;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row only when it is a TextView, which every row built here is.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            int padding = dp(12);
            row.setPadding(dp(16), padding, dp(16), padding);
            row.setText(getItem(position));
            row.setTextSize(textSize);
            // Highlights the picked row of the current level; with no pick, -1 matches no
            // position.
            int picked = level == LEVEL_PROVINCE ? provinceIndex : level == LEVEL_CITY ? cityIndex : countyIndex;
            row.setTextColor(position == picked ? selectedColor : unselectedColor);
            return row;
        }
    }
}
