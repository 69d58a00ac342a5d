/*
 * Lists saved contacts and routes the user to detail, creation, import or removal.
 * load_contactList reads the contacts on a worker thread through Archivos into the static
 * arrContacto. It then signals handler, which runs on the main thread, rebuilds lv_arr from the
 * static listaContactos, and installs a new adapter. Tapping a row, or choosing the first context
 * entry, opens ContactDetail with the row position. The second context entry removes the entry and
 * reloads. The add and import buttons and the two options menu items share one gate: in the free
 * version, an existing "age" file shows a message instead of opening ContactNew or MyContacts. The
 * list is reloaded on onRestart.
 */
package com.garreto.secundarias;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralin.garreto.R;
import com.garreto.activity.AplicacionActivity;
import com.garreto.clases.Archivos;
import com.garreto.clases.Contacto;
import com.garreto.clases.ListaActividad;
import com.garreto.clases.MyAsset;
import com.garreto.clases.MyContacts;

import java.util.ArrayList;
import java.util.List;

public class Contactos extends ListaActividad {
	
	private static final int CONTACT_PICKER_RESULT = 1001;
	
	private Context mContext;
	private String TAG = "CONTACTOS";
	public static final int MENU_ADD = 1;
	public static final int MENU_IMPORT = 2;

	private static final int PICK_CONTACT = 1;
	private static String DEBUG_TAG = "CONTACTOS | ";
	private static String PATH_APPDIRs = "/sdcard";
	private static String PATH_APPDIR = "/.garreto/registros/";
	
	public ArrayList arr_sort = new ArrayList();
	/**
	 * Holds the row strings currently shown. The context menu indexes it by row position, so it
	 * must stay in step with the adapter set in the handler.
	 */
	private String[] lv_arr = new String[0];
	/**
	 * Static, so the list read by load_contactList can be reached without an instance. It is
	 * replaced on every load.
	 */
	public static List<Contacto> arrContacto;
	public static ArrayList<String> listaContactos;
	private int textlength = 0;
	private ArrayAdapter<String> adapter = null;
	private ListView lv;
	private Handler handler;
	private boolean generateFile;
	private boolean closeAfterRefresh;
	private CheckBox chkDesconocido;
	TextView contactEmail;
	TextView contactName;
	TextView contactNumber;

	private int index_contacto;
	private Drawable img_add;

