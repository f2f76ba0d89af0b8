/*
 * Shows the sender address of an order on an AMap map and lets the user settle on a point to
 * navigate to. init reads the Express from the Order in the launch extras, and initView sets up
 * the map, fills the two address labels and starts an async geocode of that address. Each search
 * result comes back through a listener callback. A single match is drawn and centred; several
 * matches or nearby POIs fill mPoitList and open a pick-list dialog; no match falls back to a
 * district boundary search. Finished camera moves redraw the marker and can start a 500 m POI
 * search around the new centre. The shared latLng field collects the chosen point for the
 * navigation button.
 */
package com.calrovio.express.ui.activity.location;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrovio.express.R;
import com.calrovio.express.model.Express;
import com.calrovio.express.model.Order;
import com.calrovio.express.ui.BaseMvpActivity;
import com.calrovio.express.ui.adapter.MyLocationAdapter;
import com.calrovio.express.ui.adapter.RecycleViewDivider;
import com.calrovio.express.ui.fragment.SimpleDialogFragment;
import com.calrovio.express.ui.presenter.SendExpressPresenter;
import com.calrovio.express.util.LogUtil;
import com.calrovio.express.view.GuideMapPop;
import com.calrovio.express.view.TitleManager;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.rx.Actions4SimpleDlg;
import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

