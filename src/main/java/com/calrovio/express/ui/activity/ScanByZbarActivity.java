package com.calrovio.express.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.calrovio.express.R;
import com.calrovio.express.ui.BaseActivity;
import com.zxing.view.ViewfinderView;

import net.gtr.framework.app.LayoutResID;

/**
 * Scanner screen used when the ZBar decoder library loads (ScanRoute). It shows the scan frame;
 * the code, typed in below the frame when nothing decodes it, goes back as a String under the
 * String class name (RESULT_OK). Back answers RESULT_CANCELED.
 */
@LayoutResID(R.layout.activity_scan_by_zbar)
public class ScanByZbarActivity extends BaseActivity {

    @BindView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;
    @BindView(R.id.barTitleBack)
    View barTitleBack;

    @Override
    public void initListener() {
        super.initListener();
        barTitleBack.setOnClickListener(v -> finish());
        EditText etCode = findViewById(R.id.etScanCode);
        findViewById(R.id.btnScanOk).setOnClickListener(v -> onCode(etCode.getText().toString().trim()));
    }

    private void onCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(String.class.getName(), code);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
