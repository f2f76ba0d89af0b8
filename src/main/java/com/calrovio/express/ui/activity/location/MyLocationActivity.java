/*
 * Shows the device position on an AMap map and lists points of interest near a chosen center in a
 * paged list. A one-shot location fix, a finished camera move, the search button and the list's
 * load-more request all go through doWhenLocationSucess, which sends an asynchronous POI search
 * within 500 m of the center, animates the camera there and places the marker. The shared search
 * listener fills mList and drives the adapter's load-more states, while searchNowPageNum and
 * searchAllPageNum track paging across calls. mAMap and the search listener are only created in
 * initListener, so every step after a fix relies on it having run.
 */
package com.calrovio.express.ui.activity.location;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrovio.express.R;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.ui.adapter.MyLocationAdapter;
import com.calrovio.express.ui.adapter.RecycleViewDivider;
import com.calrovio.express.view.TitleManager;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.util.Loger;

@Deprecated
public class MyLocationActivity extends BaseActivity implements AMapLocationListener, AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.searchEdit)
    EditText searchEdit;
    @BindView(R.id.searchBtn)
    Button searchBtn;
    private AMap mAMap;
    /**
     * Held so initDatas, which runs later from initListener, can hand the bundle to
     * mapView.onCreate.
     */
    private Bundle savedInstanceState;
    private Marker mLocationGpsMarker;  //加载mark
    /**
     * The same list object is given to the adapter, so onPoiSearched changes it in place and then
     * notifies the adapter.
     */
    private List<PoiItem> mList = new ArrayList<>();
    private OnPoiSearchLintener mOnPoiSearchListener;
    private BaseQuickAdapter adapter;
    private PoiSearch mPoiSearch;
    private PoiSearch.Query mQuery;
    /**
     * Zero means no page count is known yet, and while it stays zero doSearchQuery does not check
     * the paging limit.
     */
    private int searchAllPageNum;  // 总页数
    private int searchNowPageNum; // 当前查询的哪页
    private static final int SEARCH_SUCCESS_RESULT = 1000;  //发送请求聚合页成功  返回结果

    /**
     * Center used for searches, the camera and the marker: set from the first fix, then replaced
     * by each new camera target or map click.
     */
    private LatLng latlng;
    /**
     * Replaced by each finished camera change, so moveMapCamera keeps the zoom the user last
     * chose.
     */
    private float zoom = 20;
    private AMapLocation location;

    private AMapLocationClient locationClient = null;
    /**
     * 声明mLocationOption对象
     */
    private AMapLocationClientOption locationOption = getDefaultOption();


    @Override
    public int getLayout() {
        return R.layout.activity_my_location_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored before anything else so the bundle is available when initListener runs.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);

    }

    @Override
    protected TitleManager.Builder initBuilder(TitleManager.Builder titleManagerBuilder) {
        return titleManagerBuilder.setImgLeft(R.mipmap.arrow_black, view -> finish()).setTitle(getString(R.string.my_location));
    }

    @Override
    public void initView() {
        super.initView();
        // Item layout for each POI row, backed by mList.
        adapter = new MyLocationAdapter(R.layout.item_address_info, mList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(MyLocationActivity.this, 0));
        // Scrolling to the end of the list calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        // The result arrives asynchronously in onLocationChanged.
        startLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs the host's lifecycle events forwarded to it to render and pause correctly.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are stopped before the client itself is destroyed below.
        stopLocation();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (mPoiSearch != null) {
            mPoiSearch = null;
        }
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    public void initListener() {
        // Must come first because it assigns mAMap, which the listener registrations below use.
        initDatas(savedInstanceState);
        searchBtn.setOnClickListener(this);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setOnMapLoadedListener(this);
        mAMap.setOnMapClickListener(this);
        // doSearchQuery passes this listener to every search, so no search can be sent before this
        // line runs.
        mOnPoiSearchListener = new OnPoiSearchLintener();
    }

    /**
     * 初始化AMap对象
     */
    private void initDatas(Bundle savedInstanceState) {
        // mapView.onCreate is called before getMap, so the map object comes from an initialized
        // view.
        mapView.onCreate(savedInstanceState);
        mAMap = mapView.getMap();
        UiSettings mUiSettings = mAMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(true);//显示地图的缩放按钮
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setScaleControlsEnabled(true);// 控制比例尺控件是否显示
        mAMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // The client is built only once; later starts reuse it and its listener.
        if (null == locationClient) {
            //初始化定位
            locationClient = new AMapLocationClient(getApplicationContext());
            //设置定位参数
            locationClient.setLocationOption(getDefaultOption());
            //设置定位回调监听
            locationClient.setLocationListener(this);
        }
    }

    /**
     * 触发定位
     */
    public void startLocation() {
        initLocation();
        // Sets the same default option as initLocation on every start.
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        if (null != locationClient) {
            locationClient.stopLocation();
        }
    }

    /**
     * 定位回调监听函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            try {
                // Stopping on every callback turns the client into a single fix per startLocation
                // call.
                stopLocation();
                // Only a successful fix is used; any error code is ignored and no retry is made.
                switch (aMapLocation.getErrorCode()) {
                    case AMapLocation.LOCATION_SUCCESS:
                        //可在其中解析amapLocation获取相应内容。
                        location = aMapLocation;
                        // A first-page search with no keyword.
                        doWhenLocationSucess(false, "");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 定位成功 后续动作
     */
    private void doWhenLocationSucess(boolean isReflsh, String keyWord) {
        // Does nothing until location is set. After the first fix, latlng follows the camera, not GPS.
        if (null == location) {
            return;
        }
        if (null == latlng) {
            latlng = new LatLng(location.getLatitude(),
                    location.getLongitude());
        }
        // The city of the fix limits the query, while the bound set in doSearchQuery limits it to
        // a radius around latlng.
        doSearchQuery(isReflsh, keyWord, location.getCity(),
                new LatLonPoint(latlng.latitude,
                        latlng.longitude));

        moveMapCamera(latlng.latitude,
                latlng.longitude);

        refleshLocationMark(latlng.latitude,
                latlng.longitude);

    }

    private void moveMapCamera(double latitude, double longitude) {
        if (null != mAMap) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(latitude, longitude), zoom));
        }
    }

    /**
     * 刷新定位Mark 位置
     */
    private void refleshLocationMark(double latitude, double longitude) {
        // Created when missing and otherwise only moved. mAMap.clear() in onCameraChangeFinish removes it
        // from the map and resets this field, so it is added again.
        if (mLocationGpsMarker == null) {
            // Draggable marker drawn with the R.mipmap.marker image at the current center.
            mLocationGpsMarker = mAMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude,
                            longitude))
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory
                                    .decodeResource(getResources(),
                                            R.mipmap.marker)))
                    .draggable(true));
        }
        mLocationGpsMarker.setPosition(new LatLng(latitude,
                longitude));
    }


    /**
     * 发送POI查询请求
     */
    protected void doSearchQuery(boolean isReflsh, String keyWord, String city, LatLonPoint lpTemp) {
        //keyWord表示搜索字符串，
        // 第二个参数表示POI搜索类型，
        // city表示POI搜索区域
        mQuery = new PoiSearch.Query(keyWord, "", city);
        mQuery.setPageSize(30);// 设置每页最多返回多少条poiitem
        // A new search starts from page 0, and a load-more asks for the next page. Example with a
        // page count of 3: pages 0, 1 and 2 are fetched, then the next load-more reaches 3 and
        // ends loading without a request.
        if (!isReflsh) {
            searchNowPageNum = 0;
        } else {
            searchNowPageNum++;
        }
        // Once the end is reached, the counter stays past the last page, so each further load-more
        // also ends here.
        if (searchNowPageNum >= searchAllPageNum && searchAllPageNum != 0) {
            adapter.loadMoreEnd();
            return;
        }
        mQuery.setPageNum(searchNowPageNum);// 设置查询的页码

        // A new PoiSearch is made per request, but all of them share one listener, so the mode set
        // next applies to whichever response arrives.
        mPoiSearch = new PoiSearch(this, mQuery);
        mOnPoiSearchListener.isFresh(isReflsh);
        mPoiSearch.setOnPoiSearchListener(mOnPoiSearchListener);

        if (lpTemp != null) {
            mPoiSearch.setBound(new PoiSearch.SearchBound(lpTemp, 500, true));// 设置搜索区域为以lpTemp点为圆心，其周围500米范围
        }
        mPoiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * 实现POI查询的回调需要自己实现OnPoiSearchListener接口，
     * 在直接调用的onPoiSearched方法中获得返回结果 。
     * 将该类设置给PoiSearch：mPoiSearch.setOnPoiSearchListener(poiSearchListener);
     */
    private class OnPoiSearchLintener implements PoiSearch.OnPoiSearchListener {
        /**
         * True means the result of a load-more, which is appended; false means a first page, which
         * replaces the list.
         */
        private boolean isFresh;

        private void isFresh(boolean fresh) {
            isFresh = fresh;
        }

        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            // 1000 is the search service's success code. Any other code leaves the list untouched and
            // fails a pending load-more, whose retry asks for the same page again.
            if (rCode == SEARCH_SUCCESS_RESULT) {//搜索POI的结果
                if (poiResult != null && poiResult.getQuery() != null) {  // 搜索poi的结果
                    // Stored even when the response is later ignored, and doSearchQuery checks it
                    // before the next page.
                    searchAllPageNum = poiResult.getPageCount();
                    // A response whose query does not equal the latest mQuery is ignored.
                    if (poiResult.getQuery().equals(mQuery)) {  // 是否是同一条
                        if (!isFresh) {
                            // A first page replaces what was listed before.
                            if (mList != null) mList.clear();
                        }
                        Loger.i("onPoiSearched  3 ");
                        adapter.loadMoreComplete();
                        mList.addAll(poiResult.getPois());
                        adapter.notifyDataSetChanged();
                    }
                } else if (isFresh) {
                    searchNowPageNum--;
                    adapter.loadMoreFail();
                }
            } else if (isFresh) {
                searchNowPageNum--;
                adapter.loadMoreFail();
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    }

    /**
     * 地图视角变化的监听函数
     * onCameraChange，onCameraChangeFinish，必须监听
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        //手指移动地图进行动作
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Saved before the center check, so a zoom-only change is kept without causing a new
        // search.
        zoom = cameraPosition.zoom;
        // Exact comparison with the current center. When moveMapCamera settles on latlng, the
        // target is equal, so no new search starts and the animate-search cycle stops there.
        if (latlng == null || !(latlng.latitude == cameraPosition.target.latitude &&
                latlng.longitude == cameraPosition.target.longitude)) {
            if (latlng != null) {
                Loger.i("onPoiSearched onCameraChangeFinish " + latlng.latitude + "," + cameraPosition.target.latitude + "," +
                        latlng.longitude + "," + cameraPosition.target.longitude);
            }
            latlng = cameraPosition.target;
            // clear removes every marker, including mLocationGpsMarker, so the field is reset and
            // refleshLocationMark creates it again.
            mAMap.clear();
            mLocationGpsMarker = null;
            // A default marker at the new center, added before the custom one that
            // doWhenLocationSucess places on the same point.
            mAMap.addMarker(new MarkerOptions().position(latlng));
            // A first-page search around the new center with an empty keyword, so a typed keyword
            // is not kept.
            doWhenLocationSucess(false, "");
        }
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Only records the point; the next load-more or search button press uses it as the center.
        latlng = latLng;
    }

    @Override
    public void onLoadMoreRequested() {
        Loger.i("onPoiSearched onLoadMoreRequested " + searchNowPageNum + "," + searchAllPageNum);
        // Fetches the next page with the current query's keyword around the current center.
        doWhenLocationSucess(true, mQuery != null ? mQuery.getQueryString() : "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchBtn:
                // Typed text with spaces trimmed, searched from the first page around the current
                // center.
                doWhenLocationSucess(false, searchEdit.getText().toString().trim());
                break;
        }
    }
}
