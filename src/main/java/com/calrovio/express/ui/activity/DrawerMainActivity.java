/*
 * Main screen built around a navigation drawer. Picking a drawer item shows a toast with its
 * title, marks it checked and closes the drawer. An ActionMenuView is filled from
 * menu_toolbar_left, and its menu_home item opens the drawer from the start edge. The system home
 * button does the same through onOptionsItemSelected.
 */
package com.calrovio.express.ui.activity;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;

import butterknife.BindView;

import com.calrovio.express.R;
import com.calrovio.express.ui.BaseActivity;

import net.gtr.framework.util.ToastUtil;

public class DrawerMainActivity extends BaseActivity{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.root_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.navigation)
    NavigationView navigationView;
    @BindView(R.id.action_menu_view)
    ActionMenuView actionMenuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_drawer_main;
    }

    @Override
    public void initView() {
        super.initView();
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                ToastUtil.shortShow(menuItem.getTitle()+" pressed");
                // Checking the item shows it as the current selection in the drawer.
                menuItem.setChecked(true);
                drawerLayout.closeDrawers();
                // Returning true tells NavigationView to show the item as selected.
                return true;
            }
        });
        // The menu must be inflated into this view's own menu before the click listener can
        // receive its items.
        getMenuInflater().inflate(R.menu.menu_toolbar_left, actionMenuView.getMenu());
        actionMenuView.setOnMenuItemClickListener(new ActionMenuView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Item ids other than menu_home fall through without any action.
                    case R.id.menu_home:
                        drawerLayout.openDrawer(Gravity.START);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the id the toolbar's home button reports. It is consumed here,
            // so the base class never sees it.
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
