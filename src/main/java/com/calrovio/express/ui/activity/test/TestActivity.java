/*
 * Address picking test screen: a button opens a bottom dialog, and the selected province, city and
 * county names are shown joined together in a text view. The dialog is built the first time it is
 * needed and then reused. This activity is registered as its selection, close and position
 * listener. Codes and list positions from the last callbacks are kept in fields.
 */
package com.calrovio.express.ui.activity.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.calrovio.express.R;
import com.calrovio.express.model.City;
import com.calrovio.express.model.County;
import com.calrovio.express.model.Province;
import com.calrovio.express.model.ProvinceCityRegion;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.util.LogUtil;
import com.calrovio.express.view.TitleManager;
import com.calrovio.express.widget.pickerview.AddressSelector;
import com.calrovio.express.widget.pickerview.BottomDialog;
import com.calrovio.express.widget.pickerview.OnAddressSelectedListener;

import java.util.ArrayList;

public class TestActivity extends BaseActivity implements OnAddressSelectedListener, AddressSelector.OnDialogCloseListener, AddressSelector.onSelectorAreaPositionListener {
    @BindView(R.id.textView2)
    TextView tv ;
    private ArrayList<ProvinceCityRegion> mList = new ArrayList<>();
    /**
     * Codes of the last selection; a level that arrives as null is stored as an empty string.
     */
    private String provinceCode ;
    private String cityCode ;
    private String countyCode ;
    /**
     * List positions reported by the dialog's position callback.
     */
    private int provincePosition;
    private int cityPosition;
    private int countyPosition;
    /**
     * Created on the first showDialog call and reused after that.
     */
    private BottomDialog dialog ;
    @Override
    public int getLayout() {
        return R.layout.activity_test ;
    }

    @Override
    protected TitleManager.Builder initBuilder(TitleManager.Builder builder) {
        return builder.setTitle(getString(R.string.add_address));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        super.initView();
        // Looked up with findViewById rather than through a binding annotation.
        Button btn = (Button) findViewById(R.id.button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
    }

    private void showDialog() {
        // Later presses show the existing instance, so the listeners, text size and colors are
        // applied only once.
        if (dialog!=null) {
            dialog.show();
        } else {
            dialog = new BottomDialog(this);
            dialog.setOnAddressSelectedListener(this);
            dialog.setDialogDismisListener(this);
            dialog.setTextSize(14);
            dialog.setIndicatorBackgroundColor(android.R.color.holo_orange_light);
            dialog.setTextSelectedColor(android.R.color.holo_orange_light);//设置被选中文字颜色
            dialog.setTextUnSelectedColor(android.R.color.holo_blue_light);
            dialog.setSelectorAreaPositionListener(this);
            dialog.show();
        }
    }

    @Override
    public void initListener() {
        super.initListener();

    }
    @Override
    public void dialogClose() {
        // Guarded because the close callback may arrive before any dialog exists.
        if (dialog!=null) {
            dialog.dismiss();
        }
    }

    @Override
    public void selectorAreaPosition(int provincePosition, int cityPosition, int countyPosition) {
        this.provincePosition = provincePosition ;
        this.cityPosition = cityPosition ;
        this.countyPosition =countyPosition ;
        LogUtil.i("数据","省份位置="+this.provincePosition);
        LogUtil.i("数据","城市位置="+this.cityPosition);
        LogUtil.i("数据","乡镇位置="+this.countyPosition);
    }

    @Override
    public void onAddressSelected(Province province, City city, County county) {
        // A missing level becomes an empty code, e.g. a province and a city with no county give
        // codes "p", "c" and "".
        provinceCode = province==null?"":province.code ;
        cityCode = city==null?"":city.code ;
        countyCode = county==null?"":county.code ;
        LogUtil.i("数据","省份id="+provinceCode);
        LogUtil.i("数据","城市id="+cityCode);
        LogUtil.i("数据","乡镇id="+countyCode);
        // Names are joined with no separator, e.g. "A", "B" and a null county give "AB".
        String s = (province==null?"":province.name)+(city==null?"":city.name) +(county==null?"":county.name) ;
        tv.setText(s);
        // The dialog is dismissed once a selection is made, so the next press reopens the same
        // instance.
        if (dialog!=null) {
            dialog.dismiss();
        }
    }

}
