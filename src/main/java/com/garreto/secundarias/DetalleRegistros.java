/*
 * Shows one saved record's contact name, date-time and description, and lets the user delete it
 * after confirming. onCreate reads the ITEM and ITEMID extras: ITEM is split on "-" to get the
 * name and date-time, and ITEMID indexes the array that Util.arrayReverse returns for
 * AplicacionActivity.registrosDesc to get the description. The delete button opens a yes/no
 * dialog. On yes, the date-time key goes to Archivos.editRemoveFile and the screen closes.
 */
package com.garreto.secundarias;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenralin.garreto.R;
import com.garreto.activity.AplicacionActivity;
import com.garreto.clases.Actividad;
import com.garreto.clases.Archivos;
import com.garreto.clases.MyAsset;
import com.garreto.clases.Util;

public class DetalleRegistros extends Actividad {
	private Context mContext;
	private String TAG = "| DETALLEREGISTROS |";

	private TextView tv_name;
	private TextView tv_date;
	private TextView tv_desc;
	private ImageButton imb_back;
	private ImageButton imb_btndetele;
	private Drawable img_btnback;
	private Drawable img_btndetele;
	private AlertDialog.Builder dialog_eliminar;

	private String[] arr;
	private String aux_registroDesc;
	/**
	 * The delete key parsed from this screen's ITEM; it stays empty, and deletes nothing, when ITEM
	 * can't be parsed.
	 */
	private String aux_registroFechaDELETE="";
	private String aux_registroName;
	private String aux_registroFecha;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detalleregistros);
		mContext = getApplicationContext();
		imb_back = (ImageButton) findViewById(R.id.detalleregistros_btnBack);
		imb_btndetele = (ImageButton) findViewById(R.id.detalleregistros_btnDelete);

		MyAsset ma = new MyAsset(getApplicationContext());

		img_btndetele = ma.loadImages(aux_size, "delete", true);
		img_btnback = ma.loadImages(aux_size, "back", true);

		imb_back.setAdjustViewBounds(aux_ajust);
		imb_back.setImageDrawable(img_btnback);
		imb_btndetele.setImageDrawable(img_btndetele);

		tv_name = (TextView) findViewById(R.id.detalleregistros_nombreContacto);
		tv_date = (TextView) findViewById(R.id.detalleregistros_fecha);
		tv_desc = (TextView) findViewById(R.id.detalleregistros_descripcion);
		
		// carga las variables
		String item = getIntent().getExtras().getString("ITEM");
		String itemid = getIntent().getExtras().getString("ITEMID");
		// id stays 0 when ITEMID is missing, empty or not an integer, so the description then
		// comes from the first entry of arr; "12" gives 12.
		int id = 0;
		
		if(itemid!=null && !itemid.equals("")) {
			try{
				id = Integer.parseInt(itemid);
			}catch (Exception e) {
				Log.i(TAG, " ERROR - la cadena ITEMID no tiene el formato CORRECTO "
						+ e.getMessage());
			}
		}

		if (item != null && !item.equals("")) {
			String[] aux_work;
			// For example, "Ana-x-D-H" gives the name "Ana", the displayed date "D H" and the
			// delete key "D-H".
			aux_work = item.split("-");

			try {
				Util utilman = new Util(mContext);
				arr = utilman.arrayReverse(AplicacionActivity.registrosDesc);

				// partes separadas por "-": nombre contacto, ?, fecha, hora
				if (aux_work.length > 3) {
					aux_registroName = aux_work[0];
					aux_registroFecha = aux_work[2] + " " + aux_work[3];
					aux_registroFechaDELETE= aux_work[2] + "-" + aux_work[3]; //Para eliminar
					// An id outside arr's range throws here and is caught below. Name and date are
					// already set, but the views stay blank.
					aux_registroDesc = arr[id];
				} else {
					aux_registroName = aux_work[0];
					aux_registroFecha = aux_work[2] + " " + aux_work[3];
					aux_registroFechaDELETE= aux_work[2] + "-" + aux_work[3]; //Para eliminar
					aux_registroDesc = arr[id];
				}

				tv_name.setText(aux_registroName);
				tv_date.setText(aux_registroFecha);
				tv_desc.setText(aux_registroDesc);
			} catch (Exception e) {
				Log.i(TAG, " ERROR - la cadena no tiene el formato CORRECTO "
						+ e.getMessage());
			}
		}

		imb_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The listener only runs on a click after onCreate has returned, so dialog_eliminar, built
		// below, is set by then. Each show() builds and shows a new dialog.
		imb_btndetele.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_eliminar.show();
			}
		});

		dialog_eliminar = new AlertDialog.Builder(this);
		dialog_eliminar.setMessage(
				R.string.se_dispone_a_eliminar_este_contacto_esta_seguro_)
				.setPositiveButton(R.string.si,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								try {
									Archivos archivos = new Archivos();
									// Any exception is swallowed, and finish is then skipped, so
									// the screen stays open when removal fails.
									archivos.editRemoveFile(aux_registroFechaDELETE.trim(), "", 1);  //Lo elimina del archivo
									finish();
								} catch (Exception e) {
								}
							}
						})
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Only the dialog closes; the detail screen stays open.
								dialog.cancel();
							}
						});
	}

}
