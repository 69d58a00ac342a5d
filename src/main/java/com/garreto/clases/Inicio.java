package com.garreto.clases;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenralin.garreto.R;
import com.garreto.activity.AplicacionActivity;

/**
 *Inicio
 *muestra interfaz de sesion de usuario
 */
public class Inicio extends Actividad {


	private TextView lblerror;
	private Drawable img;
	private Drawable img2;
	private ImageView imgF;
	private ImageButton imgEliminar;
	private EditText txtlogin;
	private Button btnAceptar;
	private Button btnCancelar;
	
	private String[] usuarioAlm=null;
	private String usuario="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inicio);
		
		
		imgF=(ImageView) findViewById(R.id.imageView);
		imgEliminar=(ImageButton) findViewById(R.id.imageButtoninicio);
		txtlogin=(EditText) findViewById(R.id.iniciotxt);
		btnAceptar=(Button) findViewById(R.id.iniciobtn);
		btnCancelar=(Button) findViewById(R.id.btncancelar);
		txtlogin=(EditText) findViewById(R.id.iniciotxt);		
		lblerror = (TextView) findViewById(R.id.lblerror);
		inicio();	
	}

	  @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
		  if (keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			}				
			return false;
	  }

	  
	private void inicio(){
		
		MyAsset ma=new MyAsset(getApplicationContext());
		
		img=ma.loadImages(2, "lock", true);
		imgEliminar.setImageDrawable(img);
		
		img2=ma.loadImages(0, "user", true);
		imgF.setImageDrawable(img2);
				
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					
					AplicacionActivity.cerrarAplicacionPrincipal = false;
					usuarioAlm=new String [1];
					usuario=txtlogin.getText().toString();
					//buscar archivo
					usuarioAlm=Archivos.BuscarNombreArchivosExtension("psw");
					if(usuarioAlm!=null){
						if(usuarioAlm[0].equals(usuario)){
							AplicacionActivity.accesoUsuario=true;
							Actividad.ingesobloqueo=false;
							Inicio.this.finish();
						}else{
							lblerror.setText(getResources().getString(R.string.usuarioincorrecto));
						}
					}					
				} catch (Exception e) {
					
				}
			}
		});
		
		btnCancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AplicacionActivity.cerrarAplicacionPrincipal = true;
				Actividad.ingesobloqueo=false;
				Inicio.this.finish();
			}
		});
	}

	public void onResume() {
		super.onResume();		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}
	
	protected void onPause() {
		super.onPause();
	}
			
	protected void onRestart() {
		super.onRestart();
	}	
}
