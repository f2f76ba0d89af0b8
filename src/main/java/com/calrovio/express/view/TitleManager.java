/*
 * Configures the in-layout title bar, a TitleModule found under R.id.toolbar, of an activity or
 * fragment. A caller fills a Builder with title, back text, left icon, gravity, mode and menus,
 * then hands it to TitleManager.build. That runs Builder.build to locate the bar and push every
 * setting into it. The resulting TitleModule is kept, so later calls such as hideBackView or
 * addMenu act directly on that bar. build must succeed before those delegating methods are used,
 * because module stays null until then.
 */
package com.calrovio.express.view;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.util.Loger;

/**
 * 设置actionBar内容
 */

public class TitleManager {

    /**
     * Set only by build; while it is null, hideBackView, showBackView and addMenu throw
     * NullPointerException.
     */
    private TitleModule module;

    /**
     * If Builder.build throws because no bar is found, the assignment never happens and module
     * keeps its previous value.
     */
    public TitleManager build(Builder builder) throws Exception {
        module=builder.build();
        return this;
    }

    public TitleModule getModule() {
        return module;
    }

    public void hideBackView() {
        module.hideBackView();
    }
    public void showBackView() {
        module.showBackView();
    }

    public void addMenu(@NonNull Menu menu){
        // Goes straight to the icon overload on the bar; an entry already using menuId gets its
        // icon and listener replaced in place.
        module.addMenu(menu.menuId,menu.drawableRes,menu.onClickListener);
    }

    /**
     * 设置标题模式
     */
    public enum TitleMode{
        /**
         * HOME_PAGE hides the back icon and left-aligns the title; the other two center the title
         * next to left text and differ only in the back label string.
         */
        HOME_PAGE,DEF_PAGE,FROM_HOME_PAGE//主页或者任意页面返回
    }
    /**
     * 设置标题栏样式
     */
    public static final class Builder {
        private String titleStr;//标题
        private String backStr;//左边退出文字
        private boolean transparent=false;//标题透明
        @DrawableRes
        private int imgLeftRes;//左侧图片
        private View.OnClickListener onLeftClickListener;//左侧图片按钮监听
        private boolean imgLeftHide = false;//左侧图片是否隐藏
        /**
         * Holds one of the TitleModule.Gravity ints; the default CENTER hides the left text.
         */
        private int titleGravity=TitleModule.Gravity.CENTER;//标题位置
        private BaseActivity contextActivity;//获取当前上下文
        private BaseFragment contextFragment;//获取当前上下文

        /**
         * Menus are appended to the bar's right area in the order they were added here.
         */
        private List<Menu>menus=new ArrayList<>();
        public final Builder addMenu(Menu menu){
            menus.add(menu);
            return this;
        }

        public final Builder setContext(BaseActivity context) {
            this.contextActivity = context;
            return this;
        }

        public final Builder setContext(BaseFragment context) {
            this.contextFragment = context;
            return this;
        }

        public final Builder setTitleGravity(int titleGravity) {
            this.titleGravity = titleGravity;
            return this;
        }
        public final Builder setTitle(String title) {
            this.titleStr = title;
            return this;
        }

        public final Builder setBack(String back) {
            this.backStr = back;
            return this;
        }

        /**
         * Overwrites gravity and back text, so whichever of setMode, setTitleGravity or setBack
         * runs last wins. HOME_PAGE also sets imgLeftHide, which no builder method clears.
         */
        public Builder setMode(TitleMode mode) {

            switch (mode){
                case HOME_PAGE:
                    setImgLeftHide().setTitleGravity(TitleModule.Gravity.LEFT);
                    break;
                case DEF_PAGE:
                    setTitleGravity(TitleModule.Gravity.CENTER_WITH_LEFT).setBack(App.getContext().getString(R.string.back));
                    break;
                case FROM_HOME_PAGE:
                    setTitleGravity(TitleModule.Gravity.CENTER_WITH_LEFT).setBack(App.getContext().getString(R.string.home_page));
                    break;
            }

            return this;
        }

        public final Builder setImgLeft(int imgLeftRes, View.OnClickListener onClickListener) {
            this.imgLeftRes = imgLeftRes;
            this.onLeftClickListener = onClickListener;
            return this;
        }

        public final Builder setImgLeftHide() {
            this.imgLeftHide = true;
            return this;
        }


