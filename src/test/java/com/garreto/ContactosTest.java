/*
 * Robolectric tests of the contact and reply-text screens, checking contactsfile.age and the .tx
 * files after each action. Each line of contactsfile.age holds five pipe-separated fields, and the
 * expected values show that new, imported and edited contacts each get their own first and last
 * fields. Agenda and SinNumeros serve the phone's contacts through a content provider registered
 * under the contacts authority.
 */
package com.garreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garreto.clases.Archivos;
import com.garreto.clases.MyContacts;
import com.garreto.clases.SmsAgregar;
import com.garreto.clases.smsconfiguracion;
import com.garreto.secundarias.ContactDetail;
import com.garreto.secundarias.ContactNew;
import com.garreto.secundarias.Contactos;
import com.zenralin.garreto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

/** J9 blocked contacts, J10 add by hand, J11 import, J12 contact detail, J13 auto-reply texts. */
@RunWith(RobolectricTestRunner.class)
public class ContactosTest extends Base {

	/**
	 * Name of the reply-text file that contact records refer to in their fourth field.
	 */
	static final String TEXTO = "250101120000_0.tx";

	private Contactos contactos() throws Exception {
		Contactos c = abrir(Contactos.class);
		ListView lv = (ListView) c.findViewById(R.id.contactos_lista);
		// The list's adapter is not set yet right after setup, so the helper waits for it before
		// any test reads rows.
		esperar(() -> lv.getAdapter() != null);
		return c;
	}

	@Test
	public void listaLosContactosYLosBorraOAbre() throws Exception {
		escribir("contactsfile.age", "0|Ana|011|null|3\r\n0|Beto|022|null|1\r\n");
		Contactos c = contactos();
		ListView lv = (ListView) c.findViewById(R.id.contactos_lista);
		assertEquals(Arrays.asList("Ana", "Beto"), filas(lv));

		// Option 1 on row 1 deletes Beto; the file keeps Ana's line, and the list shrinks to one
		// row once the reload finishes.
		c.onContextItemSelected(opcionDeFila(1, 1));
		esperar(() -> lv.getAdapter().getCount() == 1);
		assertEquals("0|Ana|011|null|3", leer("contactsfile.age").trim());
		c.onContextItemSelected(opcionDeFila(0, 0));
		// Option 0 on row 0 starts a screen with ITEMID "0"; here both the row position and Ana's
		// first field are 0, so the test cannot tell them apart.
		assertEquals("0", shadowOf(c).getNextStartedActivity().getStringExtra("ITEMID"));

		c.findViewById(R.id.contactos_btnSelec).performClick();
		siguiente(c, ContactNew.class);
		c.findViewById(R.id.contactos_btnImportar).performClick();
		// The import button passes CLOSE as FALSE, which importar below shows leads to a pick list
		// rather than importing everyone.
		assertEquals("FALSE", shadowOf(c).getNextStartedActivity().getStringExtra("CLOSE"));
		shadowOf(c).clickMenuItem(Contactos.MENU_IMPORT);
		assertEquals(MyContacts.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sinArchivoMuestraUnaFilaDeshabilitadaHastaQueHayContactos() throws Exception {
		ActivityController<Contactos> c = Robolectric.buildActivity(Contactos.class).setup();
		ListView lv = (ListView) c.get().findViewById(R.id.contactos_lista);
		esperar(() -> lv.getAdapter() != null);
		// With no file, the list shows a single notice row and is disabled so the row cannot be
		// tapped.
		assertEquals(Arrays.asList("No hay registros"), filas(lv));
		assertFalse(lv.isEnabled());
		escribir("contactsfile.age", "0|Ana|011|null|3\r\n");
		// A full stop and restart cycle makes the screen reload from the file, after which the
		// list is enabled again.
		c.pause().stop().restart().start().resume();
		esperar(() -> filas(lv).contains("Ana"));
		assertTrue(lv.isEnabled());
	}

	@Test
	public void contactNewValidaNombreYTelefonoYGuarda() throws Exception {
		ContactNew n = abrir(ContactNew.class);
		// Each case holds a name, a phone and an error string name: an empty name, a 51-letter
		// name, an empty phone and a 16-digit phone are all refused, and the screen stays open.
		String[][] casos = { { "", "1", "debe_ingresar_un_nombre_al_contacto" },
				{ "x".repeat(51), "1", "el_nombre_no_debe_superar_los_50_caracteres" },
				{ "Ana", "", "debe_ingresar_un_n_mero_valido" }, { "Ana", "1".repeat(16), "el_n_mero_ingresado_no_es_valido" } };
		for (String[] caso : casos) {
			escribirEn(n, R.id.contactnew_contactname, caso[0]);
			escribirEn(n, R.id.contactnew_phone, caso[1]);
			n.findViewById(R.id.contactnew_save).performClick();
			int id = n.getResources().getIdentifier(caso[2], "string", n.getPackageName());
			assertEquals(n.getString(id), texto(n, R.id.contactnew_lblError));
			assertFalse(n.isFinishing());
		}
		// The limits are inclusive: a 50-letter name and a 15-digit phone are saved as a new
		// record with first field 0, no text file (null) and last field 3.
		escribirEn(n, R.id.contactnew_contactname, "x".repeat(50));
		escribirEn(n, R.id.contactnew_phone, "1".repeat(15));
		n.findViewById(R.id.contactnew_save).performClick();
		assertEquals("0|" + "x".repeat(50) + "|" + "1".repeat(15) + "|null|3\r\n", leer("contactsfile.age"));
		assertTrue(n.isFinishing());
	}

	/** The phone's contacts, the host's part. */
	public static class Agenda extends Proveedor {
		public Cursor query(Uri uri, String[] p, String seleccion, String[] args, String orden) {
			// The contact list has four people; Sin número has HAS_PHONE_NUMBER 0.
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
						ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER });
				c.addRow(new Object[] { "1", "Ana", "1" });
				c.addRow(new Object[] { "2", "Andrés", "1" });
				c.addRow(new Object[] { "3", "Beto", "1" });
				c.addRow(new Object[] { "4", "Sin número", "0" });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			// Any other URI is treated as the phone-number query and answers with the first
			// selection argument repeated three times, so id 2 gives 222. Because it reads
			// args[0], that query must pass the contact id as its first argument.
			c.addRow(new Object[] { args[0].repeat(3) });
			return c;
		}
	}

