/*
 * Lets the user pick an address either by typing a query, whose tips the presenter fetches and
 * lists, or by taking the device's current position from the AMap location client. Typed or
 * voice-entered text goes to searchPOI together with the city shown in tvCity, which the user can
 * change through a city picker, and tapping a tip asks the presenter to geocode it. Both routes
 * end in getSearchedLocation, which returns the Location to the caller as an OK result and closes
 * the screen. The location client is created anew on each menu tap and released in onDestroy.
 */
package com.calrovio.express.ui.activity

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.help.Tip
import com.tencent.stat.StatService
import com.calrovio.express.R
import com.calrovio.express.app.App
import com.calrovio.express.model.Location
import com.calrovio.express.ui.BaseMvpActivity
import com.calrovio.express.ui.activity.address.CitySelectActivity
import com.calrovio.express.ui.activity.yuyin.YuYinAddressActivity
import com.calrovio.express.ui.adapter.LocationAdapter
import com.calrovio.express.ui.contract.SearchAddressContract
import com.calrovio.express.ui.presenter.SearchAddressPresenter
import com.calrovio.express.view.TitleManager
import com.calrovio.express.widget.RecyclerItemClickListener

import kotlinx.android.synthetic.main.activity_address_search.*

import net.gtr.framework.util.Loger
import net.gtr.framework.util.ToastUtil

class SearchAddressActivity : BaseMvpActivity<SearchAddressPresenter>(), SearchAddressContract.View, ActivityNeedLocation {
    /**
     * Backs the result list; getSearchedPoiList replaces its data and renderSearchHint clears it.
     */
    private val locationAdapter = LocationAdapter()
    /**
     * Holds the last space-stripped query produced by getSearchContent.
     */
    private lateinit var requestKey: String

    /**
     * Called by the presenter with search tips; they are shown as given, replacing any earlier
     * results.
     */
    override fun getSearchedPoiList(pois: MutableList<Tip>) {
        val searchLocations = pois
        locationAdapter.data = searchLocations
    }

