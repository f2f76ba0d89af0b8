/*
 * Hosts one fragment chosen at runtime. The Intent action holds a fully qualified Fragment class
 * name, which is created by reflection and given the Intent extras as arguments. If the user has
 * no uuid, LoginActivity runs first, and the fragment is created only when login returns
 * RESULT_OK. Going back can first launch an activity whose class name sits in an extra.
 */
package com.calrovio.express.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.ui.fragment.DisableFragment;

import net.gtr.framework.util.Loger;

public class FragmentContainerActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_container;
    }

    @Override
    public void initView() {
        Loger.d("initView");
        super.initView();
        // An empty uuid is taken as not logged in. Passing this class's name as the login Intent's
        // action lets LoginActivity see where it was opened from.
        if (TextUtils.isEmpty(App.getUser().getUuid())) {
            Loger.w("尚未登录，登录后回调");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setAction(FragmentContainerActivity.class.getName());
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
        } else {
            initByIntent();
        }
    }

    /**
     * 按 Intent 的 action 中的类名创建 Fragment，失败时显示 DisableFragment
     */
    private void initByIntent() {
        Fragment fragment;
        try {
            String className = getIntent().getAction();
            // A null action, an unknown class, a non-Fragment class or one without an accessible
            // no-argument constructor all throw. The catch turns any of these into a
            // DisableFragment that carries the exception under the key java.lang.Exception.
            Class<?> intentClass = Class.forName(className);
            fragment = (Fragment) intentClass.newInstance();
            fragment.setArguments(getIntent().getExtras());
        } catch (Exception e) {
            e.printStackTrace();
            fragment = new DisableFragment();
            Bundle b = new Bundle();
            b.putSerializable(Exception.class.getName(), e);
            fragment.setArguments(b);
        }
        // The fragment goes into the flContent container of activity_container.
        addFragment(R.id.flContent, fragment);
    }


    @Override
    public void onBackPressed() {
        // The target activity's class name is read from the extra keyed android.app.Activity. An
        // unknown name only prints a stack trace.
        String activityClassStr = getIntent().getStringExtra(Activity.class.getName());
        if (!TextUtils.isEmpty(activityClassStr)) {
            try {
                Class intentClass = Class.forName(activityClassStr);
                Intent intent = new Intent(this, intentClass);
                // The launched activity receives initPosition 1.
                intent.putExtra("initPosition", 1);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Runs in every case, so this screen closes even after launching the other activity.
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled login, leaves the container without a fragment.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            //登录成功后的逻辑
            initByIntent();
        }
    }
}
