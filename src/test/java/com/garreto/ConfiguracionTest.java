/*
 * Robolectric tests of the settings screens. Each test drives the UI and checks the files the app
 * writes: log.psw for the password, lock.lk for the pattern and profile.ini for the four general
 * switches. Starting AplicacionActivity afterwards shows whether the saved settings take effect,
 * through the activities it starts and the static flags it sets.
 */
package com.garreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garreto.activity.AplicacionActivity;
import com.garreto.activity.PantallaOculta;
import com.garreto.clases.ConfiguracionGeneral;
import com.garreto.clases.Inicio;
import com.garreto.clases.ListaActividad;
import com.garreto.clases.Login;
import com.garreto.clases.smsconfiguracion;
import com.garreto.secundarias.Controles;
import com.zenralin.garreto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** J14 settings menu, J15 password, J16 login at start, J17 lock pattern, J18 general settings, J19 notification. */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracionTest extends Base {

	private static List<String> iniciadas(Activity a) {
		List<String> nombres = new ArrayList<String>();
		// Drains every started intent; inserting each one at index 0 reverses the order the shadow
		// hands them back in, and the expected lists below are in row order.
		for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity())
			nombres.add(0, i.getComponent().getClassName());
		return nombres;
	}

	private static void fila(Activity a, int fila) {
		// idle lets the work queued by the click run before the test checks the started activity
		// or dialog.
		shadowOf((ListView) a.findViewById(android.R.id.list)).performItemClick(fila);
		idle();
	}

	@Test
	public void controlesTieneCincoFilasYCadaUnaAbreSuPantalla() {
		Controles c = abrir(Controles.class);
		assertEquals(5, ((ListView) c.findViewById(android.R.id.list)).getAdapter().getCount());
		// Rows 0 to 3 each start a screen; row 4 starts none and instead asks whether to show the
		// notification.
		for (int i = 0; i < 4; i++)
			fila(c, i);
		assertEquals(List.of(Login.class.getName(), smsconfiguracion.class.getName(),
				ConfiguracionGeneral.class.getName(), PantallaOculta.class.getName()), iniciadas(c));
		fila(c, 4);
		assertEquals(c.getString(R.string.activarnotificacion), mensajeDialogo());
	}

	private Login login(String clave, String repetida) {
		Login l = abrir(Login.class);
		escribirEn(l, R.id.txtPassword, clave);
		escribirEn(l, R.id.txtRPassword, repetida);
		l.findViewById(R.id.btnGuardar).performClick();
		return l;
	}

	@Test
	public void loginValidaYGuardaLaContrasenaYPreguntaAntesDeReemplazarla() throws Exception {
		// Each case holds clave, repetida and the error's string name, which is looked up by name.
		// Both fields empty, or one empty, gives camposvacios; a matching 3-letter pair gives
		// camposincongruentes, while the 4-letter wxyz below is saved; a mismatch gives
		// camposincorrectos. No case writes log.psw.
		String[][] casos = { { "", "", "camposvacios" }, { "abcd", "", "camposvacios" }, { "abc", "abc", "camposincongruentes" },
				{ "abcd", "abce", "camposincorrectos" } };
		for (String[] caso : casos) {
			Login l = login(caso[0], caso[1]);
			int id = l.getResources().getIdentifier(caso[2], "string", l.getPackageName());
			assertEquals(l.getString(id), texto(l, R.id.lblError));
			assertFalse(archivo("log.psw").exists());
		}
		// A valid pair saves the text as typed and finishes the screen.
		assertTrue(login("abcdefgh", "abcdefgh").isFinishing());
		assertEquals("abcdefgh", leer("log.psw"));

		Login otra = login("wxyz", "wxyz");
		// When log.psw already exists, saving asks first, and only the positive answer replaces
		// the file.
		assertEquals(otra.getString(R.string.nuevolog), mensajeDialogo());
		responder(AlertDialog.BUTTON_POSITIVE);
		assertEquals("wxyz", leer("log.psw"));
	}

	@Test
	public void conLoginAlInicioPideLaContrasena() throws Exception {
		// Setting only the second field is enough for the main screen to start Inicio and check
		// this password.
		escribir("profile.ini", "0|1|0|0");
		escribir("log.psw", "1234");
		ActivityController<AplicacionActivity> principal = Robolectric.buildActivity(AplicacionActivity.class).setup();
		Inicio inicio = siguiente(principal.get(), Inicio.class);
		escribirEn(inicio, R.id.iniciotxt, "9999");
		inicio.findViewById(R.id.iniciobtn).performClick();
		assertEquals(inicio.getString(R.string.usuarioincorrecto), texto(inicio, R.id.lblerror));
		escribirEn(inicio, R.id.iniciotxt, "1234");
		inicio.findViewById(R.id.iniciobtn).performClick();
		assertTrue(inicio.isFinishing());
		// The main screen is checked after a pause and resume, so it acts on the login result when
		// it comes back, and it stays open after a correct password.
		principal.pause().resume();
		assertFalse(principal.get().isFinishing());

		// Cancelling a separate Inicio still closes the main screen at its next resume; the two
		// instances share no reference, so the choice travels through state outside both that the
		// main screen reads on resume.
		Inicio otra = Robolectric.buildActivity(Inicio.class).setup().get();
		otra.findViewById(R.id.btncancelar).performClick();
		principal.pause().resume();
		assertTrue(principal.get().isFinishing());
	}

	private static void patron(PantallaOculta p, int... botones) {
		// Index 0 is unused so that keypad number n maps to ids[n]; for example, patron(p, 1, 5,
		// 9) clicks buttons 1, 5 and 9.
		int[] ids = { 0, R.id.imageButton1, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4, R.id.imageButton5,
				R.id.imageButton6, R.id.imageButton7, R.id.imageButton8, R.id.imageButton9 };
		for (int b : botones)
			p.findViewById(ids[b]).performClick();
	}

	@Test
	public void elPatronSeGuardaYDesbloqueaYTresErroresCierran() throws Exception {
		Controles c = abrir(Controles.class);
		fila(c, 3);
		patron(siguiente(c, PantallaOculta.class), 1, 5, 9);
		// The positive answer stores the pattern as the pressed numbers joined by '|'.
		responder(AlertDialog.BUTTON_POSITIVE);
		assertEquals("1|5|9", leer("lock.lk"));

		ActivityController<AplicacionActivity> principal = Robolectric.buildActivity(AplicacionActivity.class).setup();
		AplicacionActivity a = principal.get();
		a.findViewById(R.id.imageButtonLock).performClick();
		PantallaOculta desbloqueo = siguiente(a, PantallaOculta.class);
		patron(desbloqueo, 1, 5, 9);
		// The correct pattern finishes the lock screen and sets the static desbloqueado, which
		// Base resets before each test.
		assertTrue(desbloqueo.isFinishing());
		assertTrue(AplicacionActivity.desbloqueado);

		a.findViewById(R.id.imageButtonLock).performClick();
		a.findViewById(R.id.imageButtonLock).performClick();
		PantallaOculta mal = siguiente(a, PantallaOculta.class);
		// The right buttons in the wrong order count as an error, just like wrong buttons. After
		// two errors the screen stays open, the third error closes it, and the main screen
		// finishes on its next resume.
		patron(mal, 1, 5, 8);
		patron(mal, 9, 5, 1);
		assertFalse(mal.isFinishing());
		patron(mal, 2, 3, 4);
		assertTrue(mal.isFinishing());
		principal.pause().resume();
		assertTrue(a.isFinishing());
	}

	@Test
	public void laConfiguracionGeneralSeGuardaYSeAplicaAlIniciar() throws Exception {
		// The pattern and password are written first because, as the next test shows, an option
		// that needs a pattern is refused without one.
		escribir("lock.lk", "1|5|9");
		escribir("log.psw", "1234");
		ConfiguracionGeneral g = abrir(ConfiguracionGeneral.class);
		for (int i = 0; i < 4; i++)
			fila(g, i);
		// Each click toggles one field, so four clicks turn all fields on and a second click on
		// row 3 turns the fourth field off.
		assertEquals("1|1|1|1", leer("profile.ini"));
		fila(g, 3);
		assertEquals("1|1|1|0", leer("profile.ini"));

		AplicacionActivity a = abrir(AplicacionActivity.class);
		// At start, the main screen asks for the password and then the pattern; the saved fields
		// turn bloquearPorHubicacion on and leave bloqueaDesconocido off.
		assertEquals(List.of(Inicio.class.getName(), PantallaOculta.class.getName()), iniciadas(a));
		assertTrue(AplicacionActivity.bloquearPorHubicacion);
		assertFalse(AplicacionActivity.bloqueaDesconocido);
	}

	@Test
	public void sinPatronGuardadoLaOpcionPreguntaYNoQuedaActiva() throws Exception {
		ConfiguracionGeneral g = abrir(ConfiguracionGeneral.class);
		fila(g, 0);
		assertEquals(g.getString(R.string.ingresolockseguro), mensajeDialogo());
		// Declining leaves every field at 0 and row 0 unchecked, so the check mark follows the
		// saved file, not the click.
		responder(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("0|0|0|0", leer("profile.ini"));
		assertFalse(((ListView) g.findViewById(android.R.id.list)).isItemChecked(0));
	}

	@Test
	public void laNotificacionSeMuestraAlIniciarYSeQuitaAlSalir() {
		fila(abrir(Controles.class), 4);
		responder(AlertDialog.BUTTON_POSITIVE);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		AplicacionActivity a = abrir(AplicacionActivity.class);
		List<Notification> notificaciones = shadowOf(nm).getAllNotifications();
		assertEquals(1, notificaciones.size());
		// FLAG_ONGOING_EVENT means the user cannot swipe the notification away; exiting through
		// the menu removes it.
		assertTrue((notificaciones.get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);
		shadowOf(a).clickMenuItem(ListaActividad.MENU_SALIR);
		responder(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, shadowOf(nm).size());
	}
}
