/*
 * Runs a three-tap lock screen on a three-by-three grid of image buttons. It either checks a
 * tapped sequence against a stored one or offers to save a new one. Each button's click handler
 * marks its static pressed flag, disables itself, shows the pressed image and writes its digit
 * into primero, segundo or tercero according to contadorbtn, then calls iniciar. On the third tap
 * iniciar checks AplicacionActivity.accesoprincipal: when it is set, the stored profile is read
 * through leerConfiguracion and procesa_aux_profile_campos and compared; otherwise the user is
 * asked whether to save the sequence through guardarConfiguracion. setearControles must run before
 * each new attempt, since the flags are static and outlive the activity instance.
 */
package com.garreto.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zenralin.garreto.R;
import com.garreto.clases.Actividad;
import com.garreto.clases.Archivos;
import com.garreto.clases.MyAsset;

/**
 * The back key is swallowed, so the only ways out are a correct sequence, a third failure or
 * answering the save dialog, and each of these calls finish.
 */
public class PantallaOculta extends Activity {
	/**
	 * Grid buttons; each one is disabled after its tap, so one attempt never holds a repeated
	 * digit.
	 */
	private ImageButton btnClick1,btnClick2,btnClick3,btnClick4,btnClick5,btnClick6,btnClick7,btnClick8,btnClick9;
	private MyAsset ma;
	private Drawable img_btn;
	private Drawable img_default;
	/**
	 * Name passed to Archivos.writeToSDFile for the stored sequence; leerConfiguracion finds the
	 * file again by its lk extension.
	 */
	private String FILENAME_PROFILE="lock.lk";
	private AlertDialog.Builder builder;
	/**
	 * Digits of the current attempt in tap order, each a string from 1 to 9; all three are filled
	 * only once contadorbtn reaches 3.
	 */
	private String primero, segundo, tercero;
	/**
	 * Static, so these pressed flags are shared by every instance of the activity; setearControles
	 * clears them.
	 */
	private static boolean	btn1click, btn2click, btn3click, btn4click, btn5click, btn6click, 
							btn7click, btn8click, btn9click;
	/**
	 * Count of failed checks; it is reset only in onCreate, and the third failure closes the
	 * screen.
	 */
	private static int opcionesError = 0;
	/**
	 * Taps in the current attempt, from 0 to 3; it picks the slot for the next digit and triggers
	 * the check in iniciar when it reaches 3.
	 */
	private int contadorbtn = 0;
	/**
	 * These three flags are set by procesa_aux_profile_campos when the stored first, second and
	 * third digits were pressed, and they stay true only if the order also matches.
	 */
	private static boolean btnprimario=false;
	private static boolean btnsecundario=false;
	private static boolean btnterciario=false;
	
