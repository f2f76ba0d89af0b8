/*
 * Edits the first step of an express order. It shows the sender, the receiver, the package
 * category, the weight and optional length, width and height, and it implements the order-detail
 * view contract so the presenter can read these values and call back. init takes the Order from
 * the launching intent or creates a receiver-side one. initView then chooses between two states: a
 * confirm state, which sends ALI_ORDER orders through identity verification first, and a next
 * state, whose button calls the presenter's submitOrder. Address screens, verification and step
 * two all report back through onActivityResult, which writes into the shared order and re-renders.
 */
package com.calrovio.express.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.stat.StatService;
import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.model.Address;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.PackageCate;
import com.calrovio.express.model.response.calrovio.OrderSourceEnum;
import com.calrovio.express.ui.BaseMvpActivity;
import com.calrovio.express.ui.activity.location.SendExpressLocationActivity;
import com.calrovio.express.ui.contract.UnP1OrderDetailContract;
import com.calrovio.express.ui.presenter.UnP1OrderDetailPresenter;
import com.calrovio.express.util.AppUnit;
import com.calrovio.express.view.TitleManager;
import com.calrovio.express.widget.CustomBottomDialog4List;
import com.calrovio.express.widget.CustomBottomDialog4WheelView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;

import net.gtr.framework.exception.IException;
import net.gtr.framework.util.BaseTextWatcher;
import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

/**
 * 微订单编辑
 */
public class OrderNeedStep1Activity extends BaseMvpActivity<UnP1OrderDetailPresenter> implements UnP1OrderDetailContract.View {
    /**
     * ButterKnife binds these views from activity_order_step_01. The sender and receiver name
     * views also control whether their edit icons are shown when new editing is supported.
     */
    @BindView(R.id.tv_sender_name)
    TextView tvSenderName;

    @BindView(R.id.tv_sender_place)
    TextView tvSenderPlace;
    @BindView(R.id.tv_sender_phone)
    TextView tvSenderPhone;
    @BindView(R.id.tv_receiver_name)
    TextView tvReceiverName;
    @BindView(R.id.tv_receiver_phone)
    TextView tvReceiverPhone;

