package com.calrovio.express.ui.activity;

import com.calrovio.express.R;
import com.calrovio.express.ui.BaseActivity;

import net.gtr.framework.app.LayoutResID;
import net.gtr.framework.app.TitleStringResID;

/**
 * Printer help (from BindDeviceActivity and DeviceDetailActivity): the steps to pair and bind a
 * Bluetooth printer.
 */
@LayoutResID(R.layout.activity_device_help)
@TitleStringResID(R.string.device_help)
public class DeviceHelpActivity extends BaseActivity {
}
