package com.calrovio.express.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.calrovio.express.print.printjlp.JPL;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * A JQ label printer reached over Bluetooth SPP. open() connects the RFCOMM socket; jpl builds
 * JPL commands and sends them through write().
 */
public class JQPrinter {
    private static final String TAG = "JQPrinter";
    /** Serial Port Profile. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** The command set of this printer; its drawing calls go straight to the printer. */
    protected final JPL jpl;
    /** True while the socket is connected. */
    protected boolean isOpen = false;

    private final Printer_define.PRINTER_MODEL model;
    private BluetoothSocket socket;
    private OutputStream outputStream;

    public JQPrinter(Printer_define.PRINTER_MODEL model) {
        this.model = model;
        this.jpl = new JPL(this);
    }

    public Printer_define.PRINTER_MODEL getModel() {
        return model;
    }

    /**
     * Connects to the printer with this Bluetooth address ("AA:BB:CC:DD:EE:FF"). Blocks until the
     * connection is made or fails, so call it off the main thread. An open connection is closed
     * first. Returns false when Bluetooth is missing or off, the address is malformed, or the
     * printer does not answer.
     */
    public synchronized boolean open(String address) {
        close();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        try {
            // Discovery slows the connection down.
            adapter.cancelDiscovery();
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            outputStream = socket.getOutputStream();
            isOpen = true;
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "open " + address + " failed: " + e.getMessage());
            close();
        }
        return isOpen;
    }

    /**
     * Closes the connection; nothing happens when none is open.
     */
    public synchronized void close() {
        isOpen = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.w(TAG, "close: " + e.getMessage());
            }
        }
        socket = null;
        outputStream = null;
    }

    /**
     * Sends raw bytes to the printer. Returns false (and closes the connection) when the write
     * fails, or false without sending when no connection is open.
     */
    public synchronized boolean write(byte[] data) {
        if (!isOpen || outputStream == null) {
            return false;
        }
        try {
            outputStream.write(data);
            outputStream.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "write failed: " + e.getMessage());
            close();
            return false;
        }
    }
}
