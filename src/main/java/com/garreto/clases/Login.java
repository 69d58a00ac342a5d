package com.garreto.clases;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralin.garreto.R;

/************************************************************************************
 * CLASE LOGIN
 * @param lblError
 * @param textPass
 * @param textRPAss
 * @param btnGuardar
 * @param btnCancelar
 * @param logInsertado: 1 si se verifico la existencia de un archivo de texto y si no esta se "imprime".
 * @param contenido: texto que se va a guardar
 * @param numeroArchivo: solo toma un valor que va para el nombre del archivo
 * @param inicial: inicial del nombre del archivo
 * @param extension: tipo de archivo
 * @param gestionArchivos: para poder utilizar los métodos de la clase Archivos.java
 * @param contextoLogin: establece el valor de getApplicationContext()
 ************************************************************************************/
public class Login extends Actividad{
	private Button btnGuardar,btnCancelar;
	private ImageView imv_user;
	private TextView lblError;
	private EditText textPass,textRPAss;
	private String extension="psw", inicial="log";
	private int numeroArchivo=0;
	private String contenido = "";
	private int logInsertado=0;
	Context contextoLogin;
	Archivos gestionArchivos=new Archivos();
	
	@Override
    public void onCreate(Bundle icicle) {

        super.onCreate(icicle);
        setContentView(R.layout.login);
        /* Contexto donde se constuirán mensajes */
        contextoLogin=getApplicationContext();
        btnGuardar=(Button)findViewById(R.id.btnGuardar);
        btnCancelar=(Button)findViewById(R.id.btnCancelar);
        textPass=(EditText)findViewById(R.id.txtPassword);
        textRPAss=(EditText)findViewById(R.id.txtRPassword);
        lblError=(TextView)findViewById(R.id.lblError);
        MyAsset ma=new MyAsset(getApplicationContext());
		ma.loadImages(1, "user", true);
		
	
        iniciar();
	}
		
	/***************************************************************************************
	 * iniciar:
	 * -builder: simboliza el mensaje de cuando choca contra una contraseña guardada  
	 * -Verificación de variable donde se almacenan el número de archivos  
	 ***************************************************************************************/
	public void iniciar()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(R.string.nuevolog)
	    .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) {

        	   try {

            	   Archivos.EliminarArchivo(inicial+"."+extension);
            	   
            	   insertarRegistro();
            			
            	   Login.this.finish();            	   
        	   } 
        	   catch (Exception e) 
        	   {
        		   
        	   }
           }
	    })
	    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	           }
	    });	    
	        	
	    btnCancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				
				Login.this.finish();	   	        	
			}
		});
		   
	    btnGuardar.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) 
				{
					boolean validar = false;
					if(!Validar(validar))
					{
						try {
							numeroArchivo=Archivos.CantidadDeArchivos(extension);
							if (numeroArchivo==0){
								insertarRegistro();
								Login.this.finish();
								
							}
							else{
								AlertDialog alert = builder.create();
								alert.show();
							}
						} catch (Exception e) {
							Log.e("Login", "Error al trabajar con archivos");
						}
												
					}					
					
				}
		});
		   
	}
	
	private void insertarRegistro(){
		try 
		{
			contenido = textPass.getText().toString();
			logInsertado=Archivos.InsertarArchivo(inicial+"."+extension,contenido);
			if(logInsertado==1){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.logexitoso), 
						Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.logerroneo), 
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) 
		{
			Log.e("Login", "Error al guardar archivos");
		}
	}
	
	/***************************************************************************************
	 * Validar: verifica
	 * -Numero de caracteres si no coincide, informa y no sale del formulario.
	 * -Verificación de campos vacíos  
	 ***************************************************************************************/
	private boolean Validar(boolean validar) 
	{
				
		//Si el campo de texto correspondiente a la contraseña está vacío.
		if(textPass.getText().toString().length()==0)
		{
			validar=true;
			lblError.setText(getResources().getString(R.string.camposvacios));
		
		}
		//Si el campo de texto correspondiente a la confirmación de la contraseña está vacío.
		else if(textRPAss.getText().toString().length()==0)
		{
			lblError.setText(getResources().getString(R.string.camposvacios));
			validar=true;
		}
		//Si el tamaño de la contraseña no está dentro de los parámetros correspondientes
		else if((textPass.getText().toString().length()>8) || 
				(textPass.getText().toString().length()<4) )
		{
			lblError.setText(getResources().getString(R.string.camposincongruentes));
			validar=true;
		}
		//Si la confirmación no coincide con la contraseña
		else if(!(textRPAss.getText().toString().equals(textPass.getText().toString())))
		{
			lblError.setText(getResources().getString(R.string.camposincorrectos));
			validar=true;
		}
		
		else			
		{
			lblError.setText("");
			validar=false;
		}
		return validar;
	}
}
