package com.calrovio.express.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

/**
 * Builds a round text icon for a logistics company, for places that have no logo image.
 */
public class IconGenerator {
    private static final int SIZE = 96;
    private static final int[] COLORS = {
            0xFF1E88E5, 0xFF43A047, 0xFFE53935, 0xFFFB8C00,
            0xFF8E24AA, 0xFF00897B, 0xFF3949AB, 0xFF6D4C41
    };

    /**
     * Returns PNG bytes (Glide loads them like an image file): a filled circle with the first
     * character of the name in white. The colour is picked from the uuid, so one company always
     * gets the same colour; without a uuid the name picks it. A null or empty name draws "?".
     */
    public static byte[] generateByName(String name, String uuid) {
        String key = !TextUtils.isEmpty(uuid) ? uuid : (name == null ? "" : name);
        int color = COLORS[Math.abs(key.hashCode() % COLORS.length)];
        String text = TextUtils.isEmpty(name) ? "?" : name.trim().isEmpty() ? "?" : name.trim().substring(0, 1);

        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(SIZE * 0.5f);
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text, SIZE / 2f, SIZE / 2f - bounds.exactCenterY(), paint);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
