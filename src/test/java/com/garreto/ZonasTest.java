/*
 * Turns the app on with one saved blocking point, a profile and one contact. A simulated GPS fix
 * is then moved around that point to check zone entry and exit records, the blocking of calls and
 * SMS only inside a zone, and the map screen that adds, deletes and limits zones. The test runs
 * under Telefono.Runner with the Sombra shadow, so a call the app ends is counted in
 * Telefono.servicio. Fixes come from fijar, spaced 31 seconds of main-looper time apart; map
 * gestures come from tocar and satellite counts from satelites.
 */
package com.garreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.garreto.activity.AplicacionActivity;
import com.garreto.secundarias.MyCustomMapView;
import com.garreto.secundarias.MyMap;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MyLocationOverlay;
import com.zenralin.garreto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J7 blocking zones from the location fixes after ON, J8 the map of zones. */
@RunWith(Telefono.Runner.class)
@Config(shadows = Telefono.Sombra.class)
public class ZonasTest extends Base {

	/**
	 * Coordinates are in millionths of a degree, so the point lies at -34.6, -58.4, the base
	 * position that fijar offsets from.
	 */
	static final String PUNTO = "0|-34600000|-58400000|0|Bloqueo-1\r\n";
	private Application app;
	private AplicacionActivity a;
	private LocationManager lm;

