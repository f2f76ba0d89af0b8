package com.calrovio.express.model;

import java.math.BigDecimal;

/**
 * 快递单数据二合一
 */
public interface ServerOrderData extends IExpress2P {

    //    订单单号
    String getOrderNo();

    //    金额
    BigDecimal getOrderAmount();

    //    重量
    BigDecimal getGoodsWeight();

    //    计费重量
    BigDecimal getBillingWeight();

    //    物品种类
    String getGoodsType();

    //    物品描述
    String getGoodsRemark();

    //    长度
    String getGoodsLength();

    //    宽度
    String getGoodsWidth();

    //    高度
    String getGoodsHeight();

    //    物流单号
    String getLogisticsNo();

    //    发货人姓名
    String getSenderName();

    //    发货区域编号
    String getSenderProvinceCityCountyCode();

    //    发货地址名称
    String getSenderProvinceCityCountyName();

    //    发货详细地址
    String getSenderAddressDetail();

    //    发货人电话
    String getSenderPhone();

    //    收货人姓名
    String getReceiverName();

    //    收货人电话
    String getReceiverPhone();

    //    收货省市编号
    String getReceiverProvinceCityCountyCode();

    //    收货省市名称
    String getReceiverProvinceCityCountyName();

    //    收货详细地址
    String getReceiverAddressDetail();

    //    快递员工号
    String getCourierNo();

    //    快递员姓名
    String getCourierName();

    //    订单状态
    String getOrderStatus();

    //    原费用
    BigDecimal getOriginalPrice();

    //    席来订单编号
    String getXlLogisticsNo();

    //    订单来源
    String getOrderSource();

    //    支付方式
    String getPayType();

    //    上传照片
    String getPhoto();

    //    备注
    String getRemark();

    //    揽件时间
    String getReceiptTime();

    //    派件时间
    String getReceiverTime();

    //    创建时间
    String getCreateTime();

    //    修改时间
    String getEditTime();

    //    用户id
    String getUserUuid();

    /**
     * Like dimensions and times, these are Strings. Only weights and amounts are BigDecimal.
     */
    String getBookFrom();

    String getBookTo();

    //    删除标识
    boolean isActive();

    /**
     * This is a separate identifier from the order, logistics and Calrovio numbers and from
     * getUserUuid. Compare it with equals.
     */
    String getUuid();

    //    优惠券使用记录
    Coupon getCouponUse();
}
