/*
 * Robolectric tests of blocking, run under Telefono's runner and shadow, which supply the
 * telephony service and build the SMS and call broadcasts. Before each test it writes three
 * contacts and one reply text, opens the main screen and presses ON. The tests then send
 * broadcasts and check registro.reg, the main list, the endCall count and the sent SMS.
 */
package com.garreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.garreto.activity.AplicacionActivity;
import com.garreto.clases.MyLocation;
import com.zenralin.garreto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * J4 protection on/off, J5 SMS blocking, J6 call blocking and auto-reply, from the ON button and
 * the phone's broadcasts.
 */
@RunWith(Telefono.Runner.class)
@Config(shadows = Telefono.Sombra.class)
public class BloqueoTest extends Base {

	/**
	 * Each line ends in \r\n. The tests expect Ana (last field 1) to have her SMS blocked while
	 * her calls get through, Beto (2) to have his calls cut and answered with his .tx text while
	 * his SMS get through, and Caro (3) to have her calls cut.
	 */
	static final String CONTACTOS = "0|Ana|011-1234567|null|1\r\n" + "0|Beto|011-7654321|250101120000_0.tx|2\r\n"
			+ "0|Caro|011-5555555|null|3\r\n";
	private Application app;
	private AplicacionActivity a;

	@Before
	public void encender() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// A fresh service for each test keeps llamadasTerminadas at zero at the start.
		Telefono.servicio = new Telefono();
		escribir("contactsfile.age", CONTACTOS);
		escribir("250101120000_0.tx", "Estoy ocupado");
		a = abrir(AplicacionActivity.class);
		// Every test starts with protection on; the first test presses the button again to switch
		// it off.
		a.findViewById(R.id.imageButtonONOF).performClick();
	}

	private boolean smsPasa(String desde) {
		return Telefono.smsPasa(app, desde);
	}

	private String primeraFila() {
		return filas((ListView) a.findViewById(android.R.id.list)).get(0);
	}

	@Test
	public void onRegistraLosReceptoresYLaUbicacionYOffLosQuita() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		assertTrue(shadowOf(app).hasReceiverForIntent(Telefono.sms("+1", "x")));
		assertTrue(shadowOf(app).hasReceiverForIntent(Telefono.llamada("1")));
		assertEquals(1, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size());
		ServiceController<MyLocation> servicio = Robolectric.buildService(MyLocation.class).create();
		// Creating and destroying a separate MyLocation service must leave ON's GPS request in
		// place, so the count stays at 1.
		servicio.get().init(app);
		servicio.destroy();
		assertEquals(1, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size());

		// After OFF, the call receiver and the GPS request are gone, and an SMS from a listed
		// number gets through.
		a.findViewById(R.id.imageButtonONOF).performClick();
		assertFalse(shadowOf(app).hasReceiverForIntent(Telefono.llamada("1")));
		assertEquals(0, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size());
		assertTrue(smsPasa("+5491101234567"));
	}

	@Test
	public void unSmsDeUnContactoEnModoSmsSeAbortaYSeRegistraConLaHoraEnQueLlega() throws Exception {
		// The sleep puts a second boundary between setup and antes. The yy/MM/dd-HH:mm:ss format
		// sorts in time order as text, so a record dated at setup would sort before antes and fail
		// the check below, while one dated on arrival passes.
		Thread.sleep(1100);
		String antes = new SimpleDateFormat("yy/MM/dd-HH:mm:ss").format(new Date());
		assertFalse(smsPasa("+5491101234567"));
		// The logged number has no leading plus, unlike a call record, and the message field holds
		// the SMS text.
		assertTrue(leer("registro.reg").matches("0\\|Ana\\|hola\\|\\d\\d/\\d\\d/\\d\\d-\\d\\d:\\d\\d:\\d\\d\\|5491101234567\r\n"));
		assertTrue(leer("registro.reg").split("\\|")[3].compareTo(antes) >= 0);
		assertTrue(primeraFila().startsWith("Ana - 9110.. - "));
	}

	@Test
	public void pasanLosSmsDeNumerosNoListadosODeContactosSoloDeLlamadas() throws Exception {
		assertTrue(smsPasa("+5491109999999"));
		// Beto's number is listed, but his record blocks only calls, so his SMS gets through and
		// nothing is logged.
		assertTrue(smsPasa("+5491107654321"));
		assertNull(leer("registro.reg"));
	}

	@Test
	public void cadaParteDeUnSmsBloqueadoDejaUnRegistro() throws Exception {
		Object pdu = ((Object[]) Telefono.sms("+5491101234567", "hola").getExtras().get("pdus"))[0];
		// Two PDUs in one broadcast, here the same one twice, must give two log lines, one for
		// each part.
		app.sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu, pdu }), null);
		idle();
		assertEquals(2, leer("registro.reg").split("\n").length);
	}

	private void llamar(String numero) throws Exception {
		app.sendBroadcast(Telefono.llamada(numero));
		// Polls until registro.reg exists, for up to about 10 seconds, because a single idle is
		// not enough for the call handling to finish.
		esperar(() -> archivo("registro.reg").exists());
	}

	private void llamarSinBloqueo(String numero) throws Exception {
		app.sendBroadcast(Telefono.llamada(numero));
		idle();
		// When nothing is blocked there is no file to wait for, so a fixed 300 ms between two
		// idles gives the handling time to run before the test checks that nothing was logged.
		Thread.sleep(300);
		idle();
	}

	@Test
	public void unaLlamadaDeUnContactoSeCortaSeRegistraYSeLeRespondeConSuTextoUnaVez() throws Exception {
		long inicio = System.nanoTime();
		llamar("+5491107654321");
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE,
				TelephonyManager.EXTRA_STATE_IDLE));
		idle();
		// The cut, the log entry and the reply must all finish within 3 seconds (3,000,000,000
		// ns).
		assertTrue(System.nanoTime() - inicio < 3_000_000_000L);
		assertTrue(Telefono.servicio.llamadasTerminadas > 0);
		// A call record has an empty message field and keeps the number with its plus.
		assertTrue(leer("registro.reg").matches("1\\|Beto\\|\\|\\d\\d/\\d\\d/\\d\\d-[0-9:]{8}\\|\\+5491107654321\r\n"));
		assertTrue(primeraFila().startsWith("Beto - 9110.. - "));
		assertEquals("+5491107654321", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Estoy ocupado", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// Clearing the last sent SMS lets the test show that the blocked SMS below sends no reply:
		// the reply goes only to a cut call.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		assertFalse(smsPasa("+5491101234567"));
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void unNumeroVacioSeBloqueaSoloConDesconocidosActivado() throws Exception {
		llamarSinBloqueo("");
		assertNull(leer("registro.reg"));
		AplicacionActivity.bloqueaDesconocido = true;
		// The extra is removed entirely, as for a hidden caller; with bloqueaDesconocido set, the
		// record names the unknown-number string and has an empty message.
		Intent oculto = Telefono.llamada("");
		oculto.removeExtra("incoming_number");
		app.sendBroadcast(oculto);
		esperar(() -> archivo("registro.reg").exists());
		assertTrue(leer("registro.reg").startsWith("1|" + app.getString(R.string.n_mero_desconocido) + "||"));
	}

	@Test
	public void noSeCortanLasLlamadasNoListadasNiLasDeContactosSoloDeSmsTrasUnaCortada() throws Exception {
		llamarSinBloqueo("+5491109999999");
		assertNull(leer("registro.reg"));
		assertEquals(0, Telefono.servicio.llamadasTerminadas);
		// Only Caro's call is cut. Ana's record blocks only SMS, so her call is not cut even right
		// after another call was, and the log holds a single line.
		llamar("+5491105555555");
		int cortadas = Telefono.servicio.llamadasTerminadas;
		llamarSinBloqueo("+5491101234567");
		assertEquals(cortadas, Telefono.servicio.llamadasTerminadas);
		assertEquals(1, leer("registro.reg").split("\n").length);
	}
}
