/*
 * Builds a one-entry list of Company test data when the activity is created and keeps it in
 * companyList.
 */
package com.calrovio.express.ui.activity

import android.os.Bundle

import com.calrovio.express.model.Company
import com.calrovio.express.ui.BaseActivity
import com.calrovio.express.widget.CustomBottomDialogSingleWheelView

class TestActivity : BaseActivity() {
    private lateinit var companyList:List<Company>
    private var comSelectList:MutableList<String> = mutableListOf()
    private lateinit var wheelView: CustomBottomDialogSingleWheelView<Company>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        companyList = ArrayList()
        // The ArrayList set just before is replaced straight away by the test data.
        companyList = getTestData()
    }

    private fun getTestData():List<Company>{
        var data:MutableList<Company> = mutableListOf()
        var company = Company()
        company.uuid = "12"
        company.logisticsCompanyName = "测试"
        data.add(company)
        // getTestData also writes companyList itself, so onCreate's assignment stores the same
        // list again.
        companyList = data
        return data
    }
}
