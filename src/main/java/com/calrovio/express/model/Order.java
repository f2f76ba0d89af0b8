/*
 * Client-side model of a delivery order, built either empty for a courier to fill in or from
 * ServerOrderData by createBy. createBy maps the server status onto local State codes, parses time
 * strings into millisecond timestamps, builds sender and receiver Addresses inside an Express
 * package, and stores -1 for missing amounts. The state is kept as an int code and read back
 * through State.getStateByCode. Several getters fill in defaults on first read (express,
 * orderSource, remark), so a read can change the object.
 */
package com.calrovio.express.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calrovio.express.app.App;
import com.calrovio.express.model.response.calrovio.OrderSourceEnum;
import com.calrovio.express.model.response.calrovio.OrderStatusEnum;
import com.calrovio.express.util.TextUtil;
import com.calrovio.express.util.TimeUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Order extends BaseModel {
	//订单的当前状态
	private int state = State.UnKnow.code;
	/**
	 * 物流订单号
	 */
	private String logisticsNo;
	/**
	 * 快递员编号
	 */
	private String courierNo;
	private String courierName;
	/**
	 * 订单所属用户的标识id
	 */
	private String customId;
	/**
	 * 订单的当前状态是否有效
	 */
	private boolean active = true;
	private String xlLogisticsNo;
	private String orderNo;
	private String uuid;
	//订单对应的包裹信息
	private Express express;
	//createTime --> createTimestamp
	private long createTimestamp;
	private long receiptTime;//接单时间
	private long receiverTimestamp;//上门取件时间
	//editTime --> updateTimestamp
	private long updateTimestamp;
	private long bookToTimestamp;
	private long bookFromTimestamp;
	//订单的付款金额
	private BigDecimal orderAmount;
	//订单的优惠券
	private Coupon couponToUse;
	private BigDecimal originalPrice;//订单的原价
	/**
	 * 订单的创建的来源
	 */
	private OrderSourceEnum orderSource;
	private String photo;
	private String remark;
	private PayType payType = PayType.noPay;

	public Order() {
	}

	/**
	 * OrderSourceEnum.getByCode resolves the source; if it yields null, getOrderSource later
	 * replaces it with UN_DEF_ORDER.
	 */
	public Order(String orderSource, String customId) {
		this.orderSource = OrderSourceEnum.getByCode(orderSource);
		this.customId = customId;
	}

	/**
	 * All-default order: UnKnow state, active true, noPay, and no express until getExpress creates
	 * one.
	 */
	private static Order createByNull() {
		return new Order();
	}

	//以配送员收件来源创建待填写的订单
	public static Order createByReceiver(@NonNull String customId) {
		Order order = new Order(OrderSourceEnum.XL_RECEIVER_ORDER.getOrderSource(), customId);
		order.state = State.NeedWrite.code;
		return order;
	}

	/**
	 * Same as the overload above, but customId stays null until auth sets it.
	 */
	public static Order createByReceiver() {
		Order order = new Order();
		order.state = State.NeedWrite.code;
		order.orderSource = OrderSourceEnum.XL_RECEIVER_ORDER;
		return order;
	}

	/**
	 * 使用服务端数据来创建订单
	 *
	 * @return 订单
	 */
	public static Order createBy(@Nullable ServerOrderData order) throws ParseException {

		// A null server order gives a default order instead of an exception; a ParseException
		// raised during conversion propagates, and no partial order is returned.
		if (order == null) {
			return createByNull();
		}

		Order this_order = new Order(order.getOrderSource(), order.getUserUuid());
		this_order.orderNo = order.getOrderNo();
		this_order.uuid = order.getUuid();
		this_order.active = order.isActive();
		this_order.courierNo = order.getCourierNo();
		this_order.courierName = order.getCourierName();
		//对订单来源进行本地化
		this_order.orderSource = OrderSourceEnum.getByCode(order.getOrderSource());
		//先获取订单的状态
		Order.State state ;
		String stateStr = order.getOrderStatus();
		// Server statuses ZERO to SIX map to New, NeedAchieve, NeedPay, NeedSend, NeedSign, Signed
		// and Canceled; any other or unrecognized status becomes UnKnow. For example,
		// ORDER_STATUS_IS_SIX gives Canceled, stored as 29. NeedWrite, NeedPayConfirm, NeedPrint,
		// Sent and Expressing never come from this mapping.
		OrderStatusEnum orderStatusEnum = OrderStatusEnum.getByStatus(stateStr);
		//将状态构成现有的状态数据,如果没有，设置未知状态
		if (orderStatusEnum != null) {
			switch (orderStatusEnum) {
				case ORDER_STATUS_ZERO:
					state = Order.State.New;
					break;
				case ORDER_STATUS_IS_ONE:
					state = Order.State.NeedAchieve;
					break;
				case ORDER_STATUS_IS_TWO:
					state = Order.State.NeedPay;
					break;
				case ORDER_STATUS_IS_THREE:
					state = Order.State.NeedSend;
					break;
				case ORDER_STATUS_IS_FOUR:
					state = Order.State.NeedSign;
					break;
				case ORDER_STATUS_IS_FIVE:
					state = Order.State.Signed;
					break;
				case ORDER_STATUS_IS_SIX:
					state = Order.State.Canceled;
					break;
				default:
					state = Order.State.UnKnow;
					break;
			}
		} else {
			state = Order.State.UnKnow;
		}
		this_order.state = state.code;

		//设置时间戳
		if (!TextUtils.isEmpty(order.getCreateTime())) {
			// Empty or null time strings are skipped, so that timestamp stays 0; getBookTimeDesc
			// treats 0 as no booking.
			this_order.createTimestamp = TimeUtils.getServerFormatTime(order.getCreateTime());
		}
		if (!TextUtils.isEmpty(order.getReceiptTime())) {
			this_order.receiptTime = TimeUtils.getServerFormatTime(order.getReceiptTime());
		}
		if (!TextUtils.isEmpty(order.getEditTime())) {
			this_order.updateTimestamp = TimeUtils.getServerFormatTime(order.getEditTime());
		}
		if (!TextUtils.isEmpty(order.getReceiverTime())) {
			this_order.receiverTimestamp = TimeUtils.getServerFormatTime(order.getReceiverTime());
		}
		if (!TextUtils.isEmpty(order.getBookFrom())) {
			this_order.bookFromTimestamp = TimeUtils.getServerFormatTime(order.getBookFrom());
		}
		if (!TextUtils.isEmpty(order.getBookTo())) {
			this_order.bookToTimestamp = TimeUtils.getServerFormatTime(order.getBookTo());
		}
		this_order.remark = order.getRemark();

		// Sender and receiver Addresses are rebuilt from the flat server fields, so later edits to
		// these objects do not touch the server data object.
		Address senderFrom = new Address();
		senderFrom.setPersonName(order.getSenderName());
		senderFrom.setPhone(order.getSenderPhone());
		senderFrom.setDetail(order.getSenderAddressDetail());
		senderFrom.setAreaName(order.getSenderProvinceCityCountyName());
		senderFrom.setAreaCode(order.getSenderProvinceCityCountyCode());
		Address sendTo = new Address();
		sendTo.setPersonName(order.getReceiverName());
		sendTo.setPhone(order.getReceiverPhone());
		sendTo.setDetail(order.getReceiverAddressDetail());
		sendTo.setAreaName(order.getReceiverProvinceCityCountyName());
		sendTo.setAreaCode(order.getReceiverProvinceCityCountyCode());
		Express express = new Express();
		express.setGoodsLength(order.getGoodsLength());
		express.setGoodsWidth(order.getGoodsWidth());
		express.setGoodsHeight(order.getGoodsHeight());
		express.setSender(senderFrom);
		express.setReceiver(sendTo);
		// 添加 重量，方式等信息
		express.setWeight(order.getGoodsWeight());
		express.setBillingWeight(order.getBillingWeight());
		String typeCode = order.getGoodsType();
		// An empty or unknown goods type code falls back to PackageCate.Daily.
		PackageCate packageCate = PackageCate.getByCode(typeCode);
		express.setPackageCate(packageCate);
		express.setGoodsRemark(order.getGoodsRemark());
		//快递类型信息
		Express3P expressType = new Express3P(order);
		express.setExpressType(expressType);
		this_order.setExpress(express);

		//金额为空时以 -1 表示
		BigDecimal orderAmount = order.getOrderAmount();
		// A missing amount is stored as -1, so callers must check for a negative value before
		// treating it as money. With the original price also missing and a 5 coupon,
		// getNeedPayAmountPre gives -1 - 5 = -6.
		if (orderAmount != null) {
			this_order.orderAmount = orderAmount;
		} else {
			this_order.orderAmount = new BigDecimal(-1);
		}
		BigDecimal originalPrice = order.getOriginalPrice();
		if (originalPrice != null) {
			this_order.setOriginalPrice(originalPrice);
		} else {
			this_order.setOriginalPrice(new BigDecimal(-1));
		}
		// The coupon may be null; getDiscountAmount then counts it as zero.
		this_order.setCoupon(order.getCouponUse());
		this_order.logisticsNo = order.getLogisticsNo();
		this_order.xlLogisticsNo = order.getXlLogisticsNo();
		// An empty or unmatched pay type string yields noPay.
		this_order.payType = PayType.getByPayType(order.getPayType());
		this_order.photo = order.getPhoto();
		return this_order;
	}

	/**
	 * Binds the owning user id and returns this, so it can be chained after a factory method.
	 */
	public Order auth(String customId) {
		this.customId = customId;
		return this;
	}

	public String getPhoto() {
		return photo;
	}

	public String getCourierNo() {
		return courierNo;
	}

	/**
	 * With no courier assigned the order counts as the current user's; otherwise the logged-in
	 * user's code must equal courierNo exactly.
	 */
	public boolean isMyOrder() {
		//判断是否为本人的订单,如果为空，返回true,否则，根据配送员的getUserCode来判断
		if (TextUtils.isEmpty(courierNo)) {
			return true;
		} else {
			return App.getUser().getUserCode().equals(courierNo);
		}
	}

	public String getCourierName() {
		return courierName;
	}

	public boolean isActive() {
		return active;
	}

	public String getCustomId() {
		return customId;
	}

	public String getLogisticsNo() {
		return logisticsNo;
	}

	/**
	 * Shows "-" in the UI when there is no logistics number yet.
	 */
	public String getLogisticsNoShowUI() {
		return TextUtils.isEmpty(logisticsNo) ? "-" : logisticsNo;
	}

	public String getXlLogisticsNo() {
		return xlLogisticsNo;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * Stores UN_DEF_ORDER in place of null on first read, so the result is never null.
	 */
	public @NonNull OrderSourceEnum getOrderSource() {
		if (orderSource == null) {
			orderSource = OrderSourceEnum.UN_DEF_ORDER;
		}
		return orderSource;
	}

	public long getUpdateTimestamp() {
		return updateTimestamp;
	}

	/**
	 * Creates an empty Express on first read and keeps it, so later calls and direct reads of the
	 * field see the same instance.
	 */
	public @NonNull Express getExpress() {
		if (express == null) {
			express = new Express();
		}
		return express;
	}

	public void setExpress(Express express) {
		this.express = express;
	}

	public String getSender() {
		return getExpress().getSender().getPersonName();
	}

	public String getSenderAddress() {
		return getExpress().getSender().getDetail();
	}

	public String getSenderFullAddress() {
		String areaname = "";
		String detail = "";
		if (!TextUtil.isEmpty(getExpress().getSender().getAreaName())) {
			areaname = getExpress().getSender().getAreaName();
		}
		if (!TextUtil.isEmpty(express.getSender().getDetail())) {
			detail = express.getSender().getDetail();
		}
		return areaname + " " + detail;
	}

	public String getReceiver() {
		return getExpress().getReceiver().getPersonName();
	}

	public String getReceiverAddress() {
		return getExpress().getReceiver().getDetail();
	}

	public String getReceiverFullAddress() {
		String areaName = "";
		String detail = "";
		if (!TextUtil.isEmpty(getExpress().getReceiver().getAreaName())) {
			areaName = getExpress().getReceiver().getAreaName();
		}
		if (!TextUtil.isEmpty(express.getReceiver().getDetail())) {
			detail = express.getReceiver().getDetail();
		}
		return areaName + " " + detail;
	}

	public long getCreateTimestamp() {
		return createTimestamp;
	}

	public long getReceiverTimestamp() {
		return receiverTimestamp;
	}

	private long getBookToTimestamp() {
		return bookToTimestamp;
	}

	private long getBookFromTimestamp() {
		return bookFromTimestamp;
	}

	//预约时间
	public String getBookTimeDesc() {
		String string;
		// A booking is shown only when both bounds are non-zero. The start prints as date and time
		// and the end as time only, for example "2020-01-01 09:00-11:00", so a range crossing
		// midnight shows only the end's clock time. Both use the device's default time zone.
		if (bookToTimestamp == 0 || bookFromTimestamp == 0) {
			string = "暂无预约时间";
		} else {
			SimpleDateFormat simpleDateFormatStart = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			SimpleDateFormat simpleDateFormatEnd = new SimpleDateFormat("HH:mm");
			String start = simpleDateFormatStart.format(new Date(bookFromTimestamp));
			String end = simpleDateFormatEnd.format(new Date(bookToTimestamp));
			string = String.format("%s-%s", start, end);
		}
		return string;
	}

	/**
	 * Writes the placeholder text into the field, so after the first call remark is no longer
	 * empty.
	 */
	public String getRemark() {
		if (TextUtils.isEmpty(remark)) {
			remark = "暂无备注";
		}
		return remark;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getExpressNo() {
		return getExpress().getUuid();
	}

	public BigDecimal getWeight() {
		return getExpress().getWeight();
	}

	/**
	 * 订单的原始价格，此价格为最原始的价格：排除了任何优惠折扣
	 *
	 * @return 原始订单的价格
	 */
	public BigDecimal getOriginalOrderAmount() {
		return originalPrice;
	}

	/**
	 * Original price minus the coupon value, for example 20 - 5 = 15; with no coupon it subtracts
	 * 0.
	 */
	public BigDecimal getNeedPayAmountPre() {
		return getOriginalOrderAmount().subtract(getDiscountAmount());
	}

	/**
	 * 订单的实际支付的数字
	 *
	 * @return 订单的实际支付数字
	 */
	public BigDecimal getOrderAmount() {
		return orderAmount;
	}

	public @NonNull State getState() {
		return State.getStateByCode(state);
	}

	public BigDecimal getDiscountAmount() {
		// Returns a fresh zero when no coupon is attached, so callers can always subtract the
		// result.
		return null == couponToUse ? new BigDecimal(0) : couponToUse.getValue();
	}

	public Coupon getCouponToUse() {
		return couponToUse;
	}

	public void setCoupon(Coupon coupon) {
		couponToUse = coupon;
	}

	public PayType getPayType() {
		return payType;
	}

	/**
	 * Order lifecycle states. The codes are sparse and all distinct, so a code identifies exactly
	 * one state.
	 */
	public enum State {
		UnKnow(-1, "未知"),
		New(0, "待接单"),
		NeedWrite(9, "待填写"),
		NeedAchieve(10, "待取件"),
		NeedPay(11, "待发件(未付款)"),
		NeedPayConfirm(12, "付款结果确认中"),
		NeedPrint(13, "未打印"),
		Canceled(29, "已取消"),
		NeedSend(30, "待发件"),
		Sent(31, "已发件"),
		Expressing(32, "运输中"),
		NeedSign(50, "待签收"),
		Signed(100, "已签收");
		public int code;
		private String description;

		State(int code, String description) {
			this.description = description;
			this.code = code;
		}

		//按状态的code查找状态，找不到时返回UnKnow
		public static State getStateByCode(int stateCode) {
			// Linear scan over the 13 states that returns the first code match; an unmatched code,
			// including a stale stored value, gives UnKnow.
			State[] states = State.values();
			for (State state : states) {
				if (state.code == stateCode) {
					return state;
				}
			}
			return UnKnow;
		}

		public String getDescription() {
			return description;
		}
	}

	public void setOriginalPrice(BigDecimal orderAmount) {
		this.originalPrice = orderAmount;
	}

	/**
	 * Name, phone and full address joined by spaces; a null name or phone appears as the text
	 * "null" through string concatenation.
	 */
	public String getReceiverInfoStr() {
		Address address = getExpress().getReceiver();
		return address.getPersonName() + " " + address.getPhone() + " " + getReceiverFullAddress();
	}

	/**
	 * Pay methods keyed by the string code the server sends.
	 */
	public enum PayType {
		aliPay("0", "支付宝支付"),
		proxyPay("1", "快递员代付"),
		aliPayOnLine("2", "支付宝我的快递支付"),
		noPay("-1", "未支付");
		private String msg;
		public String payType;

		PayType(String payType, String msg) {
			this.payType = payType;
			this.msg = msg;
		}

		public static PayType getByPayType(String payType) {
			// Both an empty code and an unmatched code give noPay, and so does the explicit code
			// "-1".
			if (TextUtil.isEmpty(payType)) {
				return noPay;
			} else {
				PayType[] payTypes = PayType.values();
				for (PayType type : payTypes) {
					if (payType.equals(type.payType)) {
						return type;
					}
				}
				return noPay;
			}
		}

		public String getMsg() {
			return msg;
		}
	}

}