    override fun initBuilder(builder: TitleManager.Builder): TitleManager.Builder {

        // The location menu starts a fresh positioning request whose result arrives in
        // mLocationListener.
        builder.addMenu(TitleManager.Menu(R.id.magic_id, R.mipmap.icon_localtion, View.OnClickListener {
            // An earlier client is destroyed before a new one replaces it, so repeated taps don't
            // leave several clients running.
            if (::mLocationClient.isInitialized) {
                mLocationClient.onDestroy()
            }
            mLocationClient = AMapLocationClient(applicationContext)
            mLocationClient.setLocationListener(mLocationListener)
            val mLocationOption = AMapLocationClientOption()
            mLocationOption.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
            mLocationClient.setLocationOption(mLocationOption)
            // Stopping and then starting restarts positioning with the newly set option.
            mLocationClient.stopLocation()
            mLocationClient.startLocation()
        }))
        return builder.setTitle(getString(R.string.location))


    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun onDestroy() {
        // The client exists only after the location menu was tapped, so the check avoids reading
        // an uninitialized lateinit property.
        if (::mLocationClient.isInitialized) {
            mLocationClient.onDestroy()
        }
        super.onDestroy()
    }

    override fun onError(t: Throwable?) {
        ToastUtil.shortShow(t!!.message)
    }

    override fun getSearchContent(): String {
        // Every space is removed, so " west  lake " becomes "westlake".
        requestKey = etSearchView.query.replace(" ".toRegex(), "")

        return requestKey
    }

    override fun dismissSearching() {
        pgSearchHint.visibility = View.GONE
    }

    override fun showSearching() {
        pgSearchHint.visibility = View.VISIBLE
    }

    override fun getLayout(): Int {
        return R.layout.activity_address_search
    }

    override fun initView() {
        super.initView()

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        rl_search.isFocusable = true
        rl_search.isFocusableInTouchMode = true

        recyclerViewAddressSearch.layoutManager = layoutManager
        recyclerViewAddressSearch.adapter = locationAdapter
        recyclerViewAddressSearch.addOnItemTouchListener(
                RecyclerItemClickListener(
                        recyclerViewAddressSearch,
                        object : RecyclerItemClickListener.OnItemClickListener {
                            override fun onItemClick(view: View, position: Int) {
                                /**
                                 *  use the tip info to fetch the location
                                 */
                                val item = locationAdapter.getItem(position)
                                // The presenter geocodes the tapped tip; on success
                                // getSearchedLocation ends the activity.
                                mPresenter.getGeocodeFromTip(item)
                            }

                            override fun onItemLongClick(view: View, position: Int) {

                            }

                        }
                ))
        //设置是否显示搜索框展开时的提交按钮
        etSearchView.setSubmitButtonEnabled(false)
        //使用Hint
        etSearchView.queryHint = "查找"
        //设置可聚焦
        etSearchView.isFocusable = true
        etSearchView.isFocusableInTouchMode = true

        //设置searchview里面的搜索按钮监听事件
        etSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String): Boolean {
                StatService.trackCustomKVEvent(context, "inputAddress", null);
                // Submitting searches with the current city text; returning false leaves
                // SearchView's default submit handling in place.
                mPresenter.searchPOI(query, tvCity.text.toString())
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // An emptied query clears the list instead of searching; any other change searches
                // at once, so each edit issues a request.
                if (TextUtils.isEmpty(newText)) {

                    renderSearchHint()
                } else {
                    mPresenter.searchPOI(newText, tvCity.text.toString())

                }
                return false
            }
        })

        // City priority: an explicit city extra, then the app-wide user location's city, otherwise
        // tvCity keeps its layout text.
        if (intent.hasExtra("city")) {
            tvCity.text = intent.getStringExtra("city")
        } else if (App.UserLocation != null) {
            tvCity.text = App.UserLocation!!.city
        }

        tvCity.setOnClickListener({
            var selectCity = Intent(context, CitySelectActivity::class.java)
            // Request code 23 is what onActivityResult matches to recognise the city picker's
            // answer.
            startActivityForResult(selectCity, 23)
        })

        setSearchView()

        ivVoice.setOnClickListener({
            StatService.trackCustomKVEvent(this@SearchAddressActivity, "voiceAddress", null);
            var yuyinAddress = Intent(context, YuYinAddressActivity::class.java)
            startActivityForResult(yuyinAddress, REQUEST_CODE_YUYIN_ADDRESS)
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The picker returns the city name under the String class name key.
        if (23 == requestCode && Activity.RESULT_OK == resultCode) {
            var cityName = data!!.getStringExtra(String::class.java.name)
            tvCity.text = cityName
        } else if (REQUEST_CODE_YUYIN_ADDRESS == requestCode && Activity.RESULT_OK == resultCode) {
            if (data!!.hasExtra(String::class.java.name)) {
                var voiceAddress = data!!.getStringExtra(String::class.java.name)
                // Passing false fills the query without submitting, but the text change still
                // reaches onQueryTextChange and so starts a search.
                etSearchView.setQuery(voiceAddress, false)
            }
        }
    }

    private fun setSearchView() {
        // The SearchView's inner EditText is looked up so it can be styled and its length capped.
        var textView: EditText = etSearchView.findViewById(R.id.search_src_text);
        textView.setHintTextColor(ContextCompat.getColor(this, R.color.colorHint));  //hint颜色
        textView.setTextSize(14f);  //字体大小
        etSearchView.queryHint = getString(R.string.search_hint_1);  //提示语
        etSearchView.setIconifiedByDefault(false);  //设置搜索图标是否显示在搜索框内
        textView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Spaces are stripped before counting, and the text is cut to its first 20
                // characters; 23 non-space characters keep the first 20.
                var str = s.toString().replace(" ".toRegex(), "")
                if (str.length >= 20) {
                    str = str.substring(0, 20)
                    // Rewriting only when the text differs stops setText from re-triggering this
                    // watcher without end; the cursor is then moved to the end.
                    if (textView.text.toString() != str) {
                        textView.setText(str)
                        textView.setSelection(textView.text.toString().length)
                    }
                    // The toast appears whenever the stripped length is 20 or more, including
                    // exactly 20.
                    Toast.makeText(context, "搜索内容不能超过20个字符", Toast.LENGTH_SHORT).show()
                }
            }
        })
        textView.requestFocus()
    }


    override fun getSearchedLocation(loc: com.calrovio.express.model.Location) {
        val data = Intent()
        Loger.i("location ${loc.toString()}")
        // The Location is stored under its class name, which the caller must use to read it back.
        data.putExtra(com.calrovio.express.model.Location::class.java.name, loc)
        setResult(Activity.RESULT_OK, data)
        finish()
    }
    private fun renderSearchHint() {
        locationAdapter.data = null
    }
    /**
     * Created only by the location menu, so teardown checks isInitialized first.
     */
    private lateinit var mLocationClient: AMapLocationClient

    private var mLocationListener = AMapLocationListener { amapLocation ->
        if (amapLocation != null) {
            // A zero error code is treated as success and the fix becomes the chosen address;
            // other codes show the SDK's error text, and a null location is ignored.
            if (amapLocation!!.errorCode == 0) {
                val loc = Location(amapLocation);
                getSearchedLocation(loc);
            } else {
                ToastUtil.shortShow(amapLocation!!.errorInfo);
            }
        }
    }
}
