// Stand-in for the Google Maps add-on's MapController: it moves the centre and zoom of its MapView.
package com.google.android.maps;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public int setZoom(int zoom) {
		mapView.zoom = zoom;
		mapView.invalidate();
		return zoom;
	}

	public void setCenter(GeoPoint point) {
		mapView.centro = point;
		mapView.invalidate();
	}

	/**
	 * Jumps at once; the add-on animates the move.
	 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
