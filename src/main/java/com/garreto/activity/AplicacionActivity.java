/*
 * Main screen that lists the stored records and turns the SMS and phone-state receivers and
 * location updates on and off, with buttons for lock, map, contacts, settings and multimedia.
 * onCreate reads the profile flags through obtenerConfiguracion, sets up the list and buttons
 * through iniciar, and registers broadcastReceiver. That receiver takes service notices and
 * positions from MyLocation, checks positions against the stored points in ProcesaPuntosAlerta,
 * and writes zone entries to the records file before reloading the list through
 * load_listaRegistro. Much of the state sits in public static fields that other screens read and
 * set, such as the profile flags, the contact list, desbloqueado and cerrarAplicacionPrincipal.
 * Camera and video captures come back through onActivityResult and are passed to Fotos or moved
 * into the multimedia folder.
 */
package com.garreto.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralin.garreto.R;
import com.garreto.clases.Actividad;
import com.garreto.clases.Archivos;
import com.garreto.clases.Contacto;
import com.garreto.clases.Fotos;
import com.garreto.clases.Galeria;
import com.garreto.clases.Inicio;
import com.garreto.clases.Item;
import com.garreto.clases.ListaActividad;
import com.garreto.clases.Local;
import com.garreto.clases.MyAsset;
import com.garreto.clases.MyLocation;
import com.garreto.clases.PhoneReceiver;
import com.garreto.clases.PuntoBloqueo;
import com.garreto.clases.Registros;
import com.garreto.clases.SMSReceiver;
import com.garreto.clases.Sound;
import com.garreto.clases.Util;
import com.garreto.clases.smsResponse;
import com.garreto.secundarias.Contactos;
import com.garreto.secundarias.Controles;
import com.garreto.secundarias.DetalleRegistros;
import com.garreto.secundarias.MyMap;
import com.garreto.secundarias.Temas;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AplicacionActivity extends ListaActividad {

	private static final String TAG = "| APLICATION ACTIVITY | ";
	/**
	 * Cleared on every onResume; when it is false and a login profile exists, onCreate sends the
	 * user to Inicio.
	 */
	public static boolean accesoUsuario = false;
	/**
	 * Tracks the lock button state across instances because it is static, while the icon is reset
	 * to unlocked in each onCreate.
	 */
	public static boolean onclicklock = false;
	public static Context mContext;
	public static List<Registros> arrRegistros;
	/**
	 * aux_bloqueo and aux_login are set from the first two fields of the profile read by
	 * procesa_aux_profile_campos; aux_mapLocation is never assigned here.
	 */
	public static boolean aux_bloqueo = false, aux_login = false, aux_mapLocation = false;
	private static boolean pausa = false;
	public static MyLocation mylocation;
	/**
	 * Both filters are static and shared, so the priorities set in onCreate stay on them for every
	 * later registration by the ON button.
	 */
	public static IntentFilter intentFilterSMSReceiver = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
	public static IntentFilter intentFilterPhoneReceiver= new IntentFilter("android.intent.action.PHONE_STATE");
	/**
	 * Created in onCreate but registered only when the ON button switches on, and unregistered
	 * when it switches off.
	 */
	public static BroadcastReceiver SMSReceiver, PhoneReceiver;
	public static ArrayList<Contacto> arrContacto;
	public static boolean desbloqueado=false;
	public static boolean bloqueaDesconocido = false;
	/**
	 * Same value as CAMERA_PIC_REQUEST, so onActivityResult cannot tell photo from video by
	 * request code and relies on fotoSelector instead.
	 */
	private static final int VIDEO_PIC_REQUEST = 1337;
	/**
	 * Appended to PATH_APPDIR to form the folder that captured videos are moved into.
	 */
	private static String PATH_APPDIR_multimedia="/.garreto/registros/Multimedia/";
	public static String PATH_APPDIR;
	public static boolean accesoprincipal = false, cerrarAplicacionPrincipal;
	public static int cantidad_puntosBloqueo = 0;
	public static ArrayList<PuntoBloqueo> aux_arrayList_puntos;
	/**
	 * enLaZonadeAlerta is the result of the latest position check; aux_enLaZonadeAlerta holds the
	 * previous one, so a log entry is written only when the two differ.
	 */
	public static boolean enLaZonadeAlerta = false, aux_enLaZonadeAlerta=false;
	public static boolean pausaLock=false, notification_sms=false, notification_call=false, autoResponse;
	/**
	 * Only used as the int id for notify; the same id is not passed to cancel, because
	 * CerrarNotificacion cancels all.
	 */
	public static int NOTIFICATION = android.R.string.yes;
	public static smsResponse smsResponse;
	public static boolean bloquearPorHubicacion = false;
	/**
	 * Radius in metres: a position closer than this to any stored point counts as inside the alert
	 * zone.
	 */
	private static final double METERS_SECURE_ZONE = 300;
	/**
	 * Set only by the ON button; the map button opens MyMap only while it is true.
	 */
	private boolean btnon = false;
	public static int countUses = 0;
	public static boolean useNotif=false;
	public static boolean isFree = false;
	public static Dialog dialog;
	public static final int MAX_ITEMS_ZONAS = 15;
	private Uri uriVideo = null;
	private ImageButton btnControles, btnUbicacion, btnLock, btnON,btnContactos,btnMultimedia;
	private RelativeLayout lnFondoButton1,lnFondoButton2;
	private LinearLayout lnFondoLayoutPrincipal;
	private Drawable dwFondoButton,dwFondoLayoutPrincipal,dwFondoList,dwbuttonlock,dwbuttonOn,dwAlert_on;
	private Drawable dwAlert_off, dwAlert_disable, dwbuttonMultimedia;
	private ImageView imv_alert ;
	private Util utilman;
	private MyAsset ma ;
	private TelephonyManager manager ;	
	/**
	 * onclickon mirrors the ON button state for this instance, so a recreated activity starts in
	 * the off state; habilitargps becomes true once the user refuses the GPS prompt.
	 */
	private boolean onclickon = false,habilitargps=false;
	private String tipo,nombre,numero,extension = "reg",colorPantalla,fecha;
	private static String folder,foto,video;
	private Date date = new Date();
	private String [] usuario = null;
	private String[] array_registros = null;
	public static String[] registrosDesc;
	private ArrayList<Local> m_local = null;
	private String archivo = "registro.reg";
	public static ArrayList<String> listaRegistros;
	private Handler handler;
	/**
	 * lv_arr holds the record lines in file order; the list shows them reversed, which is why the
	 * context menu reverses lv_arr before indexing.
	 */
	private String[] lv_arr = {}, listas=null;
	private ListView lista;
	private IconListViewAdapter m_adapter;
	private static final int CAMERA_PIC_REQUEST= 1337;
	private ListAdapter AdapterItemToast;
	/**
	 * Set before launching the camera so onActivityResult knows whether the shared request code
	 * came from a photo or a video.
	 */
	private boolean fotoSelector=false;
	private ArrayAdapter<String> adapter;
	private AdView ad_spash;
	private AlertDialog.Builder builder;
	private Item[] items;
	private boolean isConnected=true;

	// Recibe los avisos del servicio y las posiciones de MyLocation
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		// lat and lon keep their last parsed values between broadcasts, since the receiver object
		// lives as long as the activity.
		int level;
		double lat = 0, lon = 0;
		String str = "";

		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents without extras are ignored; every branch below reads its data from the
			// extras.
			Bundle bundle = intent.getExtras();
			if (bundle == null)
				return;
			try {
				// A service notice only needs to arrive; its comma-split content is logged but not
				// otherwise used.
				if (intent.getStringExtra("COMSERVICE") != null) {
					String[] var_aux_service = intent.getStringExtra("COMSERVICE").split(",");
					// autoResponse is a one-shot flag: after one SMS is sent to smsResponse's
					// phone it is cleared, so later notices send nothing until it is set again.
					if (autoResponse) {
						Log.i(TAG, "Enviando mensaje a " + smsResponse.getPhone() + " SMS: " + smsResponse.getMessage());
						PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0,
								new Intent(getApplicationContext(), AplicacionActivity.class), 0);
						SmsManager sms = SmsManager.getDefault();
						String aux_mensaje = smsResponse.getMessage();
						sms.sendTextMessage(smsResponse.getPhone(), null, aux_mensaje, pi, null);
						autoResponse = false;
					}
					Log.d(TAG, "reflesh | " + var_aux_service.toString());
					load_listaRegistro();
				}
				// The position arrives as "lat|lon", so index 0 is latitude and index 1 longitude;
				// a missing or non-numeric part throws and is logged by the inner catch.
				if (intent.getStringExtra(MyLocation.MODE_COMANDOPS_GPS) != null) {
					str = intent.getExtras().getString(MyLocation.MODE_COMANDOPS_GPS);
					String[] var_aux_service = str.split("\\|");
					String str_mensaje = "";
					try {
						lat = Double.parseDouble(var_aux_service[0]);
						lon = Double.parseDouble(var_aux_service[1]);
						if (bloquearPorHubicacion) {
							// ProcesaPuntosAlerta also updates enLaZonadeAlerta itself; assigning
							// its result here keeps the two in step.
							enLaZonadeAlerta = ProcesaPuntosAlerta(lat, lon);
							if (enLaZonadeAlerta)
								imv_alert.setImageDrawable(dwAlert_on);
							else
								imv_alert.setImageDrawable(dwAlert_off);
							// Only a change of state is logged, so staying inside the zone across
							// many fixes writes a single IN entry and leaving writes a single OUT.
							if (enLaZonadeAlerta != aux_enLaZonadeAlerta) {
								aux_enLaZonadeAlerta = enLaZonadeAlerta;
								String texto = context.getString(R.string.zona_de_alerta);
								int tipo;
								String entraSale;
								if (enLaZonadeAlerta) {
									// Type 2 and 3 match the arrowin and arrowout icons chosen in
									// load_listaRegistro.
									tipo = 2;
									entraSale = "IN";
								} else {
									tipo = 3;
									entraSale = "OUT";
								}
								SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd-HH:mm:ss");
								String str_fecha = sdf.format(new Date());
								// Record line layout is type|IN or OUT|empty|timestamp|text,
								// ending in CRLF; field 3 is the timestamp, which the context menu
								// later uses to delete a line.
								str_mensaje = str_mensaje + tipo + "|" + entraSale + "|" + "|" + str_fecha + "|" + texto + "\r\n";
								Archivos myFile = new Archivos();
								// Appends to the records file (third argument true) and then
								// reloads the list so the new entry shows at once.
								myFile.writeToSDFile(Archivos.FILENAME_REGISTROS, str_mensaje, true);
								load_listaRegistro();
							}
							// Returning here stops the network and signal branches from also
							// running for the same broadcast once a GPS position parsed.
							return;
						}
						// With zone blocking off, the icon shows the disabled state and no
						// distance check is made.
						imv_alert.setImageDrawable(dwAlert_disable);
						return;
					} catch (Exception e) {
						Log.i(TAG, "" + e.getMessage());
					}
				}
				// Network positions update the zone state and icon like GPS ones but write no IN
				// or OUT entry to the records file.
				if (intent.getStringExtra(MyLocation.MODE_COMANDOPS_NETWORK) != null) {
					str = intent.getExtras().getString(MyLocation.MODE_COMANDOPS_NETWORK);
					String[] var_aux_service = str.split("\\|");
					try {
						lat = Double.parseDouble(var_aux_service[0]);
						lon = Double.parseDouble(var_aux_service[1]);
						if (bloquearPorHubicacion) {
							enLaZonadeAlerta = ProcesaPuntosAlerta(lat, lon);
							if (enLaZonadeAlerta) {
								imv_alert.setImageDrawable(dwAlert_on);
								return;
							}
							imv_alert.setImageDrawable(dwAlert_off);
							return;
						}
						imv_alert.setImageDrawable(dwAlert_disable);
						return;
					} catch (Exception e) {
						Log.i(TAG, "" + e.getMessage());
					}
				}
				// Signal level is only printed; it does not change any state.
				if (intent.getStringExtra(MyLocation.MODE_COMANDOPS_GPSSTATUSLEVEL) != null) {
					str = intent.getExtras().getString(MyLocation.MODE_COMANDOPS_GPSSTATUSLEVEL);
					String[] var_aux_service = str.split("\\|");
					System.out.println("Signal level: " + var_aux_service[0]);
				}
			} catch (Exception e) {
				// Any failure outside the position branches, such as a missing smsResponse, is
				// only printed, so one bad broadcast never stops the receiver.
				System.out.println("Error" + e.getMessage());
			}
		}
	};
	
	/**
	 * Steps run in order: layout and views, storage check, ads, notification preference, profile,
	 * GPS prompt, list and buttons, login and lock screens, receivers, item menu, list click, then
	 * the welcome or rating dialog and the use counter.
	 */
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configuracion);
        mContext=getApplicationContext();
        
        btnControles = (ImageButton)findViewById(R.id.imageButtonSetting);
        btnContactos = (ImageButton)findViewById(R.id.imageButtonContacts);
        btnUbicacion = (ImageButton)findViewById(R.id.imageButtonMap);
        btnMultimedia = (ImageButton)findViewById(R.id.imageButtonMultimedia);
		btnON = (ImageButton)findViewById(R.id.imageButtonONOF);
        btnLock =(ImageButton)findViewById(R.id.imageButtonLock);
        lnFondoButton1= (RelativeLayout)findViewById(R.id.relativeLayoutButton1);
        lnFondoButton2= (RelativeLayout)findViewById(R.id.relativeLayoutButton2);
        lnFondoLayoutPrincipal= (LinearLayout)findViewById(R.id.linearLayoutPrincipal);
        lista = (ListView)findViewById(android.R.id.list);
        // PATH_APPDIR must be set before anything builds file paths from it, such as the video
        // move in onActivityResult.
        PATH_APPDIR=Archivos.PATH_APPDIRs;
        
        // The dialog does not stop the rest of onCreate; the activity ends only when the user
        // presses the button.
        if (!Util.checkExternalMedia()) {
        	 
     		AlertDialog.Builder dialog_maxZonas = new AlertDialog.Builder(this);
             dialog_maxZonas.setTitle(R.string.app_name);
             dialog_maxZonas.setMessage(
             		getResources().
             		getString(R.string.the_program_will_end_because_no_sd_card_is_founded))
             .setPositiveButton(R.string.btnaceptar, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int whichButton) {
                       dialog.cancel();
                       finish();
                 }
             })
             .show();	 
          }
        
		try{    
		    ConnectivityManager connectivityManager =(ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo ni =connectivityManager.getActiveNetworkInfo();
		    // No active network means no ad; when connected, any failure adding the ad view is
		    // silently ignored.
		    if(ni==null){
		    	isConnected=false;
		    }else{
		    	isConnected=true;
		    }
		    if(isConnected){
		    	try{
		    	ListaActividad.showadd ++;
		    	LinearLayout linearAdview = (LinearLayout) findViewById(R.id.adsHolder);
		    	linearAdview.addView(adView);}catch (Exception e) {}
		    }
		}
		
		  catch (Exception e) {  
		    System.out.println(" | MYMAPS |  Error mymap thread h_mobs");  
		}
		try {
		    // The stored preference is parsed as a boolean, so an empty or unexpected value yields
		    // false and no notification is created.
		    useNotif = Boolean.valueOf(Util.LoadPreferences(Util.prference_notif, "", getApplicationContext()));
		  } catch (Exception e2) {
			  
		}
		// The profile flags must be loaded before habilitarGPS, iniciar and the login and lock
		// checks below, since they read aux_login, aux_bloqueo and bloquearPorHubicacion.
		obtenerConfiguracion();
		habilitarGPS();
		crearArchivoNoMedia();
		try{
			m_local = new ArrayList<Local>();
  	    	// The adapter is set before iniciar, because load_listaRegistro clears and refills
  	    	// m_adapter and m_local.
  	    	m_adapter = new IconListViewAdapter(this,R.layout.iconrow, m_local);
  	    	setListAdapter(m_adapter);
        }
        catch (Exception e) {
        	Toast.makeText(getApplicationContext(), "Android Internal error "  , 25).show();
		}
       
        // Long presses on list rows open the menu built in onCreateContextMenu.
        registerForContextMenu(lista);
        colorPantalla =Temas.color;
        foto=getResources().getString(R.string.foto);
        video=getResources().getString(R.string.video);
        folder=getResources().getString(R.string.store);
        ma = new MyAsset(getApplicationContext());
        utilman = new Util(mContext);
        // The same background is loaded twice so each layout gets its own Drawable object.
        dwFondoButton = ma.loadImages(0,"fondobuttonon", true);
        lnFondoButton1.setBackgroundDrawable(dwFondoButton);
        dwFondoButton=ma.loadImages(0,"fondobuttonon", true);
        lnFondoButton2.setBackgroundDrawable(dwFondoButton);
        dwFondoLayoutPrincipal = ma.loadImages(0,"fondolayout", true);
        lnFondoLayoutPrincipal.setBackgroundDrawable(dwFondoLayoutPrincipal);
        dwFondoList = ma.loadImages(0,"fondolist", true);
        lista.setBackgroundDrawable(dwFondoList);
        dwbuttonlock = getResources().getDrawable(R.drawable.unlock);
        btnLock.setImageDrawable(dwbuttonlock);
        dwbuttonOn= getResources().getDrawable(R.drawable.off);
        btnON.setImageDrawable(dwbuttonOn);
 	    dwbuttonMultimedia= getResources().getDrawable(R.drawable.multimedia);	
        btnMultimedia.setImageDrawable(dwbuttonMultimedia);
        dwAlert_off = ma.loadImages(0,"alert_off",false);
        dwAlert_on  = ma.loadImages(0,"alert_on",false);
        dwAlert_disable = ma.loadImages(0,"alert_disable",false);
        imv_alert = (ImageView)findViewById(R.id.configuracion_alert);
        // The alert icon starts as off or disabled; it only turns on when a position inside a zone
        // arrives.
        if(bloquearPorHubicacion)
        	imv_alert.setImageDrawable(dwAlert_off);
        else
        	imv_alert.setImageDrawable(dwAlert_disable);
        iniciar();
        usuario = new String[1];
        // The array allocated just above is replaced by this result; null means nothing with the
        // psw extension was found.
        usuario = Archivos.BuscarNombreArchivosExtension("psw");
        // The else belongs to the inner if: with login on and a non-empty profile entry, Inicio
        // opens unless the user has already passed it.
        if((usuario !=null) && aux_login )
        if(usuario[0] == null || usuario[0].equals(""))  	
        {
        	// no hay profile, dejar entrar al usuario
        }
        else{
        	if (!accesoUsuario){
        		Intent intent = new Intent(this,Inicio.class);
        		startActivity(intent);
        	}
        }
        // The hidden lock screen opens only when lock is enabled in the profile and an lk file
        // exists.
        if(aux_bloqueo && Archivos.BuscarNombreArchivosExtension("lk") != null){
        	accesoprincipal = true;
        	startActivity(new Intent(this,PantallaOculta.class));
        }
            
        // Paired with unregisterReceiver in onDestroy; it receives both the service notices and
        // MyLocation positions.
        registerReceiver(broadcastReceiver, new IntentFilter(BROADCAST_ACTION));
        SMSReceiver = new SMSReceiver();
        // The priority is set on the shared filter now, before the ON button registers the
        // receiver with it.
        intentFilterSMSReceiver.setPriority(1000);
        PhoneReceiver=new PhoneReceiver();
        intentFilterPhoneReceiver.setPriority(100);
        
		// The three entries feed the multimedia dialog; their order must match the item indexes 0,
		// 1 and 2 handled in AlertaItemToast.
		items = new Item[3];
		items[0] = new Item(foto,R.drawable.foto);
		items[1] = new Item(video,R.drawable.camara);
		items[2] = new Item(folder,R.drawable.folder);
        Adapter();
        
        try{
		    // Actividad.mNM is only assigned here, which is why CerrarNotificacion checks useNotif
		    // before using it.
		    if (useNotif){
		    	// Get a reference to the NotificationManager:
		        Actividad.mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		        CrearNotificacion();
		    }
		}catch (Exception e) {
			
		}
        
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
        	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
  		  { 
  			  // Passes the row position and its displayed text to DetalleRegistros; the position
  			  // counts from the top of the reversed list.
  			  if(position >= 0){ 
  				  Intent intent = new Intent();
  				  intent.setClass(mContext, DetalleRegistros.class);
	
  				  intent.putExtra("ITEMID","" +position);
  				  intent.putExtra("ITEM", ((Local)m_adapter.getItem(position)).getLocalName());
  				  startActivity(intent);
  		  }
  		  } 
  	});
        
        // Must exist before the ON button is pressed, since that handler calls init and
        // stopLocationUpdates on it.
        mylocation = new MyLocation();
        String aux = Util.LoadPreferences(Util.KEY_FIRSTENTRY_1, "false", mContext);
		String countUsesString = Util.LoadPreferences(Util.KEY_COUNT_USES, "0", mContext);
		
		// The count is parsed from a preference that defaults to "0"; an unreadable value falls
		// back to 1.
		try {
			countUses = Integer.parseInt(countUsesString);
		} catch (Exception e1) {
			countUses = 1;
		}
		
		AlertDialog.Builder dialog_firstEntry = new AlertDialog.Builder(this);
		try{
			countUses ++;
			// With the default "0" the count becomes 1 and the welcome dialog shows; after a parse
			// failure it starts at 1, becomes 2, and the welcome is skipped.
			if(countUses == 1){
				dialog_firstEntry.setTitle(getString(R.string.app_name) );
				dialog_firstEntry.setMessage(getString(R.string.bienvenida))
		               .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() 
		            		   	{
		                			public void onClick(DialogInterface dialog, int whichButton){
		              
		                				dialog.dismiss();
		                			}
		            	})
		            	.create();
		    		dialog_firstEntry.show();
		    	}
			else if(aux.equals("false"))
			{
				String[] arr_message = getResources().getStringArray(R.array.whatsnew); 
							
				String message  = "";
				// lang is read but the message is always the first entry of the whatsnew array.
				String lang   = mContext.getResources().getConfiguration().locale.getLanguage();
				try {
							message = arr_message[0];
							
				}catch (Exception e){
					// no pudo cargar el mensaje
					e.printStackTrace();
					// This return leaves onCreate entirely, so the incremented use count is not
					// saved on that start.
					return;
				}
					
				dialog_firstEntry.setTitle(getString(R.string.we_need_your_help_));
				dialog_firstEntry.setMessage(message);
				dialog_firstEntry.setIcon(android.R.drawable.ic_menu_help);
				dialog_firstEntry.setPositiveButton(getString(R.string.rate_this_app_), new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri
										.parse("market://details?id=com.zenralin.garreto"));
								// Tries the market app link first and falls back to the web store
								// page; a toast shows only if neither can be opened.
								if (!MyStartActivity(intent)) {
										intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zenralin.garreto"));
										if (!MyStartActivity(intent))
									
											Toast
													.makeText(
															AplicacionActivity.this,
															"Could not open Android market, please install the market app.",
															Toast.LENGTH_SHORT).show();
								}

					}
								
				});
							
				dialog_firstEntry.setNeutralButton(R.string.en_otro_momento, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
								
							
				});
						
				dialog_firstEntry.create();
				dialog_firstEntry.show();
				// Saved when the dialog is shown, not when a button is pressed, so dismissing it
				// also stops it from coming back.
				Util.SavePreferences(Util.KEY_FIRSTENTRY_1, "true",mContext);
			}
		}catch (Exception e1) {
			
		}	
		// Stored as text so the next start reads it with Integer.parseInt.
		Util.SavePreferences(Util.KEY_COUNT_USES, ""+countUses,mContext);
		System.out.println("| APLICATION ACTIVITY |  KEY_COUNT_USES "+countUses);

     }
	/**
	 * Builds an ongoing notification that reopens this activity when tapped; it needs
	 * Actividad.mNM to be set first, as done in onCreate.
	 */
	private void CrearNotificacion() {
		
		// Same text for the ticker and the title
	    CharSequence text = "Firewall Caller";
	    CharSequence titulo = "Firewall Caller";
	    CharSequence descripcion = "Running";

	    // Set the icon, scrolling text and timestamp
	    Notification notification = new Notification(R.drawable.ic_launcher, text,
	            System.currentTimeMillis());

	    // The PendingIntent to launch our activity if the user selects this notification
	    Intent intent = new Intent(getApplicationContext(), AplicacionActivity.class);
	    // NEW_TASK is needed because the intent is launched from the notification, and SINGLE_TOP
	    // reuses the instance already at the top.
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),
	            0, intent, 0);

	    // Set the info for the views that show in the notification panel.
	    
	    notification.flags |= Notification.FLAG_ONGOING_EVENT;
	    notification.setLatestEventInfo(this, titulo,descripcion,
	                       contentIntent);
	   
	    // Send the notification.
	    Actividad.mNM.notify(NOTIFICATION, notification);
		
	}
    /**
     * Cancels every notification of the app, not just the one posted with NOTIFICATION, and does
     * nothing when notifications are off.
     */
    public static void CerrarNotificacion(){
    	
    	if(useNotif){
    		Actividad.mNM.cancelAll();
    	}
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the records list gets a menu; each string in menu_registros_es becomes an item
        // whose id is its index.
        if (v.getId()==android.R.id.list) {
            AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo)menuInfo;        
            menu.setHeaderTitle(R.string.opciones_de_registros);
            String[] menuItems = getResources().getStringArray(R.array.menu_registros_es);
            for (int i = 0; i<menuItems.length; i++) {
              menu.add(Menu.NONE, i, i, menuItems[i]);
            }
            
        }
      
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	
    	// The menu info gives the position of the long-pressed row in the displayed list.
    	AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
    	int menuItemIndex = item.getItemId();
    	String s;
    	try{
	    	String[] menuItems = getResources().getStringArray(R.array.menu_registros_es);
	    	String menuItemName = menuItems[menuItemIndex];
	        s = menuItemName;
	        // The list shows records newest first, so lv_arr is reversed to make info.position
	        // point to the same line.
	        String[] aux_arr = utilman.arrayReverse(lv_arr);
	    	String listItemName = aux_arr[info.position];
	        
	        // Only index 0 is handled; other menu items do nothing and still return true.
	        switch (menuItemIndex) {
	        	case 0:
	          
	        			try{
	        				    // Field 3 of the pipe-separated line is passed to editRemoveFile;
	        				    // in zone lines written by the receiver that field is the
	        				    // timestamp.
	        				    String[] aux_reg = listItemName.split("\\|");
	        				    Archivos archivos = new Archivos();
	        				    archivos.editRemoveFile(aux_reg[3].trim(),"",1);
	        				    // The second reload below runs whether or not the removal failed,
	        				    // so the list always matches the file afterwards.
	        				    load_listaRegistro();
	        			}
	        			catch (Exception e) { 
			        			Log.i(TAG, "postion: "+info.position + " | "+e.getMessage());
	        			}
	        			
	        			try{
	        	        	load_listaRegistro();
	        	        }
	      	        	catch (Exception e) { 
	      	        		Log.i(TAG, "eerror al cargar la lista");
	      	        	} 
	      	        
	    		 break;
	          
	        }
    	}
        catch (Exception e) { 
        	Log.i(TAG, "eerror al cargar la lista");
        	// Returning false reports the item as not handled when the menu name or row text
        	// cannot be found.
        	return false;
  		}
    	return true;
    }
    
    /**
     * Returns true as soon as the position is within METERS_SECURE_ZONE of any stored point; with
     * no points loaded it starts loading them and returns false for this call.
     */
    private boolean ProcesaPuntosAlerta(double lat, double lon){
    	  
    	 double auxlat =0,auxlon=0,distance;
    	 Util utilityFile = new Util(mContext);
    	 if(aux_arrayList_puntos != null)
    	 {
    		 //leo el arreglo de puntos bloqueo
    		 for(int i = 0;i < aux_arrayList_puntos.size(); i++){
        		 
    			 // The position is cut to six decimal places to match the precision of the stored
    			 // points, e.g. -34.60371234 becomes -34603712 and then -34.603712.
    			 int cal_lat = (int) (lat*1E6); 
    			 int cal_lon = (int) (lon*1E6); 
    			 double auxlat_actual =cal_lat/1E6;	 
    			 double auxlon_actual =cal_lon/1E6;
    			 try{
    			 // Stored points are in millionths of a degree, so -34603712 becomes -34.603712;
    			 // on failure the previous point's values are reused.
    			 auxlat = aux_arrayList_puntos.get(i).getLat()/1E6;	 
    			 auxlon = aux_arrayList_puntos.get(i).getLon()/1E6;
    			 }catch (Exception e) 
   				{
   					System.out.println("Error calculando lat lon desde el archivo >><<");
   				}
    			 
    			 Location locationA = new Location("point A");

    			 locationA.setLatitude(auxlat_actual);
    			 locationA.setLongitude(auxlon_actual);

    			 Location locationB = new Location("point B");

    			 locationB.setLatitude(auxlat);
    			 locationB.setLongitude(auxlon);

    			 // distanceTo returns metres, which are compared directly with the 300 metre
    			 // radius.
    			 distance = locationA.distanceTo(locationB);
    			 System.out.println("Calculando  actual-"+auxlat_actual+","+auxlon_actual+", zona("+i+")"+auxlat+","+auxlon+" ->distancia metros-"+distance);
                 
    			 if( distance < METERS_SECURE_ZONE){
        			 enLaZonadeAlerta =true;
        			 // A sound plays on every fix inside a zone when sound is enabled, not only on
        			 // entering it.
        			 if (ListaActividad.isSoundEnabled && bloquearPorHubicacion) {
        				 try {
        					Sound splay = new Sound(mContext);
        					splay.playShortAudio(1);
        				} catch (Exception e) {
        					e.printStackTrace();
        				}
        			 }
        			 return true;
        		 }  
        	 }
    		 // Reached only when no point is within range, including when the list of points is
    		 // empty.
    		 enLaZonadeAlerta =false;
    		 
    	 }
    	 else
    	 { 
    		Archivos archivos = new Archivos();
    		// Loading is left to Archivos; aux_arrayList_puntos is not set in the code shown here,
    		// so later calls check it again.
    		archivos.CargarPuntosBloqueo();
    	 }
    		 
    	 return false;
     
     }
    /**
     * Rebuilds the list from the records file: the adapter and list are cleared, arrRegistros is
     * read again, and rows are added from the last record to the first so the newest shows on top.
     */
    private void load_listaRegistro(){
       
    	 	int cant_real = 0;
    		int cant_locals =0;
        	Archivos archivos = new Archivos();
        	
        	try{
        		
        		m_adapter.clear();
        		m_local.clear();
        		// The emptied adapter is set and refreshed first so the old rows vanish even if
        		// reading the file fails below.
        		setListAdapter(m_adapter);
        		m_adapter.notifyDataSetChanged();
        		// The new adapter keeps the current m_local list as its backing store; m_local
        		// then points to a fresh list, and rows are copied into the adapter at the end.
        		m_adapter = new IconListViewAdapter(this, R.layout.iconrow, m_local);
        		m_local = new ArrayList<Local>();
        		arrRegistros = new ArrayList<Registros>();
  	    		arrRegistros=archivos.obtenerRegistros(mContext);
  	    		registrosDesc= new String[arrRegistros.size()];
  	    		boolean sinReg=false;
  	    		// With no lines, a single "no records" line is added to listaRegistros and shown
  	    		// as the only row; index i is used both in lv_arr and arrRegistros, so both must
  	    		// have the same length.
  	    		if(listaRegistros.size()==0){
					listaRegistros.add(getResources().getString(R.string.nohayregistros));
  	    			lv_arr = listaRegistros.toArray(new String[0]);
					sinReg=true;
				}else{
					lv_arr = listaRegistros.toArray(new String[0]);
				}
  	    		if(lv_arr != null && sinReg== false){
  	    		// Counting down puts the last record of the file in the first row of the list.
  	    		for(int i = lv_arr.length-1; i >=0; i--) 
  	    		{
  	    			cant_real = i;
  	    			Local o1 = new Local();
  	    			Drawable img_seleccion = null;
  	    			// Type 0 gets the mail icon, 1 the call icon, 2 and 3 the zone in and out
  	    			// arrows; any other type leaves the row without an icon.
  	    			tipo = arrRegistros.get(i).getTipo();
  	    			if(tipo.equals("0")){
  	    				img_seleccion =  ma.loadImages(0,"mail",true);
  	    			}else if(tipo.equals("1")){
  	    				img_seleccion =  ma.loadImages(0,"call",true);
  	    			}else if(tipo.equals("2")){
  	    				img_seleccion =  ma.loadImages(0,"arrowin",false);
    	    			}else if(tipo.equals("3")){
  	    				img_seleccion =  ma.loadImages(0,"arrowout",false);
  	    			}
  	    			o1.setImg(img_seleccion);
  	    			if(tipo.equals("0")||tipo.equals("1") ){
    	    			int cantidadCaracteres=arrRegistros.get(i).getNumeroTelefono().length();
    	    			nombre= arrRegistros.get(i).getUsuario();
    	    			// All but the last seven digits are kept and ".." added, e.g.
    	    			// "+5491112345678" becomes "+549111..", then loses "+" and a leading 54 to
    	    			// give "9111..".
    	    			numero= arrRegistros.get(i).getNumeroTelefono().substring(0, Math.max(cantidadCaracteres-7, 0))+"..";
    	    			numero = numero.replaceAll("-", "");
    	    			numero = numero.replaceAll("\\+", "");
    	    			numero = numero.replaceFirst("^54", "");
    	    			nombre = nombre.replaceAll("-", "");
    	    			
    	    			o1.setLocalName(nombre+" - "+numero+" - "+ arrRegistros.get(i).getFecha());
    	    			}else{
    	    				// Zone and other rows show user, message and date without hiding any
    	    				// number.
    	    				o1.setLocalName(arrRegistros.get(i).getUsuario()+" - "+arrRegistros.get(i).getMensaje()+" - "+arrRegistros.get(i).getFecha());
    	    			}
  	    			// registrosDesc keeps each record's message at the same index as in
  	    			// arrRegistros.
  	    			registrosDesc[i]=arrRegistros.get(i).getMensaje();
  	    			m_local.add(o1);
  	    			cant_locals++;
  	    			Log.i(TAG," cantidad "+cant_locals);
  	    			
  	    		 
  	    		}
  	    		}else{
  	    			// cant_real is still 0 here, so the only row shows the "no records" text added
  	    			// above.
  	    			Local o1 = new Local(); 
    				o1.setLocalName(listaRegistros.get(cant_real));
    				m_local.add(o1);
    				cant_locals++;
  	    		}
        	}
        	catch (Exception e) 
	    		{ 
  	    		Log.e(TAG, ""+e.getMessage());
			}

        	try{
        		if(m_local != null && m_local.size() > 0){
	      	    	// cant_locals counts the rows actually built, so a failure halfway adds only
	      	    	// the rows made before it.
	      	    	for(int i = 0; i < cant_locals; i++){
	      	    		m_adapter.add(m_local.get(i));	
	      	    	}
        		}
	      	   	setListAdapter(m_adapter);
	      	    m_adapter.notifyDataSetChanged();
        	}
        	catch (Exception e) { 
          		Log.i(TAG, " "+e.getMessage());
    		}
      
        
    } 
    /**
     * Loads the list once, then wires every button; it must run after the views and Drawables are
     * set up in onCreate.
     */
    public void iniciar(){ 	
    	 	try{
				load_listaRegistro();
			}catch (Exception e) 
    		{ 
  	    	
			}
	 	 
         btnLock.setOnClickListener
		 (
	           new View.OnClickListener()
	           {
	               public void onClick(View v) 
	               {   
	            	        // accesoprincipal is set on each press, in both directions.
	            	        accesoprincipal =true;
	            	        if (onclicklock)
	                        	{
	            	        		dwbuttonlock = mContext.getResources().getDrawable(R.drawable.unlock);
	            	        		btnLock.setImageDrawable(dwbuttonlock);
	                        		onclicklock=false;
	                        	}
	                        else
	                        	{
	                        		dwbuttonlock = mContext.getResources().getDrawable(R.drawable.lock);
	                        		btnLock.setImageDrawable(dwbuttonlock);
	                        		try{
			                           	// Lock can only be turned on when an lk file exists;
			                           	// otherwise the icon goes back to unlocked and a toast is
			                           	// shown.
			                           	if(Archivos.BuscarNombreArchivosExtension("lk")== null)
			                           		{
			                           			btnLock.setImageResource(R.drawable.unlock);
			                           			mensaje2();
			                           			return;
			                           		}
	                        	 		}
	                        		catch (Exception e)
	                        			{
	                        				return;
	                        			}
	                        		
	                        		onclicklock=true;
	                        		// The hidden lock screen opens each time lock is turned on.
	                        		Intent k =new Intent(AplicacionActivity.this,PantallaOculta.class);
	                    	 		startActivity(k);
	                        	}
	               }
	           }
		 );	 
         
         btnON.setOnClickListener
         (
        		 new View.OnClickListener()
		           {
		               public void onClick(View v) 
		               {   
			            		try{
			            				// Asks again to enable GPS on every press unless the user
			            				// already said no.
			            				habilitarGPS();
			            		}catch (Exception e) {
			            			
			                   	}
			            	 	if (onclickon)
			                        {
			                        	dwbuttonOn = mContext.getResources().getDrawable(R.drawable.off);
		            	        		btnON.setImageDrawable(dwbuttonOn);
		                        		onclickon=false;
		                        		btnon = false;
			            	        	enLaZonadeAlerta =false;
			            			if(!bloquearPorHubicacion)
			            				imv_alert.setImageDrawable(dwAlert_disable);
			            			else
			            				imv_alert.setImageDrawable(dwAlert_off);
			                        // Both receivers were registered by the previous press that
			                        // turned the button on, so unregistering them here matches
			                        // that.
			                        unregisterReceiver(PhoneReceiver);
			                        unregisterReceiver(SMSReceiver);
			                        
			                        
			                        mylocation.stopLocationUpdates();
			                         
			                        }
			                        else
			                        {    
			                        	btnon = true;
				                    	Archivos archivos = new Archivos();
								        arrContacto = new ArrayList<Contacto>();
					  					// Contacts are read from file each time the button is
					  					// turned on, so edits made on the contacts screen apply
					  					// from the next switch-on.
					  					arrContacto=archivos.getContactsFromFile(mContext);
										// Location updates start here and stop in the off branch;
										// positions reach broadcastReceiver while on.
										mylocation.init(mContext);
					         	        registerReceiver(PhoneReceiver, intentFilterPhoneReceiver);
					  					registerReceiver(SMSReceiver, intentFilterSMSReceiver);
					         	        dwbuttonOn = mContext.getResources().getDrawable(R.drawable.on);
						            	btnON.setImageDrawable(dwbuttonOn);
	 				            		onclickon=true;
			                        }
			        	
		               }
		           }
		 );	 
         
         btnControles.setOnClickListener
		   (
	           new View.OnClickListener()
	           {
	               public void onClick(View v) 
	               {
	            	   
	            	       	Intent b =new Intent(AplicacionActivity.this,Controles.class);
	                       	startActivity(b);
	               }

	           }
		 );	 
         
         btnContactos.setOnClickListener
		   (
	           new View.OnClickListener()
	           {
	               public void onClick(View v) 
	               {
	            	    Intent c =new Intent(AplicacionActivity.this,Contactos.class);
	            	    startActivity(c); 
				   
	               }
	
	           }
	 		);	 
                     
         btnUbicacion.setOnClickListener
		 (
				 
	           new View.OnClickListener()
	           {
	               public void onClick(View v) 
	               {
	            	   // The map opens only while the ON button is on; otherwise a toast asks the
	            	   // user to turn it on.
	            	   if(btnon){
	            	    	Intent d =new Intent(AplicacionActivity.this, MyMap.class);
	            	        startActivity(d);
	            	   }else
	            	   {
	                     mensaje();		   
	            	   }
				   
	               }
	           }
		 );	
         
         btnMultimedia.setOnClickListener
         (
             new View.OnClickListener()
             {
		            public void onClick(View v) 
		            {   
		            	 AlertaItemToast();
		            }
             }
		 );	  	
    }
    /**
     * The back key is consumed, so the screen never closes with it; all other keys are reported as
     * not handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         boolean ret = false;
         switch (keyCode) {
         case KeyEvent.KEYCODE_BACK:
        	    // la tecla atrás se consume y no cierra la pantalla
        	    ret = true;
        	    break;
         
         }
         return ret;
    }
    public void onResume() {
		 super.onResume();
		 // Forces the login check to run again the next time onCreate sees a login profile.
		 accesoUsuario =false;
		 // The list and profile are reloaded on every return, since other screens may have changed
		 // the records or flags.
		 load_listaRegistro();
		 obtenerConfiguracion();
		 // Lets another screen close this one by setting the static flag before returning here.
		 if(cerrarAplicacionPrincipal)
		 {
			 cerrarAplicacionPrincipal=false;
			 finish();
		 }
		 // After a theme change the activity closes and starts a new copy so the new backgrounds
		 // are loaded in onCreate.
		 if(Temas.temaCambiado)
		 {
			 Temas.temaCambiado =false;
			 finish();
			 Intent dd =new Intent(AplicacionActivity.this,AplicacionActivity.class);
			 startActivity(dd);
		 }
	 	 // desbloqueado is set elsewhere; when true the lock icon is shown as unlocked, and
	 	 // onclicklock is left as it is.
	 	 if (desbloqueado)
		 {
     		dwbuttonlock = mContext.getResources().getDrawable(R.drawable.unlock);
    		btnLock.setImageDrawable(dwbuttonlock);
		 }  
	}	
    protected void onDestroy() {
   	 	super.onDestroy();
   	 	// Undoes the registerReceiver done in onCreate; the SMS and phone receivers are not
   	 	// touched here.
   	 	unregisterReceiver(broadcastReceiver);
    }
    
    protected void onPause() {
    	super.onPause();
    	pausa = true;
    }
   protected void onRestart(){
	   super.onRestart();
	   // Fotos raises this flag after saving a photo; it is cleared once the toast has been shown.
	   if (Fotos.fotoInsertada) {
		   Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.fotoExitosa), Toast.LENGTH_LONG).show();
		   Fotos.fotoInsertada =false;
	   }
	   
   }
    /**
     * Static so it can run without an instance; reads the first ini entry, and does nothing when
     * none is found.
     */
    static void obtenerConfiguracion(){
    	Archivos arch_aux = new Archivos();
    	String [] aux_profile = Archivos.BuscarNombreArchivosExtension("ini");
    	if(aux_profile != null)
    		if(aux_profile[0] != null)
    			try {
    				// Fields are "1" or "0", separated by "|".
    				String[] aux_profile_temp = aux_profile[0].split("\\|");
					procesa_aux_profile_campos(aux_profile_temp);
					
				} catch (Exception e) {
					
				}
    }
    /**
     * Sets four flags in order; a missing field throws and the caller swallows it, so "1|0|1" sets
     * the first three and leaves bloqueaDesconocido unchanged.
     */
    private static void procesa_aux_profile_campos(String[] aux_profile_temp) {
		if(aux_profile_temp[0].equals("1"))
			aux_bloqueo=true;
		else
			aux_bloqueo=false;
		
		if(aux_profile_temp[1].equals("1"))
			aux_login=true;
		else
			aux_login=false;
		
		if(aux_profile_temp[2].equals("1"))
			bloquearPorHubicacion=true;
		else
			bloquearPorHubicacion=false;
		
		if(aux_profile_temp[3].equals("1"))
			bloqueaDesconocido=true;
		else
			bloqueaDesconocido=false;
	
	}
	private void Adapter(){
    	  /** 
		   * crea un adaptador con las opciones multimedia
		   * asignando el texto y el icono a cada elemento
		   * de la lista
		   */
    	  AdapterItemToast = new ArrayAdapter<Item>(
    	    this, 
    	    android.R.layout.select_dialog_item, 
    	    android.R.id.text1, items){
    	    public View getView(int position, View convertView, ViewGroup parent) {
				        //Usamos la vista por default y recuperamos el text view
				        View v = super.getView(position, convertView, parent);
				        // android.R.id.text1 is the text view inside select_dialog_item, so the
				        // icon is drawn to the left of the item text.
				        TextView tv = (TextView) v.findViewById(android.R.id.text1);
				        //Colocamos la imagen en el Text View a la izquierda
				        tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);
				        //Es necesario separar para mejor apariencia
				        int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
				        tv.setCompoundDrawablePadding(dp5);
				        
				        return v;
				}
    	  };
    }
    
    private void AlertaItemToast(){
    	
    	// The adapter must be built by Adapter before this runs, as done in onCreate; the item
    	// index picks photo, video or gallery.
    	AlertDialog dialog = new AlertDialog.Builder(this)
    
		   	    .setTitle("Multimedia")
		   	   .setAdapter(AdapterItemToast, new DialogInterface.OnClickListener() {
		   		public void onClick(DialogInterface dialog, int item) {
		   			
		   			if (item==0) {
		   				try{
		   	            	  fotoSelector=true;
		   	            	  // fotoSelector is set before launching so the result is read as a
		   	            	  // photo.
		   	            	  startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), CAMERA_PIC_REQUEST);
		   	              }
		   	              catch (Exception e) {
		   	            	  
		   	            	  		Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.mensajeerrorfoto), Toast.LENGTH_LONG).show();
		   	              		}
		            }else if(item==1){
		   	              	try{
		   	            		  // Cleared so that a result with the shared request code is read
		   	            		  // as a video.
		   	            		  fotoSelector=false;
		                      startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), VIDEO_PIC_REQUEST);                    
		                  }
		                  catch (Exception e) {
		                		  	Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.mensajeerrorfoto), Toast.LENGTH_LONG).show();
		                  }
		            }else if(item==2){
		            	
		            	 Intent a	=new Intent(AplicacionActivity.this,Galeria.class);
							startActivity(a);
						
		            }
		            
		        }
		    }).show();
    	
    	
    }
     
 // モバイル端末上でVIDEOの絶対パスを得る
 public String getRealPathFromURI(Uri contentUri) 
 {
	 // Reads the DATA column from the first row of the content URI query, which holds the file
	 // path; it throws if the cursor is empty or the column is missing.
	 String[] proj = { MediaStore.Video.Media.DATA };
	 Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	 int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
	 cursor.moveToFirst();
	return cursor.getString(column_index);
	
 }
    @Override
    protected void onActivityResult
        (
            int requestCode,
            int resultCode,
            Intent	data
        )
    {

	// The thumbnail in the "data" extra is compressed to JPEG at quality 55 and passed as bytes
	// under "foto" to Fotos, which saves it.
	if (requestCode == CAMERA_PIC_REQUEST && resultCode == RESULT_OK  && fotoSelector) {
	   try{
		  ByteArrayOutputStream bos = new ByteArrayOutputStream();
		  Bundle bundle = new Bundle();
		  Intent intent = new Intent(this, Fotos.class);
		  Bitmap bmp = (Bitmap) data.getExtras().get("data");
		  bmp.compress(Bitmap.CompressFormat.JPEG, 55, bos);
		  byte[] foto = bos.toByteArray();
		  bundle.putByteArray("foto", foto);
		  intent.putExtras(bundle);
		  startActivity(intent);
	   }catch (Exception e) {
		   Toast.makeText(this, R.string.mensajeerrorfoto, 20).show();
	   }
		

	} 
	else if (requestCode == CAMERA_PIC_REQUEST && resultCode ==RESULT_OK &&  !fotoSelector) {
		  try{   
			   
			     Date fecha = new Date();
			     SimpleDateFormat ft = 
			     new SimpleDateFormat ("yyyy_MM_dd_HHmmss");
			     // The pattern gives names like year_month_day_hourminutesecond.3gp, one per
			     // second.
			     String fechaCompleta=ft.format(fecha);
			     String filename=fechaCompleta+".3gp";
			     
			     uriVideo=data.getData();
			      
			 
			     String fileUriString=getRealPathFromURI(uriVideo);
			     File file =new File(fileUriString);
			     
			     // The captured file is moved into the multimedia folder under the timestamp name;
			     // the success toast shows even when the file was not found.
			     if(file.exists()){
			    	 File video = new File(PATH_APPDIR+PATH_APPDIR_multimedia);
			    	 video.mkdirs();
			    	 file.renameTo(new File(PATH_APPDIR+PATH_APPDIR_multimedia+filename));
				 }
			     
				 
				 Toast.makeText(this, R.string.videoExitoso, 20).show();
		
		   }
		   catch (Exception e) {
			   	Toast.makeText(this, R.string.mensajeerrorfoto, 20).show();
		   }

		}
	
	}
	/**
	 * Holds its own reference to the list passed in, and getView reads rows from that list.
	 */
	public class IconListViewAdapter extends ArrayAdapter<Local>
	{
	   private ArrayList<Local> items;
	
	   public IconListViewAdapter(Context context, int textViewResourceId,ArrayList<Local> items)
	   {
	      super(context, textViewResourceId, items);
	      this.items = items;
	   } 
	  
	   public View getView(int position, View convertView, ViewGroup parent) 
	   {
		      View v = convertView;
		      // Recycles the row view when Android passes one in and inflates iconrow only when
		      // needed.
		      if (v == null) 
		      {
		            LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            v = vi.inflate(R.layout.iconrow, null);
		      }
		
		      Local o = items.get(position);
		      if (o != null) {
		      TextView tt = null;
		      String[] tema = null;
		      ImageView im = null;
		      try {
		    	  tt = (TextView) v.findViewById(R.id.row_toptext);
		    	  im = (ImageView) v.findViewById(R.id.icon);
		    	  
			    } catch (Exception e) {
			  }
		      	
		    try {
			      	// The cl entry is looked up again for each row, and Temas.color is updated
			      	// when one exists.
			      	tema =Archivos.BuscarNombreArchivosExtension("cl");
			    } catch (Exception e) {
				}
		      if(tema != null)
		    	  Temas.color = tema[0].toString();
		  // tt is used without a null check here, so a row layout without row_toptext throws at
		  // this point.
		  tt.setTextColor(Color.BLACK);
		  tt.setTextSize(13);
		   
		  if (im !=null) {
			  im.setImageDrawable(o.getImg());
			  im.setAdjustViewBounds(true);
			  // On screens with Height below 330 and width below 250, icons are capped at 25 by
			  // 25.
			  if(Height<330 && width< 250){
				  im.setMaxHeight(25);
				  im.setMaxWidth(25);
			  }
		  }
		
		  if(tt != null){
		         tt.setText(o.getLocalName());
		  }
		      }
		      return v;
	     
	   }
	}
	
	/**
	 * Stores three flags and writes them back in the "1" or "0" format that obtenerConfiguracion
	 * reads; it has no fourth field for unknown callers.
	 */
	class Profile {
		boolean bloqueo;
		boolean login;
		boolean mapLocation;

		public Profile(boolean bloqueo, boolean login, boolean mapLocation) {
			this.bloqueo = bloqueo;
			this.login = login;
			this.mapLocation = mapLocation;
		}

		// formato "bloqueo|login|mapLocation" con 1 o 0
		public String getProfileFormatted() {
			// E.g. bloqueo true, login false and mapLocation true give "1|0|1".
			String aux_str;
			if (bloqueo)
				aux_str = "1";
			else
				aux_str = "0";
			aux_str = aux_str + "|";
			if (login)
				aux_str = aux_str + "1";
			else
				aux_str = aux_str + "0";
			aux_str = aux_str + "|";
			if (mapLocation)
				aux_str = aux_str + "1";
			else
				aux_str = aux_str + "0";
			return aux_str;
		}
	}
	
	private void habilitarGPS(){
    	LocationManager manager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    	  boolean enabledGPS = manager.isProviderEnabled( LocationManager.GPS_PROVIDER );
    	  // The prompt shows only while GPS is off and the user has not refused it in this
    	  // instance.
    	  if ( !enabledGPS  && !habilitargps) {
    		  	AlertDialog.Builder builder = new AlertDialog.Builder(this);
            	builder.setMessage(R.string.habilitargps)
	 			.setPositiveButton(R.string.si, new DialogInterface.OnClickListener()
	 			{
	 				public void onClick(DialogInterface dialog, int whichButton)
	 				{
	 					try{
	 						Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS); 	
		 					// Opens the system location settings; failure to start them is only
		 					// logged.
		 					startActivity(myIntent);
	 					}catch (Exception e) {
	 						Log.i(TAG,""+e.getMessage());
	 					}
	 				
	 				}
	 			})
	 			.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
	 				public void onClick(DialogInterface dialog, int whichButton) {
	 					// Stops later calls from asking again, such as each ON button press.
	 					habilitargps = true;
	 					dialog.cancel();
	 			}
	 			});
	 			AlertDialog alert = builder.create();
	 			alert.show();
	              return;
    	  }
    }
	private void mensaje(){
		
		Toast.makeText(this,R.string.clickon, 20).show();
	}
	private void mensaje2(){
		
		// Shown when lock is pressed with no lk file present.
		Toast.makeText(this,"Act\u00ef\u00bf\u00bdvelo en configuraci\u00ef\u00bf\u00bdn de bloqueo.", 20).show();
	}
	private void GenerarArchivoFree(){
		
		Toast.makeText(this,R.string.software_libre,30).show();
	}
	
	/**
	 * Writes an empty file named .nomedia without appending; Android's media scanner skips any
	 * folder that has this file.
	 */
	private void crearArchivoNoMedia(){
		
		Archivos archivo = new Archivos();
		String noMedia = ".nomedia";
		try{
			archivo.writeToSDFile(noMedia, "", false);
		} catch (Exception e) {
		}	
	}
	
	 /**
	  * Lets the caller try a second intent when no activity can handle the first.
	  */
	 private boolean MyStartActivity(Intent aIntent) {
		    try
		    {
		        startActivity(aIntent);
		        return true;
		    }
		    catch (ActivityNotFoundException e)
		    {
		        return false;
		    }
	 }

}
