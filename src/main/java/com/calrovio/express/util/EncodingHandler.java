package com.calrovio.express.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes and one-dimensional (Code 128) bar codes into bitmaps with zxing. Dark modules
 * are black and the rest white, so the bitmaps can be thresholded for the printers.
 */
public class EncodingHandler {

    /**
     * A square QR code of size x size pixels with a one-module quiet zone. Empty content or a
     * negative size throws WriterException.
     */
    public static Bitmap createQRCode(String content, int size) throws WriterException {
        return toBitmap(encodeQr(content, size, ErrorCorrectionLevel.M), Color.WHITE);
    }

    /**
     * A QR code with the app logo in its centre. The high error-correction level keeps the code
     * readable although the logo covers about a fifth of its width.
     */
    public static Bitmap createQRCodeWithLogo(String content, int size) throws WriterException {
        Bitmap qr = toBitmap(encodeQr(content, size, ErrorCorrectionLevel.H), Color.WHITE);
        return addLogo(qr, true);
    }

    /**
     * Same as createQRCodeWithLogo, but the light modules are transparent and the logo gets no
     * white backing, so the code sits on whatever background the view has.
     */
    public static Bitmap createQRCodeWithLogoWithoutBg(String content, int size) throws WriterException {
        Bitmap qr = toBitmap(encodeQr(content, size, ErrorCorrectionLevel.H), Color.TRANSPARENT);
        return addLogo(qr, false);
    }

    /**
     * A Code 128 bar code stretched to width x height pixels, without human-readable text.
     * Content that Code 128 cannot encode (non-ASCII) throws IllegalArgumentException from zxing,
     * which is passed on as WriterException.
     */
    public static Bitmap createOneBarCode(String content, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix;
        try {
            matrix = new Code128Writer().encode(content, BarcodeFormat.CODE_128, width, height, hints);
        } catch (IllegalArgumentException e) {
            throw new WriterException(e.getMessage());
        }
        return toBitmap(matrix, Color.WHITE);
    }

    private static BitMatrix encodeQr(String content, int size, ErrorCorrectionLevel level) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // A size of 0 gives the code at one pixel per module.
            return new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (IllegalArgumentException e) {
            throw new WriterException(e.getMessage());
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix, int lightColor) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : lightColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Draws the app icon (R.mipmap.ic_app_small) into the centre at a fifth of the code's width.
     * If the icon cannot be decoded the plain code is returned.
     */
    private static Bitmap addLogo(Bitmap qr, boolean whiteBacking) {
        Bitmap logo = null;
        try {
            logo = BitmapFactory.decodeResource(App.getContext().getResources(), R.mipmap.ic_app_small);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (logo == null || logo.getWidth() == 0 || logo.getHeight() == 0) {
            return qr;
        }
        int qrWidth = qr.getWidth();
        int qrHeight = qr.getHeight();
        float logoSize = qrWidth / 5f;
        float left = (qrWidth - logoSize) / 2f;
        float top = (qrHeight - logoSize) / 2f;
        Bitmap result = qr.isMutable() ? qr : qr.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        if (whiteBacking) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            float pad = logoSize / 10f;
            canvas.drawRoundRect(new RectF(left - pad, top - pad, left + logoSize + pad, top + logoSize + pad),
                    pad, pad, paint);
        }
        canvas.drawBitmap(logo, null, new RectF(left, top, left + logoSize, top + logoSize),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
