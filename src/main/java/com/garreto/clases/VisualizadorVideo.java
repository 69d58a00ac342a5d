/*
 * Plays a video from the app's multimedia folder, named by the "video" extra, with media controls,
 * and offers to delete it. The delete button sets eliminar and opens the confirm dialog. Yes
 * deletes the file at rutaVideo and closes the screen. The builder is made after initConfig, but
 * it is read only on click.
 */
package com.garreto.clases;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.zenralin.garreto.R;

public class VisualizadorVideo extends Actividad {
	private String rutaVideo;
	public static Context videoContext = null;
	public static String PATH_APPDIRs = "/sdcard";
	public static int id_registro = 0;
	public static String PATH_APPDIR_multimedia = "/.garreto/registros/Multimedia/";
	private AlertDialog.Builder builder;
	private String filename = "";

	private boolean eliminar = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.visualizadorvideo);	

		initConfig();
		videoContext = this.getApplicationContext();


		this.builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.seguroeliminar)
		.setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try{         			 
					if (eliminar == true){
						eliminar = false;
						// rutaVideo holds the full path built in initConfig, so the file deleted
						// is the same one that was played.
						Archivos.EliminarArchivoMultimedia(rutaVideo);
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.videoeliminar), Toast.LENGTH_LONG).show();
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
			if (extras.getString("video") != null)
				filename = extras.getString("video");
		}		

		try{
			// With no "video" extra the file name stays empty, so the path points at the folder
			// itself.
			rutaVideo = PATH_APPDIRs + PATH_APPDIR_multimedia + filename;  

			VideoView video = (VideoView) findViewById(R.id.videoViewVisulizador);
			video.setVideoPath(rutaVideo);
			// The MediaController gives the user play, pause and seek controls over the view.
			video.setMediaController(new MediaController(this));
			video.start();
			video.destroyDrawingCache();	

		}catch (Exception e){
			// On an exception rutaVideo may already be set, but no delete listener is attached.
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
