package com.belnonex.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The Bluetooth SPP (RFCOMM) link to a printer. connect() opens it on a background thread; while
 * connected a second thread reads what the printer sends back. Every change is reported through
 * the Handler with Printer's message codes: MESSAGE_STATE_CHANGE (arg1 the new state),
 * MESSAGE_DEVICE_NAME (data "device_name"), MESSAGE_WRITE (obj the bytes sent),
 * MESSAGE_READ (arg1 the count, obj the buffer) and MESSAGE_TOAST (data "toast").
 */
public class BluetoothChatService {
    private static final String TAG = "BluetoothChatService";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Handler mHandler;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    private int mState;

    /**
     * @param context not needed, may be null
     * @param handler receives the messages described above
     */
    public BluetoothChatService(Context context, Handler handler) {
        mHandler = handler;
        mState = Printer.STATE_NONE;
    }

    private synchronized void setState(int state) {
        Log.d(TAG, "setState " + mState + " -> " + state);
        mState = state;
        mHandler.obtainMessage(Printer.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Drops any connection and waits, idle, for connect(). Printers never connect in, so no server
     * socket is opened; the state becomes STATE_LISTEN.
     */
    public synchronized void start() {
        cancelThreads();
        setState(Printer.STATE_LISTEN);
    }

    /**
     * Connects to the device, dropping any connection or attempt first. The state becomes
     * STATE_CONNECTING, then STATE_CONNECTED, or STATE_NONE with a toast message on failure.
     */
    public synchronized void connect(BluetoothDevice device) {
        cancelThreads();
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        setState(Printer.STATE_CONNECTING);
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        mConnectThread = null;
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
        }
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();

        Message msg = mHandler.obtainMessage(Printer.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(Printer.DEVICE_NAME, device.getName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        setState(Printer.STATE_CONNECTED);
    }

    /**
     * Closes the connection; the state becomes STATE_NONE.
     */
    public synchronized void stop() {
        cancelThreads();
        setState(Printer.STATE_NONE);
    }

    private void cancelThreads() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    /**
     * Sends the bytes to the connected printer, on the calling thread. Throws
     * IllegalStateException when not connected or when the write fails; a failed write ends the
     * connection (state STATE_NONE, toast).
     */
    public void write(byte[] out) {
        ConnectedThread connected;
        synchronized (this) {
            if (mState != Printer.STATE_CONNECTED || mConnectedThread == null) {
                throw new IllegalStateException("write while not connected, " + out.length + " bytes dropped");
            }
            connected = mConnectedThread;
        }
        connected.write(out);
    }

    private void toast(String text) {
        Message msg = mHandler.obtainMessage(Printer.MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(Printer.TOAST, text);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    private synchronized void connectionFailed(ConnectThread thread) {
        if (mConnectThread != thread) {
            return;
        }
        mConnectThread = null;
        toast("无法连接设备");
        setState(Printer.STATE_NONE);
    }

    private synchronized void connectionLost(ConnectedThread thread) {
        if (mConnectedThread != thread) {
            return;
        }
        mConnectedThread = null;
        toast("设备连接已断开");
        setState(Printer.STATE_NONE);
    }

    /**
     * Opens the RFCOMM socket; connect() blocks until it succeeds or fails.
     */
    private class ConnectThread extends Thread {
        private final BluetoothDevice mmDevice;
        private BluetoothSocket mmSocket;

        ConnectThread(BluetoothDevice device) {
            super("ConnectThread");
            mmDevice = device;
        }

        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            try {
                if (adapter != null) {
                    // Discovery slows the connection down.
                    adapter.cancelDiscovery();
                }
                mmSocket = mmDevice.createRfcommSocketToServiceRecord(SPP_UUID);
                mmSocket.connect();
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "connect failed: " + e.getMessage());
                closeQuietly(mmSocket);
                connectionFailed(this);
                return;
            }
            synchronized (BluetoothChatService.this) {
                if (mConnectThread != this) {
                    // Cancelled while connecting.
                    closeQuietly(mmSocket);
                    return;
                }
            }
            connected(mmSocket, mmDevice);
        }

        void cancel() {
            closeQuietly(mmSocket);
        }
    }

    /**
     * Holds the open socket: reads the printer's replies and writes the commands.
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;

        ConnectedThread(BluetoothSocket socket) {
            super("ConnectedThread");
            mmSocket = socket;
            InputStream in = null;
            OutputStream out = null;
            try {
                in = socket.getInputStream();
                out = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "streams not available: " + e.getMessage());
            }
            mmInStream = in;
            mmOutStream = out;
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            while (mmInStream != null) {
                try {
                    int bytes = mmInStream.read(buffer);
                    if (bytes < 0) {
                        break;
                    }
                    mHandler.obtainMessage(Printer.MESSAGE_READ, bytes, -1, buffer.clone()).sendToTarget();
                } catch (IOException e) {
                    break;
                }
            }
            connectionLost(this);
        }

        void write(byte[] buffer) {
            try {
                if (mmOutStream == null) {
                    throw new IOException("no output stream");
                }
                mmOutStream.write(buffer);
                mmOutStream.flush();
                mHandler.obtainMessage(Printer.MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
            } catch (IOException e) {
                Log.e(TAG, "write failed: " + e.getMessage());
                cancel();
                throw new IllegalStateException("write failed", e);
            }
        }

        void cancel() {
            closeQuietly(mmSocket);
        }
    }

    private static void closeQuietly(BluetoothSocket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.w(TAG, "close: " + e.getMessage());
            }
        }
    }
}
