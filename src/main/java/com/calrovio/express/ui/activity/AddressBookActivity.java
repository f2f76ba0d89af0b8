/*
 * Address book screen with four tabs: all, common, receiver and sender. Each tab is an
 * AddressFragment given the same intent action and its own category. init reads the action and
 * starting category from the launching intent. initView builds the title and the pages, and
 * initListener wires tabs, buttons and an RxBus subscription. An RxBus message "1" or a successful
 * add rebuilds the pages. Results from the add editor or search are passed back to the caller,
 * which closes this screen.
 */
package com.calrovio.express.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrovio.express.R;
import com.calrovio.express.api.RxBus;
import com.calrovio.express.model.Address;
import com.calrovio.express.model.RxBusMessage;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.ui.adapter.ViewPagerAdapter;
import com.calrovio.express.ui.fragment.AddressFragment;
import com.calrovio.express.widget.NoScrollViewPager;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.gtr.framework.rx.RxHelper;

public class AddressBookActivity extends BaseActivity {

    /**
     * Order must match tabTitleArray and the position numbers used in setView and the add button.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private String[] tabTitleArray = new String[]{"全部", "常用", "收件", "发件"};
    /**
     * Current tab index 0 to 3; it also chooses the address type for a new address.
     */
    private int curPosition = 0;
    /**
     * Passed to every page, the search screen and the editor; ACTION_PICK makes a search result
     * close this screen with that result.
     */
    private String intentAction = Intent.ACTION_VIEW;
    /**
     * Category from the intent that picks the tab shown first; an unknown value falls back to
     * "all".
     */
    private String positionCate = "all";
    private RxBus rxBus;
    /**
     * Request code for the search screen; the add editor uses 1.
     */
    private final static int REQUEST_SEARCH = 12;//搜索


