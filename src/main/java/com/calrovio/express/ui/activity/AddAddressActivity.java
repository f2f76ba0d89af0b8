/*
 * Android screen for creating a saved address from a name, phone, area, detail and a sender or
 * receiver type. The area can come from a bottom picker dialog, from the device location through
 * the AMap location client, or from pasted text parsed into fields. Saving is two asynchronous
 * steps: commit validates the form, snapshots it and starts a geocode query, and onGeocodeSearched
 * stores the first match's coordinates before calling commitCreateAddress, which posts the request
 * and finishes on success. The type, longitude, latitude, isLatLin and provinceName fields are
 * written by several callbacks and read at save time. A similar-address lookup can show a hint
 * that opens SearchCenterActivity with request code 23, and its result refills the form.
 */
package com.calrovio.express.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.calrovio.express.R;
import com.calrovio.express.api.RxBus;
import com.calrovio.express.app.App;
import com.calrovio.express.model.Address;
import com.calrovio.express.model.AppList;
import com.calrovio.express.model.City;
import com.calrovio.express.model.County;
import com.calrovio.express.model.Province;
import com.calrovio.express.model.ProvinceCityRegion;
import com.calrovio.express.model.RxBusMessage;
import com.calrovio.express.model.ToastBean;
import com.calrovio.express.model.requset.AddressRequest;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.model.response.calrovio.ServerDirect;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.util.JudgeUtil;
import com.calrovio.express.util.LocationUtil;
import com.calrovio.express.util.LogUtil;
import com.calrovio.express.util.NoDoubleClickListener;
import com.calrovio.express.util.TextUtil;
import com.calrovio.express.util.XLStringUtil;
import com.calrovio.express.view.TitleManager;
import com.calrovio.express.widget.pickerview.AddressSelector;
import com.calrovio.express.widget.pickerview.BottomDialog;
import com.calrovio.express.widget.pickerview.OnAddressSelectedListener;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.ToastUtil;

/**
 * 创建常用地址
 */