    @BindView(R.id.tv_receiver_place)
    TextView tvReceiverPlace;
    /**
     * The edit icons open AddressEditActivity for the current sender or receiver. They are hidden
     * unless new editing is supported and the matching name text is non-empty.
     */
    @BindView(R.id.icon_edit_1)
    View iconEditSender;
    @BindView(R.id.icon_edit_2)
    View iconEditReceiver;
    @BindView(R.id.tv_order_perfect_weight)
    TextView etPerfectWeight;
    @BindView(R.id.tv_order_perfect_category)
    TextView tvPerfectCate;
    /**
     * This card holds category, weight and dimensions. It is hidden in the confirm state and shown
     * in the next state.
     */
    @BindView(R.id.include_order_other_info_perfect)
    View cvOtherInfoPerfect;
    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.tvHeight)
    TextView tvHeight;

    /**
     * Both bottom dialogs are created on the first tap and reused afterwards, so their starting
     * selection comes from the order as it was at that first tap.
     */
    private CustomBottomDialog4WheelView dialog4WheelView;
    private CustomBottomDialog4List<PackageCate> customBottomDialog4List;
    /**
     * Becomes true once the next state has been shown. While it is false, isNeedConfirm can still
     * route the order through the confirm state.
     */
    private boolean hasLoaded = false;
    private Order order;
    private OrderSourceEnum orderSourceEnum = OrderSourceEnum.UN_DEF_ORDER;
    /**
     * Set in init to true when the order's uuid is empty. Both isNeedConfirm and isNewOrder read
     * it.
     */
    private boolean proxyOrder = false;
    /**
     * Entry marker taken from the intent. The value buy_again makes the address pickers, in the
     * old editing mode, edit the existing addresses instead of opening the address book.
     */
    private String from;//从哪里来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_order_step_01;
    }

    @Override
    public void saveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Saves the order and the entry marker so restoreInstanceState can put both back into the
        // fields.
        outState.putSerializable(Order.class.getName(), order);
        outState.putString("from", from);
        super.saveInstanceState(outState, outPersistentState);
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        order = (Order) savedInstanceState.getSerializable(Order.class.getName());
        // The marker was stored with putString; reading it back with getSerializable still returns
        // the String, because String is Serializable.
        from = (String) savedInstanceState.getSerializable("from");
    }

    @Override
    public void init() {
        super.init();
        // An order passed by the caller is edited in place; without one, a new receiver-side order
        // is created, so order is non-null after this block. When step two is canceled, this
        // method runs again and reads the order that submitOrderSuccess stored in the intent.
        if (getIntent().hasExtra(Order.class.getName())) {
            order = (Order) getIntent().getSerializableExtra(Order.class.getName());
        }
        if (order == null) {
            Loger.i("新建订单");
            order = Order.createByReceiver();
        }
        // The source and proxyOrder are taken from the order as it is at this moment, so a re-run
        // of init recomputes them.
        orderSourceEnum = order.getOrderSource();
        proxyOrder = TextUtils.isEmpty(order.getUuid());
        if (getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");
        }

    }

    @Override
    public void onBackPressed() {
        // Only a new receiver-side order asks for confirmation before leaving. The Yes button
        // finishes the activity; No just closes the dialog.
        if (isNewOrder()) {
            showConfirmDialog("是否取消下单？", "是", v -> finish(), "否", null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected TitleManager.Builder initBuilder(@NonNull TitleManager.Builder builder) {
        // If order is null, or its state is anything other than NeedWrite, the order_perfect title
        // is used.
        return order != null && order.getState().equals(Order.State.NeedWrite) ? builder.setTitle(getResources().getString(R.string.orderCreate01Title)) : //新建订单
                builder.setTitle(getResources().getString(R.string.order_perfect)); //待确认订单
    }

    @Override
    public OrderSourceEnum getOrderSource() {
        return orderSourceEnum;
    }

    /**
     * 支付宝微订单，显示确认界面
     *
     * @return
     */
    private boolean isNeedConfirm() {
        // All four conditions must hold: an empty custom id, a non-empty uuid, the next state not
        // yet shown, and a source of ALI_ORDER or UN_DEF_ORDER. For example, an ALI_ORDER with a
        // uuid and no custom id opens in the confirm state on first load. It does not after
        // returning from step two, because hasLoaded is then true.
        return TextUtils.isEmpty(order.getCustomId()) && !proxyOrder && !hasLoaded && (order.getOrderSource() == OrderSourceEnum.ALI_ORDER ||
                order.getOrderSource() == OrderSourceEnum.UN_DEF_ORDER);
    }

    @Override
    public void initView() {
        super.initView();
        // A missing order source cannot be handled, so the screen reports an error and disables
        // the next button before any order field is read.
        if (orderSourceEnum == null) {
            initErrorQuit("下单方式不明");
            btnNext.setEnabled(false);
            return;
        }
        // The state choice only rebinds the next button, the pick views and the info card; the
        // rest of this method runs in both states.
        if (isNeedConfirm()) {//支付宝导入的订单，不显示
            onStateNeedConfirm();
        } else {
            onStateNext();
        }
        iconEditReceiver.setOnClickListener(v -> goEditReceiverAddress());
        iconEditSender.setOnClickListener(v -> goEditSenderAddress());

        // With new editing, each edit icon follows its name text, so an empty name hides its icon.
        // Otherwise both icons stay hidden.
        if (App.isSupportNewEdit()) {
            tvReceiverName.addTextChangedListener(new BaseTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    iconEditReceiver.setVisibility(s.length() != 0 ? View.VISIBLE : View.GONE);
                }
            });
            tvSenderName.addTextChangedListener(new BaseTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    iconEditSender.setVisibility(s.length() != 0 ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            iconEditReceiver.setVisibility(View.GONE);
            iconEditSender.setVisibility(View.GONE);
        }
        // The actual weight is shown with one decimal followed by the unit; for example, 2 becomes
        // "2.0" plus AppUnit.Weight.value.
        etPerfectWeight.setText(String.format("%s %s", new DecimalFormat("0.0").format(order.getWeight()), AppUnit.Weight.value));
        tvPerfectCate.setText(order.getExpress().getPackageCateName());//物品类型

        // Stored dimensions are restored only when present. The watchers are attached after these
        // calls, so the calls do not trigger them; the updateBillingWeight call at the end covers
        // the starting value.
        if (!TextUtils.isEmpty(order.getExpress().getGoodsLength())) {
            tvLong.setText(order.getExpress().getGoodsLength());
        }
        if (!TextUtils.isEmpty(order.getExpress().getGoodsWidth())) {
            tvWidth.setText(order.getExpress().getGoodsWidth());
        }
        if (!TextUtils.isEmpty(order.getExpress().getGoodsHeight())) {
            tvHeight.setText(order.getExpress().getGoodsHeight());
        }
        // One shared watcher recomputes the billing weight whenever length, width or height
        // changes.
        BaseTextWatcher textWatcher = new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateBillingWeight();
            }
        };

        tvLong.addTextChangedListener(textWatcher);
        tvWidth.addTextChangedListener(textWatcher);
        tvHeight.addTextChangedListener(textWatcher);
        //地址
        renderSender();
        renderReceiver();
        // The default result is canceled, carrying the launching intent. submitOrderSuccess later
        // puts the submitted order into that same intent, so a later back press returns it with
        // the canceled result.
        setResult(RESULT_CANCELED, getIntent());
        // INVISIBLE keeps the button's space in the layout while preventing any submit from this
        // screen.
        if (!order.isMyOrder()) {//不是自己的订单，不显示next button
            btnNext.setVisibility(View.INVISIBLE);
        }
        updateBillingWeight();
    }

    /**
     * The name and full address come from the order, and the phone comes from the express sender
     * address. renderReceiver mirrors this, and both run again after an address result.
     */
    private void renderSender() {
        tvSenderName.setText(order.getSender());
        tvSenderPlace.setText(order.getSenderFullAddress());
        tvSenderPhone.setText(order.getExpress().getSender().getPhone());
    }

    private void renderReceiver() {
        tvReceiverName.setText(order.getReceiver());
        tvReceiverPhone.setText(order.getExpress().getReceiver().getPhone());
        tvReceiverPlace.setText(order.getReceiverFullAddress());
    }

    private void onStateNeedConfirm() {
        // Confirm state: the extra-info card is hidden, address picking is disabled, and the
        // button label switches to order_perfect.
        cvOtherInfoPerfect.setVisibility(View.GONE);
        findViewById(R.id.viewPickSender).setEnabled(false);
        findViewById(R.id.viewPickReceiver).setEnabled(false);
        btnNext.setText(getString(R.string.order_perfect));
        btnNext.setOnClickListener(okPress -> {
            // Only ALI_ORDER can go on, through identity verification under
            // REQUEST_CODE_REQUIRE_AUTH; onActivityResult then records the verification and
            // switches to the next state. Any other source only shows a toast and stays here.
            switch (order.getOrderSource()) {
                case ALI_ORDER://支付宝导入的微订单，需要实名
                    Intent intent = new Intent(this, IdentifyVerifyCenterActivity.class);
                    intent.putExtra(IdentifyVerifyCenterActivity.Action.class.getName(), IdentifyVerifyCenterActivity.Action.Auth);
                    startActivityForResult(intent, REQUEST_CODE_REQUIRE_AUTH);//实名认证
                    break;
                default:
                    ToastUtil.show("该订单没有实名认证");
                    break;
            }
        });
    }

    @Override
    public void goAuth(String userPhone) {
        // Verification requested before a submit uses its own request code and passes the phone. A
        // successful result therefore resubmits the order directly instead of only changing state.
        Intent intent = new Intent(this, IdentifyVerifyCenterActivity.class);
        intent.putExtra(IdentifyVerifyCenterActivity.Action.class.getName(), IdentifyVerifyCenterActivity.Action.Auth);
        intent.putExtra("userPhone", userPhone);
        startActivityForResult(intent, REQUEST_CODE_REQUIRE_AUTO_AUTH);//提交订单前的实名认证
    }

    private void onStateNext() {
        // Setting hasLoaded first keeps isNeedConfirm false from now on, so a later re-run of
        // initView stays in this state.
        hasLoaded = true;
        findViewById(R.id.viewPickSender).setEnabled(true);
        findViewById(R.id.viewPickReceiver).setEnabled(true);
        cvOtherInfoPerfect.setVisibility(View.VISIBLE);
        btnNext.setText(getString(R.string.next));
        // The submit goes through the presenter, and success comes back through
        // submitOrderSuccess.
        btnNext.setOnClickListener(nextPress -> mPresenter.submitOrder());
    }

    private void setPackageCate(PackageCate packageCate) {
        // The visible name is localized through the context, while the order stores the enum
        // itself; getPackageTypeUuid later returns its code.
        String cateName = packageCate.getCateName(getContext());
        tvPerfectCate.setText(cateName);
        order.getExpress().setPackageCate(packageCate);
    }

    /**
     * 是否新建订单
     *
     * @return
     */
    private boolean isNewOrder() {
        // A new order is a receiver-side order with no uuid. This decides the back-press
        // confirmation and whether, in the old editing mode, the pickers open the address book.
        return orderSourceEnum == OrderSourceEnum.XL_RECEIVER_ORDER && proxyOrder;
    }

    @Override
    public String getGoodsRemark() {
        return order.getExpress().getGoodsRemark();
    }

    /**
     * One ButterKnife handler serves every tappable row. The rule text gives volume weight as
     * length*width*height/6000, which is what calculateVolumeWeight computes.
     */
    @OnClick({R.id.viewPickReceiver, R.id.viewPickSender, R.id.tv_order_perfect_category, R.id.tv_sender_place, R.id.tv_order_perfect_weight,
    R.id.tvShowRule})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvShowRule:
                showCommonDialog("重量计算规则",
                        "A=物品实际重量，B=物品体积重量（=长CM*宽CM*高CM/6000）\n"
                        + "若A≥B，按照实际重量计算；\n"
                        + "若A<B，按照体积重量计费。");
                break;
            // The location screen is started with the order but not for a result, so nothing it
            // changes is read back here.
            case R.id.tv_sender_place:
                Intent intent = new Intent(this, SendExpressLocationActivity.class);
                intent.putExtra(Order.class.getName(), order);
                startActivity(intent);
                break;
            case R.id.tv_order_perfect_weight:
                // An open dialog is dismissed before it is shown again. Its callback writes the
                // chosen weight to the express data and refreshes the billing weight.
                if (dialog4WheelView != null && dialog4WheelView.isShowing()) {
                    dialog4WheelView.dismiss();
                }
                if (dialog4WheelView == null) {
                    // The wheel's starting value is the express weight at creation time only,
                    // because the dialog is reused afterwards.
                    final BigDecimal weightProgress = order.getExpress().getWeight();
                    dialog4WheelView = new CustomBottomDialog4WheelView(getContext(), String.valueOf(weightProgress),
                            weightInKg -> {
                                etPerfectWeight.setText(String.format("%s %s", weightInKg, AppUnit.Weight.value));
                                order.getExpress().setWeight(new BigDecimal(weightInKg));
                                updateBillingWeight();
                            });
                }
                dialog4WheelView.show();
                break;
            case R.id.tv_order_perfect_category:
                if (customBottomDialog4List != null && customBottomDialog4List.isShowing()) {
                    customBottomDialog4List.dismiss();
                }

                if (customBottomDialog4List == null) {
                    // The dialog lists every PackageCate, with the current category preselected.
                    // The two-argument callback carries custom text, which becomes both the shown
                    // label and the goods remark. The one-argument callback clears the remark and
                    // keeps the category name set by setPackageCate.
                    customBottomDialog4List = new CustomBottomDialog4List<>(getContext(), Arrays.asList(PackageCate.values()), new CustomBottomDialog4List.OnListItemSelectListener2<PackageCate>() {
                        @Override
                        public void onListItemSelect(PackageCate packageCate, String data) {
                            setPackageCate(packageCate);
                            tvPerfectCate.setText(data);
                            order.getExpress().setGoodsRemark(data);//内容描述
                            customBottomDialog4List.dismiss();
                        }

                        @Override
                        public void onListItemSelect(PackageCate packageCate) {
                            setPackageCate(packageCate);
                            order.getExpress().setGoodsRemark("");
                            customBottomDialog4List.dismiss();
                        }

                        @Override
                        public void onNoSelect() {
                            customBottomDialog4List.dismiss();
                        }
                    }, PackageCate.class, order.getExpress().getPackageCate());
                }
                customBottomDialog4List.show();
                break;
            case R.id.viewPickSender://发件人
                pickSender();
                break;
            case R.id.viewPickReceiver://收件人
                pickReceiver();
                break;
        }
    }

    private void pickReceiver() {
        // With new editing, the receiver always comes from the address book. Otherwise, buy_again
        // orders and existing orders edit the current receiver, and only new orders pick from the
        // address book. Every path returns under REQUEST_CODE_REQUIRE_RECEIVER.
        if (App.isSupportNewEdit()) {
            Intent intentPickReceiver = new Intent(getContext(), AddressBookActivity.class);
            intentPickReceiver.putExtra("cate", "receiver");
            intentPickReceiver.putExtra(Intent.class.getName(), Intent.ACTION_PICK);
            startActivityForResult(intentPickReceiver, REQUEST_CODE_REQUIRE_RECEIVER);//关于收件人
        } else {
            if (!TextUtils.isEmpty(from) && from.equals("buy_again")) {
                goEditReceiverAddress();
            } else {
                if (isNewOrder()) {//新的下单
                    Intent intentPick = new Intent(getContext(), AddressBookActivity.class);
                    intentPick.putExtra("cate", "receiver");
                    intentPick.putExtra(Intent.class.getName(), Intent.ACTION_PICK);
                    startActivityForResult(intentPick, REQUEST_CODE_REQUIRE_RECEIVER);//关于收件人
                } else {
                    goEditReceiverAddress();
                }
            }
        }
    }

    private void pickSender() {
        // Same three-way choice as pickReceiver, for the sender, returning under
        // REQUEST_CODE_REQUIRE_SENDER.
        if (App.isSupportNewEdit()) {
            Intent intentPickSender = new Intent(getContext(), AddressBookActivity.class);
            intentPickSender.putExtra(Intent.class.getName(), Intent.ACTION_PICK);
            intentPickSender.putExtra("cate", "sender");
            startActivityForResult(intentPickSender, REQUEST_CODE_REQUIRE_SENDER);//关于发件人
        } else {
            if (!TextUtils.isEmpty(from) && from.equals("buy_again")) {
                goEditSenderAddress();
            } else {
                if (isNewOrder()) {//新的下单
                    Intent intentPick = new Intent(getContext(), AddressBookActivity.class);
                    intentPick.putExtra(Intent.class.getName(), Intent.ACTION_PICK);
                    intentPick.putExtra("cate", "sender");
                    startActivityForResult(intentPick, REQUEST_CODE_REQUIRE_SENDER);//关于发件人
                } else {
                    goEditSenderAddress();
                }
            }
        }
    }

    /**
     * 编辑收件地址，此接口只能用于已存在订单
     */
    private void goEditReceiverAddress() {
        // The current receiver address is tagged with the receiver type code before it is sent,
        // and the editor opens in ForEditOrder mode. The edited address returns under the same
        // request code as an address-book pick.
        Address receiver = order.getExpress().getReceiver();
        Intent intentReqReceiver = new Intent(getContext(), AddressEditActivity.class);
        intentReqReceiver.putExtra("cate", "receiver");
        receiver.setType(Address.Type.Receiver.code);
        intentReqReceiver.putExtra(Address.class.getName(), receiver);//发送地址
        intentReqReceiver.putExtra(AddressEditActivity.EditType.class.getName(), AddressEditActivity.EditType.ForEditOrder);
        startActivityForResult(intentReqReceiver, REQUEST_CODE_REQUIRE_RECEIVER);
    }

    /**
     * 编辑发件地址，此接口只能用于已存在订单
     */
    private void goEditSenderAddress() {
        // Mirrors goEditReceiverAddress: the sender address is tagged with the sender type code
        // and edited in ForEditOrder mode.
        Address sender = order.getExpress().getSender();
        Intent intentReqSender = new Intent(getContext(), AddressEditActivity.class);
        intentReqSender.putExtra("cate", "sender");
        sender.setType(Address.Type.Sender.code);
        intentReqSender.putExtra(Address.class.getName(), sender);//发送地址,
        intentReqSender.putExtra(AddressEditActivity.EditType.class.getName(), AddressEditActivity.EditType.ForEditOrder);
        startActivityForResult(intentReqSender, REQUEST_CODE_REQUIRE_SENDER);
    }

    @Override
    public void showView() {

    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void submitOrderSuccess(Order order) {
        // The submitted order goes to step two and is also written back into this activity's
        // intent. init reads that intent if step two is canceled and the screen is rebuilt.
        Intent intent = new Intent(getContext(), OrderPerfectStep2Activity.class);
        intent.putExtra(Order.class.getName(), order);
        getIntent().putExtra(Order.class.getName(), order);
        startActivityForResult(intent, REQUEST_CODE_SUBMIT);//进入下单第二步
    }

    private double calculateVolumeWeight() throws InputException {
        // Returns 0 when all three dimension fields are empty. Once any one is filled, each must
        // be filled and non-zero; they are checked in length, width, height order, and an
        // InputException naming the first failing field is thrown.
        double kg = 0;
        String ls = tvLong.getText().toString();
        String ws = tvWidth.getText().toString();
        String hs = tvHeight.getText().toString();
        if (!TextUtils.isEmpty(ls) || !TextUtils.isEmpty(ws) || !TextUtils.isEmpty(hs)) {
            if (TextUtils.isEmpty(ls)) {
                throw ExceptionParser.parse(ExceptionParser.FillLongNotNull);
            } else if (TextUtils.isEmpty(ws)) {
                throw ExceptionParser.parse(ExceptionParser.FillWidthNotNull);
            } else if (TextUtils.isEmpty(hs)) {
                throw ExceptionParser.parse(ExceptionParser.FillHighNotNull);

            } else {
                int l = Integer.valueOf(ls);
                int w = Integer.valueOf(ws);
                int h = Integer.valueOf(hs);
                if (l == 0) {
                    throw ExceptionParser.parse(ExceptionParser.FillLongNotNull);
                } else if (w == 0) {
                    throw ExceptionParser.parse(ExceptionParser.FillWidthNotNull);

                } else if (h == 0) {
                    throw ExceptionParser.parse(ExceptionParser.FillHighNotNull);

                } else {
                    // Volume weight is the volume in cubic centimetres divided by 6000. For
                    // example, 30 x 20 x 10 = 6000 gives 1.0 kg, and 40 x 30 x 20 = 24000 gives
                    // 4.0 kg.
                    double v = l * w * h;//体积
                    if (v != 0) {
                        Loger.i("v=" + v);
                        kg = v / 6000;
                        Loger.i("kg=" + kg);
                    }
                }
            }
        }
        return kg;
    }

    @Override
    public String getWeight() throws InputException {
        Loger.i("取得重量");
        // Dimension errors propagate from here as InputException, unlike in updateBillingWeight,
        // which catches them.
        double volumeWeight = calculateVolumeWeight();
        Loger.i("体积重量:" + volumeWeight);
        double selectWeight = order.getWeight().doubleValue();
        // The actual weight is copied onto the express data before the range check, so it is set
        // even if the check below throws.
        order.getExpress().setWeight(new BigDecimal(selectWeight));
        Loger.i("实际重量:" + selectWeight);
        double value;
        // Volume weight is chosen only when it is non-zero and strictly greater than the actual
        // weight. It must then be at most 30; for example, 60 x 50 x 70 gives 35 kg and throws
        // RangeOut. The chosen value is rounded up to one decimal, so 1.23 becomes 1.3, and a
        // StatService event records which weight applied.
        if (volumeWeight != 0 && volumeWeight > selectWeight) {
            Loger.i("体积重量为计价");
            if (volumeWeight > 30) {
                throw ExceptionParser.parse(ExceptionParser.RangeOut);
            }
            value = new BigDecimal(volumeWeight).setScale(1, BigDecimal.ROUND_UP).doubleValue();
            StatService.trackCustomKVEvent(this, "volumeWeight", null);
        } else {
            Loger.i("实际重量为计价");
            value = new BigDecimal(selectWeight).setScale(1, BigDecimal.ROUND_UP).doubleValue();
            StatService.trackCustomKVEvent(this, "actualWeight", null);
        }
        String w = new DecimalFormat("0.0").format(value);
        Loger.i("预测计费重量:" + w);

        // The returned string is the actual weight formatted with one decimal; for example, 2
        // becomes "2.0".
        String weight = new DecimalFormat("0.0").format(selectWeight);
        Loger.i("传重量:" + weight);
        return weight;
    }

    private void updateBillingWeight() {
        Loger.i("取得重量");
        double volumeWeight = 0;
        // Incomplete or zero dimensions are caught and treated as no volume weight, so while the
        // user is still typing the field shows the actual weight.
        try {
            volumeWeight = calculateVolumeWeight();
        } catch (InputException e) {
            e.printStackTrace();
        }
        Loger.i("体积重量:" + volumeWeight);
        double selectWeight = order.getWeight().doubleValue();
        Loger.i("实际重量:" + selectWeight);
        double value;
        // Same choice and rounding as getWeight, without the 30 kg limit. For example, an actual
        // weight of 1.0 and a volume weight of 1.23 shows 1.3. BigDecimal.valueOf rounds the
        // double's decimal string form.
        if (volumeWeight != 0 && volumeWeight > selectWeight) {
            Loger.i("体积重量为计价");
            value = BigDecimal.valueOf(volumeWeight).setScale(1, BigDecimal.ROUND_UP).doubleValue();
        } else {
            Loger.i("实际重量为计价");
            value = BigDecimal.valueOf(selectWeight).setScale(1, BigDecimal.ROUND_UP).doubleValue();
        }
        String w = new DecimalFormat("0.0").format(value);
        Loger.i("预测计费重量:" + w);
        tvBillingWeight.setText(w);
    }

    /**
     * These bind the rule link, the dimension inputs and the computed billing-weight field.
     */
    @BindView(R.id.tvShowRule)
    TextView tvShowRule;
    @BindView(R.id.tvLong)
    TextView tvLong;
    @BindView(R.id.tvWidth)
    TextView tvWidth;
    @BindView(R.id.tvBillingWeight)
    TextView tvBillingWeight;
    @BindView(R.id.llBillingWeight)
    View llBillingWeight;
    @BindView(R.id.tvShowError)
    TextView tvShowError;

    @Override
    public String getPackageTypeUuid() {
        // Returns the code of the order's current package category, which setPackageCate replaces.
        return order.getExpress().getPackageCate().getCode();
    }

    @Override
    public String getOrderUuid() {
        Log.i("下单", "getOrderUuid: " + order.getUuid());
        return order.getUuid();
    }

    @Override
    public void cancelPreOrderSuccess(Order order) {
        // Reports the cancellation to the caller as RESULT_OK, with the order and
        // Order.State.Canceled as extras, then closes.
        Intent data = new Intent();
        data.putExtra(Order.class.getName(), order);
        data.putExtra(Order.State.class.getName(), Order.State.Canceled);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showInputException(InputException e1) {
        ToastUtil.show(e1.getMessage());
    }

    @Override
    public String[] getLengthWidthHeight() {
        // Raw text of the three dimension fields in length, width, height order; any of them may
        // be empty.
        return new String[]{tvLong.getText().toString(), tvWidth.getText().toString(), tvHeight.getText().toString()};
    }

    @Override
    public Address getReceiver() {
        return order.getExpress().getReceiver();
    }

    @Override
    public Address getSender() {
        return order.getExpress().getSender();
    }

    @Override
    public String getCustomUuid() {
        return order.getCustomId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sender and receiver results share one request code each for address-book picks and
        // address edits. Both deliver the Address under its class-name key, and a canceled pick
        // only logs.
        if (REQUEST_CODE_REQUIRE_SENDER == requestCode) {
            if (resultCode == RESULT_OK) {
                Address senderAddress = (Address) data.getSerializableExtra(Address.class.getName());
                Loger.d("senderAddress:" + senderAddress.toString());
                order.getExpress().setSender(senderAddress);
                renderSender();//显示发件的信息
            } else {//cancel
                Loger.i("操作取消");
            }
        } else if (REQUEST_CODE_REQUIRE_RECEIVER == requestCode) {
            if (RESULT_OK == resultCode) {
                Address receiverAddress = (Address) data.getSerializableExtra(Address.class.getName());
                Loger.d("receiverAddress:" + receiverAddress.toString());
                order.getExpress().setReceiver(receiverAddress);
                renderReceiver();//显示接件信息
            } else {//cancel
                Loger.i("操作取消");
            }
        } else if (REQUEST_CODE_REQUIRE_AUTH == requestCode && RESULT_OK == resultCode) {//实名认证
            // Both verification paths record the result on the order. Here
            // REQUEST_CODE_REQUIRE_AUTH moves from the confirm state to the next state;
            // REQUEST_CODE_REQUIRE_AUTO_AUTH below resubmits straight away.
            order.auth(data.getStringExtra(String.class.getName()));
            onStateNext();
        } else if (REQUEST_CODE_REQUIRE_AUTO_AUTH == requestCode && RESULT_OK == resultCode) {//实名认证
            order.auth(data.getStringExtra(String.class.getName()));
            mPresenter.submitOrder();
        } else if (REQUEST_CODE_REQUIRE_AUTO_AUTH == requestCode && RESULT_CANCELED == resultCode) {
            //取消实名认证，不处理
        } else if (REQUEST_CODE_REQUIRE_AUTH == requestCode && RESULT_CANCELED == resultCode) {
            // A canceled verification from the confirm state keeps that state and tells the user
            // why.
            ToastUtil.show("通过实名验证后才能进入下一步");
        } else if (REQUEST_CODE_SUBMIT == requestCode && resultCode == RESULT_CANCELED) {
            hasLoaded = true;//避免支付宝导入的微订单回退还不能跳过实名认证
            // Returning from a canceled step two rebuilds the screen from the intent, which now
            // holds the submitted order.
            setCustomTitle(getResources().getString(R.string.orderStep01Title));
            init();
            initView();
            initListener();
        } else {
            // Any other combination, such as step two finishing with RESULT_OK, is passed on
            // unchanged to this activity's caller, and the screen closes.
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * 定义输入异常类
     */
    public static class InputException extends IException {
        /**
         * The constructor is package-private, so the code here creates instances only through
         * ExceptionParser.parse. showInputException shows getMessage() as a toast.
         */
        InputException(String msg) {
            super(msg);
        }
    }

    /**
     * 定义异常解析类
     */
    static class ExceptionParser {
        /**
         * The codes serve only as keys for parse. An unknown code yields an InputException with an
         * empty message.
         */
        static final int FillHighNotNull = 11010;
        static final int FillWidthNotNull = 11011;
        static final int FillLongNotNull = 11012;
        static final int RangeOut = 110201;

        static InputException parse(int type) {
            String msg = "";
            switch (type) {
                case FillHighNotNull:
                    msg = "请填写物品的高度";
                    break;
                case FillWidthNotNull:
                    msg = "请填写物品的宽度";
                    break;
                case FillLongNotNull:
                    msg = "请填写物品的长度";
                    break;
                case RangeOut:
                    msg = "经计算物品体积得出:物品总重量大于30KG，请重新输入";
                    break;
            }
            return new InputException(msg);
        }
    }

}
