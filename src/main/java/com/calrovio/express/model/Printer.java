/*
 * Entry for a Bluetooth printer in a device list. It is built from a BluetoothDevice, pads the
 * device name, and records the MAC and bond state. It keeps a status label that onSearchStart and
 * onSearchFinish adjust around a scan. Equality uses the MAC and the padded name.
 */
package com.calrovio.express.model;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;

/**
 * 蓝牙打印机
 */
public class Printer extends BaseModel {
	/**
	 * Minimum display length of printerName; shorter device names are padded with '*'.
	 */
	public static final int MIN_NAME_LEN = 11;
	/**
	 * Transient, so it is left out when the model is serialized; getDevice is only meaningful on
	 * the instance built from the device.
	 */
	private transient BluetoothDevice device;
	private String printerName;
	private String printerMac;
	private boolean idBind;
	private String printerStatus = "";

	public Printer(@NonNull BluetoothDevice device, boolean found) {
		String name = device.getName();
		//名称不足 MIN_NAME_LEN 时用 * 补齐
		int starCount = MIN_NAME_LEN - name.length();
		String printerName;
		StringBuilder stringBuilder = new StringBuilder();
		while (starCount > 0) {
			starCount--;
			stringBuilder.append("*");
		}
		printerName = name + stringBuilder.toString();
		this.device = device;
		this.printerName = printerName;
		printerMac = device.getAddress();
		idBind = (device.getBondState() == BluetoothDevice.BOND_BONDED);
		// Bonded and found gives "已绑定", bonded but not found gives "-", and not bonded gives
		// "未绑定".
		if (idBind) {
			if (found) {
				this.printerStatus = "已绑定";
			} else {
				this.printerStatus = "-";
			}
		} else {
			this.printerStatus = "未绑定";
		}
	}

	public Printer(BluetoothDevice device) {
		this(device, false);
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	//类似 *已绑定 这种状态
	public void onSearchFinish() {
		// Call after a scan: a bonded entry still showing "-" was not confirmed and becomes
		// "*已绑定". Unbonded entries are untouched.
		if (!idBind) return;
		if (printerStatus.equals("-")) {
			//已绑定的扫描同步
			printerStatus = "*" + "已绑定";
		}
	}

	/**
	 * Call before a scan: bonded entries not already showing "已绑定" are reset to "-", so
	 * onSearchFinish can mark them afterwards.
	 */
	public void onSearchStart() {
		if (!idBind) return;
		if (!printerStatus.equals("已绑定")) {
			printerStatus = "-";
		}
	}

	public String getPrinterName() {
		return printerName;
	}

	public String getPrinterMac() {
		return printerMac;
	}

	public boolean isIdBind() {
		return idBind;
	}

	public void setIdBind(boolean idBind) {
		this.idBind = idBind;
	}

	public String getPrinterStatus() {
		return printerStatus;
	}

	@Override
	public boolean equals(Object o) {
		// Two entries are equal only if both the MAC and the padded name match; hashCode combines
		// the same two fields to stay consistent.
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Printer person = (Printer) o;
		if (!printerMac.equals(person.printerMac)) return false;
		return printerName.equals(person.printerName);
	}

	@Override
	public int hashCode() {
		int result = printerMac.hashCode();
		result = 31 * result + printerName.hashCode();
		return result;
	}

	/**
	 * The pairing code is chosen by the device name prefix; any other name gives an empty string.
	 */
	public String getBluetoothPairingCode() {
		String string;
		if(device.getName().startsWith("LPK130")){
			string = "1234";
		} else if(device.getName().startsWith("JLP35")){
			string = "0000";
		}else if(device.getName().startsWith("QR-386")){
			string = "0000";
		}else {
			string = "";
		}
		return string;
	}
}
