package com.garreto;

import android.widget.ListView;

import com.garreto.activity.AplicacionActivity;
import com.garreto.clases.Local;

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
		System.out.println("== " + a.getString(com.zenralin.garreto.R.string.app_name) + " ==");
		System.out.println("Protección: OFF (botón ON/OFF), bloqueo: desbloqueado");
		for (int i = 0; i < lista.getAdapter().getCount(); i++)
			System.out.println("  " + ((Local) lista.getAdapter().getItem(i)).getLocalName());
	}
}