public class SendExpressLocationActivity extends BaseMvpActivity<SendExpressPresenter> implements AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener,
        AMap.OnMarkerClickListener, AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener, DistrictSearch.OnDistrictSearchListener, PoiSearch.OnPoiSearchListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.map)
    MapView mapView;
    /**
     * Kept so initDatas can hand the same bundle to mapView.onCreate, which is how the map view
     * gets its create call.
     */
    private Bundle savedInstanceState;
    /**
     * Camera zoom reused by moveMapCamera. Each finished camera move copies the current zoom in,
     * so recentering keeps the level the user chose instead of snapping back to 16.
     */
    private float zoom = 16f;
    private AMapLocationClient locationClient = null;

    private AMap mAMap;
    @BindView(R.id.cityNameTxt)
    TextView cityNameTxt;
    @BindView(R.id.detailAddressTxt)
    TextView detailAddressTxt;
    /**
     * False until the first onCameraChangeFinish has run, and reset by reInitChangeEvent; while
     * false, a finished camera move does not start a POI search.
     */
    private boolean isFrist;
    private Express express;
    /**
     * Point handed to the navigation popup; stays null until a search result or list pick sets it.
     */
    private LatLng latLng;
    private SimpleDialogFragment fragment;
    private PoiSearch mPoiSearch;
    private PoiSearch.Query mQuery;
    private BaseQuickAdapter adapter;
    /**
     * Backing list of the pick-list adapter, so a clicked position indexes straight into it.
     * Geocode matches and POI results are appended to it, and it is cleared only before a
     * camera-driven POI search.
     */
    private List<PoiItem> mPoitList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before calling super so the field already holds the bundle if the base class's
        // onCreate leads on to initView.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onResume() {
        super.onResume();
        //实现地图生命周期管理
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        //实现地图生命周期管理
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_send_express_location_layout;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);

    }

    @Override
    public void init() {
        super.init();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // The sender address is read from the Order sent under Order's class name.
            express = ((Order) intent.getExtras().getSerializable(Order.class.getName())).getExpress();
        } else {
            // Closes the screen when no extras arrived, since express would otherwise stay null.
            finish();
        }
    }

    @Override
    protected TitleManager.Builder initBuilder(TitleManager.Builder builder) {
        return builder.setTitle(getString(R.string.my_location))
                .setMode(TitleManager.TitleMode.DEF_PAGE);
    }

    @Override
    public void initView() {
        super.initView();

        initDatas(savedInstanceState);
        // Labels start with the stored area name and detail until a search result replaces them.
        initAddressTxt(express.getSender().getAreaName(), express.getSender().getDetail());
        String[] areaCodes = express.getSender().getAreaCode().split("-");
        String[] areaNames= express.getSender().getAreaName().split("-");
        // The geocode city is the second-to-last area code segment, and the address is the last
        // area name segment plus the detail. For example, code "a-b-c" with name "X-Y-Z" and
        // detail "No. 5" queries "ZNo. 5" in city "b". The area code therefore needs at least two
        // '-' separated segments.
        initByAddressToLocation(areaCodes[areaCodes.length-2],areaNames[areaNames.length-1]+express.getSender().getDetail());
    }

    private void initAddressTxt( String cityName, String detailArress) {
        cityNameTxt.setText(cityName);
        detailAddressTxt.setText(detailArress);
    }
    private void initByAddressToLocation(String areaCode,String address) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        LogUtil.i("initByAddressToLocation","address "+address+","+areaCode);
        GeocodeQuery query = new GeocodeQuery(address, areaCode);
        geocodeSearch.getFromLocationNameAsyn(query);// 异步地理编码请求
    }

    private void initDatas(Bundle savedInstanceState) {
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        mAMap = mapView.getMap();
        UiSettings mUiSettings = mAMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setScaleControlsEnabled(true);
        mAMap.setMyLocationEnabled(false);
        initCameraChange();

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }
    /**
     * Minimum gap in milliseconds between two camera-driven POI searches.
     */
    private static final int ONE_SECOND = 1000;
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        zoom = cameraPosition.zoom;
        LatLng latlng = cameraPosition.target;
        // Removes the previous marker and circle so only the one for the new centre is drawn.
        mAMap.clear();
         doWhenLocationSucess(latlng);
         long result = System.currentTimeMillis();
         // 首次回调之后且距上次搜索超过一秒时才重新搜索周边poi
         if(isFrist&&result-systemTime>ONE_SECOND&&systemTime!=0){

              // Restamped only when a search actually starts, so the one-second window is measured
              // from the last search.
              systemTime = result;
             // Emptied so the dialog built from the results lists only POIs near the new centre.
             mPoitList.clear();
             doSearchQuery("", new LatLonPoint(latlng.latitude,latlng.longitude));
         }
        isFrist = true;
        if(systemTime==0){
            systemTime = System.currentTimeMillis();
        }

    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        return false;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {


    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // Only the code 1000 path is handled, the same value the district and POI callbacks test
        // before using a result; any other code leaves the screen unchanged.
        if(i==1000){
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                    && geocodeResult.getGeocodeAddressList().size() > 0) {
                // A single match is taken as the answer: it is stored for navigation and drawn,
                // with no dialog.
                if(geocodeResult.getGeocodeAddressList().size()==1){
                    GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                    latLng = new LatLng(geocodeAddress.getLatLonPoint().getLatitude(),geocodeAddress.getLatLonPoint().getLongitude());
                    doWhenLocationSucess(new LatLng(geocodeAddress.getLatLonPoint().getLatitude(),geocodeAddress.getLatLonPoint().getLongitude()));
                }
                if(geocodeResult.getGeocodeAddressList().size()>1){
                    for (GeocodeAddress geocodeAddress:geocodeResult.getGeocodeAddressList()) {
                        LatLonPoint latLonPoint = geocodeAddress.getLatLonPoint();
                        Loger.i("addressName "+latLonPoint.getLatitude()+","+latLonPoint.getLongitude()+","+geocodeAddress.getAdcode()+","+geocodeAddress.getCity()+","+geocodeAddress.getDistrict()
                        +","+geocodeAddress.getFormatAddress()+","+geocodeAddress.getLevel()+","+geocodeAddress.getProvince()+","+geocodeAddress.getTownship()+","+geocodeAddress.getBuilding()+","+geocodeAddress.getNeighborhood()+","+geocodeAddress.getProvince());
                        String detailsAddress = "";
                        if(!TextUtils.isEmpty(geocodeAddress.getFormatAddress())){

                          // The formatted address is split on province+city+district to keep only
                          // the street part. For example, "PCDStreet 5" splits into "" and "Street
                          // 5", giving "Street 5". split treats that prefix as a regular
                          // expression; when it is not found the array has one element and the
                          // detail stays empty.
                          String[] addreessName = geocodeAddress.getFormatAddress().split(geocodeAddress.getProvince()+geocodeAddress.getCity()+geocodeAddress.getDistrict());
                          if(addreessName.length>1){
                              detailsAddress = addreessName[1];
                          }
                        }

                        // Each match is wrapped as a PoiItem so the same adapter and click handler
                        // serve geocode matches and POI results. The region text goes in as the
                        // title and the street part as the snippet.
                        PoiItem poiItem = new PoiItem(geocodeAddress.getAdcode(),latLonPoint,geocodeAddress.getProvince()+geocodeAddress.getCity()+geocodeAddress.getDistrict(),detailsAddress);
                        poiItem.setAdCode(geocodeAddress.getAdcode());
                        poiItem.setAdName(geocodeAddress.getDistrict());
                        poiItem.setProvinceName(geocodeAddress.getProvince());
                        poiItem.setCityName(geocodeAddress.getCity());
                        mPoitList.add(poiItem);
                    }
                    initRecycleItemDialog();
                }
            }else {
                // An empty result list falls back to a search on the district of the sender's area
                // code.
                getDistrictSearch();
            }



        }
    }
    /**
     * Draws the marker and circle first, then animates the camera to the point at the current
     * zoom.
     */
    private void doWhenLocationSucess(LatLng latlng) {
        refleshLocationMark(latlng.latitude,latlng.longitude);
        moveMapCamera(latlng.latitude,latlng.longitude);


    }
    long systemTime = 0;
    /**
     * Called after a list pick. Clearing isFrist makes the next finished camera move skip its POI
     * search, so the animation to the picked point does not replace the list. Restamping
     * systemTime also keeps the one-second window nonzero.
     */
    private void reInitChangeEvent() {
        isFrist = false;
        systemTime=System.currentTimeMillis();
    }
    /**
     * 仅移动地图
     *
     * @param latitude
     * @param longitude
     */
    private void moveMapCamera(double latitude, double longitude) {
        if(mAMap!=null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        }
    }

    /**
     * 定位marker下移动方案
     *
     * @param latitude
     * @param longitude
     */
    private void refleshLocationMark(double latitude, double longitude) {
        // Draggable marker with the app's marker image; the circle below has a 250 m radius, a
        // blue outline and a blue fill at alpha 100 of 255.
        Marker mLocationGpsMarker = mAMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory
                                .decodeResource(getResources(), R.mipmap.marker)))
                .draggable(true));

        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(new LatLng(latitude, longitude));
        circleOptions.radius(250);
        int strokeColor = Color.BLUE;
        int fillColor = Color.argb(100, 0, 0, 255);

        circleOptions.fillColor(fillColor);
        circleOptions.strokeColor(strokeColor);

        mAMap.addCircle(circleOptions);
        mLocationGpsMarker.setPosition(new LatLng(latitude, longitude));
    }


    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
 // Any failure while parsing boundary strings is caught and printed, which leaves the labels and
 // map as they were.
 try {
     if (districtResult != null && districtResult.getDistrict() != null) {
         if (districtResult.getAMapException().getErrorCode() == 1000) {
             ArrayList<DistrictItem> districtItemList = districtResult
                     .getDistrict();
             if (districtItemList != null && districtItemList.size() > 0) {
                 DistrictItem districtItem = districtItemList.get(0);

                 if (districtItem == null) {

                     return;
                 }

                 // Each boundary string is a segment of "lng,lat" pairs separated by ';'. Segments
                 // containing '|' are skipped.
                 String[] polyStr = districtItem.districtBoundary();
                 if (polyStr == null || polyStr.length <= 0) {

                     return;
                 }

                 // 取每段边界的第一个点作为定位点
                 for (String str : polyStr) {
                     if(!str.contains("|")){
                     String[] strPoint = str.split(";");
                     LatLng latLng = null;
                     // The loop runs once, taking only the first pair. Index 1 is latitude and
                     // index 0 longitude, so "x1,y1;x2,y2" gives LatLng(y1, x1). Each qualifying
                     // segment overwrites latLng and redraws, so the last one wins. The labels
                     // show the district name and level.
                     for(int i=0;i<1;i++){
                         String[] lntLatDou = strPoint[i].split(",");
                         latLng  = new LatLng(Double.parseDouble(lntLatDou[1]),Double.parseDouble(lntLatDou[0]));
                         this.latLng = latLng;
                         initAddressTxt(districtItem.getName(), districtItem.getLevel());
                     }
                         if(latLng!=null)    doWhenLocationSucess(latLng);
                     }

                 }
             }
         }
     }
 }catch (Exception e){
     e.printStackTrace();
 }


    }

    private void initCameraChange() {
        mAMap.setOnCameraChangeListener(this);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // Drops the POI search reference; the map view gets its destroy call before
        // super.onDestroy.
        if (mPoiSearch != null) {
            mPoiSearch = null;
        }
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        if (mapView != null) {
            //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 开始进行poi搜索
     */
    private void doSearchQuery(String city,LatLonPoint lpTemp) {

        // No keyword or type is given, so the search is driven only by the bound set below; the
        // only caller passes an empty city.
        mQuery = new PoiSearch.Query("", "", city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        mQuery.setPageSize(100);// 设置每页最多返回多少条poiitem

        mPoiSearch = new PoiSearch(this, mQuery);
        mPoiSearch.setOnPoiSearchListener(this);
        if (lpTemp != null) {
            // Limits results to a 500 m circle around the given point.
            mPoiSearch.setBound(new PoiSearch.SearchBound(lpTemp, 500,true));
        }
        mPoiSearch.searchPOIAsyn();// 异步搜索

    }
    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        if (code == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                // mQuery is replaced on every search, so results from an earlier, superseded query
                // fail this check and are dropped.
                if (poiResult.getQuery().equals(mQuery)) {// 是否是同一条
                    int length = poiResult.getPois().size();
                    Loger.i("onPoiSearched 1 "+length);
                    if (length> 0) {
                        // The first POI becomes the navigation point and label text. The map is
                        // not moved here; it is already centred where the search was made.
                        PoiItem poiItem = poiResult.getPois().get(0);
                         latLng = new LatLng(poiItem.getLatLonPoint().getLatitude(),poiItem.getLatLonPoint().getLongitude());

                        initAddressTxt(poiItem.getCityName()+poiItem.getAdName(), poiItem.getSnippet());
                        if (adapter != null) {
                            adapter.loadMoreComplete();
                        }

                        // A dialog opens only for two or more POIs; a single result just updates
                        // the labels.
                        if (length > 1) {

                            mPoitList.addAll(poiResult.getPois());
                            initRecycleItemDialog();
                        }
                    }
                }
            }
        }


    }

    /**
     * Rebuilds the pick-list dialog from mPoitList, doing nothing when the list is empty. Any
     * dialog still showing is dismissed first, so only one is shown at a time.
     */
    private void initRecycleItemDialog() {
        Loger.i("initRecycleItemDialog "+mPoitList.size());
        if(mPoitList.size()==0) return;
        if(fragment!=null&&fragment.getDialog()!=null&&fragment.getDialog().isShowing()){
            fragment.dismiss();
            fragment = null;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_recycle_layout, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        adapter = new MyLocationAdapter(R.layout.item_address_info, mPoitList);
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            PoiItem poiItem = mPoitList.get(position);
            LatLonPoint latLongPoint = poiItem.getLatLonPoint();
            // A pick sets the navigation point, suppresses the next camera-driven search, updates
            // the labels, moves the map and closes the dialog. The fragment field at that moment
            // refers to the dialog created below.
            latLng = new LatLng(latLongPoint.getLatitude(),latLongPoint.getLongitude());
            reInitChangeEvent();
            initAddressTxt(poiItem.getCityName()+poiItem.getAdName(), poiItem.getSnippet());

            doWhenLocationSucess(new LatLng(latLongPoint.getLatitude(),latLongPoint.getLongitude()));
            fragment.dismiss();

        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(adapter);
        fragment = new SimpleDialogFragment();

        // The inflated list layout reaches the dialog fragment inside an Actions4SimpleDlg stored
        // under the "actions" argument key.
        Actions4SimpleDlg simpleDlg = new Actions4SimpleDlg();
        simpleDlg.layoutView = view;
        Bundle bundle = new Bundle();
        bundle.putSerializable("actions", simpleDlg);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "");

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Fallback search on the last segment of the sender area code, for example "c" from "a-b-c",
     * with boundaries requested so onDistrictSearched can place a point.
     */
    private void getDistrictSearch() {
        DistrictSearch districtSearch = new DistrictSearch(this);
        DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
        Loger.i("getDistrictSearch " + express.getSender().getAreaName());

        String[] area = express.getSender().getAreaCode().split("-");

        districtSearchQuery.setKeywords(area[area.length-1]);

        Log.i("getDistrictSearch", "getDistrictSearch "+area[area.length-1]);
        districtSearchQuery.setShowBoundary(true);//是否返回边界值
        districtSearch.setQuery(districtSearchQuery);
        districtSearch.setOnDistrictSearchListener(this);

        districtSearch.searchDistrictAsyn();//开始搜索
    }
    @OnClick({ R.id.navigationBtn})
    void onClick(View view) {
        switch (view.getId()) {

            case R.id.navigationBtn:
              // latLng is set only by a single geocode match, a district match, a POI result or a list pick.
              if(latLng==null) {
                  ToastUtil.shortShow("定位失败，请重试");
              } else new GuideMapPop().showAtBottom(this,latLng, cityNameTxt.getText().toString().trim() + detailAddressTxt.getText().toString().trim());
                break;
            default:
                break;
        }
    }
}
