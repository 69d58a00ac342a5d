/*
 * Checks the main screen's record list, the detail screen, and the context and options menus
 * against records written to registro.reg before each screen opens. Each record is one CRLF-ended
 * line of pipe-separated fields: a leading kind (0 in the SMS record, 1 in calls, 2 in the zone
 * entry), a name, a text, a date-time, and a number or zone name. Tests write the file, open the
 * activity and act through clicks, menu items or dialog buttons. They then read the file back and
 * compare it with concatenations of the constants.
 */
package com.garreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garreto.activity.AplicacionActivity;
import com.garreto.clases.ListaActividad;
import com.garreto.secundarias.DetalleRegistros;
import com.zenralin.garreto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

/** J1 main screen, J2 record detail and delete, J3 main options menu. */
@RunWith(RobolectricTestRunner.class)
public class PantallaPrincipalTest extends Base {

	static final String SMS = "0|Ana|hola|26/12/01-10:00:00|5491112345678\r\n";
	/**
	 * The unknown caller has an empty text and an empty number, yet the list still shows it.
	 */
	static final String DESCONOCIDO = "1|N\u00famero desconocido||26/12/01-10:30:00|\r\n";
	static final String LLAMADA = "1|Beto||26/12/02-11:00:00|5491187654321\r\n";
	static final String ZONA = "2|IN||26/12/03-12:00:00|Zona de alerta\r\n";

