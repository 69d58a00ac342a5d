// Stand-in for the Google Maps add-on's Projection: converts between the map view's pixels and
// coordinates with the Web Mercator projection, from the map's centre and zoom.
package com.google.android.maps;

import android.graphics.Point;

public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double mundo() {
		return 256.0 * Math.pow(2, mapView.zoom);
	}

	private double x(int longitudeE6) {
		return (longitudeE6 / 1E6 + 180) / 360 * mundo();
	}

	private double y(int latitudeE6) {
		double lat = Math.toRadians(latitudeE6 / 1E6);
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * mundo();
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null)
			out = new Point();
		GeoPoint centro = mapView.centro;
		out.x = (int) Math.round(x(in.getLongitudeE6()) - x(centro.getLongitudeE6()) + mapView.getWidth() / 2.0);
		out.y = (int) Math.round(y(in.getLatitudeE6()) - y(centro.getLatitudeE6()) + mapView.getHeight() / 2.0);
		return out;
	}

	public GeoPoint fromPixels(int px, int py) {
		GeoPoint centro = mapView.centro;
		double wx = x(centro.getLongitudeE6()) + px - mapView.getWidth() / 2.0;
		double wy = y(centro.getLatitudeE6()) + py - mapView.getHeight() / 2.0;
		double lon = wx / mundo() * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / mundo()))));
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
	}
}
