/*
 * Shows where an order's sender is on a map and lets the user start navigation there with an
 * installed map app. init reads the Order from the launching Intent, and initView then sets up the
 * MapView with the state kept from onCreate, fills the order text views and geocodes the sender's
 * address asynchronously. A single geocode hit, a pick from the candidate dialog, or a fallback
 * district search each store latLng and targetAddress and call doWhenLocationSuccess. That method
 * hides the progress layout, enables the navigation button, adds a marker and moves the camera.
 * onClick then reads the same two fields to navigate directly or through a picker of map apps.
 */
package com.calrovio.express.ui.activity.location;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrovio.express.R;
import com.calrovio.express.model.Express;
import com.calrovio.express.model.MapApp;
import com.calrovio.express.model.Order;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.ui.adapter.MyLocationAdapter;
import com.calrovio.express.ui.adapter.RecycleViewDivider;
import com.calrovio.express.ui.fragment.SimpleDialogFragment;
import com.calrovio.express.view.TitleManager;
import com.calrovio.express.widget.CustomBottomDialog4List;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.rx.Actions4SimpleDlg;
import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

public class OrderLocationActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.tvOrderBookTime)
    TextView tvOrderBookTime;
    @BindView(R.id.navigationBtn)
    TextView navigationBtn;
    @BindView(R.id.tvOrderSender)
    TextView tvOrderSender;
    @BindView(R.id.tvOrderAddress)
    TextView tvOrderAddress;
    @BindView(R.id.progressBarLayout)
    View progressBar;

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    /**
     * Set in initData; moveMapCamera checks it for null because geocode callbacks may arrive at
     * any time after the query is sent.
     */
    private AMap mAMap;
    /**
     * Candidate places built from a geocode result with more than one hit; the dialog adapter
     * shows this list and a clicked position indexes straight into it.
     */
    private List<PoiItem> mPoiList = new ArrayList<>();
    private PoiSearch mPoiSearch;

    private Order order;
    private Express express;

    /**
     * Kept from onCreate because mapView.onCreate is only called later, from initView through
     * initData.
     */
    private Bundle savedInstanceState;

    /**
     * 导航目的地的经纬度
     */
    private LatLng latLng;
    /**
     * Destination text passed with latLng to the map app; onClick refuses to navigate unless both
     * are set and this is non-empty.
     */
    private String targetAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field is already set even if the base class
        // reaches initView during its own onCreate.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        super.init();
        // The activity expects an Order stored under its class name; initBuilder and initView read
        // order and express without null checks.
        if (getIntent() != null && getIntent().hasExtra(Order.class.getName())) {
            order = (Order) getIntent().getSerializableExtra(Order.class.getName());
            express = order.getExpress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the activity lifecycle passed on, so onResume, onPause,
        // onSaveInstanceState and onDestroy each forward their event to it.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    private void initData(Bundle savedInstanceState) {
        // MapView.onCreate must run before getMap and before the map is used, which is why
        // initData is the first step of initView.
        mapView.onCreate(savedInstanceState);
        mAMap = mapView.getMap();
        UiSettings mUiSettings = mAMap.getUiSettings();
        //缩放按钮
        mUiSettings.setZoomControlsEnabled(true);
        //定位按钮
        mUiSettings.setMyLocationButtonEnabled(true);
        //比例尺
        mUiSettings.setScaleControlsEnabled(false);
        //显示定位图层
        mAMap.setMyLocationEnabled(true);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Alpha 0 on both the stroke and the fill makes the accuracy circle around the user's
        // position invisible.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationType(6);
        mAMap.setMyLocationStyle(myLocationStyle);
    }

    @Override
    protected void onDestroy() {
        if (null != mPoiSearch) {
            mPoiSearch = null;
        }
        if (null != locationClient) {
            // Releases the location client only if one was created; mapView.onDestroy follows
            // before super.onDestroy while the view is still bound.
            locationClient.onDestroy();
            locationClient = null;
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected TitleManager.Builder initBuilder(TitleManager.Builder builder) {
        // The title comes from the order's state, so init must already have set order.
        return builder.setTitle(order.getState().getDescription());
    }

    @Override
    public void initView() {
        super.initView();
        initData(savedInstanceState);
        tvOrderBookTime.setText(order.getBookTimeDesc());
        tvOrderSender.setText(order.getSender());
        tvOrderAddress.setText(order.getSenderFullAddress());
        // Worked example: areaCode "P-C-D" gives city "C" (second-to-last part), and areaName
        // "Prov-City-Dist" with detail "No.1 Road" gives address "DistNo.1 Road". Both codes need
        // at least two parts and the name at least one, or the array index is out of range.
        String[] area = express.getSender().getAreaCode().split("-");
        String[] areaName = express.getSender().getAreaName().split("-");
        initByAddressToLocation(area[area.length - 2], areaName[areaName.length - 1] + express.getSender().getDetail());
    }

    private void initByAddressToLocation(String city, String address) {
        Loger.i("city address " + city + "/" + address);
        // The progress layout shows and navigation stays disabled until doWhenLocationSuccess
        // runs; a failed search leaves both as they are.
        progressBar.setVisibility(View.VISIBLE);
        navigationBtn.setEnabled(false);
        //定位地址
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {
                Loger.i("onGeocodeSearched code " + resultCode);
                // 1000 is the success code here; any other code is only logged.
                if (resultCode == 1000) {
                    // With no geocode hits, the code falls back to a district search keyed on the
                    // sender's detail text.
                    if (geocodeResult != null &&
                            geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {
                        int resultSize = geocodeResult.getGeocodeAddressList().size();
                        Loger.i("定位sdk返回" + resultSize + "条数据");

                        //只返回一条结果时直接定位,否则弹出列表供选择

                        if (resultSize == 1) {
                            GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                            latLng = new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude());
                            // Uses the full area name, separators included, plus the detail, e.g.
                            // "Prov-City-Dist" + "No.1 Road".
                            targetAddress = express.getSender().getAreaName() + express.getSender().getDetail();

                            doWhenLocationSuccess(new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude()));
                        } else {
                            // Every hit becomes a PoiItem in mPoiList so the user can pick one in
                            // the dialog.
                            for (GeocodeAddress addressItem : geocodeResult.getGeocodeAddressList()) {
                                LatLonPoint latLongPoint = addressItem.getLatLonPoint();
                                // Built only for the log line below.
                                String addressName =
                                        latLongPoint.getLatitude() + "," + latLongPoint.getLongitude() + "," +
                                                addressItem.getAdcode() + "," + addressItem.getCity() + "," + addressItem.getDistrict() + "," +
                                                addressItem.getFormatAddress() + "," + addressItem.getLevel()
                                                + "," + addressItem.getProvince() + "," + addressItem.getTownship() + "," + addressItem.getBuilding()
                                                + "," + addressItem.getNeighborhood() + "," + addressItem.getProvince();
                                Loger.i("addressName " + addressName);
                                String detailsAddress = "";

                                if (!TextUtils.isEmpty(addressItem.getFormatAddress())) {
                                    // String.split treats the province+city+district prefix as a
                                    // regex. With format "ProvCityDistRoad 5" and prefix
                                    // "ProvCityDist", the parts are ["", "Road 5"] and the detail
                                    // becomes "Road 5". If the prefix is absent there is one part
                                    // and the detail stays "".
                                    String[] address = addressItem.getFormatAddress().split(addressItem.getProvince() + addressItem.getCity() + addressItem.getDistrict());
                                    if (address.length > 1) {
                                        //去掉省市区前缀后的详细地址
                                        detailsAddress = address[1];
                                    }
                                }

                                // The title is province+city+district and the snippet is the
                                // remaining detail. The dialog's click handler later builds
                                // targetAddress from cityName + adName + snippet, so the setters
                                // below must be filled.
                                PoiItem poiItem = new PoiItem(addressItem.getAdcode(),
                                        latLongPoint, addressItem.getProvince() + addressItem.getCity() + addressItem.getDistrict(), detailsAddress);

                                poiItem.setAdCode(addressItem.getAdcode());
                                poiItem.setAdName(addressItem.getDistrict());
                                poiItem.setProvinceName(addressItem.getProvince());
                                poiItem.setCityName(addressItem.getCity());
                                mPoiList.add(poiItem);
                            }
                            // Shown only after every candidate has been added to mPoiList.
                            initRecycleItemDialog();
                        }
                    } else {
                        Loger.i("文字搜索");
                        getDistrictSearch();
                    }
                } else {

                    Loger.e("定位sdk失败(code 1000为成功) code" + resultCode);
                }
            }
        });
        Loger.i("initByAddressToLocation address " + address + "," + city);
        GeocodeQuery query = new GeocodeQuery(address, city);
