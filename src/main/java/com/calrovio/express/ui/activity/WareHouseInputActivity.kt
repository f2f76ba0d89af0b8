/*
 * Handles checking a parcel into storage. A barcode arrives from the camera scan result or from a
 * hardware scanner broadcast, and that switches the screen into its editing layout. The user then
 * picks a courier, a company and a shelf from wheel dialogs, which are built from the presenter's
 * list callbacks. After a confirmation dialog, requestCommit assembles an InputModel and sends it
 * through the presenter, but only once a location fix has filled longitude and latitude. On
 * success the chosen values are saved with AppConfig and reloaded by setData on the next start,
 * and nextAction decides whether the screen closes or scans the next parcel.
 */
package com.calrovio.express.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.kaopiz.kprogresshud.KProgressHUD
import com.calrovio.express.R
import com.calrovio.express.app.AppConfig
import com.calrovio.express.model.Company
import com.calrovio.express.model.Dispatcher
import com.calrovio.express.model.InputModel
import com.calrovio.express.model.InputSaveInfo
import com.calrovio.express.model.Shelf
import com.calrovio.express.ui.BaseMvpActivity
import com.calrovio.express.ui.contract.WareHouseInputContract
import com.calrovio.express.ui.presenter.WareHouseInputPresenter
import com.calrovio.express.util.JudgeUtil
import com.calrovio.express.util.LocationUtil
import com.calrovio.express.util.PhoneFormatCheckUtil
import com.calrovio.express.util.ScanRoute
import com.calrovio.express.util.TextFilterUtil
import com.calrovio.express.util.Util
import com.calrovio.express.view.TitleManager
import com.calrovio.express.widget.CustomBottomDialogDoubleWheelView
import com.calrovio.express.widget.CustomBottomDialogSingleWheelView

import kotlinx.android.synthetic.main.activity_input.*

import net.gtr.framework.util.Loger
import net.gtr.framework.util.ToastUtil