    @BindView(R.id.tvTitleLeft)
    TextView tvTitleLeft;
    @BindView(R.id.tvTitleRight)
    TextView tvTitleRight;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewPager;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.btn_add_address)
    Button btnAddAddress;
    @BindView(R.id.viewSearch)
    View viewSearch;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_address_book;
    }

    @Override
    public void init() {
        super.init();
        // The action extra is keyed by the Intent class name, the same key used when passing it
        // on.
        if (getIntent().hasExtra(Intent.class.getName())) {
            intentAction = getIntent().getStringExtra(Intent.class.getName());
        }
        if (getIntent().hasExtra("cate")) {
            positionCate = getIntent().getStringExtra("cate");
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitle();
        setView();
    }

    private void setView() {
        // Each page gets the shared action plus a category string under "cate", stored with
        // putSerializable.
        AddressFragment allFragment = new AddressFragment();
        Bundle all = new Bundle();
        all.putString(Intent.class.getName(), intentAction);
        all.putSerializable("cate", "all");
        allFragment.setArguments(all);

        AddressFragment commonFragment = new AddressFragment();
        Bundle common = new Bundle();
        common.putString(Intent.class.getName(), intentAction);
        common.putSerializable("cate", "common");
        commonFragment.setArguments(common);

        AddressFragment receiverFragment = new AddressFragment();
        Bundle receiver = new Bundle();
        receiver.putString(Intent.class.getName(), intentAction);
        receiver.putSerializable("cate", "receiver");
        receiverFragment.setArguments(receiver);

        AddressFragment senderFragment = new AddressFragment();
        Bundle sender = new Bundle();
        sender.putString(Intent.class.getName(), intentAction);
        sender.putSerializable("cate", "sender");
        senderFragment.setArguments(sender);

        // Callers clear the list before calling again, otherwise the adapter would get eight
        // pages.
        fragmentList.add(allFragment);
        fragmentList.add(commonFragment);
        fragmentList.add(receiverFragment);
        fragmentList.add(senderFragment);
        // A new adapter is created on every rebuild, replacing the pages shown before.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), this, fragmentList, tabTitleArray);
        viewPager.setAdapter(adapter);     //给ViewPager设置适配器
        //将TabLayout和Viewpager关联起来
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 keeps all four pages alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(3); // 屏幕外保留3页
        // For example, cate "sender" gives position 3; "all" and unknown values give 0.
        switch (positionCate) {
            case "receiver":
                curPosition = 2;
                break;
            case "sender":
                curPosition = 3;
                break;
            case "common":
                curPosition = 1;
                break;
            default:
                curPosition = 0;
                break;
        }
        // The page change is deferred 100 ms after the adapter and tabs are set up. The null check
        // keeps the task from failing if the bound field is gone by then.
        RxHelper.delayRun(100, TimeUnit.MILLISECONDS, () -> {
            if (viewPager != null) {
                viewPager.setCurrentItem(curPosition);
            }
        });
    }

    private void setTitle() {
        // The search screen is started for a result so a picked address can be passed back through
        // onActivityResult.
        viewSearch.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), SearchCenterActivity.class);
            intent.putExtra(Intent.class.getName(),intentAction);
            intent.putExtra(SearchCenterActivity.SearchType.class.getName(), SearchCenterActivity.SearchType.AddressBook);
            startActivityForResult(intent, REQUEST_SEARCH);

        });
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(getString(R.string.title_manage));
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_black));
    }


    @Override
    public void initListener() {
        super.initListener();
        ivBack.setOnClickListener(v -> {
            onBackPressed();
        });
        tvTitleLeft.setOnClickListener(v -> {
            onBackPressed();
        });
        // curPosition follows the selected tab so the add button knows which type to preset.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                curPosition = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Receiver and sender tabs preset that address type; the all and common tabs (0 and 1) use
        // UnDefine.
        btnAddAddress.setOnClickListener((v -> {
            Intent intent = new Intent();
            intent.putExtra(Intent.class.getName(), intentAction);
            intent.putExtra(AddressEditActivity.EditType.class.getName(), AddressEditActivity.EditType.ForAddressBookAdd);
            switch (curPosition) {
                case 2:
                    intent.putExtra(Address.Type.class.getName(), Address.Type.Receiver);
                    break;
                case 3:
                    intent.putExtra(Address.Type.class.getName(), Address.Type.Sender);
                    break;
                default:
                    intent.putExtra(Address.Type.class.getName(), Address.Type.UnDefine);
                    break;
            }
            intent.setClass(getContext(), AddressEditActivity.class);
            startActivityForResult(intent, 1);
        }));
        // Runs from initListener, so the subscription exists once the listeners are set up.
        initBus();
    }

    /**
     * Only the message "1" rebuilds the pages; other RxBusMessage values are ignored.
     */
    private void initBus() {
        rxBus = RxBus.getIntanceBus();
        registerRxBus(RxBusMessage.class, rxBusMessage -> {
            if (TextUtils.equals(rxBusMessage.getMessage(), "1")) {
                fragmentList.clear();
                setView();
            }
        });
    }

    /**
     * The manage link opens the edit list without expecting a result.
     */
    @OnClick({R.id.tvTitleRight})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTitleRight:
                startActivity(new Intent(getContext(), AddressEditListActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful add always rebuilds the pages. If the result carries an Address, it is also
        // returned to the caller and the screen closes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            fragmentList.clear();
            setView();
            if (data.hasExtra(Address.class.getName())) {
                setResult(resultCode, data);
                finish();
            }
        }
        // A search result closes this screen only in pick mode; in view mode it is ignored.
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK &&intentAction.equals(Intent.ACTION_PICK)) {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Subscription errors are only logged. The subscription is stored under this activity so
     * unregisterRxBus can remove it.
     */
    public <T> void registerRxBus(Class<T> eventType, Consumer<T> action) {
        Disposable disposable = rxBus.doSubscribe(eventType, action, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                Log.e("NewsMainPresenter", throwable.toString());
            }
        });
        rxBus.addSubscription(this, disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscriptions added through registerRxBus once the activity is destroyed.
        unregisterRxBus();
    }

    public void unregisterRxBus() {
        rxBus.unSubscribe(this);
    }
}