	// filtra el adaptador segun el texto ingresado
	private TextWatcher filterTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			adapter.getFilter().filter(s);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactos);
		
		ImageButton imb_ImportContact= (ImageButton) findViewById(R.id.contactos_btnImportar);
		ImageButton imb_addContact= (ImageButton) findViewById(R.id.contactos_btnSelec);
	
		AplicacionActivity.desbloqueado = true;
		lv = (ListView) findViewById(R.id.contactos_lista);
		// Enables long-press menus on the list; the menu itself is built by onCreateContextMenu.
		registerForContextMenu(lv);
			

		// iconos
		MyAsset ma = new MyAsset(getApplicationContext());
		mContext = this.getApplicationContext();
		// aux_size and aux_ajust choose the icon size and the bounds adjustment for both buttons.
		Drawable img_add = ma.loadImages(aux_size, "add-user", true);
		Drawable img_import = ma.loadImages(aux_size, "import-user", true);
		
		imb_ImportContact.setAdjustViewBounds(aux_ajust);
		imb_addContact.setAdjustViewBounds(aux_ajust);
		imb_ImportContact.setImageDrawable(img_import);
		imb_addContact.setImageDrawable(img_add);

		imb_ImportContact.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
		
				// contactosnull becomes "creado" only when the free flag is set and the search
				// returns an array whose first entry is non-null; mensaje() then replaces
				// navigation. For example, the free version with no match opens MyContacts. When
				// the free flag is clear, no search runs and MyContacts always opens.
				String contactosnull = "null";
				// verifica si es software libre y si ya existe un archivo de contactos
				if (AplicacionActivity.isFree) {
  						String[] contactos = Archivos.BuscarNombreArchivosExtension("age");
					if (contactos == null) {
						contactosnull = "null";
					} else {

						if (contactos[0] == null) {
							contactosnull = "null";
						} else {
							contactosnull = "creado";
						}

					}
				}
				if (AplicacionActivity.isFree && !contactosnull.equals("null")) {
					mensaje();
				} else {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), MyContacts.class);
					// These extras tell MyContacts not to close and where to read from. The Import
					// menu item sends the same pair.
					intent.putExtra("CLOSE", "FALSE");
					intent.putExtra("READ-FROM", "FILE");
					startActivity(intent);			
				}				
			}
		}); 
		
		imb_addContact.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				// Same gate as the import button, here guarding ContactNew.
				String contactosnull = "null";
				// verifica si es software libre y si ya existe un archivo de contactos
				if (AplicacionActivity.isFree) {
					String[] contactos = Archivos.BuscarNombreArchivosExtension("age");
					if (contactos == null) {
						contactosnull = "null";
					} else {

						if (contactos[0] == null) {
							contactosnull = "null";
						} else {
							contactosnull = "creado";
						}

					}
				}
				if (AplicacionActivity.isFree && !contactosnull.equals("null")) {
					mensaje();
				} else {
					
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), ContactNew.class);
					startActivity(intent);
				}
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The position is sent as a string extra with an empty ITEM, unlike the context
				// menu's first entry, which also sends the row text.
				if (position >= 0) {
					Intent intent = new Intent();
					intent.setClass(mContext, ContactDetail.class);
					intent.putExtra("ITEMID", "" + position);
					intent.putExtra("ITEM", "");
					startActivity(intent);
				}
			}
		});
		// First load; onRestart repeats it so the list is re-read when the user returns to this
		// screen.
		load_contactList();
	}



	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Each menu item id is its index in R.array.menu_contactos, and onContextItemSelected
		// relies on this to look the name back up.
		if (v.getId() == R.id.contactos_lista) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The header shows the lv_arr text at the long-pressed position.
			menu.setHeaderTitle(lv_arr[info.position]);

			String[] menuItems = getResources()
					.getStringArray(R.array.menu_contactos);
			for (int i = 0; i < menuItems.length; i++) {
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int menuItemIndex = item.getItemId();
		String[] menuItems = getResources().getStringArray(
				R.array.menu_contactos);
		String menuItemName = menuItems[menuItemIndex];
		String listItemName = lv_arr[info.position];

		String auxText = String
				.format("Selected %s for item %s", menuItemName, listItemName);
		Toast.makeText(mContext, auxText, Toast.LENGTH_LONG).show();

		// Index 0 opens the detail with both position and name. Index 1 asks Archivos to remove
		// the entry named by the row text, then reloads. Other indexes only show the toast above.
		switch (menuItemIndex) {
		case 0:
			Intent intent = new Intent();
			intent.setClass(mContext, ContactDetail.class);
			intent.putExtra("ITEMID", "" + info.position);
			intent.putExtra("ITEM", listItemName);
			startActivity(intent);
			break;
		case 1:
			new Archivos().editRemoveFile(listItemName, "", 0);
			load_contactList();
			break;
		}
		// Returning true marks the selection as handled.
		return true;
	}

	private void load_contactList() {
		// File reading runs off the main thread. The result reaches the UI only through handler,
		// which sendEmptyMessage(0) triggers.
		Thread checkUpdate = new Thread() {
			public void run() {
				try {
					// obtiene la lista de contactos
					Archivos a = new Archivos();
					arrContacto = new ArrayList<Contacto>();
					// The empty list just assigned is replaced by whatever getContactsFromFile
					// returns.
					arrContacto = a.getContactsFromFile(mContext);
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					Log.e("tag", e.getMessage() + "");
					// Clears this thread's interrupt status after the failure is logged. No
					// message is sent, so the list keeps its previous rows.
					Thread.interrupted();
				}
			}
		};

		// The no-argument Handler binds to the calling main thread, so handleMessage may touch lv.
		// It is assigned before checkUpdate.start() because the worker reads this field when it
		// finishes.
		handler = new Handler() {

			public void handleMessage(Message msg) {
				try {

					// The rows come from the static listaContactos, not arrContacto. When it is
					// empty, a placeholder is added to that shared list and the ListView is
					// disabled so the placeholder can't be opened or deleted, until contacts exist.
					if (listaContactos.size() == 0) {
						listaContactos.add(getResources().getString(
								R.string.nohayregistros));
						lv_arr = listaContactos.toArray(new String[0]);
						lv.setEnabled(false);
					}
					else {
						lv_arr = listaContactos.toArray(new String[0]);
						lv.setEnabled(true);
					}
					
					lv.invalidateViews();
					// A fresh adapter is set on each load instead of updating the previous one.
					lv.setAdapter(new ArrayAdapter(mContext,
							android.R.layout.simple_list_item_1, lv_arr));
				} catch (Exception e) {
					System.out.println("" + e.getMessage());
				}

			}
		};

		checkUpdate.start();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		load_contactList();
	}

	private void mensaje() {
		Toast.makeText(this, R.string.software_libre, 30).show();
	}
	
	
	///////////////////////////////////////////// menu general del sistema
	
	public static void ActivarMenuItem(int Opsel) {
		// menuOpciones is captured in onCreateOptionsMenu. Before that, or for an id not in the
		// menu, the call returns without effect.
		MenuItem menu = menuOpciones == null ? null : menuOpciones.findItem(Opsel);
		if (menu == null)
			return;
		// MENU_ADD falls through into MENU_IMPORT, so both ids end with the found item enabled;
		// any other id changes nothing.
		switch (Opsel) {
		case MENU_ADD:
			menu.setEnabled(true);
		case MENU_IMPORT:
			menu.setEnabled(true);
			break;
		}
	}
	  
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept for ActivarMenuItem. The two item ids are the MENU_ADD and MENU_IMPORT constants
		// that onOptionsItemSelected switches on.
		menuOpciones = menu;
		menu.add(0, MENU_ADD, 0, "Add").setIcon(
				android.R.drawable.ic_input_add);
		menu.add(0, MENU_IMPORT, 0, "Import").setIcon(
				android.R.drawable.ic_menu_agenda);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menu) {
		// Unknown ids return false so the platform can handle them.
		boolean retorna = true;
		switch (menu.getItemId()) {
		case MENU_ADD:
			// Same free-version gate as the buttons. contactosnull is declared here and reused by
			// the MENU_IMPORT case, which resets it first.
			String contactosnull = "null";
			// verifica si es software libre y si ya existe un archivo de contactos
			if (AplicacionActivity.isFree) {
				String[] contactos = Archivos.BuscarNombreArchivosExtension("age");
				if (contactos == null) {
					contactosnull = "null";
				} else {

					if (contactos[0] == null) {
						contactosnull = "null";
					} else {
						contactosnull = "creado";
					}

				}
			}
			if (AplicacionActivity.isFree && !contactosnull.equals("null")) {
				mensaje();
			} else {

				Intent intentar = new Intent();
				intentar.setClass(getApplicationContext(), ContactNew.class);
				startActivity(intentar);
			}
			break;
		case MENU_IMPORT:
			contactosnull = "null";
			// verifica si es software libre y si ya existe un archivo de contactos
			if (AplicacionActivity.isFree) {
				String[] contactos = Archivos.BuscarNombreArchivosExtension("age");
				if (contactos == null) {
					contactosnull = "null";
				} else {

					if (contactos[0] == null) {
						contactosnull = "null";
					} else {
						contactosnull = "creado";
					}

				}
			}
			if (AplicacionActivity.isFree && !contactosnull.equals("null")) {
				mensaje();
			} else {
				Intent intento = new Intent();
				intento.setClass(getApplicationContext(), MyContacts.class);
				intento.putExtra("CLOSE", "FALSE");
				intento.putExtra("READ-FROM", "FILE");
				startActivity(intento);
			}
			break;
		default:
			retorna = false;
			break;
		}
		return retorna;
	}
}