class WareHouseInputActivity : BaseMvpActivity<WareHouseInputPresenter>(), WareHouseInputContract.View {
    /**
     * Registered only between onResume and onPause, so scanner broadcasts are handled only while
     * this screen is in the foreground; the action string must match the IntentFilter in onResume.
     */
    private val scannerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.android.server.scannerservice.broadcast" && intent.hasExtra
                        ("scannerdata")) {
                // The trim predicate drops every leading and trailing character whose code is at
                // or below a space; for example "\r\n12345 " becomes "12345".
                val barcode = intent.getStringExtra("scannerdata").trim { it <= ' ' }
                orderNumShow = barcode
                // setInitView(false) clears the order field before setView writes orderNumShow
                // back into it; in the reverse order the new barcode would be wiped.
                setInitView(false)
                setView()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        registerReceiver(scannerReceiver, IntentFilter("com.android.server.scannerservice" +
                ".broadcast"))
        Util.getCopy(this)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(scannerReceiver)
    }


    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun getLayout(): Int {
        return R.layout.activity_input
    }

    override fun initBuilder(builder: TitleManager.Builder): TitleManager.Builder {
        return builder.setTitle(this.getString(R.string.input))
    }

    /**
     * Lists and shelf are null until the presenter callbacks deliver them; the click handlers in
     * initView show an empty toast instead of a dialog while they are null or empty.
     */
    private var companyList: List<Company>? = null
    private var dispatcherList: List<Dispatcher>? = null
    private var shelf: Shelf? = null
    private var longitude: String? = null
    private var latitude: String? = null
    /**
     * The last* values come from the saved InputSaveInfo and only set the initial wheel position;
     * companyShow and dispatcherShow stay null until the user picks in a dialog, and requestCommit
     * needs both.
     */
    private var lastCompanyShow: Company? = null
    private var lastDispatcherShow: Dispatcher? = null
    private var companyShow: Company? = null
    private var dispatcherShow: Dispatcher? = null
    /**
     * Empty string means no level chosen; setView and the shelf dialog callback turn an empty
     * level into "-".
     */
    private var shelfFShow: String? = ""
    private var shelfSShow: String? = ""
    private var dialogCompany: CustomBottomDialogSingleWheelView<Company>? = null
    private var dialogDispatcher: CustomBottomDialogSingleWheelView<Dispatcher>? = null
    private var dialogShelf: CustomBottomDialogDoubleWheelView? = null
    private var orderNumShow: String? = ""
    private val actionSubmit: Int = 1
    private val actionContinue: Int = 2
    /**
     * Set by btn_first or btn_second before the confirmation dialog and read in showCommitResult;
     * while it is -1, neither the finish branch nor the scan-again branch runs.
     */
    private var nextAction: Int = -1

    private var hud: KProgressHUD? = null

    override fun dismissProgress() {
        if (hud != null) {
            hud!!.dismiss()
        }
    }

    /**
     * setData must run before the presenter requests below, because showCompanies and
     * showDispatchers read lastCompanyShow and lastDispatcherShow when they build their dialogs.
     */
    override fun initView() {
        super.initView()
        setInitView(true)
        setData()
        // The cancellable spinner is shown by requestCommit and dismissed by the location
        // listener, showCommitResult or dismissProgress.
        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        if (hud != null) {
            hud!!.setCancellable(true)
        }
        tvDispatcher.setOnClickListener({
            if (dispatcherList != null && dispatcherList!!.isNotEmpty()) {
                showDispatcherDialog()
            } else {
                showEmptyToast()
            }
        })
        tvCompany.setOnClickListener({
            if (companyList != null && companyList!!.isNotEmpty()) {
                showCompanyDialog()
            } else {
                showEmptyToast()
            }
        })
        tvShelf.setOnClickListener({
            // The shelf dialog needs both level lists non-empty, because the double wheel is built
            // from both.
            if (shelf != null && shelf!!.shelf_first_no!!.isNotEmpty() && shelf!!.shelf_second_no!!.isNotEmpty()) {
                showShelfDialog()
            } else {
                showEmptyToast()
            }
        })
        btnScan.setOnClickListener({ ScanRoute.startScan(this) })
        btn_second.setOnClickListener({
            nextAction = actionContinue
            showAlertDialog()
        })
        btn_first.setOnClickListener({
            nextAction = actionSubmit
            showAlertDialog()
        })

        // These three requests answer through showCompanies, showDispatchers and showShelf; the
        // location fix is started in parallel and may arrive before or after them.
        mPresenter.requireCompanies()
        mPresenter.requireDispatchers()
        mPresenter.requireShelf()
        initLocation()
    }

    private fun setData() {
        // When nothing has been saved yet, the fields keep their defaults: null selections and
        // empty shelf levels.
        val inputSaveInfo = AppConfig.getInstance().getUserSerializable(AppConfig.Filed
                .InputSave, InputSaveInfo::class.java)
        if (inputSaveInfo != null) {
            lastCompanyShow = inputSaveInfo.company
            lastDispatcherShow = inputSaveInfo.dispatcher
            shelfFShow = inputSaveInfo.shelfF
            shelfSShow = inputSaveInfo.shelfS
        }
        Loger.i("lastCompanyShow:${lastCompanyShow}")
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyLocation()
    }

    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null
    /*
    定位监听
     */
    private var locationListener: AMapLocationListener = object : AMapLocationListener {
        // A successful fix is stored as strings and the client is destroyed, so at most one fix is
        // kept per client; on failure the client is left as it is. The spinner is dismissed in
        // every case, but the commit is not resumed here, so the user must confirm again.
        override fun onLocationChanged(loc: AMapLocation?) {
            if (null != loc) {
                if (loc.errorCode == 0) {
                    //解析定位结果
                    LocationUtil.getProCity(loc)
                    LocationUtil.getPlace(loc)
                    longitude = LocationUtil.getLongitude(loc).toString()//经度
                    latitude = LocationUtil.getLatitude(loc).toString()//纬度
                    //销毁定位客户端，同时销毁本地定位服务。
                    locationClient!!.onDestroy()
                    locationClient = null
                    locationOption = null
                } else {
                    ToastUtil.shortShow("定位失败:" + loc.locationDetail)
                }
            } else {
                ToastUtil.shortShow("定位失败，loc is null")
            }
            hud!!.dismiss()
        }
    }

    /**
     * Called from initView and again from requestCommit after destroyLocation; destroying first
     * means only one client exists at a time.
     */
    private fun initLocation() {
        //初始化client
        locationClient = AMapLocationClient(this.baseContext)
        locationOption = LocationUtil.getDefaultOption()
        //设置定位参数
        locationClient!!.setLocationOption(locationOption)
        // 设置定位监听
        locationClient!!.setLocationListener(locationListener)
        locationClient!!.setLocationOption(locationOption)
        // 启动定位
        locationClient!!.startLocation()
    }

    private fun showEmptyToast() {
        ToastUtil.shortShow("Empty")
    }


    /**
     * Every result builds a new dialog with lastDispatcherShow preselected, so a later refresh
     * requested by showDispatcherDialog replaces the old list. A selection writes dispatcherShow
     * and the label, even when the selection is null.
     */
    override fun showDispatchers(mList: List<Dispatcher>?) {
        dispatcherList = mList
        dialogDispatcher = CustomBottomDialogSingleWheelView<Dispatcher>(getContext(),
                lastDispatcherShow, dispatcherList!!, object : CustomBottomDialogSingleWheelView
        .OnWheelViewListener<Dispatcher> {
            override fun onSelected(select: Dispatcher?) {
                dispatcherShow = select
                tvDispatcher.text = dispatcherShow?.nickName
                dialogDispatcher?.dismiss()
            }
        })
    }

    /**
     * Like showDispatchers, but the label is changed only when the selection is non-null, while
     * companyShow is still overwritten.
     */
    override fun showCompanies(mList: List<Company>?) {
        companyList = mList
        dialogCompany = CustomBottomDialogSingleWheelView<Company>(getContext(), lastCompanyShow,
                companyList!!, object : CustomBottomDialogSingleWheelView
        .OnWheelViewListener<Company> {
            override fun onSelected(select: Company?) {
                companyShow = select
                if (companyShow != null) {
                    tvCompany.text = companyShow?.logisticsCompanyName
                }
                dialogCompany?.dismiss()
            }
        })
    }

    /**
     * A null shelf result is ignored and the previous shelf lists are kept.
     */
    override fun showShelf(cshelf: Shelf?) {
        cshelf?.let { this.shelf = it }
    }

    /**
     * The current selections become the defaults for the next session before nextAction is
     * checked. "Continue" opens the scanner and clears order, phone and name while keeping
     * courier, company and shelf.
     */
    override fun showCommitResult(result: InputModel) {
        hud!!.dismiss()
        ToastUtil.shortShow("已入库")
        val inputSaveInfo = InputSaveInfo()
        inputSaveInfo.company = companyShow
        inputSaveInfo.dispatcher = dispatcherShow
        inputSaveInfo.shelfF = shelfFShow
        inputSaveInfo.shelfS = shelfSShow
        AppConfig.getInstance().commitUserSerializable(AppConfig.Filed.InputSave, inputSaveInfo)
        if (actionSubmit == nextAction) {
            finish()
        } else if (actionContinue == nextAction) {
            ScanRoute.startScan(this)
            setInitView(false)
        }
    }

    /**
     * true hides the editing and second-step areas until a barcode is present; false shows them,
     * hides the scan button for good and empties the three text inputs.
     */
    private fun setInitView(isInitload: Boolean) {
        if (isInitload) {
            llEdit.visibility = View.GONE
            llStep2.visibility = View.GONE
        } else {
            llEdit.visibility = View.VISIBLE
            btnScan.visibility = View.GONE
            llStep2.visibility = View.VISIBLE
            tvOrderNum.setText("")
            tvEditPhone.setText("")
            tvEditName.setText("")
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setView() {
        if (dispatcherShow != null) {
            tvDispatcher.text = dispatcherShow!!.nickName
        }
        if (companyShow != null) {
            tvCompany.text = companyShow!!.logisticsCompanyName
        }
        var shelfFirst = shelfFShow
        var shelfSecond = shelfSShow
        if (TextUtils.isEmpty(shelfFirst)) {
            shelfFirst = "-"
        }
        if (TextUtils.isEmpty(shelfSecond)) {
            shelfSecond = "-"
        }
        if (shelfFirst.equals("-") && shelfSecond.equals("-")) {
            tvShelf.text = ""
        } else {
            tvShelf.text = "$shelfFirst-$shelfSecond"
        }
        // An empty orderNumShow leaves the order field as setInitView cleared it.
        if (!TextUtils.isEmpty(orderNumShow)) {
            tvOrderNum.setText(orderNumShow)
        }
    }

    private fun showAlertDialog() {
        // The order number is checked before the dialog opens; only the positive button reaches
        // requestCommit, and every button closes the dialog.
        val toastBean = JudgeUtil.judgeInput(tvOrderNum.text.toString())
        if (!toastBean.flag) {
            ToastUtil.shortShow(toastBean.toast)
            return
        }
        val myDialog = MaterialDialog.Builder(this)
                .title("入库提示")
                .content("请仔细核对信息   一旦入库无法更改")
                .positiveText("确定")
                .negativeText("取消")
                .onAny({ dialog, which ->
                    dialog.dismiss()
                    if (which == DialogAction.POSITIVE) {
                        requestCommit()
                    }
                })
        myDialog.show()
    }

    private fun requestCommit() {
        val request = InputModel()
        // Requires a dispatcher and a company to have been selected; otherwise the user is asked to pick one.
        val mdispatcherShow: Dispatcher = this.dispatcherShow ?: run {
            ToastUtil.shortShow("请选择快递员")
            return
        }
        val mcompanyShow: Company = this.companyShow ?: run {
            ToastUtil.shortShow("请选择快递公司")
            return
        }
        // Values are read from the views at commit time, so manual edits to the order number after
        // scanning are sent.
        val mOrderNum = tvOrderNum.text.toString()
        val mName = tvEditName.text.toString()
        val mPhone = tvEditPhone.text.toString()
        val mShelf = tvShelf.text.toString()
        request.courierUuid = mdispatcherShow.uuid
        request.courierNo = mdispatcherShow.userCode
        request.courierName = mdispatcherShow.name
        request.logisticsCompanyUuid = mcompanyShow.uuid
        request.logisticsCompanyName = mcompanyShow.logisticsCompanyName
        request.organizationNo = mdispatcherShow.orgNo
        request.organizationName = mdispatcherShow.orgName
        // Longitude and latitude may still be null here; the branch at the end decides whether the
        // request is sent at all.
        request.logisticsNo = mOrderNum
        request.lng = longitude
        request.lat = latitude
        // Name and phone are optional: an empty value is skipped, and a non-empty value that fails
        // its check stops the commit with a toast.
        if (mName.isNotEmpty()) {
            if (TextFilterUtil.isTrueInputFilter(mName)) {
                request.receiverName = mName
            } else {
                ToastUtil.shortShow("收件姓名格式错误")
                return
            }
        }
        if (mPhone.isNotEmpty()) {
            if (PhoneFormatCheckUtil.IsTelephone(mPhone)) {
                request.receiverPhone = mPhone
            } else {
                ToastUtil.shortShow("联系方式格式错误")
                return
            }
        }
        if (mShelf.isNotEmpty()) {
            // The shelf is sent exactly as displayed, for example "A--" or "---".
            request.shelfNumber = mShelf
        }

        // Without a fix the request is dropped and location restarts under the spinner; the
        // listener dismisses it, and the user must confirm again.
        if (longitude == null || latitude == null) {
            // no position yet: locate again before committing
            hud?.show()
            destroyLocation()
            initLocation()
        } else {
            // Dismissing first means the spinner shown next belongs to this commit, even if a
            // location retry left one on screen.
            if (hud!!.isShowing) {
                hud?.dismiss()
            }
            hud?.show()
            mPresenter.requireCommit(request)
        }
    }


    private fun showCompanyDialog() {
        // With no dialog yet, the list is requested again instead; a successful result builds the
        // dialog, and the next tap opens it.
        if (dialogCompany == null) {
            Loger.e("快递公司列表数据尚未初始化成功")
            mPresenter.requireCompanies()
        } else {
            setDialog()
            dialogCompany?.show()
        }
    }

    private fun showDispatcherDialog() {
        if (dialogDispatcher == null) {
            Loger.e("快递员列表数据尚未初始化成功")
            mPresenter.requireDispatchers()
        } else {
            setDialog()
            dialogDispatcher?.show()
        }
    }

    private fun showShelfDialog() {
        // Callers check that shelf and both level lists are present before this runs; setDialog
        // closes any other open wheel first.
        setDialog()
        val flist = shelf!!.shelf_first_no
        val slist = shelf!!.shelf_second_no
        // Built once from the lists present at first open; later shelf results do not rebuild it.
        // Its callback always writes "$shelfFirst-$shelfSecond", so both empty shows "---" instead of blank.
        if (dialogShelf == null) {
            dialogShelf = CustomBottomDialogDoubleWheelView(getContext(), shelfFShow.toString(), shelfSShow.toString(),
                    flist!!, slist!!, object : CustomBottomDialogDoubleWheelView
            .OnWheelViewListener {
                override fun onSelected(fSelect: String, sSelect: String) {
                    Loger.i("selete is $fSelect-$sSelect")
                    shelfFShow = fSelect
                    shelfSShow = sSelect
                    var shelfFirst = shelfFShow
                    var shelfSecond = shelfSShow
                    if (TextUtils.isEmpty(shelfFirst)) {
                        shelfFirst = "-"
                    }
                    if (TextUtils.isEmpty(shelfSecond)) {
                        shelfSecond = "-"
                    }
                    tvShelf.text = "$shelfFirst-$shelfSecond"
                    dialogShelf!!.dismiss()
                }
            })
        }
        dialogShelf!!.show()
    }

    private fun setDialog() {
        // Closes whichever wheel dialog is open, so opening one never stacks it over another.
        if (dialogDispatcher != null && dialogDispatcher!!.isShowing) {
            dialogDispatcher!!.dismiss()
        }
        if (dialogCompany != null && dialogCompany!!.isShowing) {
            dialogCompany!!.dismiss()
        }
        if (dialogShelf != null && dialogShelf!!.isShowing) {
            dialogShelf!!.dismiss()
        }
    }

    /*
    * return from scan
    * */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only scan results with RESULT_OK count; the barcode is read from the extra keyed by the
        // String class name. A rejected code is shown as a toast and the form is left unchanged,
        // although orderNumShow already holds the rejected value.
        if (ScanRoute.REQUEST_CODE_SCAN == requestCode && Activity.RESULT_OK == resultCode) {
            orderNumShow = data?.getStringExtra(String::class.java.name)
            val toastBean = JudgeUtil.judgeInput(orderNumShow)
            if (toastBean.flag) {
                setInitView(false)
                setView()
            } else {
                ToastUtil.shortShow(toastBean.toast)
            }
        }
    }


    /**
     * 销毁定位
     */
    private fun destroyLocation() {
        // Safe to call when no client exists; used from onDestroy and before restarting location
        // in requestCommit.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient!!.onDestroy()
            locationClient = null
            locationOption = null
        }
    }
}
