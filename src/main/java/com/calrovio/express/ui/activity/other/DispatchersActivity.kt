/*
 * Lets the user pick one dispatcher from a list and hands it back to the calling screen as an
 * activity result. The injected presenter loads the list through refreshList. It does so once in
 * initView and again on each pull-to-refresh. It then drives this view through the contract
 * callbacks that toggle the loading and empty views. The title bar carries a text button that
 * starts disabled. The presenter enables it through setPickEnable, and a tap returns the adapter's
 * selected dispatcher.
 */
package com.calrovio.express.ui.activity.other

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.calrovio.express.R
import com.calrovio.express.model.Dispatcher
import com.calrovio.express.ui.BaseMvpActivity
import com.calrovio.express.ui.adapter.DispatcherAdapter
import com.calrovio.express.ui.adapter.IAppListAdapter
import com.calrovio.express.ui.contract.DispatcherContract
import com.calrovio.express.ui.presenter.DispatcherPresenter
import com.calrovio.express.view.TitleManager

import kotlinx.android.synthetic.main.activity_dispatcher.*

class DispatchersActivity : BaseMvpActivity<DispatcherPresenter>(),DispatcherContract.View {

    override fun getRequest(): Any? = null

    private var adapter=DispatcherAdapter()
    override fun initInject() {
        activityComponent.inject(this)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun initBuilder(builder: TitleManager.Builder): TitleManager.Builder {
        // Kept in a field so setPickEnable can toggle it later, so setPickEnable depends on this
        // method having run first or the lateinit access throws.
        textView=TextView(context)
        textView.setText(R.string.define)
        textView.setTextColor(resources.getColor(R.color.theme_blue))
        // Disabled until the presenter reports that a pick is possible.
        textView.isEnabled=false
        textView.setOnClickListener  (object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val dispatcher=adapter.selectDispatcher
                // With no selection the tap does nothing and the screen stays open.
                if (dispatcher!=null){
                    val intent= Intent()
                    // The caller must read the result under the Dispatcher class's fully qualified
                    // name, since that is the extra's key.
                    intent.putExtra(Dispatcher::class.java.name,dispatcher)
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }
            }
        })
        builder.addMenu(TitleManager.Menu(R.id.magic_id,textView))
        return builder.setTitle(getString(R.string.dispatcher))
    }
    override fun getLayout(): Int  = R.layout.activity_dispatcher
    lateinit var textView:TextView

    override fun setPickEnable(enabled: Boolean) {
        textView.isEnabled=enabled
    }
    override fun initView() {
        super.initView()
        val layoutManager=LinearLayoutManager(context)
        layoutManager.orientation= LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(DividerItemDecoration(this,DividerItemDecoration.VERTICAL))
        recyclerView.layoutManager=layoutManager
        recyclerView.adapter=adapter

        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.refreshList()
            }
        })
        // Loads the list at once rather than waiting for the first pull.
        mPresenter.refreshList()
    }

    override fun hideProgress() {
        viewLoading.visibility= View.GONE
    }

    override fun showProgress() {
        viewLoading.visibility= View.VISIBLE
    }

    override fun onLoadDataEnd(showTips: Boolean) {

    }
    override fun showDataFlag(isEmpty: Boolean) {
        if (isEmpty){
            viewNoData.visibility= View.VISIBLE
        }else{
            viewNoData.visibility= View.GONE
        }
    }

    override fun getRefreshLayout(): SmartRefreshLayout = smartRefreshLayout

    override fun getAdapter(): IAppListAdapter<Dispatcher>? = adapter as IAppListAdapter<Dispatcher>
}
