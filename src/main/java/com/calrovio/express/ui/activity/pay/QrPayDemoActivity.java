/*
 * Demo screen that asks the payment backend for an Alipay or WeChat QR code for a random small
 * amount, draws it, and lets the user query whether the order was paid. The refresh button builds
 * the trade request and hands it to requireQrCodeThenShow. Its response sets the image and the
 * order number, and binds the query button to that order. requirePayResult then picks the query
 * service by the type the order was created with and shows the result in a dialog.
 */
package com.calrovio.express.ui.activity.pay;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.calrovio.express.R;
import com.calrovio.express.api.Hosts;
import com.calrovio.express.api.XlNetApi;
import com.calrovio.express.model.AlipayCodeData;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.WeixinCodeData;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.util.EncodingHandler;

import io.reactivex.Observable;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;

public class QrPayDemoActivity extends BaseActivity implements IQrPay {

	/**
	 * Follows the radio buttons, and is read both when the request is built and when the create
	 * service is picked.
	 */
	private String payType = "alipay";

	// Pay type of the latest order whose number the query button is bound to.
	private String orderPayType = null;

	@BindView(R.id.ivPayCode)
	ImageView ivPayCode;
	@BindView(R.id.tvOrderNo)
	TextView tvOrderNo;
	@BindView(R.id.tvOrderAmount)
	TextView tvOrderAmount;
	@BindView(R.id.tvAppKey)
	TextView tvAppKey;
	@BindView(R.id.btnRandomRefresh)
	Button btnRandomRefresh;
	@BindView(R.id.btnQueryResult)
	Button btnQueryResult;
	@BindView(R.id.rbAlipay)
	RadioButton rbAlipay;
	@BindView(R.id.rbWeixin)
	RadioButton rbWeixin;


	@Override
	public int getLayout() {
		return R.layout.activity_calrovio_demo_qrpay;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Query stays disabled until a create response carries a non-empty order number.
		btnQueryResult.setEnabled(false);

		btnRandomRefresh.setOnClickListener(v -> {

			// The amount falls in 1 to 10: a clock value ending in 7 gives 7 % 10 + 1 = 8.
			long amount = System.currentTimeMillis() % 10 + 1;
			tvOrderAmount.setText(String.valueOf(amount));
			// Clears the shown order number while the new order is pending, but the query button
			// keeps its old listener until a response replaces it.
			tvOrderNo.setText("");

			XLHttpCommonRequest xlHttpRequest = new XLHttpCommonRequest()
					.put("subject", "快递单:XL" + String.valueOf(System.currentTimeMillis()))
					.put("totalAmount", amount)
					.put("storeId", "9527")
					.put("payType", payType)
					.put("body", "快递费");

			requireQrCodeThenShow(xlHttpRequest);
		});


		// Radio state is set before the listeners are attached, so this initial check does not
		// write payType.
		if (payType.equals("alipay")) {
			rbAlipay.setChecked(true);
		}
		if (payType.equals("weixin")) {
			rbWeixin.setChecked(true);
		}
		rbAlipay.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				payType = "alipay";
			}
		});
		rbWeixin.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				payType = "weixin";
			}
		});

		// The view named for the app key shows the service base URL.
		tvAppKey.setText(Hosts.BASE_URL);
		showQrCode("https://qrpay-demo.example/");
	}

	/**
	 * Encodes the text as a 768-sized QR bitmap with a logo, wraps it as a drawable and sets it on
	 * ivPayCode under a progress observer.
	 */
	private void showQrCode(String qrCode) {
		RxHelper.bindOnUI(Observable.just(qrCode)
						.map(s -> EncodingHandler.createQRCodeWithLogo(s, 768))
						.map(bitmap -> new BitmapDrawable(getResources(), bitmap)),
				new ProgressObserverImplementation<Drawable>(this) {
					@Override
					public void onNext(Drawable o) {
						super.onNext(o);
						ivPayCode.setImageDrawable(o);
					}
				}.setShow(true));
	}

	@Override
	public void requireQrCodeThenShow(XLHttpCommonRequest request) {
		// Only the two known values send a request; any other payType does nothing.
		switch (payType) {
			case "weixin":
				RxHelper.bindOnUI(XlNetApi.getInstance().weixinTradePre(request),
						new ProgressObserverImplementation<WeixinCodeData>(this) {
							@Override
							public void onNext(WeixinCodeData weixinCodeData) {
								super.onNext(weixinCodeData);

								String qrCode = weixinCodeData.getQrCodeUrl();
								String outTradeNo = weixinCodeData.getOutTradeNo();

								// An empty QR URL leaves the previous image in place.
								if (!TextUtils.isEmpty(qrCode)) {
									showQrCode(qrCode);
								}
								if (!TextUtils.isEmpty(outTradeNo)) {
									tvOrderNo.setText(outTradeNo);
									// Recorded with the order, so a later radio change cannot send
									// this order's query to the other service.
									orderPayType = "weixin";
									btnQueryResult.setEnabled(true);
									// Each new order replaces the listener. The lambda captures
									// this order's number, so the button queries the latest order
									// that came back with one.
									btnQueryResult.setOnClickListener(v -> {
										requirePayResult(new XLHttpCommonRequest()
												.putObject(outTradeNo), false);
									});
								}
							}
						});
				break;
			case "alipay":
				RxHelper.bindOnUI(XlNetApi.getInstance().alipayTradePre(request),
						new ProgressObserverImplementation<AlipayCodeData>(this) {
							@Override
							public void onNext(AlipayCodeData alipayCodeData) {
								super.onNext(alipayCodeData);

								String qrCode = alipayCodeData.getQrCodeUrl();
								String outTradeNo = alipayCodeData.getOutTradeNo();

								if (!TextUtils.isEmpty(qrCode)) {
									showQrCode(qrCode);
								}
								if (!TextUtils.isEmpty(outTradeNo)) {
									tvOrderNo.setText(outTradeNo);
									orderPayType = "alipay";
									btnQueryResult.setEnabled(true);
									btnQueryResult.setOnClickListener(v -> {
										requirePayResult(new XLHttpCommonRequest()
												.putObject(outTradeNo), false);
									});
								}
							}
						});
				break;
		}

	}

	@Override
	public void requirePayResult(XLHttpCommonRequest request, boolean initQuery) {
		// initQuery is not read. The service is chosen by the type the latest order was created
		// with, or by payType if no order exists yet.
		switch (orderPayType != null ? orderPayType : payType) {
			case "alipay":
				RxHelper.bindOnUI(XlNetApi.getInstance().alipayTradeQuery(request, ""),
						new ProgressObserverImplementation<Order>(QrPayDemoActivity.this) {
							@Override
							public void onNext(Order s) {
								// The dialog shows the Order's toString output as the result text.
								showCommonDialog("支付宝支付结果", s.toString(), "ok", "cancel", null, null);
								super.onNext(s);
							}
						}.setMessage("查询支付宝支付结果"));
				break;
			case "weixin":
				RxHelper.bindOnUI(XlNetApi.getInstance().weixinTradeQuery(request),
						new ProgressObserverImplementation<Order>(QrPayDemoActivity.this) {
							@Override
							public void onNext(Order s) {
								showCommonDialog("微信支付结果", s.toString(), "ok", "cancel", null, null);
								super.onNext(s);
							}
						}.setMessage("查询微信支付结果"));
				break;
		}
	}
}
