/*
 * Shows a vertical list of demo screens, one entry per explicit Intent. Each Intent's action
 * string serves as its label. Each Intent also carries a description under the key
 * "org.w3c.dom.Document" and a number under "java.lang.Integer". The keys come from
 * Document.class.getName() and Integer.class.getName(). onCreate builds the list once and hands it
 * to IntentAdapter, which the RecyclerView then displays.
 */
package com.calrovio.express.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.calrovio.express.R;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.ui.activity.other.AppInfoActivity;
import com.calrovio.express.ui.activity.other.AutoAddressActivity;
import com.calrovio.express.ui.activity.other.SeekBarActivity;
import com.calrovio.express.ui.activity.pay.AppPayActivity;
import com.calrovio.express.ui.activity.pay.QrPayDemoActivity;
import com.calrovio.express.ui.activity.print.PrintDemoActivity;
import com.calrovio.express.ui.activity.test.SPIActivity;
import com.calrovio.express.view.TitleManager;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class DemoActivity extends BaseActivity {

    /**
     * Used right after super.onCreate returns, so the binding must already have run inside the
     * base class by then.
     */
    @BindView(R.id.list_demo_intents)
    RecyclerView recyclerView;

    /**
     * Created once in onCreate from the list built by initIntents and never replaced.
     */
    IntentAdapter adapter;

    @Override
    protected TitleManager.Builder initBuilder(TitleManager.Builder builder) {
        return builder.setTitle("Demo").setMode(TitleManager.TitleMode.DEF_PAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is built before the adapter, and the layout manager is set before the adapter,
        // so the adapter gets its full data at once.
        List<Intent> intents = initIntents();
        adapter = new IntentAdapter(intents);
        RecyclerView.LayoutManager layoutManger = new LinearLayoutManager(getBaseContext());
        recyclerView.setLayoutManager(layoutManger);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_demo;
    }

    /**
     * 演示页面入口列表，附带说明文字和优先级
     */
    private List<Intent> initIntents() {
        // Entries keep insertion order, so the order of the add calls below is the order handed to
        // the adapter.
        List<Intent> intents = new ArrayList<>();

        // The component is named explicitly, so the action string here only labels the entry and
        // plays no part in resolving the target.
        Intent intent99 = new Intent("应用配置", null, this, AppInfoActivity.class);
        intent99.putExtra(Document.class.getName(), "应用配置页面");
        // Values used in this list are 99, 100, 80 and 0. Any reader of this extra must fetch it
        // with the same key, java.lang.Integer, as an int.
        intent99.putExtra(Integer.class.getName(), 99);
        intents.add(intent99);

        Intent intentSPI = new Intent("SPIActivity", null, this, SPIActivity.class);
        intentSPI.putExtra(Document.class.getName(), "SPIActivity");
        intentSPI.putExtra(Integer.class.getName(), 99);
        intents.add(intentSPI);

        Intent intentSeekBar = new Intent("SeekBar", null, this, SeekBarActivity.class);
        intentSeekBar.putExtra(Document.class.getName(), "SeekBar控件");
        intentSeekBar.putExtra(Integer.class.getName(), 100);
        // Only this entry carries 100, the highest value in the list.
        intents.add(intentSeekBar);

        Intent intent1 = new Intent("APP支付", null, this, AppPayActivity.class);
        intent1.putExtra(Document.class.getName(), "可以调起支付宝，完成APP支付功能，暂时只要做支付宝，不用做微信支付");
        intent1.putExtra(Integer.class.getName(), 99);
        intents.add(intent1);

        Intent intent2 = new Intent("扫码支付", null, this, QrPayDemoActivity.class);
        intent2.putExtra(Document.class.getName(), "可以根据传入的金额，动态生成微信、支付宝的收款码，付款成功以后，demo可以查到付款结果");
        intent2.putExtra(Integer.class.getName(), 99);
        intents.add(intent2);

        Intent intent3 = new Intent("打印机绑定&打印", null, this, PrintDemoActivity.class);
        intent3.putExtra(Document.class.getName(), "APP可以绑定蓝牙打印机，绑定成功后，可以打印一段文字，测试打印机链接状态\n" + "因为我们以后的面单会重新设计，所以这个暂时不做了，能完成需求3的打印测试数据即可");
        intent3.putExtra(Integer.class.getName(), 99);
        intents.add(intent3);

        Intent intent4 = new Intent("地图", null, this, MapActivity.class);
        intent4.putExtra(Document.class.getName(), "地图");
        intent4.putExtra(Integer.class.getName(), 80);
        intents.add(intent4);

        Intent intent5 = new Intent("主页", null, this, DrawerMainActivity.class);
        intent5.putExtra(Document.class.getName(), "主页");
        intent5.putExtra(Integer.class.getName(), 80);
        intents.add(intent5);

        Intent intent6 = new Intent("智能录入", null, this, AutoAddressActivity.class);
        intent6.putExtra(Document.class.getName(), "智能录入");
        // 0 is the lowest value given to any entry.
        intent6.putExtra(Integer.class.getName(), 0);
        intents.add(intent6);

        Intent maindDemo = new Intent("MainActivity", null, this, MainActivity.class);
        maindDemo.putExtra(Document.class.getName(), "MainActivity");
        maindDemo.putExtra(Integer.class.getName(), 80);
        intents.add(maindDemo);

        Intent netDemo = new Intent("服务器测试", null, this, NetApiTestActivity.class);
        netDemo.putExtra(Document.class.getName(), "服务器测试");
        netDemo.putExtra(Integer.class.getName(), 80);
        intents.add(netDemo);

        // Ten entries are returned, in the order added.
        return intents;
    }
}