	/** A phone whose contacts have no number. */
	public static class SinNumeros extends Agenda {
		public Cursor query(Uri uri, String[] p, String seleccion, String[] args, String orden) {
			// Keeps the same people but answers the phone query with an empty cursor, so no
			// contact has a number.
			return uri.equals(ContactsContract.Contacts.CONTENT_URI) ? super.query(uri, p, seleccion, args, orden)
					: new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
		}
	}

	private MyContacts importar(String cerrar) throws Exception {
		return importar(cerrar, Agenda.class);
	}

	private MyContacts importar(String cerrar, Class<? extends Agenda> agenda) throws Exception {
		// Registering under ContactsContract.AUTHORITY makes the app's contact queries reach this
		// provider.
		Robolectric.setupContentProvider(agenda, ContactsContract.AUTHORITY);
		MyContacts m = Robolectric.buildActivity(MyContacts.class,
				new Intent().putExtra("CLOSE", cerrar).putExtra("READ-FROM", "FILE")).setup().get();
		// Waits until the screen either finishes, as it does with CLOSE TRUE, or shows its list.
		esperar(() -> m.isFinishing() || ((ListView) m.findViewById(android.R.id.list)).getAdapter() != null);
		return m;
	}

	@Test
	public void importaLosContactosConNumeroFiltradosPorPrefijo() throws Exception {
		MyContacts m = importar("FALSE");
		ListView lv = (ListView) m.findViewById(android.R.id.list);
		// Sin número is left out because its HAS_PHONE_NUMBER is 0.
		assertEquals(Arrays.asList("Ana", "Andrés", "Beto"), filas(lv));
		escribirEn(m, R.id.listacontactos_search_box, "an");
		// Typing an keeps only the two names that match it, ignoring case; Beto is hidden.
		assertEquals(Arrays.asList("Ana", "Andrés"), filas(lv));
		shadowOf(lv).performItemClick(1);
		// Row 1 of the filtered list is Andrés. His record holds his provider id 2 as the first
		// field, 222 from Agenda as the number, then null and 3; the screen closes after one pick.
		assertEquals("2|Andrés|222|null|3\r\n", leer("contactsfile.age"));
		assertTrue(m.isFinishing());
	}

