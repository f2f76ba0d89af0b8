/*
 * Test screen that lists the class name of every BaseUI implementation ServiceLoader finds,
 * refreshed by pull-to-refresh and shown through a StringAdapter.
 */
package com.calrovio.express.ui.activity.test

import android.support.v7.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.calrovio.express.R
import com.calrovio.express.ui.BaseActivity
import com.calrovio.express.ui.BaseUI
import com.calrovio.express.ui.adapter.SpacesItemDecoration
import com.calrovio.express.ui.adapter.StringAdapter
import com.calrovio.express.view.TitleManager

import java.util.ArrayList
import java.util.ServiceLoader

import kotlinx.android.synthetic.main.activity_spi_test.*

class SPIActivity: BaseActivity() {
    val adapter=StringAdapter()
    override fun getLayout(): Int = R.layout.activity_spi_test

    override fun initBuilder(builder: TitleManager.Builder): TitleManager.Builder {
        return builder.setTitle("Service Provider Interface")
    }

    override fun initView() {
        super.initView()
        val layoutManager= LinearLayoutManager(context)
        layoutManager.orientation= LinearLayoutManager.VERTICAL
        recyclerView.layoutManager=layoutManager
        recyclerView.adapter=adapter
        recyclerView.addItemDecoration(SpacesItemDecoration())
        // Nothing is loaded in initView, so the list stays empty until the first pull.
        refreshLayout.setEnabled(true)
        refreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // List every BaseUI implementation registered through ServiceLoader
                val loader = ServiceLoader.load(BaseUI::class.java);
                // A fresh loader on each refresh rereads the provider registrations, so the list
                // is rebuilt rather than appended to.
                val iterator = loader.iterator()
                val dataList=ArrayList<String>()
                while (iterator.hasNext()) {
                        // next() instantiates each provider, so one that cannot be created throws
                        // ServiceConfigurationError here; with no providers the list is empty.
                        dataList.add("BaseUI @ "+iterator.next()::class.java.simpleName)
                }
                adapter.setData(dataList)
                // The argument is a delay in milliseconds before the refresh indicator closes.
                refreshlayout.finishRefresh(1000)
            }

            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // There are no further pages, so load-more only closes its indicator after the
                // same delay.
                refreshlayout.finishLoadmore(1000)
            }
        })
    }
}
