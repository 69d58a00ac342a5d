/*
 * Lists the help topics: onCreate sets the layout, shows a help image loaded through MyAsset and
 * then calls Inicio. Inicio reads seven topic titles from string resources in a fixed order and
 * hands them to a plain one-line list adapter.
 */
package com.garreto.secundarias;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenralin.garreto.R;
import com.garreto.clases.ListaActividad;
import com.garreto.clases.MyAsset;

public class Ayuda extends ListaActividad{
	
	
	private Drawable dwimgAyuda;
	private String [] listas=null;
	private ListView listaAyuda;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ayuda);
		ImageView imgAyuda=(ImageView)findViewById(R.id.imageViewAyuda);
		dwimgAyuda=new MyAsset(getApplicationContext()).loadImages(0, "help", true);
		imgAyuda.setImageDrawable(dwimgAyuda);
		Inicio();
	}
	
	
	private void Inicio(){
		  // The size must match the seven assignments below; adding a topic means growing the
		  // array as well.
		  listas=new String[7];
		  listas[0]=getResources().getString(R.string.ayuda_pantalla_pricipal);
		  listas[1]=getResources().getString(R.string.ayuda_configuraciongral);
		  listas[2]=getResources().getString(R.string.ayuda_login);
		  listas[3]=getResources().getString(R.string.ayuda_temas);
		  listas[4]=getResources().getString(R.string.ayuda_respuestaautomatica);
		  listas[5]=getResources().getString(R.string.ayuda_contactos);
	      listas[6]=getResources().getString(R.string.ayuda_mapa);
	
	      ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, listas);
	    
	      // Single choice mode lets a tapped row stay marked as checked.
	      getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	      setListAdapter(adapter);
	  }
	
	
	/**
	 * Only defers to the base class, so tapping a topic opens nothing further here.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
	    super.onListItemClick(l, v, position, id);
	    }

}