	private ListView lista(AplicacionActivity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	@Test
	public void muestraLosRegistrosDelMasNuevoAlMasViejoTambienLosDeDesconocidos() throws Exception {
		escribir("registro.reg", SMS + DESCONOCIDO + LLAMADA + ZONA);
		AplicacionActivity a = abrir(AplicacionActivity.class);
		// The file is written oldest first, yet the rows come newest first. Numbers are cut to
		// four digits from the third character, plus two dots: 5491187654321 gives 9118.., and an
		// empty number gives only the dots.
		assertEquals(Arrays.asList("IN - Zona de alerta - 26/12/03-12:00:00", "Beto - 9118.. - 26/12/02-11:00:00",
				"N\u00famero desconocido - .. - 26/12/01-10:30:00", "Ana - 9111.. - 26/12/01-10:00:00"), filas(lista(a)));
		// A positive height means the list was laid out with its rows rather than collapsed.
		assertTrue(lista(a).getHeight() > 0);
		assertEquals(a.getString(R.string.bienvenida), mensajeDialogo());
	}

	@Test
	public void sinArchivoMuestraUnaFilaSinRegistros() {
		AplicacionActivity a = abrir(AplicacionActivity.class);
		assertEquals(Arrays.asList("No hay registros"), filas(lista(a)));
	}

	@Test
	public void avisaSiFaltanLaTarjetaSdOElGps() {
		// Disabling GPS before the first opening puts the GPS message among the shown messages.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		abrir(AplicacionActivity.class);
		assertTrue(mensajesMostrados().contains(RuntimeEnvironment.getApplication().getString(R.string.habilitargps)));

		// With the card removed, the screen asks to close; confirming the dialog found by that
		// message finishes the activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		AplicacionActivity a = abrir(AplicacionActivity.class);
		responder(a.getString(R.string.the_program_will_end_because_no_sd_card_is_founded), AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void elDetalleMuestraElRegistroYLoBorra() throws Exception {
		escribir("registro.reg", SMS + LLAMADA + ZONA);
		AplicacionActivity a = abrir(AplicacionActivity.class);
		ListView l = lista(a);
		// Row 2 is Ana's SMS, because the rows run newest first: zone, call, SMS.
		shadowOf(l).performItemClick(2);
		Intent i = shadowOf(a).getNextStartedActivity();
		// Built from the captured Intent so the detail screen receives the extras the list put in
		// it.
		DetalleRegistros d = Robolectric.buildActivity(DetalleRegistros.class, i).setup().get();
		// The detail keeps a trailing space after the name, and prints the date with a leading
		// space and a space in place of the dash.
		assertEquals("Ana ", ((TextView) d.findViewById(R.id.detalleregistros_nombreContacto)).getText().toString());
		assertEquals(" 26/12/01 10:00:00", ((TextView) d.findViewById(R.id.detalleregistros_fecha)).getText().toString());
		assertEquals("hola", ((TextView) d.findViewById(R.id.detalleregistros_descripcion)).getText().toString());

		// A detail opened on the placeholder row's text deletes nothing, so the file stays exactly
		// as written.
		DetalleRegistros fila = Robolectric.buildActivity(DetalleRegistros.class, new Intent().putExtra("ITEM", "No hay registros")).setup().get();
		fila.findViewById(R.id.detalleregistros_btnDelete).performClick();
		responder(AlertDialog.BUTTON_POSITIVE);
		// Line ends are brought back to CRLF before the comparison with the constants.
		assertEquals(SMS + LLAMADA + ZONA, leer("registro.reg").replace("\n", "\r\n"));

		d.findViewById(R.id.detalleregistros_btnDelete).performClick();
		responder(AlertDialog.BUTTON_POSITIVE);
		// Only Ana's line is removed, the others keep their order, and the detail screen closes.
		assertEquals(LLAMADA + ZONA, leer("registro.reg").replace("\n", "\r\n"));
		assertTrue(d.isFinishing());
	}

	@Test
	public void elMenuContextualBorraEseRegistro() throws Exception {
		escribir("registro.reg", SMS + LLAMADA + ZONA);
		AplicacionActivity a = abrir(AplicacionActivity.class);
		// The removed record is LLAMADA, the second row in newest-first order.
		a.onContextItemSelected(opcionDeFila(0, 1));
		assertEquals(SMS + ZONA, leer("registro.reg").replace("\n", "\r\n"));
		// The adapter is refreshed from the file, so two rows remain.
		assertEquals(2, lista(a).getAdapter().getCount());
	}

	@Test
	public void losAvisosSeRecibenUnaVezHastaQueLaPantallaSeDestruye() {
		ActivityController<AplicacionActivity> c = Robolectric.buildActivity(AplicacionActivity.class).setup();
		// An extra pause and resume must not register the receiver a second time.
		c.pause().resume();
		Intent aviso = new Intent(ListaActividad.BROADCAST_ACTION);
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(aviso).size());
		// Destroying the activity leaves no receiver for the action.
		c.pause().stop().destroy();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(aviso).size());
	}

	@Test
	public void elMenuBorraTodoCambiaElSonidoYSale() throws Exception {
		escribir("registro.reg", SMS + LLAMADA);
		AplicacionActivity a = abrir(AplicacionActivity.class);

		shadowOf(a).clickMenuItem(ListaActividad.MENU_ELIMINARLOG);
		// Deleting everything removes the file, and the list falls back to the placeholder row.
		responder(AlertDialog.BUTTON_POSITIVE);
		assertFalse(archivo("registro.reg").exists());
		assertEquals(Arrays.asList("No hay registros"), filas(lista(a)));

		// The sound flag is a static that flips on each click; the first click is expected to turn
		// it on.
		shadowOf(a).clickMenuItem(ListaActividad.MENU_SONIDO);
		assertTrue(ListaActividad.isSoundEnabled);
		shadowOf(a).clickMenuItem(ListaActividad.MENU_SONIDO);
		assertFalse(ListaActividad.isSoundEnabled);
		a.openOptionsMenu();
		// Called while the options menu is open; nothing is asserted on it beyond the call not
		// failing.
		ListaActividad.ActivarMenuItem(ListaActividad.MENU_SONIDO);

		// The app is turned on before exiting; after the exit is confirmed, no receiver for
		// incoming SMS may remain registered.
		a.findViewById(R.id.imageButtonONOF).performClick();
		shadowOf(a).clickMenuItem(ListaActividad.MENU_SALIR);
		assertEquals(a.getString(R.string.el_programa_se_cerrara_esta_seguro_), mensajeDialogo());
		responder(AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(
				new Intent("android.provider.Telephony.SMS_RECEIVED")));
	}
}
