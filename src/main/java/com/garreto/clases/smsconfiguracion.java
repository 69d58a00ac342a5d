/*
 * Activity that shows every saved reply text and routes to SmsAgregar for adding or editing.
 * onResume rebuilds two parallel arrays, file names and their contents, and shows the contents; a
 * tapped row's position indexes both, so the editor gets the text and the file it came from.
 */
package com.garreto.clases;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zenralin.garreto.R;

/**
 * Lists the saved auto-reply texts (.tx files). The add button opens SmsAgregar empty; a tap on a
 * text opens it to edit that text.
 */
public class smsconfiguracion extends ListaActividad {
	/**
	 * Passed to the file search so only .tx files are listed.
	 */
	private String extension = "tx";
	private String[] nombres;
	private String[] textos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smsconfiguracion);
		ImageButton btnAgregar = (ImageButton) findViewById(R.id.smsconfiguracion_imageButtonAgregar);
		btnAgregar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(smsconfiguracion.this, SmsAgregar.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate makes texts saved or deleted in SmsAgregar appear
		// once this screen resumes; a null result becomes an empty list.
		nombres = Archivos.BuscarNombreArchivosExtensionRetornoNombre(extension);
		if (nombres == null)
			nombres = new String[0];
		textos = new String[nombres.length];
		for (int i = 0; i < nombres.length; i++)
			textos[i] = Archivos.LeerArchivo(nombres[i]);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, textos));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, SmsAgregar.class);
		// Both extras come from the same position, which stays valid because the adapter holds
		// textos and the two arrays are filled together.
		intent.putExtra("sms", textos[position]);
		intent.putExtra("nombresms", nombres[position]);
		startActivity(intent);
	}
}
