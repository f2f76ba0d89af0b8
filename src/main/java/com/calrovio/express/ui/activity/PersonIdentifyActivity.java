/*
 * Collects a real name and an ID-card number, checks them locally, and sends them to the
 * identity-verification call. On success, the returned id is used according to the Action passed
 * in the launching intent. In Order mode it builds a new order from that id and opens the
 * order-detail flow through OrderDetailRoute. That flow ends this screen when it reports a
 * canceled-or-later order, an error or a canceled result. In Auth mode it returns the id to the
 * caller and closes.
 */
package com.calrovio.express.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.calrovio.express.R;
import com.calrovio.express.model.Express;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.PackageCate;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.util.IdcardUtils;
import com.calrovio.express.util.TextUtil;
import com.calrovio.express.view.TitleManager;

import java.math.BigDecimal;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.ToastUtil;

public class PersonIdentifyActivity extends BaseActivity {


    @BindView(R.id.btnSubmitPerson)
    Button btnSubmitPerson;
    @BindView(R.id.tvIdentifyName)
    EditText tvIdentifyName;
    @BindView(R.id.tvIdentifyId)
    EditText tvIdentifyId;
    @BindView(R.id.rootView)
    View rootView;


    enum Action {
        /**
         * 下单
         */
        Order,
        /**
         * 仅仅是认证
         */
        Auth
    }

    /**
     * Defaults to Order when the intent carries no Action extra, whose key is the enum's class
     * name.
     */
    private Action action = Action.Order;
    private OrderDetailRoute orderDetailRoute;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Read before super.onCreate so that action already holds its final value while the base
        // class runs its setup.
        if (getIntent().hasExtra(Action.class.getName())) {
            this.action = (Action) getIntent().getSerializableExtra(Action.class.getName());
        }

        super.onCreate(savedInstanceState);
        orderDetailRoute = new OrderDetailRoute();
        btnSubmitPerson.setOnClickListener(v -> submit());
        tvIdentifyId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks only once exactly 18 characters are typed, so shorter or longer input
                // shows no error here; submit still validates the input at whatever length it has.
                if (s != null && s.length() == 18 && !IdcardUtils.validateCard(s.toString())) {
                    tvIdentifyId.setError("请输入合法的身份证号码");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        orderDetailRoute = null;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_person_identify;
    }

    @Override
    protected TitleManager.Builder initBuilder(TitleManager.Builder builder) {
        return builder.setTitle(getString(R.string.title_person_identify));
    }

    /**
     * Validates the name first, then the ID number; the first failure sets an error on its field
     * and returns before any request is made.
     */
    private void submit() {
        String idCardNo = tvIdentifyId.getText().toString();
        String realName = tvIdentifyName.getText().toString();

        if (TextUtil.isEmpty(realName)) {
            tvIdentifyName.setError("姓名不能为空");
            return;
        }
        if (!IdcardUtils.validateCard(idCardNo)) {
            tvIdentifyId.setError("请输入合法的身份证号码");
            return;
        }
        XLHttpCommonRequest request = new XLHttpCommonRequest()
                .put("realName", realName)
                .put("idCardNo", idCardNo)
        ;
        // onNext receives the id string from idVerify and chooses what to do based on action.
        RxHelper.bindOnUI(xlApi.idVerify(request), new ProgressObserverImplementation<String>(this) {

            @Override
            public void onNext(String customId) {
                super.onNext(customId);
                switch (action) {
                    case Order: {
                        // The new order is built from the verified id, with defaults of weight 1
                        // and the first declared package category.
                        Order newOrder = Order.createByReceiver(customId);
                        Express express = new Express();
                        express.setWeight(new BigDecimal(1));
                        express.setPackageCate(PackageCate.values()[0]);
                        newOrder.setExpress(express);
                        // The form is hidden while the order-detail screen takes over, since this
                        // activity stays open until the route's callback or a canceled result
                        // finishes it.
                        rootView.setVisibility(View.INVISIBLE);
                        orderDetailRoute.startActivity(PersonIdentifyActivity.this, newOrder, new OrderDetailRoute.CallBack() {
                            @Override
                            public void updateData(Intent data) {
                                Order order = (Order) data.getSerializableExtra(Order.class.getName());
                                // State codes are compared as numbers, so Canceled and every state
                                // with a larger code end this screen; states with smaller codes
                                // leave it open.
                                if (order.getState().code >= Order.State.Canceled.code) {
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any error from the route is shown as a toast and closes this
                                // screen.
                                ToastUtil.shortShow(e.getMessage());
                                finish();
                            }
                        });
                        break;
                    }
                    default: {


                        // Auth mode: the id goes back to the caller under the key
                        // String.class.getName(), with RESULT_OK.
                        Intent data = new Intent();
                        data.putExtra(String.class.getName(), customId);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                }

            }


        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result from any child activity closes this screen. Other results go to
        // orderDetailRoute, which the Order branch used to start the detail screen.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        } else {
            orderDetailRoute.onActivityResult(requestCode, resultCode, data);
        }

    }
}