        /**
         * The activity is checked first and then the fragment, so when both contexts are set the
         * fragment's bar is the one configured.
         */
        private TitleModule build() throws Exception {

            TitleModule topBar = null;
            // Placeholder so getSimpleName works when no context is set; the log and message then
            // name "Class", because getClass on a Class object returns Class.
            Object object=void.class;
            if(contextActivity!=null){
                // Throws ClassCastException if the view with this id is not a TitleModule.
                topBar = (TitleModule) contextActivity.findViewById(R.id.toolbar);
                object=contextActivity;
            }
            if(contextFragment!=null){
                topBar= (TitleModule) contextFragment.findViewById(R.id.toolbar);
                object=contextFragment;
            }

            if (topBar == null) {
                Loger.e("topBar is null at "+object.getClass().getSimpleName());
                throw new Exception("topBar is null at "+object.getClass().getSimpleName());
            }
            // Null or empty strings leave the bar's existing title and back text unchanged,
            // because TitleModule skips empty input.
            topBar.setTitle(titleStr);
            topBar.setBack(backStr);

            // The default back action resolves the activity at click time. It uses the fragment's
            // host when a fragment was given; if that returns null, the click does nothing.
            if (onLeftClickListener == null) {
                onLeftClickListener = v -> {
                    Activity activity=null;
                    if(contextActivity!=null){
                        activity=contextActivity;
                    }
                    if(contextFragment!=null){
                        activity= contextFragment.getActivity();
                    }
                    if (activity != null) {
                        Loger.d("activity onBackPressed");
                        activity.onBackPressed();
                    }
                };
            }
            // menus is initialized and never set to null here. An empty list clears all right-side
            // views, while a non-empty list adds or replaces entries by id without removing older
            // menus missing from the list.
            if(menus!=null&&menus.size()!=0){
                Loger.d("右边自定义menu size:"+menus.size());
                for (Menu menu : menus) {
                    Loger.d("右边自定义menu id:"+menu.menuId);
                    if(menu.textView!=null){
                        topBar.addMenu(menu.menuId,menu.textView);
                    }else{
                        topBar.addMenu(menu.menuId,menu.drawableRes,menu.onClickListener);
                    }
                }
            }else{
                topBar.clearMenus();
            }

            Loger.d("topBar is not null at "+object.getClass().getSimpleName());

            topBar.setTitleGravity(titleGravity);

            // 0 means no icon was set, so the black arrow is used by default.
            if(imgLeftRes==0){
               imgLeftRes=R.mipmap.arrow_black;
            }

            // Title text color follows the icon: the black arrow gives black text, and any other
            // icon gives white text.
            if(imgLeftRes==R.mipmap.arrow_black){
                topBar.setTitleTextColor(Color.BLACK);
            }else{
                topBar.setTitleTextColor(Color.WHITE);
            }

            topBar.setBackOnClickListener(onLeftClickListener);
            topBar.getImgBack().setImageResource(imgLeftRes);
            // Hiding also clears the icon's click listener through hideBackView; the left text
            // keeps the listener set just above.
            if (imgLeftHide) {
                topBar.getImgBack().setVisibility(View.GONE);
                topBar.hideBackView();
            }
            // Only ever makes the bar clear; passing false leaves the existing background as it
            // is.
            if(transparent){
                topBar.setBackgroundColor(Color.parseColor("#00000000"));
            }
            return topBar;

        }

        public Builder setTransparent(boolean transparent){
            this.transparent = transparent;
            return this;
        }
    }

    /**
     * Holds either an icon entry (drawableRes plus listener) or a text entry; build picks the text
     * form whenever textView is non-null.
     */
    public final static class Menu {

        TextView textView;
        @DrawableRes
        int drawableRes;

        @IdRes
        int menuId;
        View.OnClickListener onClickListener;

        public Menu(@IdRes int menuId, @DrawableRes int drawableRes, @NonNull View.OnClickListener onClickListener) {
            this.drawableRes = drawableRes;
            this.menuId = menuId;
            this.onClickListener = onClickListener;
        }

        /**
         * Styles the given TextView in place: wrap width, full height, 16sp, 10dp horizontal
         * padding, color from selector_bar_text, centered. No listener is stored, so clicks rely
         * on one the caller set on the TextView.
         */
        public Menu(@IdRes int menuId, TextView textMenu) {
            textMenu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            textMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textMenu.setPadding(dip2Px(10), 0, dip2Px(10), 0);
            textMenu.setTextColor(textMenu.getContext().getResources().getColor(R.color.selector_bar_text));
            textMenu.setGravity(Gravity.CENTER);
            this.textView = textMenu;
            this.menuId = menuId;
        }

        /**
         * Rounds dp to pixels: at density 2.75, 10dp gives 27.5 + 0.5 = 28.0, which becomes 28.
         */
        private int dip2Px(int n) {
            float density = App.getContext().getResources().getDisplayMetrics().density;
            return (int) (n * density + 0.5f);
        }
    }


}
