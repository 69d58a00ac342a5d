package com.garreto.secundarias;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenralin.garreto.R;
import com.garreto.activity.AplicacionActivity;
import com.garreto.clases.Archivos;
import com.garreto.clases.Local;
import com.garreto.clases.MyAsset;

import java.util.ArrayList;

/**
 * Theme picker: the row order 0 light blue, 1 green, 2 pink must match in iniciar(), in the rows
 * checked in onCreate and in the save button.
 */
public class Temas extends ListActivity {

	// --------------Definición de los controles---------------------------
	private ListView lv;
	private Controles.IconListViewAdapter m_adapter;
	private ArrayList<Local> m_locals = null;
	private String[] listas = null;
	private Button btnGuardar;
	private Context contenxtTemas;
	public static String color = "";
	public static String LIGHTBLUE = "light_blue";

	private Drawable img_tema;
	public static boolean temaCambiado = false;
	private int temaInsertado = 0;
	private String FILE_THEME = "theme.cl";
	private int posicion = 0;
	private String GREEN = "green";
	private String PINK = "pink";
	private String TAG = "TEMAS";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temas);

		// ----------------------------------------------------------------
		// ASOCIACION DE CONTROLES(VARIABLES) CON LOS COMPONENTES LOGICOS DE
		// LAS VISTAS
		// ---------------------------------------------------------------

		contenxtTemas = getApplicationContext();
		ImageView imgTemaV = (ImageView) findViewById(R.id.temas_imgtemas);
		lv = (ListView) findViewById(android.R.id.list);

		btnGuardar = (Button) findViewById(R.id.btnguardar);
		MyAsset assets = new MyAsset(getApplicationContext());

		img_tema = assets.loadImages(0, "theme", true);
		imgTemaV.setImageDrawable(img_tema);

		// Must run after btnGuardar is found, since it sets the click listener, and before the
		// rows are checked, since it sets the adapter.
		this.iniciar();
		// ----------------------------
		// VERIFICACION DEL ANCHO DE LA PANTALLA
		// --------------------------
		
		if (AplicacionActivity.Height < 330
				&& AplicacionActivity.width < 250) {
			
			// The icon is capped at 25 only when both height is under 330 and width is under 250.
			imgTemaV.setMaxHeight(25);
			imgTemaV.setMaxWidth(25);
			imgTemaV.setAdjustViewBounds(true);
			
		}// Fin if de resoluciones
		
		// ---------------------------------------------------------------------
		// VERIFICACION DE SI EXITE O NO EL ARCHIVO DE TEMA
		// ----------------------------------------------------------------------
		
		// ----------------------------------------------------------------
		// LLAMADA A LA FUNCION QUE BUSCAR CUALES SON LOS ARCHIVOS QUE TERMINAN
		// EN .CL
		//-----------------------------------------------------------------
		
		String aux_tema[] = Archivos.BuscarNombreArchivosExtension("cl");

		// With no .cl file found, theme.cl is recreated holding green and the search is repeated
		// so the row check below has a value.
		if (aux_tema == null) {    //SI NO EXITE EL ARCHIVO EL ARCHIVO LO CREA
			try {
				
				Archivos.EliminarArchivo(FILE_THEME);
			} catch (Exception e) {
				
				Log.d(TAG, "ERROR INTENTANDO BORRAR:" + e.getMessage());
			} // Fin try - catch
			
			try {
				//--------------------------------------------------------------------
				//   SE CREA EL ARCHIVO UNA VES HAYA BORRADO EL ANTERIOR
				//--------------------------------------------------------------------      
				temaInsertado = Archivos.InsertarArchivo(FILE_THEME, GREEN);
				aux_tema = Archivos.BuscarNombreArchivosExtension("cl");

			} catch (Exception c) {
				
				Log.d(TAG, "" + c.getMessage());
			} // Fin try - catch
		
		} // Fin if
		
		//--------------------------------------------------------------------------
		// SE MARCA EL LAS VISTAS LA EL TEMA QUE SE ENCUENTRA SELECCIONADO
		//----------------------------------------------------------------------------
		
		try {

			// Only the first name returned is compared; any value other than light_blue or green
			// checks the pink row.
			if (aux_tema[0].equals(LIGHTBLUE)) {
				
				lv.setItemChecked(0, true);
			} else {
				if (aux_tema[0].equals(GREEN)) {
					
					lv.setItemChecked(1, true);
				
				
				} else {
					
					lv.setItemChecked(2, true);
				}// Fin else if
			}// Fin else	

		} catch (Exception e) {
			
			// Reached when aux_tema is still null or empty after the attempt to create the file,
			// so the light blue row is checked.
			lv.setItemChecked(0, true);
		} //Fin try - catch
		posicion = lv.getCheckedItemPosition();

	}// Fin de OnCreate

	//--------------------------------------------------------------------
	//   INEXIALIZANDO LA  LISTA
	//--------------------------------------------------------------------
	private void iniciar() {
		
		listas = new String[3];
		listas[0] = this.getResources().getString(R.string.temaazul);
		listas[1] = this.getResources().getString(R.string.temaverde);
		listas[2] = this.getResources().getString(R.string.temarosa);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(Temas.this,
				android.R.layout.simple_list_item_single_choice, listas);

		// Single choice keeps at most one row checked when setItemChecked is called.
		this.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.setListAdapter(adapter);

		btnGuardar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// posicion starts at the row checked in onCreate and changes when a row is
				// tapped.
				if (posicion == 0) {
					
					color = LIGHTBLUE;
				}
				else
				{
					if (posicion == 1)
					{
						color = GREEN;
					} else {
						
						color = PINK;
					}// Fin else if				
				}// Fin else		

				// ----------------------------------------------------------------------
				// LLAMADA A LA FUNCION QUE BUSCAR CUALES SON LOS ARCHIVOS QUE
				// TERMINAN
				// EN .CL
				//---------------------------------------------------------------------

				String aux_tema[] = Archivos
						.BuscarNombreArchivosExtension("cl");

				if (aux_tema != null) {
					
					// The old file is deleted only when the search found a .cl file, then it is
					// written again with the chosen color.
					Archivos.EliminarArchivo(FILE_THEME);
				} // Fin if  

				temaInsertado = Archivos.InsertarArchivo(FILE_THEME, color);
				
				mensaje();  //MENSAJE DE GUARDAR UN TEMA



				// Static flag left true after this screen finishes so other classes can read it.
				temaCambiado = true;
				Temas.this.finish();

			}//Fin de OnClick

		});
		
	} //Fin de iniciar()

	
	private void mensaje() {

		//PENDIENTE
	}

	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
		super.onListItemClick(l, v, position, id);
		item = l.getItemAtPosition(position); // Aqui se obtiene el item de la
												// lista
		this.posicion = position;

	}//Fin onListItemClick
	
	
	@Override
	protected void onResume() {
		
		super.onResume();

	}
	
	
	@Override
	protected void onPause() {
		
		super.onPause();

	}
	
	@Override
	protected void onRestart() {
		
		super.onRestart();

	}
	
	private Object item;
}// Fin del la Clase Temas