	@Before
	public void encender() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// A fresh service for each test, so llamadasTerminadas starts at 0.
		Telefono.servicio = new Telefono();
		// The files are written before the activity opens so that it starts with them; the ON
		// click then turns the app on.
		escribir("PuntosBloqueo.pto", PUNTO);
		escribir("profile.ini", "0|0|1|0");
		escribir("contactsfile.age", "0|Ana|011-1234567|null|3\r\n");
		a = abrir(AplicacionActivity.class);
		a.findViewById(R.id.imageButtonONOF).performClick();
		lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	}

	/** A fix dLat degrees north of the saved point (0.001 degree is about 111 m). */
	private void fijar(double dLat) {
		// Each fix follows 31 seconds of looper time, so consecutive fixes are more than 30
		// seconds apart.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(-34.6 + dLat);
		l.setLongitude(-58.4);
		// The current wall-clock and elapsed times keep the fix from looking old.
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(l);
		idle();
	}

	private int colorAlerta() {
		ImageView alerta = (ImageView) a.findViewById(R.id.configuracion_alert);
		// The alert icon's state is told apart by the colour of its centre pixel.
		return ((BitmapDrawable) alerta.getDrawable()).getBitmap().getPixel(16, 16);
	}

	@Test
	public void dentroDe300MetrosSeEntraEnLaZonaYAlSalirSeRegistraOut() throws Exception {
		// 0.0045 degrees is about 500 m, outside the zone; 0.0026 is about 289 m, inside 300 m, so
		// one IN record is written.
		fijar(0.0045);
		fijar(0.0026);
		// The date-time field is 17 characters made of digits, slashes, colons and a dash.
		assertTrue(leer("registro.reg").matches("2\\|IN\\|\\|[0-9/:-]{17}\\|Zona de alerta\r\n"));
		assertEquals(0xFFE53935, colorAlerta());
		// At about 111 m the phone is still inside, so no second record appears.
		fijar(0.001);
		assertEquals(1, leer("registro.reg").split("\n").length);
		// At 0.0028, about 311 m, the fix is outside again and an OUT record follows.
		fijar(0.0028);
		assertTrue(leer("registro.reg").split("\n")[1].startsWith("3|OUT||"));
		assertNotEquals(0xFFE53935, colorAlerta());
	}

	@Test
	public void conBloqueoPorZonasSoloSeBloqueaDentroDeUna() throws Exception {
		// Two fixes about 1.1 km away keep the phone outside every zone.
		fijar(0.01);
		fijar(0.01);
		// Outside a zone, the SMS reaches the lower-priority receiver.
		assertTrue(Telefono.smsPasa(app, "+5491101234567"));
		app.sendBroadcast(Telefono.llamada("+5491101234567"));
		idle();
		// A real pause between two idles leaves time for work not driven by the main looper, so a
		// zero count is not simply read too early.
		Thread.sleep(300);
		idle();
		assertEquals(0, Telefono.servicio.llamadasTerminadas);

		// A fix on the saved point puts the phone inside its zone, where the SMS is stopped and
		// the call is ended.
		fijar(0);
		assertFalse(Telefono.smsPasa(app, "+5491101234567"));
		app.sendBroadcast(Telefono.llamada("+5491101234567"));
		esperar(() -> Telefono.servicio.llamadasTerminadas > 0);
		assertTrue(Telefono.servicio.llamadasTerminadas > 0);
	}

	private MyMap abrirMapa() {
		a.findViewById(R.id.imageButtonMap).performClick();
		// Built from the captured Intent so the map receives what the main screen passed.
		return Robolectric.buildActivity(MyMap.class, shadowOf(a).getNextStartedActivity()).setup().get();
	}

	/**
	 * A down event, then ms of looper time, then an up at the same spot: 700 ms acts as a long
	 * press and 50 ms as a tap.
	 */
	private static void tocar(MyCustomMapView mapa, int x, int y, long ms) {
		long t = SystemClock.uptimeMillis();
		mapa.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		mapa.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private void satelites(int cantidad) {
		GnssStatus.Builder b = new GnssStatus.Builder();
		for (int i = 1; i <= cantidad; i++)
			b.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30, 45, 90, true, true, true, false, 0, false, 0);
		shadowOf(lm).simulateGnssStatus(b.build());
		idle();
	}

	private int icono(MyMap m, int id) {
		// Identifies the icon by the resource it was created from.
		return shadowOf(((ImageView) m.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void elMapaMuestraAgregaYBorraZonas() throws Exception {
		MyMap m = abrirMapa();
		MyCustomMapView mapa = (MyCustomMapView) m.findViewById(R.id.mapview);
		// site_mMarkers is static and filled from the saved points, which gives one marker here.
		assertEquals(1, MyMap.site_mMarkers.size());

		// A long press before any fix only shows Wait and leaves the file as it was.
		tocar(mapa, 100, 100, 700);
		assertEquals("Wait", ShadowToast.getTextOfLatestToast());
		assertEquals(PUNTO, leer("PuntosBloqueo.pto"));

		// Two and four satellites each show the matching signal icon.
		satelites(2);
		assertEquals(R.drawable.signallevel2, icono(m, R.id.signalgps));
		satelites(4);
		assertEquals(R.drawable.signallevel4, icono(m, R.id.signalgps));
		fijar(0);
		tocar(mapa, 100, 100, 700);
		GeoPoint p = mapa.getProjection().fromPixels(100, 100);
		// The new line holds the pressed pixel's position in millionths of a degree and the next
		// name, Bloqueo-2.
		String linea = "0|" + p.getLatitudeE6() + "|" + p.getLongitudeE6() + "|0|Bloqueo-2";
		assertEquals(PUNTO + linea + "\r\n", leer("PuntosBloqueo.pto"));
		assertEquals(2, MyMap.site_mMarkers.size());

		Point px = mapa.getProjection().toPixels(p, null);
		// Two taps just above the new point's marker; the pixel position is taken again before the
		// second tap so that it lands wherever the map now draws the marker.
		tocar(mapa, px.x, px.y - 10, 50);
		px = mapa.getProjection().toPixels(p, null);
		tocar(mapa, px.x, px.y - 10, 50);
		assertEquals(m.getString(R.string.seguroeliminar), mensajeDialogo());
		responder(AlertDialog.BUTTON_POSITIVE);
		// Only the first point remains once the deletion is confirmed.
		assertEquals(PUNTO.trim(), leer("PuntosBloqueo.pto").trim());

		m.findViewById(R.id.mapview_world).performClick();
		assertEquals(R.drawable.world, icono(m, R.id.mapview_world));
		// The where-am-I button is expected to show its off icon, and a later fix leaves exactly
		// one location overlay.
		m.findViewById(R.id.mapview_whereamI).performClick();
		assertEquals(R.drawable.whereami_off, icono(m, R.id.mapview_whereamI));
		fijar(0.001);
		assertEquals(1, mapa.getOverlays().stream().filter(o -> o instanceof MyLocationOverlay).count());

		shadowOf(m).clickMenuItem(MyMap.MENU_ELIMINARZONAS);
		// Deleting all zones removes the file and every overlay.
		responder(AlertDialog.BUTTON_POSITIVE);
		assertFalse(archivo("PuntosBloqueo.pto").exists());
		assertEquals(0, mapa.getOverlays().size());
	}

	@Test
	public void noSeAgreganMasDe16Zonas() throws Exception {
		StringBuilder puntos = new StringBuilder();
		// Sixteen points are already saved, so one more long press gives the zones-available
		// message and writes nothing.
		for (int i = 0; i < 16; i++)
			puntos.append("0|-346" + i + "0000|-58400000|0|Bloqueo-" + i + "\r\n");
		escribir("PuntosBloqueo.pto", puntos.toString());
		MyMap m = abrirMapa();
		satelites(4);
		fijar(0);
		tocar((MyCustomMapView) m.findViewById(R.id.mapview), 100, 100, 700);
		assertEquals(m.getString(R.string.zonasdisponibles), mensajeDialogo());
		assertEquals(puntos.toString(), leer("PuntosBloqueo.pto"));
	}
}
