/*
 * Screen for adding, editing or deleting a saved SMS text kept as a file through Archivos. With
 * "sms" and "nombresms" extras it opens in edit mode, prefilled. Otherwise it opens in add mode.
 * Saving checks that the text has 1 to 120 characters, builds a new file name and calls
 * insertarRegistro. In edit mode insertarRegistro only opens the confirm dialog. The dialog's yes
 * then deletes the old file and writes the text again under the old name. The same dialog serves
 * the delete button: the eliminar flag picks which path its yes takes.
 */
package com.garreto.clases;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralin.garreto.R;
import com.garreto.activity.AplicacionActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SmsAgregar extends Activity {

	Context ContextSms;
	private TextView lblError;
	private EditText textAgregarMensaje;
	/**
	 * Used both to count existing files and as the suffix of new file names.
	 */
	private String extension = "tx";
	private String inicial = "";
	private int numeroArchivo = 0;
	private String contenido = "";
	/**
	 * Result of InsertarArchivo; 1 means the file was written.
	 */
	private int smsInsertado = 0;
	private String nombreArchivo = "";
	private String smsRecibido = "";
	/**
	 * 1 means edit mode; set from the extras and cleared by the dialog before rewriting.
	 */
	private int smsModificado = 0;
	private String nombreSms = "";
	private String nombreArchivoSms = "";
	/**
	 * Marks that the dialog was opened by the delete button, so its yes deletes instead of
	 * rewriting.
	 */
	private boolean eliminar = false;
	private int smsEliminado = 0;
	/**
	 * Created once with the activity, so every save on this screen uses the screen's opening time
	 * in the file name.
	 */
	Date date = new Date();
	private Drawable imgEliminar = null;
	private AlertDialog.Builder builder;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	      super.onCreate(savedInstanceState);
	      super.setContentView(R.layout.smsagregar);
	      Archivos archivos = new Archivos();
	      ContextSms = this.getApplicationContext();
	      
	      Bundle extras = getIntent().getExtras();
	      
		  if (extras != null){
			  // Edit mode needs "nombresms" as well whenever "sms" is present, since toString is
			  // called on it.
			  if (extras.getString("sms") != null){
				  smsRecibido = extras.getString("sms");
				  nombreSms = extras.getString("nombresms").toString();
				  smsModificado = 1;  
			  }
		  }
		  
	    iniciar();
}
	
	
	private void iniciar(){		
		textAgregarMensaje = (EditText)findViewById(R.id.smstxtagregar);
		Button btnAgregar  = (Button)findViewById(R.id.btnGuardar);
		Button btnCancelar = (Button)findViewById(R.id.btnCancelar);
		
		lblError = (TextView)findViewById(R.id.lblError);
		TextView titulo = (TextView)findViewById(R.id.txttitulo);
		
		ImageButton btnEliminar = (ImageButton)findViewById(R.id.temas_btneliminar);		
		imgEliminar = new MyAsset(getApplicationContext()).loadImages(0, "delete", true);
		btnEliminar.setImageDrawable(imgEliminar);

		// On screens under 330 high and 250 wide the delete icon is capped at 35 by 35.
		if(AplicacionActivity.Height<330 && AplicacionActivity.width<250){
			btnEliminar.setMaxHeight(35);
			btnEliminar.setMaxWidth(35);			
			btnEliminar.setAdjustViewBounds(true);			
		}
		
		
		
		if (smsModificado != 1){
			titulo.setText(getResources().getString(R.string.agregarsms));
		}
		else{
			titulo.setText(getResources().getString(R.string.modificarsms));
		}
		
		
		
		textAgregarMensaje.setText(smsRecibido);
		contenido = textAgregarMensaje.getText().toString();
		
		this.builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.modificarsmsbtn)
		       .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int whichButton) {
	        	 try{         			 
	       			// Delete only acts in edit mode; in add mode there is no file yet, so yes does
	       			// nothing.
	       			if (eliminar == true){
	       				if (smsModificado == 1){
	       					smsEliminado = 0;
	       					eliminar = false;
	       					smsModificado = 0;
	       					Archivos.EliminarArchivo(nombreSms);
	       					Toast.makeText(getApplicationContext(), getResources().getString(R.string.smseliminado), Toast.LENGTH_LONG).show();
	       					finish();
	       				}	     				
	       				
	       			}
	       			else
	       			{
	       				// Rewrite path: smsModificado is cleared before insertarRegistro so that
	       				// it writes the file instead of reopening this dialog; any exception here
	       				// is swallowed.
	       				Archivos.EliminarArchivo(nombreSms);
        			    //ELIMINAR ULTIMO ARCHIVO
	       			    nombreArchivoSms = nombreSms;
	       			    smsModificado = 0;
	       				insertarRegistro(); //INSERTAR NUEVO ARCHIVO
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
		
		
		
		btnCancelar.setOnClickListener(new View.OnClickListener() {
     			@Override
     	         public void onClick(View v) {finish();
     					
     	        }
     			
     	});
		
		
		btnEliminar.setOnClickListener(new View.OnClickListener() {
 			@Override
 	         public void onClick(View v) {
 				eliminar = true;
 				smsEliminado = 1;
 				AlertDialog alert = builder.create();
				alert.show();		
 					
 	        }
 			
 	}); 
		
		
	btnAgregar.setOnClickListener(new View.OnClickListener() {
			@Override
	         public void onClick(View v) {
				// Name is yyMMddHHmmss, "_", the count of .tx files, then ".tx"; a count of 3
				// gives a name ending "_3.tx".
				SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
				String fecha = sdf.format(date);
				inicial = fecha; 
		
				boolean validar = false;
				 // Validar returns true when the text is invalid; the value passed in is always
				 // overwritten.
				 if (!Validar(validar)) {
					 try{
	    					
	    					numeroArchivo = Archivos.CantidadDeArchivos(extension);
	    					nombreArchivoSms = inicial + "_" + numeroArchivo  + "." + extension;
	    					insertarRegistro();
	    					
	    				}catch (Exception e){
	    					Log.e("Login", "Error al trabajar con archivos");    				
	    				}
				 }
	
	
	        }
	});
	
}
	
	
private void insertarRegistro(){
	try{
		
		contenido = textAgregarMensaje.getText().toString();
		// In edit mode this call only asks for confirmation; the write happens when the dialog's
		// yes calls this method again.
		if (smsModificado == 1)
		{
			// In edit mode the dialog's yes replaces the old file.
			AlertDialog alert = builder.create();
			alert.show();	
			return;
		}
		
		//INSERTANDO Y AGREGANDO
		smsInsertado = Archivos.InsertarArchivo(nombreArchivoSms, contenido);
		// On a new save the field is cleared and the screen closes; on failure the screen stays
		// open with an error toast.
		if (smsInsertado == 1 && smsModificado != 1){			
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.smsexitoso), Toast.LENGTH_LONG).show();
				textAgregarMensaje.setText("");
				finish();
		}
		else if (smsInsertado == 1 && smsModificado == 1){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.smsmodificado), Toast.LENGTH_LONG).show();
				finish();
		}
		else
		{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.smserroneo), Toast.LENGTH_LONG).show();
		}
		      
		}catch (Exception e){
		Log.e("Login", "Error al guardar archivos");
}
		
}

	
/**
 * Returns true and shows an error for empty text or more than 120 characters (121 gives true);
 * otherwise it clears the error and returns false.
 */
private boolean Validar(boolean validar) {
		
		if(textAgregarMensaje.getText().toString().length() == 0) {				
			lblError.setText(getResources().getString(R.string.smscampovacios));
			validar = true;
		}				
		else if(textAgregarMensaje.getText().toString().length() > 120) {
			lblError.setText(getResources().getString(R.string.smslimitecaracteres));
			validar = true;
		}
		else
		{	lblError.setText("");
			validar = false;			
		}			
		
	return validar;
	
	}

	

	

	    protected void onListItemClick(ListView l, View v, int position, long id) {
	        if (nombreArchivo != ""){
	        	AlertDialog alert = builder.create();
				alert.show();	
	        }

	    }
	

}