//第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    /**
     * Fallback lookup: asks the district search service for the sender's detail text with
     * boundaries included, and uses a point of the first district's boundary as the destination.
     */
    private void getDistrictSearch() {
        DistrictSearch search = new DistrictSearch(this);
        DistrictSearchQuery query = new DistrictSearchQuery();
        Loger.i("getDistrictSearch " + express.getSender().getAreaName());
        express.getSender().getAreaName().split("-");
        String key = express.getSender().getDetail();
        Loger.i("key " + key);
        query.setKeywords(key);//传入关键字
        query.setShowBoundary(true);//将边界值返回回来
        search.setQuery(query);

        Loger.i("开始搜索");
        // Runs asynchronously after searchDistrictAsyn. Any exception inside, such as a malformed
        // coordinate, is caught and printed, which leaves the progress layout visible.
        search.setOnDistrictSearchListener((districtResult) -> {
            Loger.i("搜索end");
            try {
                if (districtResult != null && districtResult.getDistrict() != null) {
                    // Success is read from the result's exception object, again with 1000 meaning
                    // success.
                    if (districtResult.getAMapException().getErrorCode() == 1000) {
                        Loger.e("定位到地址");
                        ArrayList<DistrictItem> district = districtResult.getDistrict();
                        if (district.size() > 0) {
                            DistrictItem districtItem = district.get(0);
                            if (districtItem != null) {
                                String[] boundary = districtItem.districtBoundary();

                                if (boundary != null && boundary.length > 0) {
                                    for (String b : boundary) {
                                        // Boundary strings containing "|" are skipped. Others are
                                        // ";"-separated "longitude,latitude" pairs.
                                        if (!b.contains("|")) {
                                            String[] split = b.split(";");
                                            LatLng firstLatLng = null;
                                            // Only the first pair is used: index 0 sets the point
                                            // and the loop breaks at once.
                                            for (int i = 0; i < split.length; i++) {
                                                if (i == 0) {
                                                    String[] ll = split[0].split(",");
                                                    // Pairs are longitude first, so "113.9,22.5" becomes
                                                    // LatLng(22.5, 113.9).
                                                    firstLatLng = new LatLng(Double.parseDouble(ll[1]), Double.parseDouble(ll[0]));
                                                    targetAddress = districtItem.getName() + districtItem.getLevel();
                                                    latLng = firstLatLng;
                                                    break;
                                                }
                                            }
                                            if (firstLatLng != null) {
                                                // Runs once per boundary string without "|", so with
                                                // several such strings latLng and targetAddress end
                                                // up from the last one.
                                                doWhenLocationSuccess(firstLatLng);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Loger.e("无法定位到地址 error");
                    }
                } else {
                    Loger.e("无法定位到地址");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        search.searchDistrictAsyn();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_order_location_layout;
    }

    private SimpleDialogFragment fragment;

    /**
     * Common end point of all three location paths; callers set latLng and targetAddress before
     * calling it.
     */
    private void doWhenLocationSuccess(LatLng latlng) {
        progressBar.setVisibility(View.GONE);
        navigationBtn.setEnabled(true);
        refreshLocationMark(latlng.latitude, latlng.longitude);
        moveMapCamera(latlng.latitude, latlng.longitude);
    }

    /**
     * 移动地图焦点到指定位置
     *
     * @param latitude
     * @param longitude
     */
    private void moveMapCamera(double latitude, double longitude) {
        if (null != mAMap) {
            // The camera animates to the point at zoom level 13.
            float zoom = 13;
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        }
    }

    /**
     * 在指定位置添加标记
     *
     * @param latitude
     * @param longitude
     */
    private void refreshLocationMark(double latitude, double longitude) {
        // Each call adds a new draggable marker with the app's marker icon at the given point.
        Marker mLocationGpsMarker = mAMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.marker)))
                .draggable(true));
        mLocationGpsMarker.setPosition(new LatLng(latitude, longitude));
    }

    /**
     * 弹出候选地址列表,选中后定位到该地址
     */
    private void initRecycleItemDialog() {
        Loger.i("initRecycleItemDialog " + mPoiList.size());
        // Nothing to choose from, so no dialog is shown and the progress layout stays visible.
        if (mPoiList.size() == 0) {
            return;
        }
        // A previous candidate dialog that is still showing is dismissed before a new one replaces
        // the fragment field.
        if (fragment != null) {
            if (fragment.getDialog() != null) {
                if (fragment.getDialog().isShowing()) {
                    fragment.dismiss();
                    fragment = null;
                }
            }
        }

        View result = LayoutInflater.from(this).inflate(R.layout.dialog_recycle_layout, null);
        RecyclerView recyclerView = (RecyclerView) result.findViewById(R.id.recyclerView);
        BaseQuickAdapter adapter = new MyLocationAdapter(R.layout.item_address_info, mPoiList);
        // The position indexes mPoiList, the same list the adapter was built from. Picking an item
        // sets the destination, updates the map and closes the dialog held in fragment.
        adapter.setOnItemClickListener((adapter1, view, position) -> {

            PoiItem poiItem = mPoiList.get(position);
            LatLonPoint latLonPoint = poiItem.getLatLonPoint();
            latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
            targetAddress = poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
            doWhenLocationSuccess(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));

            fragment.dismiss();
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Adds the project's divider between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(adapter);

        // The dialog fragment gets its content view through an Actions4SimpleDlg stored in its
        // arguments under "actions".
        fragment = new SimpleDialogFragment();
        Actions4SimpleDlg actions4SimpleDlg = new Actions4SimpleDlg();
        actions4SimpleDlg.layoutView = result;
        Bundle bundle = new Bundle();
        bundle.putSerializable("actions", actions4SimpleDlg);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "");
    }

    /**
     * Required by RequestLoadMoreListener; no paging happens here.
     */
    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * Created on the first click that finds several map apps, then reused. Its listener reads
     * latLng and targetAddress when an app is picked, so it always uses the current destination.
     */
    private CustomBottomDialog4List<MapApp> mapAppBottomDialog;

    @OnClick({R.id.navigationBtn})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigationBtn:
                // Both values are set only by the location paths above, so a click before any
                // location succeeds reaches the toast instead.
                if (latLng != null && !TextUtils.isEmpty(targetAddress)) {
                    List<MapApp> mapApps = MapApp.getAvailable(this);
                    // The number of installed map apps decides the flow: none shows a hint dialog,
                    // exactly one navigates at once, and more than one opens the bottom picker.
                    switch (mapApps.size()) {
                        case 0:
                            new MaterialDialog.Builder(getContext())
                                    .title(getContext().getString(R.string.hint))
                                    .content("你的设备需要安装百度，腾讯或高德地图app后才能使用")
                                    .positiveText(getContext().getString(R.string.sure))
                                    .onPositive((MaterialDialog dialog, DialogAction which) ->
                                            dialog.dismiss()).show();
                            break;
                        case 1:
                            MapApp.getAvailable(this).get(0).startNavigate(this, latLng, targetAddress);
                            break;
                        default:
                            //初始化对话框
                            if(mapAppBottomDialog==null){
                                mapAppBottomDialog = CustomBottomDialog4List.createByMapApp(getContext(), new CustomBottomDialog4List.OnListItemSelectListener<MapApp>() {
                                    @Override
                                    public void onListItemSelect(MapApp s) {
                                        s.startNavigate(OrderLocationActivity.this, latLng, targetAddress);
                                        mapAppBottomDialog.dismiss();
                                    }

                                    @Override
                                    public void onNoSelect() {
                                        mapAppBottomDialog.dismiss();
                                    }
                                });
                            }
                            mapAppBottomDialog.show();
                            break;

                    }
                } else {
                    // Logs both values so it is clear which one was missing.
                    Loger.e("latLng/targetAddress: " + latLng + "/" + targetAddress);
                    ToastUtil.shortShow("定位失败，请重试");
                }
                break;
            default:
                break;
        }
    }
}
