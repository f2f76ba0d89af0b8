/*
 * A LinearLayout that inflates module_layout_top_bar into itself and exposes its parts: a left
 * back icon and text, a centered title, and a right container for menus. Callers, here
 * TitleManager.Builder, set text, gravity, colors and menus through its methods. One left listener
 * from setBackOnClickListener is shared by the icon and the text and remembered, so showBackView
 * can reattach it after hideBackView. Menus are keyed by view id, so adding with an existing id
 * updates or replaces that view rather than adding a second one.
 */
package com.calrovio.express.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovio.express.R;

/**
 * 自定义actionBar
 */

public class TitleModule extends LinearLayout {

    /**容纳右边所有menu的父布局*/
    ViewGroup  mRightArea;
    TextView mTvLeft;
    TextView mTvTitleCenter;
    /**
     * Kept so showBackView can restore the icon's listener after hideBackView removes it.
     */
    private OnClickListener leftOnClickListener;
    private ImageView mImgBack;
    View rlTitle;

    public TitleModule(Context context) {
        super(context);
        initView(context);
    }

    public TitleModule(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleModule(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        // With attachToRoot true the children join this layout and the call returns this layout,
        // so the lookups below search those children.
        View view = inflater.inflate(R.layout.module_layout_top_bar, this, true);
        rlTitle =view.findViewById(R.id.rlTitle);
        mTvLeft = view.findViewById(R.id.tvTitleLeft);
        mTvTitleCenter = view.findViewById(R.id.tvTitleCenter);
        // A fixed transition name lets the title join shared-element transitions keyed
        // "shared_title".
        mTvTitleCenter.setTransitionName("shared_title");
        mImgBack=view.findViewById(R.id.ivBack);
        mRightArea = view.findViewById(R.id.toolbar_right_area);

        // Starts with both the left text and the centered title visible.
        setTitleGravity(Gravity.CENTER_WITH_LEFT);
    }


    /**
     * An existing menu with this id inside mRightArea gets its icon and listener updated in place.
     * Otherwise layout_menu is inflated, given menuId and appended at the end.
     */
    public void addMenu(@IdRes int menuId, @DrawableRes int imageResId, View.OnClickListener onClickListener) {
        ViewGroup menuLayout = mRightArea.findViewById(menuId);
        if(menuLayout == null){
            menuLayout = (ViewGroup) LayoutInflater.from(mRightArea.getContext()).inflate(R.layout.layout_menu, mRightArea,false);
            ImageView ivMenuIcon = (ImageView) menuLayout.findViewById(R.id.menu_icon);
            ivMenuIcon.setImageResource(imageResId);
            menuLayout.setOnClickListener(onClickListener);
            menuLayout.setId(menuId);
            mRightArea.addView(menuLayout);
        } else {
            ImageView ivMenuIcon = (ImageView) menuLayout.findViewById(R.id.menu_icon);
            ivMenuIcon.setImageResource(imageResId);
            menuLayout.setOnClickListener(onClickListener);
        }

    }

    /**
     * Unlike the icon overload, an existing view with this id is removed and the new TextView is
     * appended, so the entry moves to the last position.
     */
    public void addMenu(@IdRes int menuId, TextView textMenu) {
        View oldView = mRightArea.findViewById(menuId);
        if (oldView != null) {
            mRightArea.removeView(oldView);
        }
        textMenu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        textMenu.setId(menuId);
        mRightArea.addView(textMenu);
    }

    public void clearMenus(){
        mRightArea.removeAllViews();
    }

    /**
     * CENTER (0) shows the title only, CENTER_WITH_LEFT (2) shows both texts, and any other value,
     * such as LEFT (1), shows only the left text.
     */
    public void setTitleGravity(int gravity) {
        if (gravity== Gravity.CENTER) {
            mTvLeft.setVisibility(GONE);
            mTvTitleCenter.setVisibility(VISIBLE);
        }else if (Gravity.CENTER_WITH_LEFT == gravity) {
            mTvLeft.setVisibility(VISIBLE);
            mTvTitleCenter.setVisibility(VISIBLE);
        } else {
            mTvLeft.setVisibility(VISIBLE);
            mTvTitleCenter.setVisibility(GONE);
        }
    }

    /**
     * Null or empty input keeps the previous text, so this overload cannot clear the title.
     */
    public void setTitle(String str) {
        if (!TextUtils.isEmpty(str)) {
            mTvTitleCenter.setText(str);
        }
    }

    public void setTitle( @StringRes int resId) {
        mTvTitleCenter.setText(resId);
    }

    public void setBack(String str) {
        if (!TextUtils.isEmpty(str)) {
            mTvLeft.setText(str);
        }
    }

    public void setBack(@StringRes int resId) {
        mTvLeft.setText(resId);
    }

    /**
     * INVISIBLE keeps the icon's space in the layout, whereas hideBackView uses GONE.
     */
    public void setLeftButtonVisibility(boolean visible) {
        mImgBack.setVisibility(visible? VISIBLE : INVISIBLE);
    }

    public void setLeftImageRes(@DrawableRes int res) {
        mImgBack.setImageResource(res);
    }

    public ImageView getImgBack() {
        return mImgBack;
    }

    public void setBackOnClickListener(OnClickListener onClickListener){
        this.leftOnClickListener = onClickListener;
        mImgBack.setOnClickListener(leftOnClickListener);
        mTvLeft.setOnClickListener(leftOnClickListener);
    }

    /**
     * Colors the inner rlTitle container when it exists, leaving the outer layout's own background
     * untouched.
     */
    @Override
    public void setBackgroundColor(int color) {
        if(rlTitle!=null){
            rlTitle.setBackgroundColor(color);
        }else{
            super.setBackgroundColor(color);
        }

    }

    public void setTitleTextColor(@ColorInt int color) {
        mTvLeft.setTextColor(color);
        mTvTitleCenter.setTextColor(color);
    }

    public void showBackView(){
        mImgBack.setVisibility(VISIBLE);
        mImgBack.setOnClickListener(leftOnClickListener);
    }

    public void hideBackView(){
        mImgBack.setVisibility(GONE);
        mImgBack.setOnClickListener(null);
    }


    /**
     * Plain ints compared for equality in setTitleGravity; only the distinct values matter, not
     * their order.
     */
    public interface Gravity{
        /**底部导航适用 标题居中不显示返回按钮*/
        int CENTER = 0;
        /**二级页面适用 标题左中*/
        int CENTER_WITH_LEFT = 2;
        /**一级页面适用 标题左对齐*/
        int LEFT =1;
    }
}
