/*
 * Parses one pasted block of text into recipient name, phone and address, then shows each part in
 * its own label. The only action is the analyse button, which passes the EditText contents to
 * XLStringUtil.analysisInfo. A toast asks for the expected format when that returns null.
 */
package com.calrovio.express.ui.activity.other;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrovio.express.R;
import com.calrovio.express.model.Address;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.util.XLStringUtil;

import java.util.ArrayList;

import net.gtr.framework.util.ToastUtil;

public class AutoAddressActivity extends BaseActivity {

    private ArrayList<String> mList = new ArrayList<>();

    @BindView(R.id.et_input_address)
    EditText etAddress;

    @BindView(R.id.btn_analysis)
    Button btnAnalysis;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_mobile)
    TextView tvMobile;

    @BindView(R.id.tv_address)
    TextView tvAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public int getLayout() {
        return R.layout.activity_auto_address;
    }

    @Override
    public void initView() {
        super.initView();

    }

    @OnClick(R.id.btn_analysis)
    void onClick(View v){
        switch (v.getId()){
            case R.id.btn_analysis:
                analysis(etAddress.getText().toString());
                break;
            default:break;
        }
    }

    private void analysis(String address) {
        // The address form's paste parser; null means the text is not in a form it takes.
        Address mAddress = XLStringUtil.analysisInfo(address);
        if (mAddress != null) {
            tvName.setText(mAddress.getPersonName());
            tvMobile.setText(mAddress.getPhone());
            // Shows only the detail when there is no area name. Otherwise it joins area and detail
            // with a space, so area A and detail B become "A B".
            tvAddress.setText(mAddress.getAreaName() == null ? mAddress.getDetail() : mAddress.getAreaName() + " " + mAddress.getDetail());
        } else {
            ToastUtil.shortShow("请按照正确的格式填写您要录入的信息");
        }
    }

}