	@Test
	public void sinContactosConNumeroLaFilaDeAvisoNoGuardaNada() throws Exception {
		MyContacts m = importar("FALSE", SinNumeros.class);
		// The only row is a notice, so tapping it writes no file.
		shadowOf((ListView) m.findViewById(android.R.id.list)).performItemClick(0);
		assertNull(leer("contactsfile.age"));
	}

	@Test
	public void importarConCloseTrueGuardaTodosYCierra() throws Exception {
		MyContacts m = importar("TRUE");
		assertTrue(m.isFinishing());
		// Importing everyone writes each person who has a number, with an empty text field and
		// last field 1, unlike the single pick's null and 3.
		assertEquals("1|Ana|111||1\r\n2|Andrés|222||1\r\n3|Beto|333||1\r\n", leer("contactsfile.age"));
	}

	private ContactDetail detalle(int fila) throws Exception {
		Contactos c = contactos();
		shadowOf((ListView) c.findViewById(R.id.contactos_lista)).performItemClick(fila);
		ContactDetail d = siguiente(c, ContactDetail.class);
		idle();
		return d;
	}

	@Test
	public void elDetalleMuestraCambiaYGuardaElContacto() throws Exception {
		// Ana has two numbers joined by a comma, which the detail screen splits into its two phone
		// fields.
		escribir("contactsfile.age", "0|Ana|011,022|null|3\r\n0|Beto|033|null|2\r\n");
		escribir(TEXTO, "Estoy ocupado");
		ContactDetail d = detalle(0);
		assertEquals("Ana", texto(d, R.id.detallecontacto_txtDisplayName));
		assertEquals("011", texto(d, R.id.detallecontacto_tablelayoutPhones_edittext_cel1));
		assertEquals("022", texto(d, R.id.detallecontacto_tabllayoutPhones_edittext_cel2));

		// The SMS button, then the checkbox, then the positive answer assign the saved text to
		// Ana.
		d.findViewById(R.id.detallecontacto_btnSMS).performClick();
		((CheckBox) d.findViewById(R.id.detallecontacto_chk)).setChecked(true);
		responder(AlertDialog.BUTTON_POSITIVE);
		escribirEn(d, R.id.detallecontacto_tabllayoutPhones_edittext_cel2, "044");
		d.findViewById(R.id.detallecontacto_btnSave).performClick();
		responder(AlertDialog.BUTTON_POSITIVE);
		// Saving sets Ana's first field to 1 and writes the new second number, the text file name
		// and last field 2; Beto's line, rewritten, ends in \n alone rather than \r\n.
		assertEquals("1|Ana|011,044|" + TEXTO + "|2\r\n0|Beto|033|null|2\n", leer("contactsfile.age"));
		assertTrue(d.isFinishing());
		// Archivos.editRemoveFile is expected to return true for Ana's original line after the
		// save.
		assertTrue(new Archivos().editRemoveFile("Ana", "1|Ana|011|null|3\r\n", 0));
	}

	@Test
	public void sinTextosElDetalleMuestraElAvisoYGuarda() throws Exception {
		escribir("contactsfile.age", "0|Ana|011|null|3\r\n");
		ContactDetail d = detalle(0);
		// With no .tx files, the spinner shows a notice; the string contains two spaces and is
		// compared exactly.
		assertEquals("Sin  mensajes", ((Spinner) d.findViewById(R.id.detallecontacto_btnSmsSpinner)).getSelectedItem());
		d.findViewById(R.id.detallecontacto_btnSave).performClick();
		responder(AlertDialog.BUTTON_POSITIVE);
		// The empty second phone leaves a trailing comma after 011, and the text field stays null.
		assertEquals("1|Ana|011,|null|3\r\n", leer("contactsfile.age"));
		assertTrue(d.isFinishing());
	}

