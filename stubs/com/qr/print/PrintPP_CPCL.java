// Stand-in for the QR-386 printer SDK's PrintPP_CPCL: writes CPCL commands (GBK) to the printer over a Bluetooth RFCOMM socket.
package com.qr.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public class PrintPP_CPCL {
    private static final String TAG = "PrintPP_CPCL";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final Charset GBK = Charset.forName("GBK");
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private BluetoothSocket socket;
    private OutputStream out;

    /** Opens an RFCOMM (SPP) socket to the printer at the address; false when that fails. */
    public boolean connect(String name, String address) {
        disconnect();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null) {
            return false;
        }
        try {
            adapter.cancelDiscovery();
            socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            out = socket.getOutputStream();
            return true;
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            Log.e(TAG, "connect " + name + " " + address + " failed", e);
            disconnect();
            return false;
        }
    }

    public boolean isConnected() {
        return socket != null && out != null && socket.isConnected();
    }

    public void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
        }
        socket = null;
        out = null;
    }

    /** Starts a label: "! 0 200 200 height 1" and its width. */
    public void pageSetup(int pageWidth, int pageHeight) {
        send("! 0 200 200 " + pageHeight + " 1\r\nPAGE-WIDTH " + pageWidth + "\r\n");
    }

    /** A solid LINE, or a dashed one made of short LINE pieces. */
    public void drawLine(int lineWidth, int startX, int startY, int endX, int endY, boolean fullline) {
        if (fullline) {
            send("LINE " + startX + " " + startY + " " + endX + " " + endY + " " + lineWidth + "\r\n");
            return;
        }
        double length = Math.hypot(endX - startX, endY - startY);
        StringBuilder sb = new StringBuilder();
        for (double d = 0; d < length; d += 16) {
            double e = Math.min(d + 8, length);
            sb.append("LINE ")
                    .append(Math.round(startX + (endX - startX) * d / length)).append(' ')
                    .append(Math.round(startY + (endY - startY) * d / length)).append(' ')
                    .append(Math.round(startX + (endX - startX) * e / length)).append(' ')
                    .append(Math.round(startY + (endY - startY) * e / length)).append(' ')
                    .append(lineWidth).append("\r\n");
        }
        send(sb.toString());
    }

    /**
     * TEXT at (x, y). fontSize 1 to 4 picks 16, 24, 32 (16 doubled) or 48 (24 doubled) dot characters;
     * rotate is 0, 90, 180 or 270 degrees; bold is a SETBOLD level; reverse prints white on black.
     */
    public void drawText(int textX, int textY, String text, int fontSize, int rotate, int bold,
                         boolean reverse, boolean underline) {
        int font = fontSize == 1 || fontSize == 3 ? 55 : 24;
        int mag = fontSize >= 3 ? 2 : 1;
        String command;
        switch (rotate) {
            case 90:
                command = "TEXT90";
                break;
            case 180:
                command = "TEXT180";
                break;
            case 270:
                command = "TEXT270";
                break;
            default:
                command = "TEXT";
                break;
        }
        StringBuilder sb = new StringBuilder();
        if (mag > 1) {
            sb.append("SETMAG ").append(mag).append(' ').append(mag).append("\r\n");
        }
        if (bold > 0) {
            sb.append("SETBOLD ").append(bold).append("\r\n");
        }
        if (underline) {
            sb.append("UNDERLINE ON\r\n");
        }
        sb.append(command).append(' ').append(font).append(" 0 ").append(textX).append(' ').append(textY)
                .append(' ').append(text).append("\r\n");
        if (underline) {
            sb.append("UNDERLINE OFF\r\n");
        }
        if (bold > 0) {
            sb.append("SETBOLD 0\r\n");
        }
        if (mag > 1) {
            sb.append("SETMAG 0 0\r\n");
        }
        if (reverse && text != null) {
            int height = (font == 55 ? 16 : 24) * mag;
            int width = text.getBytes(GBK).length * height / 2;
            sb.append("INVERSE-LINE ").append(textX).append(' ').append(textY).append(' ')
                    .append(textX + width).append(' ').append(textY).append(' ').append(height).append("\r\n");
        }
        send(sb.toString());
    }

    /** The bitmap as a 1-bit EG graphic at (x, y), scaled to width x height (its own size when either is 0). */
    public void drawGraphic(int x, int y, int width, int height, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Bitmap bmp = width > 0 && height > 0 && (width != bitmap.getWidth() || height != bitmap.getHeight())
                ? Bitmap.createScaledBitmap(bitmap, width, height, false) : bitmap;
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int rowBytes = (w + 7) / 8;
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        StringBuilder sb = new StringBuilder(rowBytes * h * 2 + 32);
        sb.append("EG ").append(rowBytes).append(' ').append(h).append(' ').append(x).append(' ').append(y).append(' ');
        for (int row = 0; row < h; row++) {
            for (int b = 0; b < rowBytes; b++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int col = b * 8 + bit;
                    if (col < w && isDark(pixels[row * w + col])) {
                        value |= 0x80 >> bit;
                    }
                }
                sb.append(HEX[value >> 4]).append(HEX[value & 0xF]);
            }
        }
        sb.append("\r\n");
        send(sb.toString());
    }

    /** Ends the label: FORM feeds to the next label when skip is set; horizontal 1 prints it upside down. */
    public void print(int horizontal, int skip) {
        send((skip != 0 ? "FORM\r\n" : "") + (horizontal != 0 ? "POPRINT\r\n" : "PRINT\r\n"));
    }

    private static boolean isDark(int pixel) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return luminance < 128;
    }

    private void send(String command) {
        if (out == null) {
            Log.w(TAG, "not connected, dropped " + command.length() + " characters");
            return;
        }
        try {
            out.write(command.getBytes(GBK));
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "write failed", e);
            disconnect();
        }
    }
}
