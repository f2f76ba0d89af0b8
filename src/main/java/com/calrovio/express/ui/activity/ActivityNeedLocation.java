package com.calrovio.express.ui.activity;

/**
 * 声明此类型Activity必须拥有定位权限
 */
public interface ActivityNeedLocation {
}