	@Test
	public void elDetalleBorraElContacto() throws Exception {
		escribir("contactsfile.age", "0|Ana|011|null|3\r\n0|Beto|033|null|2\r\n");
		ContactDetail d = detalle(1);
		d.findViewById(R.id.detallecontacto_btnDelete).performClick();
		responder(AlertDialog.BUTTON_POSITIVE);
		// Deleting Beto rewrites the file with Ana's line, which now ends in \n alone.
		assertEquals("0|Ana|011|null|3\n", leer("contactsfile.age"));
	}

	private String[] textos() {
		// File.list returns null when the app folder does not exist;
		// smsAgregarRechazaTextosVaciosOLargos relies on this to show that no folder was created.
		return archivo("").list((dir, nombre) -> nombre.endsWith(".tx"));
	}

	@Test
	public void losTextosSeListanAgreganEditanYBorran() throws Exception {
		escribir(TEXTO, "Estoy ocupado");
		ActivityController<smsconfiguracion> controlador = Robolectric.buildActivity(smsconfiguracion.class).setup();
		smsconfiguracion s = controlador.get();
		ListView lv = (ListView) s.findViewById(android.R.id.list);
		// Rows show each file's text, not its name.
		assertEquals(Arrays.asList("Estoy ocupado"), filas(lv));

		s.findViewById(R.id.smsconfiguracion_imageButtonAgregar).performClick();
		SmsAgregar nuevo = siguiente(s, SmsAgregar.class);
		escribirEn(nuevo, R.id.smstxtagregar, "Llamo luego");
		nuevo.findViewById(R.id.btnGuardar).performClick();
		assertTrue(nuevo.isFinishing());
		// The list is rebuilt in onResume, so the test pauses and resumes to see the new text.
		controlador.pause().resume();
		assertEquals(2, lv.getAdapter().getCount());

		int fila = filas(lv).indexOf("Estoy ocupado");
		shadowOf(lv).performItemClick(fila);
		SmsAgregar editar = siguiente(s, SmsAgregar.class);
		assertEquals("Estoy ocupado", texto(editar, R.id.smstxtagregar));
		escribirEn(editar, R.id.smstxtagregar, "Ocupado");
		editar.findViewById(R.id.btnGuardar).performClick();
		// Editing asks for confirmation and overwrites the same file: the content changes, and the
		// number of .tx files stays at 2.
		responder(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Ocupado", leer(TEXTO));
		assertEquals(2, textos().length);

		shadowOf(lv).performItemClick(fila);
		SmsAgregar borrar = siguiente(s, SmsAgregar.class);
		// The delete button asks first; after a yes, the file is gone and the next resume lists
		// only the new text.
		borrar.findViewById(R.id.temas_btneliminar).performClick();
		responder(AlertDialog.BUTTON_POSITIVE);
		assertNull(leer(TEXTO));
		controlador.pause().resume();
		assertEquals(Arrays.asList("Llamo luego"), filas(lv));
	}

	@Test
	public void smsAgregarRechazaTextosVaciosOLargos() throws Exception {
		SmsAgregar a = abrir(SmsAgregar.class);
		a.findViewById(R.id.btnGuardar).performClick();
		assertEquals(a.getString(R.string.smscampovacios), texto(a, R.id.lblError));
		// 121 characters is one over the limit. The error shows, and since nothing was saved,
		// textos() is null because the folder was never created.
		escribirEn(a, R.id.smstxtagregar, "x".repeat(121));
		a.findViewById(R.id.btnGuardar).performClick();
		assertEquals(a.getString(R.string.smslimitecaracteres), texto(a, R.id.lblError));
		assertNull(textos());
		// Exactly 120 characters is accepted and creates one file.
		escribirEn(a, R.id.smstxtagregar, "x".repeat(120));
		a.findViewById(R.id.btnGuardar).performClick();
		assertEquals(1, textos().length);
	}
}
