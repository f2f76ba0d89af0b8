/*
 * Shows the read-only details of one Order passed in the arguments under Constants.ORDERS: sender
 * and receiver, parcel, transport type, courier, amounts, payment and order identifiers.
 * renderView fills the bound text views and reveals more sections only as the order's state code
 * passes each stage threshold. The private cancel and disuse flows use a bottom list dialog to
 * pick a reason and post a request through xlApi with a progress observer. On success the activity
 * finishes, returning the updated order and a Canceled state as its result.
 */
package com.calrovio.express.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calrovio.express.R;
import com.calrovio.express.model.Address;
import com.calrovio.express.model.DisuseType;
import com.calrovio.express.model.Express;
import com.calrovio.express.model.Express3P;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.BaseFragment;
import com.calrovio.express.util.Constants;
import com.calrovio.express.util.TextUtil;
import com.calrovio.express.util.TimeUtils;
import com.calrovio.express.widget.CustomBottomDialog4List;

import java.text.DecimalFormat;

import net.gtr.framework.app.LayoutResID;
import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.ToastUtil;

@LayoutResID(R.layout.fragment_waybill)
public class WaybillDetailFragment extends BaseFragment {
    @BindView(R.id.tv_waybill_mailing_name)
    TextView tvMailName;
    @BindView(R.id.tv_waybill_mailing_address)
    TextView tvMailAddress;
    @BindView(R.id.waybill_place_start)
    TextView tvPlaceStart;
    @BindView(R.id.waybill_place_end)
    TextView tvPlaceEnd;
    @BindView(R.id.tv_waybill_receiving_name)
    TextView tvReceiveName;
    @BindView(R.id.tv_waybill_receiving_address)
    TextView tvReceiveAddress;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_shipping_type)
    TextView tvShippingType;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_billing_weight)
    TextView tvBillingWeight;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_discount_amount)
    TextView tvDiscountAmount;
    @BindView(R.id.tv_pay_amount)
    TextView tvPayAmount;
    @BindView(R.id.tv_cashier)
    TextView tvCashier;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_amount_line)
    View llAmountLine;
    @BindView(R.id.ll_amount)
    View llAmount;
    //物流单号
    @BindView(R.id.tv_waybill_receiver_xlordernum)
    TextView tvXlOrderNum;

    @BindView(R.id.tv_order_source)
    TextView tvOrderSource;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    private CustomBottomDialog4List<String> bottomDialog;
    private CustomBottomDialog4List<DisuseType> bottomDisUseDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // Without the argument, or with a null order, the view stays as the layout defines it.
        if (getArguments() != null && getArguments().containsKey(Constants.ORDERS)) {
            Order order = (Order) getArguments().getSerializable(Constants.ORDERS);
            if (order != null) {
                try {
                    renderView(order);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(e.getMessage());
                }
            }
        }
    }

    /**
     * Sender and receiver are read from order.getExpress(), so the express and both addresses must
     * be non-null.
     */
    private void renderView(@NonNull Order order) throws Exception {
        Order.State state = order.getState();
        tvMailName.setText(order.getSender());
        Express express = order.getExpress();
        Address sender = order.getExpress().getSender();
        Address receiver = order.getExpress().getReceiver();
        // Takes the second dash-separated part of the area name, so "A-B-C" gives "B"; a name
        // without a dash throws ArrayIndexOutOfBoundsException, which initView reports.
        tvPlaceStart.setText(sender.getAreaName().split("-")[1]);
        tvMailName.setText(String.format("%s %s %s", getString(R.string.order_detail_sender), sender.getPersonName(), sender.getPhone()));
        tvMailAddress.setText(String.format("%s %s", sender.getAreaName(), sender.getDetail()));
        tvPlaceEnd.setText(receiver.getAreaName().split("-")[1]);
        tvReceiveName.setText(String.format("%s %s %s", getString(R.string.order_detail_receiver), receiver.getPersonName(), receiver.getPhone()));
        tvReceiveAddress.setText(String.format("%s %s", receiver.getAreaName(), receiver.getDetail()));

        tvCategory.setText(getString(R.string.order_detail_category, express.getPackageCateName()));
        tvWeight.setText(getString(R.string.order_detail_weight, String.valueOf(express.getWeight())));
        // An empty or null logistics number still shows the label, with an empty value.
        if (!TextUtil.isEmpty(order.getXlLogisticsNo())) {
            tvXlOrderNum.setText(getString(R.string.order_detail_xlorder_num, order.getXlLogisticsNo()));
        } else {
            tvXlOrderNum.setText(getString(R.string.order_detail_xlorder_num, ""));
        }
        Express3P express3P = express.getExpressType();
        // Without an express type, the shipping line shows the un_define text.
        if (express3P != null) {
            tvShippingType.setText(getString(R.string.order_detail_shipping_type, express.getExpressType().getTransportTypeNameShowUI()));
        } else {
            tvShippingType.setText(getString(R.string.order_detail_shipping_type, getString(R.string.un_define)));
        }


        // The thresholds depend on State codes rising as the order moves on, and each block fills
        // its fields only once the order has reached that stage; a later state therefore shows
        // every earlier block too.
        if (state.code >= Order.State.NeedAchieve.code) {
            tvCashier.setText(getString(R.string.order_detail_get_user, order.getCourierName() + " " + order.getCourierNo()));
            tvTime.setText(getString(R.string.order_detail_get_time, TimeUtils.getMsgFormatTime(order.getReceiverTimestamp())));
        }
        if (state.code >= Order.State.NeedPay.code) {
            tvBillingWeight.setText(getString(R.string.order_billing_weight, String.valueOf(express.getBillingWeight())));
            // The "0.00" pattern always prints two decimals, so 12.5 becomes "12.50" and 3 becomes
            // "3.00".
            tvAmount.setText(getString(R.string.order_detail_order_amount, new DecimalFormat("0.00").format(order.getOriginalOrderAmount())));
            tvDiscountAmount.setText(getString(R.string.order_detail_discount_amount, new DecimalFormat("0.00").format(order.getDiscountAmount())));
            tvPayAmount.setText(getString(R.string.order_detail_pay_amount, new DecimalFormat("0.00").format(order.getOrderAmount())));
        } else {
            // Before the pay stage, the whole amount section is hidden rather than left empty.
            llAmountLine.setVisibility(View.GONE);
            llAmount.setVisibility(View.GONE);
        }
        if (state.code >= Order.State.NeedSend.code) {
            // From NeedSend on, getPayType() must be non-null, or the exception ends rendering
            // here.
            tvPayType.setText(getString(R.string.order_detail_pay_type, order.getPayType().getMsg()));
        } else {
            tvPayType.setText(getString(R.string.order_detail_pay_type, getString(R.string.un_payed)));
        }

        //设置订单号
        tvOrderNum.setText(String.format("%s %s", getString(R.string.order_v2_num), order.getOrderNo()));
        // getOrderSource() must be non-null, because getMsg() is called on it directly.
        tvOrderSource.setText(String.format("%s %s", getString(R.string.order_v2_source), order.getOrderSource().getMsg()));
    }


    /**
     * The dialog and its listener are built only on the first call, so they keep the uuid from
     * that call; later calls just show the same dialog again.
     */
    private void showCancelOrder(final String uuid) {
        if (bottomDialog == null) {
            bottomDialog = CustomBottomDialog4List.createByCancel(getBaseActivity(), new CustomBottomDialog4List.OnListItemSelectListener<String>() {
                @Override
                public void onListItemSelect(String s) {
                    bottomDialog.dismiss();
                    // The chosen reason string is sent as the cancel remark for the captured uuid.
                    closeOrder(s, uuid);
                }

                @Override
                public void onNoSelect() {
                    bottomDialog.dismiss();
                }
            });
        }
        bottomDialog.show();
    }

    /**
     * This uses the same lazy creation as showCancelOrder, so orderNo and uuid come from the first
     * call.
     */
    private void showDisuseOrder(final String orderNo, final String uuid) {
        if (bottomDisUseDialog == null) {
            bottomDisUseDialog = CustomBottomDialog4List.createByDisuse(getBaseActivity(), new CustomBottomDialog4List.OnListItemSelectListener<DisuseType>() {
                @Override
                public void onListItemSelect(DisuseType s) {
                    bottomDisUseDialog.dismiss();
                    // Only the selected DisuseType's id is sent, as the disuse code.
                    disuseOrder(s.getId(), orderNo, uuid);
                }

                @Override
                public void onNoSelect() {
                    bottomDisUseDialog.dismiss();
                }
            });
        }
        bottomDisUseDialog.show();
    }

    @Override
    public void initListener() {
        super.initListener();
    }


    /**
     * Posts uuid and the remark; RxHelper.bindOnUI subscribes with a progress observer tied to
     * this fragment, and the returned Order goes to closeOrderSuccess.
     */
    private void closeOrder(String reason, String uuid) {
        XLHttpCommonRequest request = new XLHttpCommonRequest();
        request.put("uuid", uuid);
        request.put("orderCancelRemark", reason);
        RxHelper.bindOnUI(xlApi.closeOrder(request), new ProgressObserverImplementation<Order>(this) {
            @Override
            public void onNext(Order order) {
                super.onNext(order);
                closeOrderSuccess(order);
            }
        });
    }

    /**
     * Unlike closeOrder, this also sends orderNo, and it reuses closeOrderSuccess, so a disused
     * order is also reported back as Canceled.
     */
    private void disuseOrder(String reason, String orderNo, String uuid) {
        XLHttpCommonRequest request = new XLHttpCommonRequest();
        request.put("uuid", uuid);
        request.put("orderNo", orderNo);
        request.put("disuseCode", reason);
        RxHelper.bindOnUI(xlApi.disuseOrder(request), new ProgressObserverImplementation<Order>(this) {
            @Override
            public void onNext(Order order) {
                super.onNext(order);
                closeOrderSuccess(order);
            }
        });
    }

    /**
     * Returns the server's updated Order and a Canceled state as the activity result, then
     * finishes; the extras are keyed by class name, and the caller must read them back with the
     * same keys.
     */
    private void closeOrderSuccess(Order order) {
        // The response can arrive after the fragment has detached, and then nothing is reported.
        if (getActivity() != null) {
            Intent data = new Intent();
            data.putExtra(Order.class.getName(), order);
            data.putExtra(Order.State.class.getName(), Order.State.Canceled);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }
}
