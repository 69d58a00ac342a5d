package com.garreto.clases;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenralin.garreto.R;
import com.garreto.activity.AplicacionActivity;
import com.garreto.secundarias.Acercade;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class ListaActividad extends ListActivity implements View.OnClickListener{
	public static final int MENU_SALIR = Menu.FIRST;
	public static final int MENU_ELIMINARLOG = Menu.FIRST +1;
	public static final int MENU_SONIDO = Menu.FIRST +2;
	public static final int MENU_ACERCADE = Menu.FIRST +3;
	
	public static final String BROADCAST_ACTION = "com.android.garreto";
	
	private MediaPlayer mMediaPlayer;
	private int mMediaLocation;
	private Intent intentBro;
	public static boolean isSoundEnabled = false;
	public static int width=0;
	public static int Height=0;
	public static int aux_size=0;
	public static boolean aux_ajust=false;
	public static int showadd=0;
	private File SoundFile;
	private SharedPreferences settings;
	private Context mContext;
	protected AdView adView;
	protected InterstitialAd interstitial;
	private String TAG = "LISTAACTIVIDAD";
	private int REQUEST_CODE = 1338;
	private AlertDialog dialog;
	protected boolean isPublicidadCargada = false;
	protected static Menu menuOpciones;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		/* Context donde se constuira el Objeto */
		mContext = getApplicationContext(); 
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null
					&& intentAction.equals(Intent.ACTION_MAIN)) {
				Log.i(TAG,
						"Main Activity is not the root.  Finishing Main Activity instead of launching.");
				finish();
				return;
			}
		}

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        width=display.getWidth();
        Height=display.getHeight();
        if(Height<=427 && width<=330){
        	 aux_size=0;
        	 aux_ajust=true;
        }else{
        	 aux_size=2;
        	 aux_ajust=false;
        }
        
        
        mContext= getApplicationContext();
        adView = new AdView(this);
        adView.setAdUnitId(Constantes.ADMOB_ID_GENERAL);
        adView.setAdSize(AdSize.BANNER);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
		
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(Constantes.ADMOB_ID_INTERSTITIALAD);
        interstitial.setAdListener(new AdListener() {

                public void onAdLoaded() {
                	if(interstitial.isLoaded()){
            			interstitial.show();
            			isPublicidadCargada = true;
            		}
                }

                public void onAdFailedToLoad(int errorcode) {
                	Log.i(TAG, "Sin publicidad: " + errorcode);
                   
                }
                
                public void onAdOpened() {
                	super.onAdOpened();
                	isPublicidadCargada = true;
                }

                @Override
                public void onAdClosed() {
                	super.onAdClosed();
                	isPublicidadCargada = true;
          
                }

                public void onAdLeftApplication () {
                	super.onAdLeftApplication();
                }

            });
        loadAdMob();

    }
	
	public void setContentView(int view){
		try {
			super.setContentView(view);
		} catch (Exception e) {
		}
	}
	
	public static void ActivarMenuItem(int Opsel)
	{
		MenuItem menu = menuOpciones == null ? null : menuOpciones.findItem(Opsel);
		if (menu == null)
			return;
		switch (Opsel) {
		case MENU_SALIR:
				menu.setEnabled(true);
		case MENU_ELIMINARLOG:
				menu.setEnabled(true);
		case MENU_SONIDO:
			menu.setEnabled(true);
		case MENU_ACERCADE:
			menu.setEnabled(true);
		default:
			break;
		}
	}
	
	@Override
	   public boolean onCreateOptionsMenu(Menu menu) {
			menuOpciones = menu;
		 
		        menu.add(0, MENU_SALIR, 0, getResources().getString(R.string.salir)).setIcon(android.R.drawable.ic_lock_power_off);
		        menu.add(0, MENU_ELIMINARLOG, 0, getResources().getString(R.string.eliminar_log)).setIcon(android.R.drawable.ic_delete);
		        menu.add(0, MENU_SONIDO, 0, getResources().getString(R.string.sonido)).setIcon(android.R.drawable.ic_lock_silent_mode);
		        menu.add(0, MENU_ACERCADE, 0, getResources().getString(R.string.acerca_de)).setIcon(android.R.drawable.ic_dialog_info);
	        
	        
		        return true;
		    }
	
	public void viewExit()
	{
		AlertDialog alertDialog  = new AlertDialog.Builder(this).setMessage(R.string.el_programa_se_cerrara_esta_seguro_)
		
                .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        	showadd = 0;
                        	try {
                        		AplicacionActivity.mylocation.stopLocationUpdates();
                        		AplicacionActivity.CerrarNotificacion();                        		
							} catch (Exception e) {
								Log.i(TAG, "Error parando servicio: GPS |"+e.getMessage());
							}
                        	
                        	try {
                        		unregisterReceiver(AplicacionActivity.PhoneReceiver);
                        		unregisterReceiver(AplicacionActivity.SMSReceiver);
							} catch (Exception e) {
								Log.i(TAG, "Error parando servicio: PHONERECEIVER SMSRECEIVER |"+e.getMessage());
							}                        		
                        	
                        	Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            v.vibrate(200);
                            
                            finish();                            
                        }
                })
                .setNegativeButton(R.string.no, null)
                .create();    
			alertDialog.show();
	}
	
	@Override
	   public boolean onOptionsItemSelected(MenuItem item) {
		    switch (item.getItemId()) 
		    {
		        case MENU_SALIR:
		        	viewExit();                    
		        return true;

		        case MENU_ELIMINARLOG:	
		        	dialog  = new AlertDialog.Builder(this).setMessage("¿Desea eliminar todos los registros?")
		        			
		                    .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
		                            public void onClick(DialogInterface dialog, int whichButton) 
		                            {
		                            	try 
		                            	{		                            		
		                            		Archivos ar = new Archivos();
		                            		ar.EliminarArchivo(Archivos.FILENAME_REGISTROS);  	    
		                            		
		                            		//x1,x2,0
		                            		enviarComandosPS();  
		                            			                            		
										} 
		                            	catch (Exception e) 
		                            	{
											Log.i(TAG, ""+e.getMessage());
										}              
		                            }
		                    })
		                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
		                            public void onClick(DialogInterface dialog, int whichButton) 
		                            {
		                            }
		                    })

		                    .create();    
				    dialog.show();
		        return true;
		        
		        case MENU_SONIDO:
		        	if(isSoundEnabled)
		        	{
		        		isSoundEnabled = false;
		        		item.setIcon(android.R.drawable.ic_lock_silent_mode);
		        		Toast.makeText(getApplicationContext(), "Sonido desactivado", Toast.LENGTH_SHORT).show();		        		
		        	}
		        	else
		        	{
		        		isSoundEnabled = true;
		        		Toast.makeText(getApplicationContext(), R.string.sonido_activado, Toast.LENGTH_SHORT).show();
		        		item.setIcon(android.R.drawable.ic_lock_silent_mode_off);
		        	}		        	    		        		
		        	return true;
		        case MENU_ACERCADE:
		        	Intent i = new Intent(getApplicationContext(), Acercade.class);
		 			startActivity(i);
		            return true; 
		        default:
		        return false;
		    }
		   }
	
	private void enviarComandosPS()
	{			
	 	String comandoEnvio="";
	 	if(AplicacionActivity.notification_call) comandoEnvio = "1,";
    	else comandoEnvio = "0,";
			
    	if(AplicacionActivity.notification_sms) comandoEnvio += "1,";
    	else comandoEnvio += "0,";
    	
    	comandoEnvio += "0";
    	
		intentBro = new Intent(BROADCAST_ACTION);
		intentBro.putExtra("COMSERVICE", comandoEnvio);
		mContext.sendBroadcast(intentBro);	
	}


	@Override
	public void onClick(View v) {
		
	}
	
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
	
	private void loadAdMob() {
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean isConnected = (info != null);
		if (isConnected && !isPublicidadCargada && showadd == 0) {
	        AdRequest adRequest = new AdRequest.Builder().build();
	        interstitial.loadAd(adRequest);
		}
	}
	
}
