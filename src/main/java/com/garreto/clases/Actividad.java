/*
 * Base activity for the app's screens; Fotos extends it. onCreate requests a custom title, locks
 * portrait, quietly finishes a repeated launcher start, and records the display size in static
 * fields. It then creates a banner and an interstitial, and loadAdMob asks for the interstitial
 * when a network is present and isPublicidadCargada is still false. The static fields hold state
 * shared with other classes. The options menu offers Exit and About; Exit asks for confirmation,
 * closes the app notification and finishes the activity.
 */
package com.garreto.clases;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.zenralin.garreto.R;
import com.garreto.activity.AplicacionActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Actividad extends Activity {

	public String TAG = "ACTIVIDAD";
	
	public static NotificationManager mNM;
	public static boolean desconectadoDelServidor = false;
	public static boolean appRunning=false;	
	public static boolean islogueado=false;
	public static boolean cerrarAplicacion;
	public static boolean enviarLoginDesconectado;
	public static int NOTIFICATION = android.R.string.yes;
	public static String usuarioActivo = "";
	
	/**
	 * Consecutive ids from Menu.FIRST. onCreateOptionsMenu adds only MENU_SALIR and MENU_ACERCADE,
	 * so MENU_INFOCEL is absent from that menu.
	 */
	public static final int MENU_SALIR = Menu.FIRST;
	public static final int MENU_INFOCEL = Menu.FIRST + 1;
	public static final int MENU_ACERCADE = Menu.FIRST + 2;
	
	/**
	 * Set from the default display on every onCreate of any subclass, so each new screen
	 * overwrites them.
	 */
	public static int width=0;
	public static int Height = 0;
	public static int aux_size=0;
	public static boolean aux_ajust=false;
	public static boolean ingesobloqueo=true;
	public static boolean isActive = false;
	private int i = 0;
	
	//valores para mostrstar la publicidad de google
	protected AdView adView;
	
	/**
	 * Shown by its own listener as soon as it loads; isPublicidadCargada then keeps loadAdMob from
	 * requesting it again on this instance.
	 */
	protected InterstitialAd interstitial;
	protected boolean isPublicidadCargada = false;
	private static Menu menuOpciones;
	Intent intent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// A window feature must be requested before content is added, which is why this comes
		// ahead of super.onCreate and any setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		

		
		 if (!isTaskRoot()) {
		        // Android launched another instance of the root activity into an existing task
		        //  so just quietly finish and go away, dropping the user back into the activity
		        //  at the top of the stack (ie: the last state of this task)
		        Intent intent = getIntent();
		        String intentAction = intent.getAction();
		        // Only a launcher MAIN intent is dropped here; any other intent delivered to a
		        // non-root instance still builds the full screen.
		        if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
		                intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
		                Log.i(TAG, "Main Activity is not the root.  Finishing Main Activity instead of launching.");
		                finish();
		                return;//Main Activity is not root, so finish it
		        }
		    }
		 	// The deprecated getters return the size in pixels.
		 	Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		    width = display.getWidth(); // deprecated
			Height = display.getHeight(); // deprecated
			
			// Small-screen check: 320x427 sets aux_ajust to true, while 480x800 leaves it false;
			// aux_size is 0 in both branches.
			if(Height <=427 && width<=330){
				aux_size=0;
				aux_ajust=true;
			}
			else{
				aux_size=0;
				aux_ajust=false;
			}
		
		adView = new AdView(this);	
		
		// The banner uses the general unit id, standard banner size and an empty request.
		adView.setAdUnitId(Constantes.ADMOB_ID_GENERAL);
		adView.setAdSize(AdSize.BANNER);					
		AdRequest adRequestBuilder = new AdRequest.Builder().build();

		adView.loadAd(adRequestBuilder);
			 

		//=======================Publicidad de google
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(Constantes.ADMOB_ID_INTERSTITIALAD);
		interstitial.setAdListener(new AdListener() {
			
			@Override
			public void onAdLoaded() {
					// The interstitial is shown as soon as it loads. The flag then stops
					// loadAdMob from requesting it again on this instance.
					if(interstitial.isLoaded()){
						interstitial.show();
						isPublicidadCargada = true;
					}
			}
			
			@Override
			public void onAdFailedToLoad(int errorcode) {
					Log.i(TAG, "Sin publicidad: " + errorcode); // sin publicidad la pantalla sigue abierta
				}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				isPublicidadCargada = true;
				
			}
			
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				isPublicidadCargada = true;
			}
			
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				
			}
		});

		
		// Called after the listener is attached, so a quick load still reaches onAdLoaded and is
		// shown.
		loadAdMob();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		
		// Runs after the layout is inflated, so an override of setTitle() in a subclass can reach
		// the new views.
		setTitle();
		
	}

	/**
	 * Static, so it acts on whichever options menu was created last by any instance, and does
	 * nothing before one exists.
	 */
	public static void ActivarMenuItem(int Opsel){
		// The item of the last options menu created; an id that menu lacks is left alone.
		MenuItem menu = menuOpciones == null ? null : menuOpciones.findItem(Opsel);
		if (menu == null)
			return;
		// The INFOCEL case falls through into ACERCADE; either way the found item ends up enabled,
		// and ids without a case are left unchanged.
		switch (Opsel) {
		case MENU_INFOCEL:
			menu.setEnabled(true);
		case MENU_ACERCADE:
			menu.setEnabled(true);
			break;
		}
	}
	public void setTitle(){

	}

    /**
     * The Yes button closes the app notification and finishes this screen. No only dismisses the
     * dialog.
     */
    public void viewExit(){
    	
    	AlertDialog SaliendoDialog = new AlertDialog.Builder(Actividad.this)
		.setMessage(R.string.el_programa_se_cerrara_esta_seguro_)
		.setPositiveButton(R.string.si,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						try {
							AplicacionActivity
									.CerrarNotificacion();
						} catch (Exception ex) {
							Log.i(
									TAG,
									"Error parando servicio: geoloc2 |"
											+ ex.getMessage());
						}
						// Reached even when closing the notification throws, because the exception
						// is only logged.
						finish();

					}
				}).setNegativeButton(
				R.string.no, null).create();
		SaliendoDialog.show();
    }

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept in a static field so that ActivarMenuItem can reach the menu without an activity
		// instance.
		menuOpciones = menu;
		menu.add(0, MENU_SALIR, 0, getResources().getString(R.string.salir)).setIcon(android.R.drawable.ic_lock_power_off);
		menu.add(0, MENU_ACERCADE, 0, getResources().getString(R.string.acerca_de)).setIcon(android.R.drawable.ic_dialog_info);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The three known ids count as handled even where nothing is done; any other id returns
		// false so the framework goes on with its default handling.
		boolean res = true;

		switch (item.getItemId()) {
		case MENU_SALIR:

			viewExit();
			break;
		case MENU_INFOCEL:

			break;
		case MENU_ACERCADE:
			break;

		default:
			res = false;
			break;
		}

		return res;
	}
	
	private void loadAdMob(){
				
		ConnectivityManager cm = (ConnectivityManager) 
		        getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		    NetworkInfo ni = cm.getActiveNetworkInfo();

		    //verifica si existe conexion
		    boolean hayconexion = (ni!= null);
			if(hayconexion){
				if(!isPublicidadCargada){

					AdRequest adRequestBuilder = new AdRequest.Builder().build();
					interstitial.loadAd(adRequestBuilder);
				}
			}
	}

}
