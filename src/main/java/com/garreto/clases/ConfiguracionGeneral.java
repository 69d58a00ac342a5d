/*
 * Settings screen listing four checkable options: start-screen lock, start login, location
 * blocking and unknown-contact blocking. The choices persist as a profile of four '|'-separated
 * flags, each "1" or "0", in that row order. iniciar reads the first ini file found, parses it
 * into the aux_ flags and ticks the matching rows, writing an all-off profile when none exists or
 * the file cannot be parsed. Each row click updates its flag and rewrites the profile. Turning on
 * the lock or the login first looks for an "lk" or "psw" file; if none exists, the user is asked
 * whether to open PantallaOculta or Login.
 */
package com.garreto.clases;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.zenralin.garreto.R;
import com.garreto.activity.AplicacionActivity;
import com.garreto.activity.PantallaOculta;
import com.garreto.secundarias.Controles;

import java.util.ArrayList;

public class ConfiguracionGeneral extends ListActivity {

	private ArrayList<Local> m_locals = null;
	private Context mContext;
	private CheckedTextView textView;
	private int posicionSeleccionada;
	private String[] listas = null;
	private ArrayAdapter<String> adapter;
	private AlertDialog.Builder builder;
	private ListView lv;
	private Controles.IconListViewAdapter m_adapter;
	private ImageButton eliminarArchivos;
	private Drawable img_borrarconf;
	private Drawable img_conf;
	private Drawable img_desconocido;
	private ListView lista;
	private ImageView imgTemaV;
	/**
	 * The four aux_ flags mirror list rows 1, 0, 2 and 3 in declaration order and are the only
	 * source guardarConfiguracion writes from.
	 */
	private boolean aux_loguin;
	private boolean aux_bloqueo;
	private boolean aux_mapLocation;
	public static String FILENAME_PROFILE = "profile.ini";
	private boolean aux_bloquearDesconocidos;
	private Archivos archivos;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.configuraciongeneral);
		imgTemaV = (ImageView)findViewById(R.id.img_conf);
		eliminarArchivos = (ImageButton) findViewById(R.id.ibBorrarArchivosConf);
		
		lv = (ListView)findViewById(android.R.id.list);
		mContext = getApplicationContext();
		//--Cargar iconos
		MyAsset ma = new MyAsset(getApplicationContext());
		img_conf = ma.loadImages(0, "setting", true);
		img_borrarconf = ma.loadImages(0, "edituser", true);
		img_desconocido = ma.loadImages(0, "infouser", true);
		
		//--------
		imgTemaV.setImageDrawable(img_conf);
		eliminarArchivos.setImageDrawable(img_borrarconf);
	
		// Shared size fields from AplicacionActivity; for example, a 240x320 screen caps the
		// header icon at 25x25.
		if(AplicacionActivity.Height < 330 && AplicacionActivity.width < 250){
			imgTemaV.setMaxHeight(25);
			imgTemaV.setMaxWidth(25);
			imgTemaV.setAdjustViewBounds(true);
		
		}
		iniciar();			
	}
	
	private void iniciar(){
	// Array order fixes the row positions 0 to 3 that setItemChecked, onListItemClick and the
	// profile fields all rely on.
	listas = new String[4];
	
	listas[0] = this.getResources().getString(R.string.habilitar_pantalla_inicio);
	listas[1] = this.getResources().getString(R.string.habilitar_login_inicio);
	listas[2] = this.getResources().getString(R.string.habilitar_bolqueo_ubicacion);
	listas[3] = this.getResources().getString(R.string.chkdesconocido);
	
	adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_checked,listas);
	// Multiple choice lets each row toggle on its own, which onListItemClick reads back through
	// the clicked view's checked state.
	getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	Actividad.ingesobloqueo = false;
	setListAdapter(adapter);	
	
	archivos = new Archivos();
	// Only the first returned element is parsed, and split takes a regex, hence the escaped pipe.
	String[] aux_profile = Archivos.BuscarNombreArchivosExtension("ini");
	String[] aux_profile_campos;
	if(aux_profile != null){
		//trimos el contenido del profile
		if(aux_profile[0] != null){
			try {
				aux_profile_campos = aux_profile[0].split("\\|");
				procesa_aux_profile_campos(aux_profile_campos);
				
			} catch (Exception e) {
				
				// A malformed profile, such as "1|0" with no third field, is replaced by
				// "0|0|0|0"; flags parsed before the failure keep their values for the row checks
				// below.
				Profile prof = new Profile(false,false,false,false);
				archivos.writeToSDFile(FILENAME_PROFILE, prof.getProfileFormatted(), false);
				Archivos.BuscarNombreArchivosExtension("ini");
				
			}
			//=========
		}
	}else{
		// With no ini file, a default all-off profile is written and read back at once. Only in
		// this branch are two flags copied into AplicacionActivity's static fields.
		Profile prof = new Profile(false,false,false,false);
		archivos.writeToSDFile(FILENAME_PROFILE, prof.getProfileFormatted(), false);	
		String[] aux_profile2 = Archivos.BuscarNombreArchivosExtension("ini");
		aux_profile_campos = aux_profile2[0].split("\\|");
		procesa_aux_profile_campos(aux_profile_campos);
		AplicacionActivity.bloqueaDesconocido = aux_bloquearDesconocidos;
		AplicacionActivity.bloquearPorHubicacion = aux_mapLocation;
	}
	
	
	
	//-----
	if(aux_bloqueo) {
		lv.setItemChecked(0, true);
		}
	else{
		lv.setItemChecked(0, false);
		}
	
	if(aux_loguin){
		lv.setItemChecked(1, true);
	}
	else{
		lv.setItemChecked(1, false);
	}
	
	if(aux_mapLocation){
		lv.setItemChecked(2, true);
	}
	else{
		lv.setItemChecked(2, false);
	}
	
	if(aux_bloquearDesconocidos){
		lv.setItemChecked(3, true);
	}
	else{
		lv.setItemChecked(3, false);
	}
	
	
	}
	
	/**
	 * Needs at least four fields. Only an exact "1" counts as on, so "1|0|1|x" gives true, false,
	 * true, false.
	 */
	private void procesa_aux_profile_campos(String[] str){
		//===
		if(str[0].equals("1")){
			aux_bloqueo = true;
		}
		else{
			aux_bloqueo = false;
		}
		
		if(str[1].equals("1")){
			aux_loguin = true;
		}
		else{
			aux_loguin = false;
		}
		
		if(str[2].equals("1")){
			aux_mapLocation = true;
		}
		else{
			aux_mapLocation = false;
		}
		
		if(str[3].equals("1")){
			aux_bloquearDesconocidos = true;
		}
		else{
			aux_bloquearDesconocidos = false;
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		//identificamos(almacenamos) la opcion seleccionada..
		
		//=====
		posicionSeleccionada = position;
		// The list has already toggled the clicked row, so a checked view is the option being
		// switched on, and an unchecked one being switched off.
		textView = (CheckedTextView)v;
		
		//habilitar pantalla inicio
		if(posicionSeleccionada==0){
			// Row 0 being switched on. A failed "lk" lookup returns before anything is saved. The
			// dialog does not block, so the save at the end of this method runs first with
			// aux_bloqueo unchanged, and the chosen button saves again afterwards.
			if(textView.isChecked()){
				
				String[] ss;
				try {
					ss = Archivos.BuscarNombreArchivosExtension("lk");
				} catch (Exception e) {
					return;
				}
				if(ss!=null ){
					
					aux_bloqueo = true;
				}
				else{
					
					builder = new AlertDialog.Builder(this);
					builder.setMessage(R.string.ingresolockseguro)
					.setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							try{						
								
								// Cleared before PantallaOculta opens. The flag is set and saved
								// only after startActivity returns, so an exception there skips
								// both.
								AplicacionActivity.accesoprincipal = false;
								startActivity(new Intent(ConfiguracionGeneral.this, PantallaOculta.class));
								//---
								aux_bloqueo = true;
								guardarConfiguracion(aux_bloqueo, aux_loguin, aux_mapLocation, aux_bloquearDesconocidos);
							
							
							}catch(Exception ex){
								//---Error en el paso...
						

							}
						}
					})
					.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							/* User clicked Cancel, resets listview to unchecked */
							dialog.cancel();
							// The row is unticked by hand because the list had already ticked it
							// when it was clicked.
							lv.setItemChecked(0, false);
							aux_bloqueo = false;
							guardarConfiguracion(aux_bloqueo, aux_loguin, aux_mapLocation, aux_bloquearDesconocidos);
						}
					})
					.show();
				}
			}else{
				aux_bloqueo = false;
			}
		}
		
		//habilitar login de inicio
		if(posicionSeleccionada==1){
			// Row 1 follows the same pattern as row 0, with the "psw" lookup and the Login screen.
			if(textView.isChecked()){
				
				String[] ss;
				try {
					ss = Archivos.BuscarNombreArchivosExtension("psw");
				} catch (Exception e) {
					return;
				}
				if(ss!=null){
					aux_loguin = true;
				}
				else{
					
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.ingresologin)
				.setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					
						try{							

							startActivity(new Intent(ConfiguracionGeneral.this, Login.class));
							aux_loguin = true;
							guardarConfiguracion(aux_bloqueo, aux_loguin, aux_mapLocation, aux_bloquearDesconocidos);
						}catch(Exception ex){
							//---Error en el paso...

						}
					}
				})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						/* User clicked Cancel, resets listview to unchecked */
						dialog.cancel();
						lv.setItemChecked(1, false);
						aux_loguin = false;
						guardarConfiguracion(aux_bloqueo, aux_loguin, aux_mapLocation, aux_bloquearDesconocidos);
					}
				})
				.show();
				}
			}else{
				aux_loguin = false;
			}
		}
		
		//habilitar bloqueo por ubicacion
		if(posicionSeleccionada==2){
			// Row 2 only flips its flag; turning it on also shows a notice.
			if(textView.isChecked()){
				aux_mapLocation = true;
				Toast.makeText(mContext, "Attention. If you enable this option is blocked only by map.", Toast.LENGTH_LONG).show();
			}else{
				aux_mapLocation = false;
			}
		}
		
		//habilitar bloqueo de desconocidos
				if(posicionSeleccionada==3){
					if(textView.isChecked()){
						aux_bloquearDesconocidos = true;
					}else{
						aux_bloquearDesconocidos = false;
					}
				}
		
		//guardamos todo lo seleccionado
		guardarConfiguracion(aux_bloqueo, aux_loguin, aux_mapLocation, aux_bloquearDesconocidos);
	}

	/**
	 * The parameters follow the profile field order. Each call builds a fresh Profile and hands
	 * its text to writeToSDFile under FILENAME_PROFILE.
	 */
	private void guardarConfiguracion(boolean bloqueoInicial, boolean bloqueLogin,
			boolean ubicacion, boolean bloquearDesconocidos) {
		
		Archivos archivos = new Archivos();
		
		Profile prof = new Profile(bloqueoInicial, bloqueLogin, ubicacion, bloquearDesconocidos);
		
		archivos.writeToSDFile(FILENAME_PROFILE, prof.getProfileFormatted(), false);					
		
		
	}
	
	class Profile{
		boolean bloqueo;
		boolean login;
		boolean mapLocation;
		boolean bloquearDesconocidos;
		
		public Profile(boolean bloqueo, boolean login,boolean mapLocation, boolean bloquearDesconocidos) {
			this.bloqueo = bloqueo;
			this.login = login;
			this.mapLocation = mapLocation;
			this.bloquearDesconocidos = bloquearDesconocidos;
		}

		/**
		 * Always four single-digit fields, which procesa_aux_profile_campos reads back; for
		 * example, (true, false, true, false) gives "1|0|1|0".
		 */
		public String getProfileFormatted() {
			String aux_str;
			
			
			if(bloqueo){
				aux_str = "1";
			}else{
				aux_str = "0";
			}
			aux_str += "|";
			
			if(login){
				aux_str += "1";
			}else{
				aux_str += "0";
			}
			aux_str += "|";
			
			if(mapLocation){
				aux_str += "1";
			}else{
				aux_str += "0";
			}	
			aux_str += "|";
			if(bloquearDesconocidos){
				aux_str += "1";
			}else{
				aux_str += "0";
			}	
			return aux_str;
		}
		
	}
}