	@Override
	   protected void onCreate(Bundle savedInstanceState) {
	      	super.onCreate(savedInstanceState);
	      	setContentView(R.layout.pantallaoculta);
	      	btnClick1 	= (ImageButton)findViewById(R.id.imageButton1);
	      	btnClick2 	= (ImageButton)findViewById(R.id.imageButton2);
	      	btnClick3 	= (ImageButton)findViewById(R.id.imageButton3);
	      	btnClick4 	= (ImageButton)findViewById(R.id.imageButton4);
	      	btnClick5 	= (ImageButton)findViewById(R.id.imageButton5);
	      	btnClick6 	= (ImageButton)findViewById(R.id.imageButton6);
	      	btnClick7 	= (ImageButton)findViewById(R.id.imageButton7);
	      	btnClick8 	= (ImageButton)findViewById(R.id.imageButton8);
	      	btnClick9 	= (ImageButton)findViewById(R.id.imageButton9);
	      	opcionesError = 0;
	      	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	      	ma = new MyAsset(getApplicationContext());
	      	// The pressed image comes from MyAsset and the released one from the lockbtn resource;
	      	// setearControles puts the released one back.
	      	img_btn = ma.loadImages(0, "lockbtnclick",true);
	      	img_default = this.getResources().getDrawable(R.drawable.lockbtn);
	      	// Handlers 1 to 9 all follow one pattern: for taps on 5, then 2, then 8, contadorbtn
	      	// goes 0, 1, 2, giving primero 5, segundo 2 and tercero 8, and the third call to
	      	// iniciar runs the check.
	      	btnClick1.setOnClickListener(new View.OnClickListener() {
              	public void onClick(View v) {
              		btn1click = true;
              		// Disabling the button keeps a second tap from storing the same digit again or
              		// pushing contadorbtn past the three slots.
              		btnClick1.setClickable(false);
              		btnClick1.setImageDrawable(img_btn);
              		if (contadorbtn==0)primero = "1";
              		else{
              			if (contadorbtn==1)segundo = "1";
              			else tercero = "1";
              		}
              		contadorbtn++;
              		// iniciar does nothing until the count reaches 3.
              		iniciar();
              	}	
	      	});	
	      	
	      	btnClick2.setOnClickListener(new View.OnClickListener() {
              	public void onClick(View v) {
              		btn2click = true;
              		btnClick2.setImageDrawable(img_btn);
              		if (contadorbtn==0)primero = "2";
              		else{
              			if (contadorbtn==1)segundo = "2";
              			else tercero = "2";
              		}
              		contadorbtn++;
              		btnClick2.setClickable(false);
              		iniciar();
              	}	
			});
	      	
	      	btnClick3.setOnClickListener(new View.OnClickListener() {
              	public void onClick(View v) {
              		btn3click = true;
              		btnClick3.setImageDrawable(img_btn);
              		if (contadorbtn==0)primero = "3";
              		else{
              			if (contadorbtn==1)segundo = "3";
              			else tercero = "3";
              		}
              		contadorbtn++;
              		btnClick3.setClickable(false);
              		iniciar();
              	}	
			});
	      	
	      	btnClick4.setOnClickListener(new View.OnClickListener() {
              	public void onClick(View v) {
              		btn4click = true;
              		btnClick4.setImageDrawable(img_btn);
              		if (contadorbtn==0)primero = "4";
              		else{
              			if (contadorbtn==1)segundo = "4";
              			else tercero = "4";
              		}
              		btnClick4.setClickable(false);
              		contadorbtn++;
              		iniciar();
              	}	
			});
	      	
	      	btnClick5.setOnClickListener(new View.OnClickListener() {
              	public void onClick(View v) {
              		btn5click = true;
              		btnClick5.setImageDrawable(img_btn);
              		if (contadorbtn==0)primero = "5";
              		else{
              			if (contadorbtn==1)segundo = "5";
              			else tercero = "5";
              		}
              		btnClick5.setClickable(false);
              		contadorbtn++;
              		iniciar();
              	}	
			});
	      	
	      	btnClick6.setOnClickListener(new View.OnClickListener() {
              	public void onClick(View v) {
              		btn6click = true;
              		btnClick6.setImageDrawable(img_btn);
              		if (contadorbtn==0)primero = "6";
              		else{
              			if (contadorbtn==1)segundo = "6";
              			else tercero = "6";
              		}
              		btnClick6.setClickable(false);
              		contadorbtn++;
              		iniciar();
              	}	
			});
	      	
	      	btnClick7.setOnClickListener(new View.OnClickListener() {
              	public void onClick(View v) {
              		btn7click = true;
              		btnClick7.setImageDrawable(img_btn);
              		if (contadorbtn==0)primero = "7";
              		else{
              			if (contadorbtn==1)segundo = "7";
              			else tercero = "7";
              		}
              		btnClick7.setClickable(false);
              		contadorbtn++;
              		iniciar();
              	}	
			});
	      	
	      	btnClick8.setOnClickListener(new View.OnClickListener() {
              	public void onClick(View v) {
              		btn8click = true;
              		btnClick8.setImageDrawable(img_btn);
              		if (contadorbtn==0)primero = "8";
              		else{
              			if (contadorbtn==1)segundo = "8";
              			else tercero = "8";
              		}
              		btnClick8.setClickable(false);
              		contadorbtn++;
              		iniciar();
              	}	
			});
	      	
	      	btnClick9.setOnClickListener(new View.OnClickListener() {
              	public void onClick(View v) {
              		btn9click = true;
              		btnClick9.setImageDrawable(img_btn);
              		if (contadorbtn==0)primero = "9";
              		else{
              			if (contadorbtn==1)segundo = "9";
              			else tercero = "9";
              		}
              		btnClick9.setClickable(false);
              		contadorbtn++;
              		iniciar();
              	}	
			});
	  
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ 
	    // Back is consumed so the lock cannot be dismissed with it; other keys return false
	    // without reaching the superclass handler.
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    { 
	        return true; 
	    } 
	    return false; 
	}
	/**
	 * Funcion para leer las opciones de bloqueo preestablecida
	 */
	private void leerConfiguracion(){
		Archivos archivos = new Archivos();

		// Looks up files with the lk extension; the first returned entry is split on the pipe into
		// the three digit fields that procesa_aux_profile_campos compares.
		String[] aux_profile = Archivos.BuscarNombreArchivosExtension("lk");

		if (aux_profile!=null){
			// When the first entry is null nothing is compared and the match flags stay false, so
			// the attempt counts as a failure.
			if (aux_profile[0]!=null){
				// An entry with fewer than three fields throws inside procesa_aux_profile_campos
				// before btnterciario is set; the catch rewrites the lock file from an empty
				// Profile without comparing, so the attempt fails.
				try{
					String[] aux_profile_campos = aux_profile[0].split("\\|");
						procesa_aux_profile_campos(aux_profile_campos);
				}catch(Exception e){
					Profile prof = new Profile ("","","");
					archivos.writeToSDFile(FILENAME_PROFILE, prof.getProfileFormatted(),false);
					aux_profile = Archivos.BuscarNombreArchivosExtension("lk");
				}
			}
		}else{
			// With no lock file yet, a default Profile is written and read back at once, so the
			// comparison still runs against it.
			Profile prof = new Profile ("","","");
			archivos.writeToSDFile(FILENAME_PROFILE, prof.getProfileFormatted(),false);
			aux_profile = Archivos.BuscarNombreArchivosExtension("lk");
			String[] aux_profile_campos = aux_profile[0].split("\\|");
				procesa_aux_profile_campos(aux_profile_campos);
		}
	}
	/**
	 * Funcion guardar en un archivo las opciones de bloqueo y desbloqueo
	 * @param botn1
	 * @param botn2
	 * @param botn3
	 */
	private void guardarConfiguracion(String botn1, String botn2, String botn3){
		Archivos a = new Archivos();
		Profile prof = new Profile (botn1,botn2,botn3);
		int res = a.writeToSDFile(FILENAME_PROFILE, prof.getProfileFormatted(),false);
		// A positive result from writeToSDFile counts as saved and marks the app unlocked; the
		// activity finishes whether or not the write succeeded.
		if (res > 0){
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.configuracionGuardada), Toast.LENGTH_SHORT).show();
			AplicacionActivity.desbloqueado = true;
		}
		finish();
	}
	/**
	 * Clase para estructurar los datos del seteo de la configuracion
	 */
	class Profile{
		/**
		 * Digit slots in tap order, as strings from 1 to 9.
		 */
		String btn1;
		String btn2;
		String btn3;
		String btn4;
		public Profile(String btn1, String btn2, String btn3){
		this.btn1 = btn1;
		this.btn2 = btn2;
		this.btn3 = btn3;

		}
		/**
		 * Builds the stored line as three digits joined by pipes, in the form
		 * procesa_aux_profile_campos reads back; for example 3, 7, 1 gives 3|7|1. Each slot is
		 * compared with == against the digit literals, and a slot matching none of 1 to 8 is
		 * written as 9.
		 */
		public String getProfileFormatted(){
			String aux_str="";
				if (btn1=="1") aux_str="1";
				else if (btn1=="2") aux_str="2";
				else if (btn1=="3") aux_str="3";
				else if (btn1=="4") aux_str="4";
				else if (btn1=="5") aux_str="5";
				else if (btn1=="6") aux_str="6";
				else if (btn1=="7") aux_str="7";
				else if (btn1=="8") aux_str="8";
				else aux_str+="9";
				aux_str+="|";

				if (btn2=="1") aux_str+="1";
				else if (btn2=="2") aux_str+="2";
				else if (btn2=="3") aux_str+="3";
				else if (btn2=="4") aux_str+="4";
				else if (btn2=="5") aux_str+="5";
				else if (btn2=="6") aux_str+="6";
				else if (btn2=="7") aux_str+="7";
				else if (btn2=="8") aux_str+="8";
				else aux_str+="9";
				aux_str+="|";

				if (btn3=="1") aux_str+="1";
				else if (btn3=="2") aux_str+="2";
				else if (btn3=="3") aux_str+="3";
				else if (btn3=="4") aux_str+="4";
				else if (btn3=="5") aux_str+="5";
				else if (btn3=="6") aux_str+="6";
				else if (btn3=="7") aux_str+="7";
				else if (btn3=="8") aux_str+="8";
				else aux_str+="9";
			return aux_str;
		}
	}
	
	/**
	 * For each stored field, sets btnprimario, btnsecundario or btnterciario when that button was
	 * pressed in this attempt; the closing test then demands the exact order. With stored 3|7|1,
	 * taps 3, 7, 1 keep all three flags true, while taps 7, 3, 1 press the same buttons but fail
	 * the order test and clear them.
	 */
	private void procesa_aux_profile_campos(String[] campos){
		if (campos[0].equals("1")){
			if (btn1click==true)btnprimario=true;
		}else if(campos[0].equals("2")){
			if (btn2click==true)btnprimario=true;
		}else if(campos[0].equals("3")){
			if (btn3click==true)btnprimario=true;
		}else if(campos[0].equals("4")){
			if (btn4click==true)btnprimario=true;
		}else if(campos[0].equals("5")){
			if (btn5click==true)btnprimario=true;
		}else if(campos[0].equals("6")){
			if (btn6click==true)btnprimario=true;
		}else if(campos[0].equals("7")){
			if (btn7click==true)btnprimario=true;
		}else if(campos[0].equals("8")){
			if (btn8click==true)btnprimario=true;
		}else if(campos[0].equals("9")){
			if (btn9click==true)btnprimario=true;
		}
		if (campos[1].equals("1")){
			if (btn1click==true)btnsecundario=true;
		}else if(campos[1].equals("2")){
			if (btn2click==true)btnsecundario=true;
		}else if(campos[1].equals("3")){
			if (btn3click==true)btnsecundario=true;
		}else if(campos[1].equals("4")){
			if (btn4click==true)btnsecundario=true;
		}else if(campos[1].equals("5")){
			if (btn5click==true)btnsecundario=true;
		}else if(campos[1].equals("6")){
			if (btn6click==true)btnsecundario=true;
		}else if(campos[1].equals("7")){
			if (btn7click==true)btnsecundario=true;
		}else if(campos[1].equals("8")){
			if (btn8click==true)btnsecundario=true;
		}else if(campos[1].equals("9")){
			if (btn9click==true)btnsecundario=true;
		}
		
		if (campos[2].equals("1")){
			if (btn1click==true)btnterciario=true;
		}else if(campos[2].equals("2")){
			if (btn2click==true)btnterciario=true;
		}else if(campos[2].equals("3")){
			if (btn3click==true)btnterciario=true;
		}else if(campos[2].equals("4")){
			if (btn4click==true)btnterciario=true;
		}else if(campos[2].equals("5")){
			if (btn5click==true)btnterciario=true;
		}else if(campos[2].equals("6")){
			if (btn6click==true)btnterciario=true;
		}else if(campos[2].equals("7")){
			if (btn7click==true)btnterciario=true;
		}else if(campos[2].equals("8")){
			if (btn8click==true)btnterciario=true;
		}else if(campos[2].equals("9")){
			if (btn9click==true)btnterciario=true;
		}
		// cada boton guardado debe haberse tocado en su turno
		if (!campos[0].equals(primero) || !campos[1].equals(segundo) || !campos[2].equals(tercero))
			btnprimario = btnsecundario = btnterciario = false;
	}
	private void iniciar(){
		// Runs only on the third tap; accesoprincipal chooses between checking against the stored
		// sequence and offering to save a new one.
		if (contadorbtn==3){
    	   if (AplicacionActivity.accesoprincipal){
    		   leerConfiguracion();
    		   // On success, sets the AplicacionActivity and Actividad static flags that mark the
    		   // app as unlocked, then closes the lock screen.
    		   if (btnprimario && btnsecundario && btnterciario){
    			    AplicacionActivity.desbloqueado = true;
    			    AplicacionActivity.accesoUsuario=true;
    			    Actividad.ingesobloqueo = false;
    			    AplicacionActivity.onclicklock=false;
    			    AplicacionActivity.cerrarAplicacionPrincipal = false;
                    finish();
    		    }else{
                	Toast.makeText(getApplicationContext(), getResources().getString(R.string.errorlock), Toast.LENGTH_SHORT).show();
                	// Clearing the controls here starts a fresh attempt with the counter back at 0
                	// and every button enabled.
                	setearControles();
                	opcionesError ++ ;
                	
                	// opcionesError is static and reset only in onCreate, so the third failure
                	// since creation, counted across resumes, sets pausaLock and
                	// cerrarAplicacionPrincipal and closes the screen.
                	if (opcionesError==3){
                		 AplicacionActivity.pausaLock = true;
                 		 AplicacionActivity.cerrarAplicacionPrincipal = true;
                 		 AplicacionActivity.onclicklock=false;
                		 finish();
                		}
                	}
    	   }else{
    		// Setup path: the new sequence is saved only if the user answers yes, either answer
    		// closes the activity, and all nine buttons stay disabled while the dialog is up.
    		builder = new AlertDialog.Builder(this);
    		builder.setMessage(R.string.conflock)
    		.setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int whichButton) {
    				try{
    					guardarConfiguracion(primero, segundo, tercero);
    					finish();
    				}catch(Exception e){
    				}
    			}
    		}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int whichButton) {
    				dialog.cancel();
    				finish();
    			}
    		}).show();
    	}
       }
		
	}
	private void setearControles(){
		// Returns the grid to its start state: no pressed flags, released images, every button
		// clickable, no match flags and a tap count of zero.
		btn1click =btn2click= btn3click = btn4click = btn5click = btn6click = btn7click = btn8click = btn9click = false;
		btnClick1.setImageDrawable(img_default);btnClick2.setImageDrawable(img_default);btnClick3.setImageDrawable(img_default);
		btnClick4.setImageDrawable(img_default);btnClick5.setImageDrawable(img_default);btnClick6.setImageDrawable(img_default);
		btnClick7.setImageDrawable(img_default);btnClick8.setImageDrawable(img_default);btnClick9.setImageDrawable(img_default);
		btnClick1.setClickable(true);btnClick2.setClickable(true);btnClick3.setClickable(true);
		btnClick4.setClickable(true);btnClick5.setClickable(true);btnClick6.setClickable(true);
		btnClick7.setClickable(true);btnClick8.setClickable(true);btnClick9.setClickable(true);
		btnprimario=btnsecundario=btnterciario = false;
		contadorbtn = 0;
	}
	public void onResume(){
	   super.onResume();
	   
	   // Resetting on every resume discards a partly entered sequence when the screen comes back.
	   setearControles();
	}
	protected void onDestroy(){
	   	super.onDestroy();
	}	
	protected void onPause(){
	   super.onPause();
	}
	protected void onRestart(){
		super.onRestart();
		// onResume also follows a restart, so the grid is reset twice on that path.
		setearControles();
	}	
}
