/*
 * Shows saved addresses in four tabs (all, common, receiver, sender), each an AddressEditFragment
 * filtered by an Address.Type, and opens AddressEditActivity to add an address whose type matches
 * the current tab. initView builds the fragments and pager through setView. The tab listener
 * updates curPosition and the pager page, and the "新增" title menu reads curPosition to choose the
 * type extra. A RESULT_OK return rebuilds all four fragments so their lists are created afresh.
 */
package com.calrovio.express.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.calrovio.express.R;
import com.calrovio.express.model.Address;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.ui.adapter.ViewPagerAdapter;
import com.calrovio.express.ui.fragment.AddressEditFragment;
import com.calrovio.express.view.TitleManager;
import com.calrovio.express.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.util.Loger;

public class AddressEditListActivity extends BaseActivity {

    @BindView(R.id.tablayout) TabLayout tabLayout;

    @BindView(R.id.viewpager) NoScrollViewPager viewPager;

    @BindView(R.id.btn_add_address) Button btnAddAddress;


    private List<Fragment> fragmentList = new ArrayList<>();

    private ViewPagerAdapter adapter;

    /**
     * Index order must match the fragment order in setView and the curPosition cases in the menu
     * click handler.
     */
    private String[] tabTitleArray = new String[]{"全部","常用","收件","发件"};

    /**
     * Selected tab index; it starts at 0 and is only changed in onTabSelected.
     */
    private int curPosition;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected TitleManager.Builder initBuilder(@NonNull TitleManager.Builder builder) {
        // The title-bar menu item is built in code rather than inflated.
        TextView tv = new TextView(getContext());
        tv.setText("新增");
        tv.setOnClickListener(v -> {
            Intent intent = new Intent();
            // Maps the tab index to an address type: on the "收件" tab curPosition is 2, so Receiver
            // is sent; tab 0, and any other value, sends UnDefine.
            switch (curPosition){
                case 1:
                    // The extra key is the enum's class name, so the receiving activity must read
                    // it with that same key.
                    intent.putExtra(Address.Type.class.getName(),Address.Type.COMMON);
                    break;
                case 2:
                    intent.putExtra(Address.Type.class.getName(),Address.Type.Receiver);
                    break;
                case 3:
                    intent.putExtra(Address.Type.class.getName(),Address.Type.Sender);
                    break;
                default:
                    intent.putExtra(Address.Type.class.getName(), Address.Type.UnDefine);
                    break;
            }
            Loger.d("type--"+curPosition);
            intent.setClass(getContext(), AddressEditActivity.class);
            intent.putExtra(AddressEditActivity.EditType.class.getName(),AddressEditActivity.EditType.ForAddressBookAdd);
            // Request code 2; onActivityResult looks only at resultCode, so this code is not
            // checked on return.
            startActivityForResult(intent,2);

        });
        return builder
                .setTitle(getString(R.string.title_manage_address))
                .addMenu(new TitleManager.Menu(R.id.magic_id, tv));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_address_edit_list;
    }

    @Override
    public void initView() {
        super.initView();
        setView();
    }

    @Override
    public void initListener() {
        super.initListener();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                curPosition = tab.getPosition();
                // Only tab selection moves the pager in this class.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The button stays hidden, so the listener set below cannot be triggered while it is GONE.
        btnAddAddress.setVisibility(View.GONE);

        // 点击事件由addmenu功能代替
        btnAddAddress.setOnClickListener(v -> {
            Intent intent = new Intent();
            switch (curPosition){
                case 1:
                    intent.putExtra(Address.Type.class.getName(),Address.Type.Receiver);
                    break;
                case 2:
                    intent.putExtra(Address.Type.class.getName(),Address.Type.Sender);
                    break;
                default:
                    intent.putExtra(Address.Type.class.getName(), Address.Type.UnDefine);
                    break;
            }
            Loger.d("type--"+curPosition);
            intent.setClass(getContext(), AddressEditActivity.class);
            intent.putExtra(AddressEditActivity.EditType.class.getName(),AddressEditActivity.EditType.ForAddressBookAdd);
            startActivityForResult(intent,2);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other result, including a cancel, leaves the current tabs and fragments as they are.
        switch (resultCode) {
            case RESULT_OK:
                // 移除所有的fragment
                fragmentList.clear();
                setView();
                break;
            default:
                break;
        }
    }

    /**
     * 设置
     */
    private void setView(){

        // The order of the adds below fixes tab positions 0 to 3 to UnDefine, COMMON, Receiver and
        // Sender.
        AddressEditFragment allFragment = new AddressEditFragment();
        allFragment.setType(Address.Type.UnDefine);

        AddressEditFragment commonFragment = new AddressEditFragment();
        commonFragment.setType(Address.Type.COMMON);

        AddressEditFragment receiverFragment = new AddressEditFragment();
        receiverFragment.setType(Address.Type.Receiver);

        AddressEditFragment senderFragment = new AddressEditFragment();
        senderFragment.setType(Address.Type.Sender);

        fragmentList.add(allFragment);
        fragmentList.add(commonFragment);
        fragmentList.add(receiverFragment);
        fragmentList.add(senderFragment);

        // viewpager
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), this, fragmentList, tabTitleArray);
        // A limit of 3 keeps the other three pages alive beside the current one, so none of the
        // four fragments is torn down when tabs change.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);

        // Links the tabs to the pager and fills them from the adapter, which received
        // tabTitleArray for the titles.
        tabLayout.setupWithViewPager(viewPager);
    }

}
