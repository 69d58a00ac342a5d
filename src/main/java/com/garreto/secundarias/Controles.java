/*
 * Settings screen that lists icon rows and opens a different screen or dialog for each position.
 * onCreate loads the icons, then inicializarLocales builds one Local per row and feeds them to
 * IconListViewAdapter, which draws each row's icon and text. onListItemClick maps the position to
 * Login, smsconfiguracion, ConfiguracionGeneral or PantallaOculta, or asks whether notifications
 * should be on and stores the answer through Util. The options menu is kept empty, and the screen
 * restarts itself after a theme change.
 */
package com.garreto.secundarias;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralin.garreto.R;
import com.garreto.activity.AplicacionActivity;
import com.garreto.activity.PantallaOculta;
import com.garreto.clases.Archivos;
import com.garreto.clases.ConfiguracionGeneral;
import com.garreto.clases.ListaActividad;
import com.garreto.clases.Local;
import com.garreto.clases.Login;
import com.garreto.clases.MyAsset;
import com.garreto.clases.Util;
import com.garreto.clases.smsconfiguracion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Controles extends ListaActividad {




	private ArrayList<Local> m_locals = null;
	private IconListViewAdapter m_adapter;


	private Drawable img_temas;
	private Drawable img_login;
	private Drawable img_sms;
	private Drawable img_set;
	private Drawable img_lock;
	private Drawable img_delete;
	private Drawable img_notification;
	
	/**
	 * File extensions used by the restore branch, with one search per extension.
	 */
	private String extension[] = {"tx", "age", "lk", "psw", "ini", "reg", "cl"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.controles);
		m_locals = new ArrayList<Local>();
		// The adapter keeps this list. Later m_adapter.add calls append to it, and it is also the
		// items list that getView reads.
		m_adapter = new IconListViewAdapter(this, R.layout.iconrow, m_locals);
		setListAdapter(m_adapter);
		
		// iconos
		MyAsset ma = new MyAsset(getApplicationContext());
		// Icons must be loaded before inicializarLocales, which stores these Drawables in the
		// rows.
		img_temas = ma.loadImages(0, "theme", true);
		img_login = ma.loadImages(0, "user", true);
		img_sms = ma.loadImages(0, "controlsms", true);
		img_set = ma.loadImages(0, "setting", true);
		img_lock = ma.loadImages(0, "lock", true);
		img_delete = ma.loadImages(0, "delete", true);
		img_notification = ma.loadImages(0, "notif", true);
		
		inicializarLocales();


	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Clearing on every prepare leaves this screen's options menu empty.
		menu.clear();
		menu.close();

		return true;

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		// Positions follow the add order in inicializarLocales: 0 users, 1 SMS, 2 general
		// settings, 3 lock, 4 notifications. Position 4 falls to the final else.
		if  (position == 0) {
			startActivity(new Intent(this, Login.class));
		} else if (position == 1) {
			startActivity(new Intent(this, smsconfiguracion.class));
		} else if (position == 2) {
			startActivity(new Intent(this, ConfiguracionGeneral.class));
		} else if (position == 3) {
			// Cleared before PantallaOculta starts, so that screen sees it false.
			AplicacionActivity.accesoprincipal=false;
			startActivity(new Intent(this, PantallaOculta.class));
		}
		
		else if (position == 10) {
			
			
			new AlertDialog.Builder(this)
					.setMessage(R.string.pregunta_restaurar)
					.setPositiveButton(R.string.si,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								// Each extension is searched in turn and every returned file is
								// deleted. A null result skips that extension, and any exception
								// ends the loop with no message to the user.
								try
									{
								      // elimina los archivos de cada extension

								      List<String> Lista = Arrays.asList(extension);

								      for(String e:Lista)              
								      {
						    	   String[] archivoEncontrado = Archivos.BuscarNombreArchivosExtensionRetornoNombre(e);
								     if(archivoEncontrado != null)
								    	for(int i=0;i<(archivoEncontrado.length);i++)         
									     {
											Archivos.EliminarArchivo(archivoEncontrado[i]);
											
									     }
								    }
								    
								 
									}
									catch(Exception e)
									{
										
									}
						    	
									
									}
							})
					.setNegativeButton(R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.cancel();
								}
							}).show();

		} else {
			// activar o desactivar las notificaciones
			 new AlertDialog.Builder(this)
	          .setMessage(R.string.activarnotificacion)


	       .setPositiveButton(R.string.si,
	               new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int whichButton) {
	        	 // The answer is stored as the string "true" or "false" under
	        	 // Util.prference_notif. An exception while saving "true" is ignored.
	        	 try {
					Util.SavePreferences( Util.prference_notif, "true" , getApplicationContext()  );
				 }catch (Exception e) {

				 }	   
	          }
	       })

	   .setNegativeButton(R.string.no,
	       new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int whichButton) {
	        	   Util.SavePreferences( Util.prference_notif,"false" , getApplicationContext()  );
	           dialog.cancel();
	        }
	       })
	       .show();
		}
		

	}
	
	 private void mensaje() {
		    Toast.makeText(this, R.string.software_libre, 30).show();
	 }

		/////////////////////////////////////////////////////////////////////////////////////////////
		 // Adaptadores
		//////////////////////////////////////////////////////////////////////////////////////////////
			public class IconListViewAdapter extends ArrayAdapter<Local> {

				private ArrayList<Local> items;

				public IconListViewAdapter(Context context, int textViewResourceId,
						ArrayList<Local> items) {
					super(context, textViewResourceId, items);
					this.items = items;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = convertView;
					// A recycled row is reused when offered, and iconrow is inflated only
					// otherwise. getSystemService comes from the enclosing activity.
					if (v == null) {
						LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						v = vi.inflate(R.layout.iconrow, null);
					}
					Local o = items.get(position);
					// A null Local or a missing view leaves that part of the row as inflated or
					// recycled.
					if (o != null) {
						TextView tt = (TextView) v.findViewById(R.id.row_toptext);
						ImageView im = (ImageView) v.findViewById(R.id.icon);
						if (im != null) {
							im.setImageDrawable(o.getImg());
							im.setAdjustViewBounds(true);	
							// Same small-screen test as in ContactNew. Icons are capped at 25 by
							// 25 px only there, though bounds are adjusted on every size.
							if ((AplicacionActivity.Height < 330)
									&& (AplicacionActivity.width < 250)) {
								im.setMaxHeight(25);
								im.setMaxWidth(25);
							}

							
						}
						if (tt != null) {
							tt.setText(o.getLocalName());
						}
					}
					return v;
				}

			}
	
	
	
	//////////////////////////////////////////////////////////////// inicializar elementos de la lista
	

	 private void inicializarLocales() {

			try {
				// m_locals is replaced here by a fresh list used only to stage rows. The adapter
				// still holds the list passed in onCreate.
				m_locals = new ArrayList<Local>();
				Local o1 = new Local();
				o1.setLocalName(getResources().getString(R.string.listusuarios));
				o1.setImg(img_login);

				Local o2 = new Local();
				o2.setLocalName(getResources().getString(R.string.listsms));
				o2.setImg(img_sms);

				Local o3 = new Local();
				o3.setLocalName(getResources().getString(R.string.listconf));
				o3.setImg(img_set);
				
				Local o6 = new Local();
				o6.setLocalName(getResources().getString(R.string.listlock));
				o6.setImg(img_lock);
				
				Local o7 = new Local();
				o7.setLocalName(getResources().getString(R.string.restaurar_archivos));
				o7.setImg(img_delete);
				
				Local o8 = new Local();
				o8.setLocalName(getResources().getString(R.string.notificacion));
				o8.setImg(img_notification);
				
				// This add order fixes the positions that onListItemClick switches on.
				m_locals.add(o1);
				m_locals.add(o2);
				m_locals.add(o3);
				m_locals.add(o6);
				m_locals.add(o8);
				Log.i("Locales añadidos ", m_locals.size() + "");

			} catch (Exception e) {
				// A failure before the adds leaves m_locals empty, so the loop below adds nothing
				// and the list shows no rows.
				Log.e("BACKGROUND_PROC", e.getMessage());
			}

			if (m_locals != null && m_locals.size() > 0) {
				for (int i = 0; i < m_locals.size(); i++)
					m_adapter.add(m_locals.get(i));
			}
			// Redraws the list once, after every staged row has been appended.
			m_adapter.notifyDataSetChanged();

		}
 
	 
	 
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
			// When Temas.temaCambiado is set, this screen finishes and starts a fresh Controles,
			// so onCreate builds the rows and icons again.
			if (Temas.temaCambiado) {
				finish();
				startActivity(new Intent(this, Controles.class));
			}
		}
}
