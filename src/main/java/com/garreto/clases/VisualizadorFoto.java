/*
 * Shows a photo from the app's multimedia folder, named by the "foto" extra, and offers to delete
 * it. The delete button sets eliminar and opens the confirm dialog. Yes deletes the file and
 * closes the screen. The dialog builder is created after initConfig, but it is read only on click,
 * so it exists by then.
 */
package com.garreto.clases;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenralin.garreto.R;

public class VisualizadorFoto extends Actividad {
	private Bitmap thumbnail;
	public static Context fotoContext = null;
	/**
	 * The root, folder and file name are joined as plain strings to make the full photo path.
	 */
	public static String PATH_APPDIRs = "/sdcard";
	public static int id_registro = 0;
	public static String PATH_APPDIR_multimedia = "/.garreto/registros/Multimedia/";
	private AlertDialog.Builder builder;
	private String filename = "";
	private boolean eliminar = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.visualizadorfoto);	

		initConfig();
		fotoContext = this.getApplicationContext();


		this.builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.seguroeliminar)
		.setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try{         			 
					if (eliminar == true){
						eliminar = false;
						Archivos.EliminarArchivoMultimedia(PATH_APPDIRs + PATH_APPDIR_multimedia + filename);
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.fotoeliminar), Toast.LENGTH_LONG).show();
						finish();
					}
				}
				catch (Exception e){}
			}
		})
		.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});

	}


	public void initConfig()
	{       
		Button btnEliminar  = (Button)findViewById(R.id.btnEliminar);

		Bundle extras = getIntent().getExtras();

		if (extras != null){	
			if (extras.getString("foto") != null)
				filename = extras.getString("foto");
		}		

		try{
			// decodeFile returns null when the file is missing or unreadable, leaving the image
			// view empty.
			thumbnail = BitmapFactory.decodeFile(PATH_APPDIRs + PATH_APPDIR_multimedia + filename);  
			ImageView image = (ImageView) findViewById(R.id.imgFoto);
			image.setImageBitmap(thumbnail);  	

		}catch (Exception e){
			// On an exception no delete listener is attached, so the button does nothing.
			return;
		}

		//ELIMINAR
		btnEliminar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				eliminar = true;
				AlertDialog alert = builder.create();
				alert.show();	
			}
		});


	}


}
