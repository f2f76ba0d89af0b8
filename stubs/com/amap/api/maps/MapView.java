// Stand-in for the AMap map SDK's MapView: a plain FrameLayout (plain background) holding an AMap; drags move its camera and taps report a point. No tiles are drawn.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";

    private AMap map;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap();
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        AMap m = getMap();
        double[] saved = savedInstanceState != null ? savedInstanceState.getDoubleArray(KEY_CAMERA) : null;
        if (saved != null && saved.length == 3) {
            m.restoreCamera(new CameraPosition(new LatLng(saved[0], saved[1]), (float) saved[2]));
        }
        m.load();
    }

    /** Nothing to resume: there is no renderer. */
    public void onResume() {
    }

    /** Nothing to pause: there is no renderer. */
    public void onPause() {
    }

    /**
     * Only the camera target and zoom are saved, as three doubles under KEY_CAMERA, and onCreate
     * restores them only when it finds exactly three.
     */
    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = getMap().getCamera();
        outState.putDoubleArray(KEY_CAMERA, new double[]{c.target.latitude, c.target.longitude, c.zoom});
    }

    public void onDestroy() {
        if (map != null) {
            map.destroy();
        }
    }

    /** A plain map-coloured background under whatever the layout puts on the map. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float density = getResources().getDisplayMetrics().density;
        // Only one-finger drags and taps are handled, so this map never zooms or rotates by
        // gesture, whereas the SDK's map also zooms on pinch and rotates on a two-finger twist.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    getMap().panBy((lastX - e.getX()) / density, (lastY - e.getY()) / density);
                    lastX = e.getX();
                    lastY = e.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    getMap().panFinished();
                } else {
                    getMap().click((e.getX() - getWidth() / 2f) / density, (e.getY() - getHeight() / 2f) / density);
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    getMap().panFinished();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }
}
