/*
 * Hosts the outbound (出库) screen as three PackageListFragment tabs in a ViewPager linked to a
 * TabLayout. The fragments differ only by a "cate" argument of 0, 1 or 2. A broadcast receiver,
 * registered in onCreate under this class's name and unregistered in onDestroy, lets other code
 * append text to a tab title by index. A successful scan result arriving in onActivityResult is
 * rebroadcast on the scanner-service action under the "scannerdata" extra.
 */
package com.calrovio.express.ui.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import com.calrovio.express.R
import com.calrovio.express.ui.BaseActivity
import com.calrovio.express.ui.adapter.ViewPagerAdapter
import com.calrovio.express.ui.fragment.PackageListFragment
import com.calrovio.express.util.ScanRoute
import com.calrovio.express.view.TitleManager
import kotlinx.android.synthetic.main.activity_output.*

/**
 * @Description: 出库
 */
class WareHouseOutputActivity : BaseActivity(), ActivityNeedLocation {

    private var fragmentList = ArrayList<Fragment>()
    lateinit var adapter: ViewPagerAdapter
    // The adapter receives a clone of this array, so these base titles stay unchanged and each
    // update rebuilds a title from them rather than appending again.
    private val tabTitleArray = arrayOf("未签收", "正常签收", "异常签收")

    // Example: an intent with index 1 and title "3" sets tab 1 to "正常签收(3)". A missing index
    // defaults to 0, and indexes outside 0..2 are ignored.
    private var titleReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (null != intent) {
                val index = intent.getIntExtra("index", 0)
                if (index in tabTitleArray.indices) {
                    adapter.updateTitle(index, tabTitleArray[index]
                            + "(" + intent.getStringExtra("title") + ")")
                }
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_output
    }

    override fun initBuilder(builder: TitleManager.Builder): TitleManager.Builder {
        return builder.setTitle(getString(R.string.output))
    }

    override fun initView() {
        super.initView()

        setView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent filter's action is this class's fully qualified name, so senders must use
        // that exact string as the action.
        registerReceiver(titleReceiver, IntentFilter(WareHouseOutputActivity::class.java.name))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (ScanRoute.REQUEST_CODE_SCAN == requestCode && Activity.RESULT_OK == resultCode) {
            // The scanned text is read under the String class name as key; if data is null, str is
            // null and is still put into the broadcast.
            val str = data?.getStringExtra(String::class.java.name)
            val intent = Intent("com.android.server.scannerservice.broadcast")
            intent.putExtra("scannerdata", str)
            sendBroadcast(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerReceiver call in onCreate, so the receiver lives only while this
        // activity exists.
        unregisterReceiver(titleReceiver)
    }

    private fun setView() {
        //添加tab
        val fragment0 = PackageListFragment()
        val bundle0 = Bundle()
        // The "cate" values 0, 1 and 2 follow the order of tabTitleArray, so fragment i sits under
        // title i.
        bundle0.putSerializable("cate", 0)
        fragment0.arguments = bundle0
        val fragment1 = PackageListFragment()
        val bundle1 = Bundle()
        bundle1.putSerializable("cate", 1)
        fragment1.arguments = bundle1
        val fragment2 = PackageListFragment()
        val bundle2 = Bundle()
        bundle2.putSerializable("cate", 2)
        fragment2.arguments = bundle2

        fragmentList.add(fragment0)
        fragmentList.add(fragment1)
        fragmentList.add(fragment2)

        adapter = ViewPagerAdapter(supportFragmentManager, this, fragmentList, tabTitleArray.clone())
        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager)
        // The limit equals the tab count, so all three pages stay loaded as the user swipes.
        viewPager.offscreenPageLimit = tabTitleArray.size
    }
}
