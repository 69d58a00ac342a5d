/*
 * Checks the themes screen, the about screen and the help list, and checks that each screen builds
 * its ads without closing. Themes keep the chosen name in theme.cl, and MyAsset then loads the
 * icons for that theme. The about tests capture the Intent each link starts. With activity
 * checking turned on, the rate link is expected to fall back to the store's web address once only
 * a browser resolves it.
 */
package com.garreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garreto.activity.AplicacionActivity;
import com.garreto.clases.Actividad;
import com.garreto.clases.Galeria;
import com.garreto.clases.Login;
import com.garreto.clases.MyAsset;
import com.garreto.secundarias.Acercade;
import com.garreto.secundarias.Ayuda;
import com.garreto.secundarias.Contactos;
import com.garreto.secundarias.Controles;
import com.garreto.secundarias.DetalleRegistros;
import com.garreto.secundarias.Temas;
import com.google.android.gms.ads.AdView;
import com.zenralin.garreto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** J23 themes, J24 about, J25 help, J26 ads. */
@RunWith(RobolectricTestRunner.class)
public class VariasTest extends Base {

	@Test
	public void elTemaElegidoSeGuardaYLosIconosSalenDeSuCarpeta() throws Exception {
		Temas t = abrir(Temas.class);
		ListView lv = (ListView) t.findViewById(android.R.id.list);
		// Opening the screen already leaves theme.cl reading green, which is checked at index 1.
		assertEquals("green", leer("theme.cl"));
		assertTrue(lv.isItemChecked(1));
		// Choosing index 2 and saving writes pink and closes the screen.
		shadowOf(lv).performItemClick(2);
		t.findViewById(R.id.btnguardar).performClick();
		assertEquals("pink", leer("theme.cl"));
		assertTrue(t.isFinishing());
		BitmapDrawable icono = (BitmapDrawable) new MyAsset(t).loadImages(0, "theme", true);
		// One pixel of the loaded icon is checked, so the images must follow the theme just saved.
		assertEquals(0xFFD81B60, icono.getBitmap().getPixel(16, 3));
		// A second screen must open with the stored pink checked, and saving it unchanged keeps
		// pink.
		Temas otra = abrir(Temas.class);
		assertTrue(otra.getListView().isItemChecked(2));
		otra.findViewById(R.id.btnguardar).performClick();
		assertEquals("pink", leer("theme.cl"));
	}

	@Test
	public void acercaDeMuestraLaVersionYAbreLaWebYLaTienda() {
		Acercade a = abrir(Acercade.class);
		assertEquals("1.0", ((TextView) a.findViewById(R.id.acercade_codigoversion)).getText().toString());
		TextView web = (TextView) a.findViewById(R.id.acercade_urlsitioweb);
		assertEquals(a.getString(R.string.web), web.getText().toString());
		web.performClick();
		assertEquals(Uri.parse("http://" + a.getString(R.string.web) + "/"), shadowOf(a).getNextStartedActivity().getData());

		a.findViewById(R.id.acercade_rateit).performClick();
		// Without activity checking, the market URI is started even though nothing handles it.
		assertEquals("market://details?id=com.zenralin.garreto", shadowOf(a).getNextStartedActivity().getDataString());

		// From here on, starting an Intent that no activity resolves fails, so the market URI is
		// rejected.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent tienda = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zenralin.garreto"));
		ResolveInfo navegador = new ResolveInfo();
		navegador.activityInfo = new ActivityInfo();
		navegador.activityInfo.packageName = "navegador";
		navegador.activityInfo.name = "Navegador";
		// Only the https store address resolves, to a made-up browser, so the second click is
		// expected to open that address.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(tienda, navegador);
		a.findViewById(R.id.acercade_rateit).performClick();
		assertEquals(tienda.getData(), shadowOf(a).getNextStartedActivity().getData());
	}

	@Test
	public void elMenuDeAcercaDeSaleConfirmando() {
		Acercade a = abrir(Acercade.class);
		a.openOptionsMenu();
		// The menu must be built before the static ActivarMenuItem calls, hence the idle after
		// opening it.
		idle();
		Actividad.ActivarMenuItem(Actividad.MENU_ACERCADE);
		Actividad.ActivarMenuItem(Actividad.MENU_INFOCEL);
		// Exiting asks for confirmation with the same message as the main screen, and the positive
		// button finishes the activity.
		shadowOf(a).clickMenuItem(Actividad.MENU_SALIR);
		assertEquals(a.getString(R.string.el_programa_se_cerrara_esta_seguro_), mensajeDialogo());
		responder(AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void laAyudaTieneSieteTemas() {
		Ayuda a = abrir(Ayuda.class);
		// Seven topics, in this order, taken from the help strings.
		assertEquals(Arrays.asList(a.getString(R.string.ayuda_pantalla_pricipal), a.getString(R.string.ayuda_configuraciongral),
				a.getString(R.string.ayuda_login), a.getString(R.string.ayuda_temas),
				a.getString(R.string.ayuda_respuestaautomatica), a.getString(R.string.ayuda_contactos),
				a.getString(R.string.ayuda_mapa)), filas((ListView) a.findViewById(android.R.id.list)));
	}

	@Test
	public void cadaPantallaPideSusAnunciosYSigueAbierta() {
		AplicacionActivity principal = abrir(AplicacionActivity.class);
		// The main screen puts an AdView first in its ads holder.
		assertTrue(((LinearLayout) principal.findViewById(R.id.adsHolder)).getChildAt(0) instanceof AdView);
		for (Class<? extends Activity> c : Arrays.asList(Acercade.class, Ayuda.class, Controles.class, Galeria.class,
				Contactos.class, Login.class))
			assertFalse(c.getSimpleName(), abrir(c).isFinishing());
		// The detail screen is opened with an ITEM extra, as it is from the list.
		assertFalse(Robolectric.buildActivity(DetalleRegistros.class, new Intent().putExtra("ITEM", "")).setup().get()
				.isFinishing());
		assertFalse(principal.isFinishing());
	}
}
