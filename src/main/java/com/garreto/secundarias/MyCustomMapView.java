/*
 * Detects a long press with a delayed runnable: a touch down schedules it after the system
 * long-press timeout, and moving beyond the touch slop or lifting the finger cancels it. When it
 * fires, it converts the down point to a GeoPoint, stores it in MyMap's statics and calls the
 * listener.
 */
package com.garreto.secundarias;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

/**
 * MapView that reports a long press: a finger held still on the map. The pressed point goes into
 * MyMap.return_lat and return_lon (E6) before the listener is called.
 */
public class MyCustomMapView extends MapView {

	public interface OnLongpressListener {
		void onLongpress(MapView view, GeoPoint longpressLocation);
	}

	private OnLongpressListener longpressListener;
	private float downX, downY;

	/**
	 * The listener is called without a null check, so setOnLongpressListener must run before any
	 * long press can fire.
	 */
	private final Runnable longpress = new Runnable() {
		public void run() {
			GeoPoint p = getProjection().fromPixels((int) downX, (int) downY);
			MyMap.return_lat = p.getLatitudeE6();
			MyMap.return_lon = p.getLongitudeE6();
			longpressListener.onLongpress(MyCustomMapView.this, p);
		}
	};

	public MyCustomMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLongpressListener(OnLongpressListener listener) {
		longpressListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			postDelayed(longpress, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			// Jitter within the slop keeps the press alive; with a slop of 8 px, a drift of 5 px
			// keeps it and a drift of 9 px cancels it.
			if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)
				removeCallbacks(longpress);
			break;
		// Up, cancel and multi-touch actions, whose getAction value carries the pointer index, all
		// cancel the pending press.
		default:
			removeCallbacks(longpress);
		}
		// The event always goes on to MapView, so panning and zooming still work alongside the
		// long press.
		return super.onTouchEvent(event);
	}
}
