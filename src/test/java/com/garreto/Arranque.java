/*
 * Smoke test with no assertions: it opens the main activity through the shared setup in Base and
 * prints the app title, the two toggle states, the shown dialog messages and the names of the list
 * rows.
 */
package com.garreto;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageButton;
import android.widget.ListView;

import com.garreto.activity.AplicacionActivity;
import com.garreto.clases.Local;
import com.zenralin.garreto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would (the launcher activity, created and resumed, with the SD card
 * mounted) and prints what its main screen shows. Run with: mvn -q test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque extends Base {

	@Test
	public void pantallaPrincipal() {
		AplicacionActivity a = abrir(AplicacionActivity.class);
		ListView lista = (ListView) a.findViewById(android.R.id.list);
		// getCreatedFromResId gives the resource the button's drawable was loaded from, so the ON
		// and lock states are read from the screen itself rather than from the activity's fields.
		int on = shadowOf(((ImageButton) a.findViewById(R.id.imageButtonONOF)).getDrawable()).getCreatedFromResId();
		int lock = shadowOf(((ImageButton) a.findViewById(R.id.imageButtonLock)).getDrawable()).getCreatedFromResId();
		System.out.println("== " + a.getString(R.string.app_name) + " ==");
		System.out.println("Protección: " + (on == R.drawable.on ? "ON" : "OFF") + " | Bloqueo: "
				+ (lock == R.drawable.lock ? "bloqueado" : "desbloqueado"));
		System.out.println("Diálogo: " + mensajesMostrados());
		System.out.println("Registros:");
		// Assumes every row is a Local; the filas helper in Base also copes with other item types.
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			System.out.println("  " + ((Local) lista.getAdapter().getItem(i)).getLocalName());
	}
}
