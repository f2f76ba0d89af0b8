/*
 * Creates a few widgets and sample data in code: onCreate builds a local company list, a
 * RecyclerView with a YuYinAdapter, an ImageView with a long-press handler and an
 * AudioWavePopupView, and fills in a sample YuYinWord.
 */
package com.calrovio.express.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calrovio.express.model.Company;
import com.calrovio.express.model.YuYinWord;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.ui.adapter.LocationAdapter;
import com.calrovio.express.ui.adapter.YuYinAdapter;
import com.calrovio.express.widget.AudioWavePopupView;

import java.util.ArrayList;
import java.util.List;

public class TestJavaActivity extends BaseActivity {

    public List<Integer> mVolumeList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getData();

        recyclerView = new RecyclerView(this);
        iv = new ImageView(this);
        recyclerView.setAdapter(mAdapter);
        audioWavePopupView = new AudioWavePopupView(this);

        // A long press always shows the fixed toast and returns true, so the press is consumed and
        // no click follows it.
        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean consume = false;
                Toast.makeText(TestJavaActivity.this, "创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化", Toast.LENGTH_SHORT).show();
                consume = true;
                return consume;
            }
        });

        // The sample word has sn "0", type "1", a content listing what can be queried, and a
        // spoken-prompt hint.
        YuYinWord word = new YuYinWord();
        word.setSn("0");
        word.setContent("客户姓名、电话、运单号");
        word.setType("1");
        word.setHint("请说出你想查询的");


    }

    private void getData() {
        List<Company> list = new ArrayList<>();
        Company company = new Company();
        company.setUuid("12");
        company.setLogisticsCompanyName("测试");
        list.add(company);
    }

    RecyclerView rv;

    private RecyclerView recyclerView;
    private LocationAdapter adapter = new LocationAdapter();
    /**
     * Created with the activity, so it already exists when onCreate attaches it to recyclerView.
     */
    private YuYinAdapter mAdapter = new YuYinAdapter();
    SmartRefreshLayout refreshLayout;
    ImageView iv;

    public AudioWavePopupView audioWavePopupView;
}
