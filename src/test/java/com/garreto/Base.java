/*
 * Shared JUnit setup and helpers for the Robolectric tests. montarSd runs before each test: it
 * marks external storage as mounted, points every storage class at a new temporary folder and
 * resets the app's static fields, because all tests share one JVM and those fields would otherwise
 * carry over. The helpers then open activities, follow started intents, read and write the app's
 * files, answer dialogs and drive the main looper.
 */
package com.garreto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;
import android.os.Environment;
import android.os.Looper;

import com.garreto.activity.AplicacionActivity;
import com.garreto.clases.Archivos;
import com.garreto.clases.Fotos;
import com.garreto.clases.Galeria;
import com.garreto.clases.ListaActividad;
import com.garreto.clases.MyLocation;
import com.garreto.clases.VisualizadorFoto;
import com.garreto.clases.VisualizadorVideo;
import com.garreto.secundarias.MyMap;
import com.garreto.secundarias.Temas;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part for every test: the SD card mounted, the app's folders in a temporary folder
 * and the app's static state as at a fresh start.
 */
public abstract class Base {

	/**
	 * The rule creates a fresh folder before each test and deletes it afterwards, so no test sees
	 * another test's files.
	 */
	@Rule
	public TemporaryFolder sd = new TemporaryFolder();

	@Before
	public void montarSd() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Each of these classes keeps its own copy of the root, so all five are set to the same
		// folder.
		String raiz = sd.getRoot().getPath();
		Archivos.PATH_APPDIRs = raiz;
		Fotos.PATH_APPDIRs = raiz;
		Galeria.PATH_APPDIRs = raiz;
		VisualizadorFoto.PATH_APPDIRs = raiz;
		VisualizadorVideo.PATH_APPDIRs = raiz;
		AplicacionActivity.aux_arrayList_puntos = null;
		AplicacionActivity.enLaZonadeAlerta = AplicacionActivity.aux_enLaZonadeAlerta = false;
		AplicacionActivity.aux_bloqueo = AplicacionActivity.aux_login = false;
		AplicacionActivity.bloquearPorHubicacion = AplicacionActivity.bloqueaDesconocido = false;
		AplicacionActivity.accesoUsuario = AplicacionActivity.desbloqueado = false;
		AplicacionActivity.cerrarAplicacionPrincipal = AplicacionActivity.onclicklock = false;
		AplicacionActivity.autoResponse = AplicacionActivity.useNotif = false;
		ListaActividad.isSoundEnabled = false;
		ListaActividad.showadd = 0;
		MyLocation.sat_count = 0;
		MyMap.isCreate = false;
		Temas.color = "";
		Temas.temaCambiado = false;
	}

	/**
	 * Builds the path the app uses: the root from montarSd, then Archivos.PATH_APPDIR, then the
	 * file name; with an empty name it is the app folder itself.
	 */
	protected File archivo(String nombre) {
		return new File(Archivos.PATH_APPDIRs + Archivos.PATH_APPDIR + nombre);
	}

	protected void escribir(String nombre, String contenido) throws Exception {
		File f = archivo(nombre);
		// The app folder does not exist in a fresh temporary folder, so it is created before the
		// first write.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), contenido.getBytes(StandardCharsets.UTF_8));
	}

	protected String leer(String nombre) throws Exception {
		File f = archivo(nombre);
		// Returning null rather than throwing for a missing file lets tests assert that nothing
		// was written.
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
	}

	/**
	 * setup() takes the activity through create, start, post-create, resume and visible, as a real
	 * launch would.
	 */
	protected static <T extends Activity> T abrir(Class<T> clase) {
		return Robolectric.buildActivity(clase).setup().get();
	}

	/**
	 * Runs every task queued on the main looper, such as posted runnables and the work a dialog
	 * click queues.
	 */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the latest dialog with its button (AlertDialog.BUTTON_POSITIVE, ...). */
	protected static void responder(int boton) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(boton).performClick();
		idle();
	}

	/** Answers the shown dialog that says mensaje. */
	protected static void responder(String mensaje, int boton) {
		// Clicks every shown AlertDialog whose message equals mensaje, not just the first one;
		// String.valueOf makes a dialog with no message compare as "null" instead of throwing.
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && mensaje.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
				((AlertDialog) d).getButton(boton).performClick();
		idle();
	}

	protected static String mensajeDialogo() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	protected static List<String> mensajesMostrados() {
		List<String> mensajes = new ArrayList<String>();
		// List-style dialogs have no message and are left out, so only message dialogs are
		// collected.
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && shadowOf((AlertDialog) d).getMessage() != null)
				mensajes.add(shadowOf((AlertDialog) d).getMessage().toString());
		return mensajes;
	}

	protected static List<String> filas(ListView lista) {
		List<String> filas = new ArrayList<String>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			Object o = lista.getAdapter().getItem(i);
			// A Local row gives its name and any other item gives its toString, so Item rows yield
			// their text and String rows yield themselves.
			filas.add(o instanceof com.garreto.clases.Local ? ((com.garreto.clases.Local) o).getLocalName() : o.toString());
		}
		return filas;
	}

	/** The item of a row's context menu that Android hands to onContextItemSelected. */
	protected static android.view.MenuItem opcionDeFila(int opcion, int fila) {
		// The view is null, and both position and id are set to fila, so the code under test must
		// find the row from one of these two values.
		android.view.ContextMenu.ContextMenuInfo info = new android.widget.AdapterView.AdapterContextMenuInfo(null, fila, fila);
		// A dynamic proxy answers getItemId and getMenuInfo; every other method returns null, so
		// calling a method with a primitive return type, such as getGroupId, would throw
		// NullPointerException.
		return (android.view.MenuItem) java.lang.reflect.Proxy.newProxyInstance(Base.class.getClassLoader(),
				new Class<?>[] { android.view.MenuItem.class }, (p, m, args) -> m.getName().equals("getItemId") ? (Object) opcion
						: m.getName().equals("getMenuInfo") ? info : null);
	}

	protected static <T extends Activity> T siguiente(Activity a, Class<T> clase) {
		// Takes the next started intent from the shadow, fails unless it targets clase, and builds
		// that activity from the same intent so its extras arrive.
		android.content.Intent i = shadowOf(a).getNextStartedActivity();
		org.junit.Assert.assertEquals(clase.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(clase, i).setup().get();
	}

	protected static void escribirEn(Activity a, int id, String texto) {
		((android.widget.EditText) a.findViewById(id)).setText(texto);
	}

	protected static String texto(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	/** A content provider of the host's that only answers queries. */
	public abstract static class Proveedor extends android.content.ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public String getType(android.net.Uri uri) {
			return null;
		}

		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) {
			return null;
		}

		public int delete(android.net.Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** Runs the main looper until the condition holds, for work that a thread of the app hands back. */
	protected static void esperar(BooleanSupplier condicion) throws Exception {
		// Runs at most 200 rounds of 50 ms, about 10 seconds; each round drains the looper first,
		// so results a background thread posts back get run. It never fails on timeout: the final
		// idle runs and the caller's assertions decide the outcome.
		for (int i = 0; i < 200 && !condicion.getAsBoolean(); i++) {
			idle();
			Thread.sleep(50);
		}
		idle();
	}
}