public class AddAddressActivity extends BaseActivity implements OnAddressSelectedListener,
        AddressSelector.OnDialogCloseListener, AddressSelector.onSelectorAreaPositionListener,
        GeocodeSearch.OnGeocodeSearchListener {
    @BindView(R.id.et_address_name)
    EditText etName;
    @BindView(R.id.et_address_mobile)
    EditText etMobile;
    @BindView(R.id.et_address_area)
    TextView etArea;
    @BindView(R.id.et_address_place)
    EditText etPlace;
    @BindView(R.id.btn_address_save)
    Button btnSave;
    @BindView(R.id.tvTitleIgnore)
    TextView tvTitleIgnore;
    @BindView(R.id.tvTitleHint)
    TextView tvTitleHint;
    @BindView(R.id.includeHintView)
    View includeHintView;
    @BindView(R.id.et_auto_address)
    EditText etAutoAddress;
    @BindView(R.id.tv_address_input)
    TextView tvAutoInput;
    @BindView(R.id.tv_address_clear)
    TextView tvClear;
    @BindView(R.id.rb_address_sender)
    RadioButton rbSender;
    @BindView(R.id.rb_address_recceiver)
    RadioButton rbReceiver;
    @BindView(R.id.iv_address_position)
    ImageView ivPlace;
    @BindView(R.id.viewLoading)
    ProgressBar viewLoading;
    @BindView(R.id.constraint_layout)
    View viewRoot;
    /**
     * Built on first use in showPickerView and reused after that, so its listeners and styling are
     * set only once.
     */
    private BottomDialog dialog;
    /**
     * Stays null until set from the intent in initView or by a radio click; judgeType refuses to
     * save while it is null or UnDefine.
     */
    private Address.Type type;
    private String fromType;
    private Thread thread;
    /**
     * Created in initView. It is shown during a location fix and during geocoding, and dismissed
     * by the location listener, onGeocodeSearched or dialogClose.
     */
    private KProgressHUD hud;
    /**
     * Replaced on each startLocation and set back to null after a successful fix or in
     * destroyLocation.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * On a fix with error code 0, fills the area and detail fields, stores the coordinates and
     * releases the client. On a failure the client is kept until the next start or destroy. The
     * HUD is dismissed in every branch.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                // 解析定位结果
                if (loc.getErrorCode() == 0) {
                    String procity = LocationUtil.getProCity(loc);
                    String place = LocationUtil.getPlace(loc);
                    etArea.setText(procity);
                    etPlace.setText(place);
                    isLatLin = true;
                    longitude = String.valueOf(LocationUtil.getLongitude(loc));
                    latitude = String.valueOf(LocationUtil.getLatitude(loc));
                    // Releasing the client after the first good fix stops further updates from
                    // overwriting fields the user may then edit; the next tap on the position icon
                    // builds a new one.
                    locationClient.onDestroy();//销毁定位客户端。
                    locationClient = null;
                    locationOption = null;
                } else {
                    ToastUtil.shortShow("定位失败:" + loc.getLocationDetail());
                }
            } else {
                ToastUtil.shortShow("定位失败，loc is null");
            }
            hud.dismiss();
        }
    };

    /**
     * name, mobile, area and place are a snapshot taken by commit and read later by
     * commitCreateAddress after the geocode callback, so the request uses the values from the
     * moment Save was tapped.
     */
    private String name;
    private String mobile;
    private String area;
    private String place;
    private boolean isLatLin = false;
    /**
     * Used as the city argument of the geocode query. Both the picker and commit set it, and
     * commit keeps the old value when the area text has no 省, 市 or 区.
     */
    private String provinceName;
    /**
     * Empty until a location fix or a geocode result. A geocode result overwrites coordinates from
     * a location fix before the request is built.
     */
    private String longitude = "", latitude = "";
    private List<ProvinceCityRegion> options1Items = new ArrayList<>();
    private List<List<ServerDirect>> options2Items = new ArrayList<>();
    private List<List<List<ServerDirect>>> options3Items = new ArrayList<>();
    private boolean isLoaded = false;
    /**
     * Search strings the user chose to ignore. doLikelySearch skips any input that starts with one
     * of them, and the list is cleared when the mobile field is emptied.
     */
    private ArrayList<String> likeLyList = new ArrayList<>();
    private GeocodeSearch geocoderSearch;

    @Override
    public int getLayout() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is created here, but startLocation destroys it and builds a fresh one on each
        // tap.
        initLocation();//初始化定位参数
        setIsNeedCheck(true);
        // This activity is the listener, so both geocode and reverse-geocode results arrive in the
        // two callbacks at the end of the class.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    protected TitleManager.Builder initBuilder(TitleManager.Builder builder) {
        return builder.setTitle(getString(R.string.add_address));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 23 is the request used by the similar-address hint. Only a RESULT_OK reply that
        // carries an Address fills the form.
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra(Address.class.getName())) {
                Address address = (Address) data.getSerializableExtra(Address.class.getName());
                renderByAddress(address);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the location client and dismissing the picker and HUD keeps them from
        // outliving the window.
        destroyLocation();
        dialogClose();
    }

    /**
     * Returns early when an ignored prefix matches. For example, after "138" is ignored, "1381234"
     * is skipped but "13" is still searched. The query sends the user's uuid with the search
     * string.
     */
    private void doLikelySearch(final String likelyStr) {
        for (String s : likeLyList) {
            if (likelyStr.startsWith(s)) {
                return;
            }
        }

        XLHttpCommonRequest request = new XLHttpCommonRequest()
                .put("uuid", App.getUser().getUuid())
                .put("searchStr", likelyStr);
        Observable<AppList<Address>> observable = xlApi.requireAddressList(request);
        Observer<AppList<Address>> observer = new ProgressObserverImplementation<AppList<Address>>(this) {
            @Override
            protected void onBegin() {
                super.onBegin();
                // The hint is hidden first so a count from an earlier search never stays on screen
                // while a new one runs.
                includeHintView.setVisibility(View.GONE);
            }

            @Override
            public void onNext(AppList<Address> addresses) {
                super.onNext(addresses);
                if (addresses.getList().size() != 0) {
                    includeHintView.setVisibility(View.VISIBLE);
                    // A list of 3 results gives "有3条相似的地址".
                    tvTitleHint.setText(String.format("有%s条相似的地址", addresses.getList().size()));
                    // Passes the same search string to SearchCenterActivity under request code 23,
                    // so onActivityResult can refill the form from the chosen address.
                    tvTitleHint.setOnClickListener((View v) -> {
                        Intent intent = new Intent(getContext(), SearchCenterActivity.class);
                        intent.putExtra(SearchCenterActivity.SearchType.class.getName(),
                                SearchCenterActivity.SearchType.Address);
                        intent.putExtra(String.class.getName(), likelyStr);
                        startActivityForResult(intent, 23);
                    });
                    tvTitleIgnore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Remembering the string silences the hint for this input and for any
                            // longer input that starts with it.
                            likeLyList.add(likelyStr);
                            includeHintView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    includeHintView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                includeHintView.setVisibility(View.GONE);
            }

            @Override
            protected void onRelease() {
                super.onRelease();
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void initView() {
        super.initView();
        // Only non-null fields of the passed address are prefilled, so missing values leave the
        // fields empty.
        if (getIntent().hasExtra(Address.class.getName())) {
            Address address = (Address) getIntent().getSerializableExtra(Address.class.getName());
            if (address.getPersonName() != null)
                etName.setText(address.getPersonName());
            if (address.getPhone() != null)
                etMobile.setText(address.getPhone());
            if (address.getAreaName() != null)
                etArea.setText(address.getAreaName());
            if (address.getDetail() != null)
                etPlace.setText(address.getDetail());
        }
        if (getIntent().hasExtra(Address.Type.class.getName())) {
            type = (Address.Type) getIntent().getSerializableExtra(Address.Type.class.getName());
            // performClick goes through the @OnClick handler, which sets type and checks exactly
            // one button. Any other value, such as UnDefine, unchecks both, and judgeType then
            // blocks saving until the user picks one.
            switch (type) {
                case Sender:
                    rbSender.performClick();
                    break;
                case Receiver:
                    rbReceiver.performClick();
                    break;
                default:
                    rbReceiver.setChecked(false);
                    rbSender.setChecked(false);
                    break;
            }
        }
        hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        // The user can cancel the HUD, for example while waiting for a location fix.
        hud.setCancellable(true);
    }

    @Override
    public void initListener() {
        super.initListener();
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed before measuring, so the limit counts non-space characters
                // only. At 20 or more, the text is replaced by the first 20 non-space characters
                // and the cursor moves to the end. The equality check stops the setText call from
                // re-triggering itself in a loop, and the toast also appears at exactly 20.
                String str = s.toString().replaceAll(" ", "");
                if (str.length() >= 20) {
                    String lengthStr = str.substring(0, 20);
                    if (!etName.getText().toString().equals(lengthStr)) {
                        etName.setText(lengthStr);
                        etName.setSelection(etName.getText().toString().length());
                    }
                    Toast.makeText(getContext(), "不能超过20个字符", Toast.LENGTH_SHORT).show();
                }
            }
        });
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 11) {

                }
                // Emptying the phone field resets the ignored similar-address prefixes.
                if (s.length() == 0) {
                    likeLyList.clear();
                }
            }
        });
        etArea.setOnClickListener((View v) -> {
            // The keyboard is hidden first so it does not cover the bottom picker.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()
                    && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            showPickerView();
        });
        etPlace.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the name field, with a limit of 50 non-space characters.
                String str = s.toString().replaceAll(" ", "");
                if (str.length() >= 50) {
                    String lengthStr = str.substring(0, 50);
                    if (!etPlace.getText().toString().equals(lengthStr)) {
                        etPlace.setText(lengthStr);
                        etPlace.setSelection(etPlace.getText().toString().length());
                    }
                    Toast.makeText(getContext(), "不能超过50个字符", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Save goes through NoDoubleClickListener so a quick second tap does not start commit
        // twice.
        btnSave.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                commit();
            }
        });
    }


    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getBaseContext());
        locationOption = LocationUtil.getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }


    /**
     * Handles the two type radios, parsing pasted text, clearing the paste box and starting
     * location.
     */
    @OnClick({R.id.iv_address_position, R.id.tv_address_input, R.id.tv_address_clear
            , R.id.rb_address_sender, R.id.rb_address_recceiver})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_address_sender:
                type = Address.Type.Sender;
                rbSender.setChecked(true);
                rbReceiver.setChecked(false);
                break;
            case R.id.rb_address_recceiver:
                type = Address.Type.Receiver;
                rbSender.setChecked(false);
                rbReceiver.setChecked(true);
                break;
            case R.id.tv_address_input:
                resetAddress();
                break;
            case R.id.tv_address_clear:
                etAutoAddress.setText("");
                break;
            case R.id.iv_address_position:
                startLocation();//开始定位
                break;
            default:
                break;
        }
    }

    //开始定位
    private void startLocation() {
        // The old client is destroyed and a new one created, so each tap starts a fresh fix. The
        // HUD stays up until the location listener dismisses it.
        hud.show();
        destroyLocation();
        initLocation();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    //保存常用地址之前的检查
    private void commit() {
        name = etName.getText().toString();
        mobile = etMobile.getText().toString();
        area = etArea.getText().toString();
        place = etPlace.getText().toString();
        // JudgeUtil checks the four fields and returns a flag with a message. Saving needs both
        // this check and judgeType to pass.
        ToastBean toastBean = JudgeUtil.judgeAddress(name, mobile, area, place);
        if (toastBean.flag && (judgeType().flag)) {
            // Takes the text up to and including the first 省, otherwise 市, otherwise 区.
            // "广东省广州市天河区" gives "广东省", "北京市朝阳区" gives "北京市", and picker text "广东省-广州市-天河区" gives
            // "广东省".
            if (area.contains("省")) {
                int start = area.indexOf("省");
                provinceName = area.substring(0, start + 1);
            } else if (area.contains("市")) {
                int start = area.indexOf("市");
                provinceName = area.substring(0, start + 1);
            } else if (area.contains("区")) {
                int start = area.indexOf("区");
                provinceName = area.substring(0, start + 1);
            }
            // The geocode query uses the area text joined directly to the detail text.
            String newaddress = area + place;
            // Save is disabled and the HUD shown until onGeocodeSearched turns them back, since
            // the request is only built inside that callback.
            btnSave.setEnabled(false);
            hud.show();
            getLatlon(newaddress, provinceName);
        } else if (!toastBean.flag) {
            ToastUtil.shortShow(toastBean.toast);
        } else if (!judgeType().flag) {
            ToastUtil.shortShow(judgeType().toast);
        } else {
            ToastUtil.shortShow(getString(R.string.unerror));
        }

    }

    //判断地址类型
    private ToastBean judgeType() {
        // Starts as a pass and turns into a failure with a prompt when no real type is chosen.
        ToastBean toastBean = new ToastBean();
        toastBean.flag = true;
        toastBean.toast = "";
        if (type == null || type == Address.Type.UnDefine) {
            toastBean.flag = false;
            toastBean.toast = "请选择地址类型";
        }
        return toastBean;
    }


    //新增常用地址
    private void commitCreateAddress() {

        // Built from the commit snapshot and the coordinates stored by onGeocodeSearched, together
        // with the current user's name and phone.
        AddressRequest addressRequest = new AddressRequest();
        addressRequest.name = name;
        addressRequest.phone = mobile;
        addressRequest.proviceCityRegionTxt = area;
        addressRequest.addrDetail = place;
        // Sender maps to "1". Receiver and any other value map to "2".
        switch (type) {
            case Sender:
                addressRequest.addrType = "1";
                break;
            case Receiver:
                addressRequest.addrType = "2";
                break;
            default:
                addressRequest.addrType = "2";
                break;
        }
        addressRequest.longitude = longitude;
        addressRequest.latitude = latitude;
        addressRequest.addUserType = "2";
        addressRequest.addUserName = App.getUser().getName();
        addressRequest.addUserPhone = App.getUser().getPhone();
        Log.i(AddAddressActivity.class.getName(), "type:" + type);

        XLHttpCommonRequest sendRequest = new XLHttpCommonRequest()
                .putRequest(addressRequest);
        // On success it shows a toast, posts an RxBus message for subscribers and closes the
        // screen. viewLoading is visible only while the request runs.
        RxHelper.bindOnUI(xlApi.createAddress(sendRequest), new ProgressObserverImplementation<Address>(this) {
            @Override
            public void onNext(Address address) {
                super.onNext(address);
                ToastUtil.shortShow(getString(R.string.success_add_address));
                RxBus.getIntanceBus().post(new RxBusMessage("1"));
                finish();
            }

            @Override
            protected void onBegin() {
                super.onBegin();
                viewLoading.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onRelease() {
                super.onRelease();
                viewLoading.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Asynchronous: the result arrives in onGeocodeSearched. The query address is first passed
     * through XLStringUtil.getAllAddress, and the second argument narrows the search to that
     * region.
     */
    public void getLatlon(String name, String city) {
        String allAddress = XLStringUtil.getAllAddress(name);
        GeocodeQuery query = new GeocodeQuery(allAddress, city);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
    }


    /**
     * An empty paste box does nothing. Otherwise the text is split into fields by
     * XLStringUtil.analysisInfo.
     */
    private void resetAddress() {
        String address = etAutoAddress.getText().toString();
        if (!TextUtil.isEmpty(address)) {
            Address mAddress = XLStringUtil.analysisInfo(address);
            renderByAddress(mAddress);
        }
    }

    /**
     * Only non-empty parsed values overwrite fields, so a partial parse leaves the other fields as
     * they were.
     */
    private void renderByAddress(Address mAddress) {
        if (!TextUtil.isEmpty(mAddress.getPersonName())) {
            String name = mAddress.getPersonName();
            etName.setText(name);
        }
        if (!TextUtil.isEmpty(mAddress.getPhone())) {
            String mobile = mAddress.getPhone();
            etMobile.setText(mobile);
        }
        if (!TextUtil.isEmpty(mAddress.getAreaName())) {
            String area = mAddress.getAreaName();
            etArea.setText(area);
        }
        if (!TextUtil.isEmpty(mAddress.getDetail())) {
            String place = mAddress.getDetail();
            etPlace.setText(place);
        }
    }


    private void showPickerView() {
        if (dialog != null) {
            dialog.show();
        } else {
            dialog = new BottomDialog(getContext());
            dialog.setOnAddressSelectedListener(this);
            dialog.setDialogDismisListener(this);
            dialog.setTextSize(14);
            dialog.setIndicatorBackgroundColor(android.R.color.holo_orange_light);
            dialog.setTextSelectedColor(android.R.color.holo_orange_light);
            dialog.setTextUnSelectedColor(android.R.color.holo_blue_light);
            dialog.setSelectorAreaPositionListener(this);
            dialog.show();
        }
    }

    //销毁定位
    private void destroyLocation() {
        // Null-checked because the client is already null after a successful fix or a previous
        // destroy.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Called by the picker when it closes and from onDestroy. Either object may not exist yet,
     * hence the null checks.
     */
    @Override
    public void dialogClose() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (hud != null) {
            hud.dismiss();
        }
    }

    /**
     * Only logs the selected province, city and county positions.
     */
    @Override
    public void selectorAreaPosition(int provincePosition, int cityPosition, int countyPosition) {
        // 记录所选省市区的位置
        LogUtil.i("数据", "省份位置=" + provincePosition
                + "城市位置=" + cityPosition
                + "乡镇位置=" + countyPosition);
    }

    @Override
    public void onAddressSelected(Province province, City city, County county) {
        // The area text joins the three names with "-", so a full selection gives "广东省-广州市-天河区"
        // and a missing level leaves an empty slot, as in "北京市--朝阳区".
        provinceName = province == null ? "" : province.name;
        String s = (province == null ? "" : province.name) + "-"
                + (city == null ? "" : city.name) + "-"
                + (county == null ? "" : county.name);
        etArea.setText(s);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Shows the formatted address with "附近" appended, only when the code is success and the
        // address is present.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                String address = regeocodeResult.getRegeocodeAddress().getFormatAddress()
                        + "附近";
                Toast.makeText(this, "address" + address, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Only a success code with at least one match counts. The first match's coordinates
        // replace any earlier ones, and the request is sent only when they were found.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                isLatLin = true;
                GeocodeAddress mGeocodeAddress = result.getGeocodeAddressList().get(0);
                LatLonPoint latLonPoint = mGeocodeAddress.getLatLonPoint();
                longitude = String.valueOf(latLonPoint.getLongitude());
                latitude = String.valueOf(latLonPoint.getLatitude());

            } else {
                isLatLin = false;
            }
            if (isLatLin) {
                commitCreateAddress();
            } else {
                ToastUtil.shortShow("地理位置获取不到，请重新填写");
            }
            Log.i(AddAddressActivity.class.getName(), "isLatLin:" + isLatLin);
        } else {
            isLatLin = false;
            ToastUtil.shortShow("地理位置报错，请重新填写");
        }
        // Runs on every path, success or failure, to undo the disabled Save button and the HUD set
        // in commit.
        btnSave.setEnabled(true);
        hud.dismiss();
    }
}
