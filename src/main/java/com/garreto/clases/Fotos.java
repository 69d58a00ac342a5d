/*
 * Shows a picture passed in as encoded bytes under the "foto" extra and offers Back and Save. Save
 * shows a progress dialog while a worker thread writes the bitmap as PNG under PATH_APPDIRs plus
 * PATH_APPDIR_multimedia, named by the current time. A Handler created on the UI thread receives
 * the outcome: 0 finishes the screen and 1 shows an error toast. The static fotoInsertada and
 * fotoContext fields carry the result and a context for other classes.
 */
package com.garreto.clases;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenralin.garreto.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Fotos extends Actividad {

	private String filename = "";
	public static int id_registro = 0;
	public static Context fotoContext = null;
	public static String PATH_APPDIRs = "/sdcard";
	public static String PATH_APPDIR_multimedia = "/.garreto/registros/Multimedia/";
	public static boolean fotoInsertada = false;
	private Bitmap thumbnail; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goes through Actividad's setContentView, so its setTitle hook also runs.
		super.setContentView(R.layout.fotos);
		initConfig();
		fotoContext = this.getApplicationContext();
	}
	
	public void initConfig() {
		
        Button btnGuardar = (Button) findViewById(R.id.btnGuardarFoto);
		Button btnVolver = (Button) findViewById(R.id.btnVolver);
		// Needs extras holding "foto"; without them this throws. Bytes that cannot be decoded
		// leave thumbnail null, and the save then fails into message 1.
		byte[] foto = this.getIntent().getExtras().getByteArray("foto");
		thumbnail = BitmapFactory.decodeByteArray(foto, 0, foto.length);
		
		ImageView image = (ImageView) findViewById(R.id.imgFoto);
		image.setImageBitmap(thumbnail);
		btnVolver.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
					finish();
		    }
		});
		
		btnGuardar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
					
					final ProgressDialog  dialog = ProgressDialog.show(Fotos.this, Fotos.this.getResources().getString(R.string.guardando_imagen), Fotos.this.getResources().getString(R.string.esperar), true);
					// Created on the UI thread, so dismissing the dialog and finishing happen
					// there once the worker posts its message; message 1 tells of a failed save,
					// shown while the screen stays open.
					final Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
				             dialog.dismiss();
				             if (msg.what == 1)
				            	 Toast.makeText(Fotos.this, R.string.errorguardarfoto, Toast.LENGTH_LONG).show();
				             else
				            	 finish();
						}
					};
					// The work runs off the UI thread so the progress dialog stays live. The
					// worker only posts to the handler, which owns the UI steps.
					Thread checkUpdate = new Thread() {
				    public void run() {
				      try{
				            Date fecha = new Date();
				            // The name has one-second resolution on a 24-hour clock.
				            SimpleDateFormat ft = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
				            String fechaCompleta = ft.format(fecha);

							// The mkdirs result is not checked; if the folder cannot be made,
							// opening the stream throws and message 1 is sent.
							File foto = new File(Fotos.PATH_APPDIRs+Fotos.PATH_APPDIR_multimedia );
							foto.mkdirs();
							filename = fechaCompleta+".png";
							
							FileOutputStream out = new FileOutputStream(Fotos.PATH_APPDIRs+Fotos.PATH_APPDIR_multimedia+filename);
							thumbnail.compress(Bitmap.CompressFormat.PNG, 90 /*ignored for PNG*/, out);
							out.close();

							// Set only after the file is closed. Any exception skips this flag and
							// sends message 1 instead, so the activity stays on screen.
							fotoInsertada = true;
				           
				            dialog.dismiss();
				            handler.sendEmptyMessage(0);
				            
				      } catch (Exception gg) {
				          handler.sendEmptyMessage(1);
				      }
				    }
				  };
				  checkUpdate.start();
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
    
}
