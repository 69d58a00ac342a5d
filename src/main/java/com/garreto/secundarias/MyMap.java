/*
 * Shows a map activity where the user marks blocking points by long press and removes them singly
 * by tap or all at once from the options menu. Points are written to the file "PuntosBloqueo.pto"
 * through Archivos, read back into AplicacionActivity.aux_arrayList_puntos, and drawn as
 * SitesOverlay items backed by the static site_mMarkers list. Location updates arrive as
 * broadcasts, received only between onResume and onPause. updateUI parses them and passes
 * coordinates to locationFounded, which enables the map once at least three satellites are counted
 * and recentres it. The isCreate flag, shared by the long-press handler, the loader and onTap,
 * decides whether a tap centres on a marker or offers to delete it.
 */
package com.garreto.secundarias;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenralin.garreto.R;
import com.garreto.activity.AplicacionActivity;
import com.garreto.clases.Actividad;
import com.garreto.clases.Archivos;
import com.garreto.clases.MyLocation;
import com.garreto.clases.PuntoBloqueo;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class MyMap extends MapActivity {	
	

    /**
     * Log tag used by every Log call in this activity except the overlay's draw exception.
     */
    private String TAG = "| MYMAP |";
	/**
	 * Static so the inner SitesOverlay and the dialog callbacks reach the same map view that
	 * onCreate looks up.
	 */
	public static MyCustomMapView mapView;    
    private MyLocationOverlay me=null;        
    private MapController mapController;  
    private ImageButton imb_sat,imb_myloc;
    /**
     * setCenter controls whether each new fix recentres the map; setSatellite mirrors the current
     * satellite mode for the toggle button.
     */
    private boolean setCenter=true,setSatellite=false;
    private ImageView img_loading;
    /**
     * Highest point number in use, so a new point's title gets the next one.
     */
    private int max_id_puntos;
    private Context mContext;
    /**
     * Last coordinate strings applied in locationFounded, so an identical repeated fix is ignored.
     */
    private String aux_str_la,aux_str_lo;
	private String appName;
	public Vibrator v;
    /**
     * True after a point is added or loaded; the next marker tap then only centres and clears it
     * instead of asking to delete.
     */
    public static boolean isCreate=false;
    /**
     * Coordinates in microdegrees used for a point created by long press; this class only reads
     * them.
     */
    public static int return_lat,return_lon;
    /**
     * Single list shared by every SitesOverlay; all of them read their size and items from it.
     */
    public static ArrayList <OverlayItem> site_mMarkers;	   	
 	private Archivos archivos;
 	public static Drawable sig0,sig1,sig2,sig3,sig4;
    public static ImageView img_level;
	public AlertDialog.Builder dialog_borrarItem,dialog_sinGPS,dialog_borrarZonas,dialog_maxZonas;
    public Drawable mapview_world_off,mapview_world_on;
    public Drawable mapview_myloc_off,mapview_myloc_on;    
  	public static final int MENU_SALIR = 1;
  	public static final int MENU_ELIMINARZONAS = 2;

    /**
     * Receives location broadcasts; registered in onResume and unregistered in onPause, so updates
     * are handled only while the activity is in front.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);                
                
        setContentView(R.layout.mapview);
        mContext = getApplicationContext();        
    	// Resets a flag kept on Actividad each time the map opens.
    	Actividad.ingesobloqueo=false;
        
        sig0 = getResources().getDrawable(R.drawable.signallevel0);
    	sig1 = getResources().getDrawable(R.drawable.signallevel1);
    	sig2 = getResources().getDrawable(R.drawable.signallevel2);
    	sig3 = getResources().getDrawable(R.drawable.signallevel3);
    	sig4 = getResources().getDrawable(R.drawable.signallevel4);
    	
		img_level=(ImageView)findViewById(R.id.signalgps);	
		
		imb_sat=(ImageButton)findViewById(R.id.mapview_world);	
		imb_myloc=(ImageButton)findViewById(R.id.mapview_whereamI);	
		

    	// Toggles between street and satellite view, swapping the icon to match: "world" while
    	// satellite mode is on, "world_off" while it is off.
    	imb_sat.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v){
    				if(!setSatellite){
    					
    					imb_sat.setImageResource(R.drawable.world);
    					mapView.invalidate();
    					mapView.setSatellite(true);
    					mapView.invalidate();		
    				}else{
    					imb_sat.setImageResource(R.drawable.world_off);
    					mapView.invalidate();
    					mapView.setSatellite(false);
    					mapView.invalidate();	
    				}
    				// Flipped after the branch, so the branch above acts on the state before the
    				// tap.
    				if(!setSatellite)setSatellite=true;
    				else setSatellite=false;
    				
    			
    		}
    	 });
		
		// Toggles recentring on new fixes; the icon shows "whereami_off" while recentring is off.
		imb_myloc.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v){
    				if(setCenter){    					
    					imb_myloc.setImageResource(R.drawable.whereami_off);
    				}else{
    					imb_myloc.setImageResource(R.drawable.whereami);   			   					
    				}
    				setCenter=!setCenter;    				
    		}
    	 });
		        
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    site_mMarkers= new ArrayList <OverlayItem>();			
		// If the views cannot be found, the activity logs the message and finishes.
		try{        	
			img_loading= (ImageView)findViewById(R.id.map_loading);			
			mapView = (MyCustomMapView)findViewById(R.id.mapview);
			
			
			// Shows the signal level known at start, before any broadcast arrives.
			change_img_gps(MyLocation.sat_count);
			
		}catch (Exception ex) {
			Log.i(TAG,""+ex.getMessage());
			finish();
		} 
		
    
			// Empty so the first real fix always counts as a change in locationFounded.
			aux_str_la="";
			aux_str_lo="";
	        
	        mapView.setBuiltInZoomControls(true);
	        mapView.setSatellite(false);
	        mapView.invalidate();
	        mapController= mapView.getController();
	        // Zoom level 16 is the starting zoom; the built-in controls can change it later.
	        mapController.setZoom(16);	 
	        
		appName = mContext.getResources().getString(R.string.app_name);

		
        registerForContextMenu(mapView);
        // Kept disabled until locationFounded gets a fix with three or more satellites; until then
        // a long press only shows "Wait".
        mapView.setEnabled(false);

        
		archivos=new Archivos();
		archivos.CargarPuntosBloqueo();
		// Starts the counter at the number of loaded points; CargarPuntosBloqueo_enMapa below
		// replaces it with the number parsed from the last title.
		max_id_puntos=AplicacionActivity.aux_arrayList_puntos.size();
		CargarPuntosBloqueo_enMapa();
		
		
        mapView.setOnLongpressListener(new MyCustomMapView.OnLongpressListener() {
		      public void onLongpress(final MapView view, final GeoPoint longpressLocation) {
		        
		      	MyMap.this.runOnUiThread(new Runnable() {
		      	  public void run() {
		      		
		      		
		      		// Long presses are ignored, with a toast, while the map is still disabled.
		      		if(!mapView.isEnabled()){
		      			Toast.makeText(mContext, "Wait", Toast.LENGTH_SHORT).show();	      				      							
		      		}else{	      			
		      			// New points are refused once the shared marker list holds more than
		      			// MAX_ITEMS_ZONAS items, so at most one more exists after an add.
		      			if(site_mMarkers.size()>AplicacionActivity.MAX_ITEMS_ZONAS){
		      				MyMap.this.dialog_maxZonas.show();		      				
		      			}else{		                	
			              	// The new point is built from the static return_lat and return_lon
			              	// fields.
			              	GeoPoint gp = new GeoPoint( return_lat,return_lon);
							int lat= gp.getLatitudeE6();
							int lon= gp.getLongitudeE6();

							String	PuntosBloqueonull="null";
							String[] PuntosBloqueo = new String[1];
					        
					        // When isFree is set, the search for files with the "pto" extension
					        // decides the case: no list or a null first entry means no file exists
					        // and the point may be added. A found file makes PuntosBloqueonull
					        // "creado", and the add is refused.
					        if(AplicacionActivity.isFree){
								PuntosBloqueo = Archivos.BuscarNombreArchivosExtension("pto");		
													
								if(PuntosBloqueo==null)PuntosBloqueonull="null";
								else{				
									if(PuntosBloqueo[0]!=null){				
										PuntosBloqueonull="creado";							
									}else{
										PuntosBloqueonull="null";
									}
								}
							}
							
							if(PuntosBloqueonull.equals("null") || !AplicacionActivity.isFree){													
									max_id_puntos++;
									// Title is the localized prefix, a dash and the next number;
									// with max_id_puntos at 3 the new point becomes "prefix-4".
									String titulo=mContext.getResources().getString(R.string.bloqueo_)+"-"+max_id_puntos;									
									PuntoBloqueo pto = new PuntoBloqueo(0,lat,lon,0,titulo);
									
									// The point is appended to the file before it is shown, so the
									// reload at the end of this block sees it.
									archivos.writeToSDFile("PuntosBloqueo.pto", pto.getPuntoBloqueo(),true);
									
									Drawable marker_alert = getResources().getDrawable(R.drawable.pointalert_3232);
									// Bounds must be set before the drawable is passed to the
									// overlay, which anchors it bottom-centre on the point.
									marker_alert.setBounds(0, 0, marker_alert.getIntrinsicWidth(), marker_alert.getIntrinsicHeight());
									SitesOverlay ItemMarker = new SitesOverlay(marker_alert);
									// Set before addItem so the first tap after creating a point
									// centres on a marker instead of offering deletion.
									isCreate=true;
									ItemMarker.addItem(gp,titulo,"");																	
									mapView.getOverlays().add(ItemMarker);
									Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
									long milliseconds;
									// A 400 ms vibration plus a reminder toast when zone blocking
									// is off; a 100 ms vibration when it is on.
									if(!AplicacionActivity.bloquearPorHubicacion){
										milliseconds=400;
										Toast.makeText(mContext,R.string.recuerde_que_debe_habilitar_el_bloqueo_por_zonas_para_habilitar_esta_funcionalidad_, Toast.LENGTH_LONG).show();
									}else milliseconds=100;
									v.vibrate(milliseconds);	
									archivos.CargarPuntosBloqueo();	
							}else{
								if(AplicacionActivity.isFree){
								// In the free mode, reaching here means a points file already
								// exists, so a message is shown instead of adding.
								if(PuntosBloqueo[0]!=""){
									mensaje();
								}
								}
							}
						}
		      		}
			      }
		      	});
		      }
		    });

        img_loading.setAlpha(255);


        // Builds the dialogs once; the zones and limit dialogs are shown later from the menu and
        // the long-press handler.
        dialog_sinGPS = new AlertDialog.Builder(this);
    	dialog_sinGPS.setTitle(appName);
    	dialog_sinGPS.setMessage("GPS desactivado")
    	       .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	           }
    	       })
    	       .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	                dialog.cancel();
    	           }
    	       })
    	       .create();    	

    	dialog_borrarZonas = new AlertDialog.Builder(this);
    	dialog_borrarZonas.setTitle(appName);
    	dialog_borrarZonas.setMessage(R.string.seguroeliminar)
    	       .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
    	           public void onClick(DialogInterface dialog, int id) {
    	        	  // Deleting all zones removes the file, reloads, clears the shared marker
    	        	  // list and every overlay, and resets the counter so the next point is
    	        	  // numbered 1. Any exception is discarded.
    	        	  try{	    	        		
    	        		  	Archivos.EliminarArchivo("PuntosBloqueo.pto");
    		        		archivos.CargarPuntosBloqueo();
    		        		site_mMarkers.clear();
    		        		mapView.getOverlays().clear();
    		        		mapView.invalidate();           	
    		        		max_id_puntos=0;
    		        	
    	        	  }catch(Exception e){}
    	           }
    	       })
    	       .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
    	           public void onClick(	DialogInterface dialog, int id) {
    	        	   dialog.cancel();	        	  
    	           }
    	       })
    	       .create();
    	
    	dialog_maxZonas = new AlertDialog.Builder(this);
    	dialog_maxZonas.setTitle(appName);
    	      dialog_maxZonas.setMessage(getResources().getString(R.string.zonasdisponibles))
    	             .setPositiveButton(R.string.btnaceptar, new DialogInterface.OnClickListener() {
    	         public void onClick(DialogInterface dialog, int whichButton) {
    	        	dialog.cancel();
    	         }}).create();
    	     

    }
	
	/**
	 * Redraws all stored points from AplicacionActivity.aux_arrayList_puntos, replacing every
	 * existing overlay; a null or empty list leaves the map unchanged.
	 */
	public void CargarPuntosBloqueo_enMapa(){	
		
	      if(AplicacionActivity.aux_arrayList_puntos!=null){           
	         if(AplicacionActivity.aux_arrayList_puntos.size()>0){
	 					        	 
		         Drawable marker= getResources().getDrawable(R.drawable.pointalert_3232);
		         marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		        			     	
		         	    mapView.getOverlays().clear();
		        		
					    for(int i=0;i<AplicacionActivity.aux_arrayList_puntos.size();i++){
				    
						    GeoPoint gp = new GeoPoint(AplicacionActivity.aux_arrayList_puntos.get(i).getLat(),AplicacionActivity.aux_arrayList_puntos.get(i).getLon());
				    		
						    
						    isCreate=true;		     
				    	    // Titles are split on "-"; with "prefix-5" the counter becomes 5 and
				    	    // the label reads "prefix 5". If there is no dash or the number does
				    	    // not parse, the exception is discarded and the previous counter value
				    	    // is used in the label.
				    	    String []arr_str=AplicacionActivity.aux_arrayList_puntos.get(i).getTitle().split("-");
						    try{		        		      					    
						    	max_id_puntos=Integer.parseInt(arr_str[1]);        					      					    	
						    }catch(Exception e){}
				    			
						    // One overlay per point, but each reads the whole shared list, so
						    // every instance reports all markers.
						    SitesOverlay ItemMarker_load = new SitesOverlay(marker);
						    ItemMarker_load.addItem(gp,arr_str[0]+" "+max_id_puntos,"");
						    mapView.getOverlays().add(ItemMarker_load);				    
				        
				        }
					    mapView.invalidate();	
		  
	         }
	      }   	
	      
	}
    /**
     * Itemized overlay whose items live in the static site_mMarkers list rather than in the
     * instance, so size and createItem reflect points added by any instance.
     */
    private class SitesOverlay extends ItemizedOverlay<OverlayItem> 
    	{

	    	private OverlayItem newItem;
			private ImageView dragImage = null;
		    private int xDragImageOffset = 0;
		    private int yDragImageOffset = 0;
		    private int xDragTouchOffset = 0;
		    private int yDragTouchOffset = 0;
		    
		    public SitesOverlay(Drawable marker) 
		    {
		        // boundCenterBottom anchors the marker's bottom centre on its geographic point;
		        // populate then builds items from the shared list.
		        super(boundCenterBottom(marker));
		        populate(); 
		    }
		    
		    
		    /**
		     * Appends to the shared list, then clears the focus index and repopulates so the new
		     * item is included before the next draw.
		     */
		    public void addItem(GeoPoint p, String title, String snippet) 
		    {
		      newItem = new OverlayItem(p, title, snippet);
		      site_mMarkers.add(newItem);
		      setLastFocusedIndex(-1);		     
		      populate();
		  			      			      
		    }
		    /**
		     * Empties the shared list and removes child views of the map, then repopulates with
		     * zero items.
		     */
		    public void clear() 
		    {
			        site_mMarkers.clear();
			        mapView.removeAllViews();
			        setLastFocusedIndex(-1);
			        populate();			        
		    }
		    @Override
		    protected OverlayItem createItem(int i) 
		    {
		      return(site_mMarkers.get(i));
		    }
			
		    public void drawPath(MapView mv, Canvas canvas, ArrayList<GeoPoint> gp) {
		        int x1 = -1, y1 = -1, x2 = -1, y2 = -1;
		         
		        Paint paint = new Paint();
		        paint.setColor(Color.GREEN);
		        paint.setStyle(Paint.Style.STROKE);
		        paint.setStrokeWidth(3);
		         
		        for (int i = 0; i < gp.size(); i++) {
		             
		            Point point = new Point();
		            mv.getProjection().toPixels(gp.get(i), point);
		            x2 = point.x;
		            y2 = point.y;
		             
		            if (i > 0) {
		                canvas.drawLine(x1, y1, x2, y2, paint);
		            }
		             
		            x1 = x2;
		            y1 = y2;
		        }
		    }
		    
		     
		  	/**
		  	 * Draws nothing when the list is empty. Otherwise it repopulates each pass, so
		  	 * removals made elsewhere are picked up, and skips the shadow pass. It draws the
		  	 * markers, then each title in bold 10 px text, centred 10 px below its point.
		  	 */
		  	@Override
		    public void draw(Canvas canvas, MapView mapView, boolean shadow) 
		  	{
		  		
		  		if (site_mMarkers.isEmpty())
		  		{
		  			site_mMarkers.clear();
		            mapView.invalidate();
		  		}
		  		else
		  		{
		  					  			
		  			setLastFocusedIndex(-1);
			        populate();
				    
				    if ((canvas != null) && (mapView != null) && (!shadow))
			        {
			            try
			            {            				            	
			            	super.draw(canvas, mapView, false);
			            	
			            	for (int index = 0; index < site_mMarkers.size(); index++)
				            {
			            		OverlayItem item = site_mMarkers.get(index);		                
				                GeoPoint point = item.getPoint();		                
				                Point ptLabel = new Point();
				                mapView.getProjection().toPixels(point, ptLabel);
				                Paint paintText = new Paint();
				                paintText.setTextAlign(Paint.Align.CENTER);
				                paintText.setTextSize(10);
				                paintText.setColor(Color.BLACK);				                
				                paintText.setTypeface(Typeface.DEFAULT_BOLD);
				                paintText.setStyle(Paint.Style.STROKE);
				                canvas.drawText(item.getTitle(), ptLabel.x,ptLabel.y + 10, paintText);		                   
			            	
				                
				            }
			            }
			            catch (Exception e)
			            {
			                Log.d("HaulItemizedOverlay", "Exception Thrown", e);            
			            }
			        }
			     }   
				
		    }
		  	  
		    
			@Override
		    public int size() 
		    {
		      return(site_mMarkers.size());
		    }

			
		    
	     		    	     
	        /**
	         * The index refers to the shared list. When isCreate is false it asks before deleting;
	         * when true it animates to the marker, toasts its title and clears isCreate. It always
	         * returns true, consuming the tap.
	         */
	        protected boolean onTap(final int index)
	          {
	        	
	        	Log.i(TAG, "item INDEX "+isCreate);
	        	
	        	
	          if(!isCreate)
	          { 	   
	        	  
					    
					    dialog_borrarItem = new AlertDialog.Builder(MyMap.this);  
					    
						dialog_borrarItem.setIcon(android.R.drawable.ic_dialog_alert);
						dialog_borrarItem.setTitle(site_mMarkers.get(index).getTitle());				
						dialog_borrarItem.setMessage(R.string.seguroeliminar);
						dialog_borrarItem.setPositiveButton(R.string.si,new DialogInterface.OnClickListener(){
							public void   
							    onClick(DialogInterface dialog, int whichButton)
							    {
									try{
									GeoPoint gp = site_mMarkers.get(index).getPoint();    		        		
									
					        		int lat= gp.getLatitudeE6();
					        		int lon= gp.getLongitudeE6();
					        		// The point is identified in the file by "lat|lon" in
					        		// microdegrees, for example "40123456|-3700000". It is removed
					        		// from the list and the map only if the file edit reports
					        		// success.
					        		String coordenadas=lat+"|"+lon;					        		
					        		
					        		if(archivos.editRemoveFile(coordenadas,"",2)){
					        			site_mMarkers.remove(index);
					        			// postInvalidate is used because the map must redraw from
					        			// the dialog callback.
					        			mapView.postInvalidate();
					        			archivos.CargarPuntosBloqueo();
					        		}
									}catch(Exception e){}
							    }
							});
							
						dialog_borrarItem.setNegativeButton(R.string.no,
						    new DialogInterface.OnClickListener() {
						        public void onClick(DialogInterface dialog, int whichButton) {
						        	dialog.cancel();
						        }
						    }
						).create();
						 dialog_borrarItem.show();
						

	          	
		    }
	          
	        else{	
	        	
	        		
		        	GeoPoint point = site_mMarkers.get(index).getPoint();
		            String name = site_mMarkers.get(index).getTitle();		            
		         		            
		            MapController mc = mapView.getController();
		            mc.animateTo(point);
		   		            
		            Context context = mapView.getContext();		
		            Toast.makeText(context,name, Toast.LENGTH_SHORT).show();
		            isCreate=false;
	        	} 	   
	            return(true);    
	           				           
	          }
	        
	        private void setDragImagePosition(int x, int y)
		    {
		        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)dragImage.getLayoutParams();

		        layoutParams.setMargins(x - xDragImageOffset - xDragTouchOffset,
		                                    y - yDragImageOffset - yDragTouchOffset, 0, 0);
		        dragImage.setLayoutParams(layoutParams);
		    }

   }
	
    
    
    /**
     * MapActivity requires this override.
     */
    @Override
    protected boolean isRouteDisplayed() {
        return true;
    }
    
    /**
     * Shows the signal icon for levels 0 to 4; any other value, negative or above 4, shows the
     * level-4 icon.
     */
    public void change_img_gps(int img){    	
    	
    	switch(img){
	    	case 0: img_level.setImageDrawable(sig0);
	    			break;
	    	case 1: img_level.setImageDrawable(sig1);
    				break;
	    	case 2: img_level.setImageDrawable(sig2);
    				break;
	    	case 3: img_level.setImageDrawable(sig3);
    				break;
	    	case 4: img_level.setImageDrawable(sig4);
    				break;
    		default: img_level.setImageDrawable(sig4);
    	}
    	Log.i(TAG," | Sat Count: "+img);    	
    }    
    
    @Override 
	public boolean onCreateOptionsMenu (Menu menu){  
    	  CharSequence str_salir = getResources().getString(R.string.salir);
    	  CharSequence str_borrar = getResources().getString(R.string.borrar_zonas);


    	      // Menu item ids match MENU_SALIR and MENU_ELIMINARZONAS, which onOptionsItemSelected
    	      // switches on.
    	      menu.add(0,MENU_SALIR,Menu.NONE,str_salir).setIcon(android.R.drawable.ic_lock_power_off);
    	      menu.add(0,MENU_ELIMINARZONAS,Menu.NONE, str_borrar).setIcon(android.R.drawable.ic_delete);
    	                 
    	      return true;
    	  

	}	
    
    @Override 
   	public boolean onOptionsItemSelected(MenuItem item) {
    	// The handled items return false after acting; other ids go to the superclass.
    	switch (item.getItemId()) {
    	case MENU_SALIR:  
    			finish();	
    			return false;	
    			
    	case MENU_ELIMINARZONAS:
    			dialog_borrarZonas.show();
    			return false;
    			
    	}
    	 return super.onOptionsItemSelected(item);
    }
    
    /**
     * Registered for mapView in onCreate; offers a single item with id 1.
     */
    @Override 
    public void onCreateContextMenu(ContextMenu menu,View v,ContextMenu.ContextMenuInfo menuInfo) { 
    	  menu.add(0,1,0,mContext.getResources().getString(R.string.agregar_ubicaci_n_en_el_mapa_)); 
    	  
    	 } 
    
    
    /**
     * With fewer than three satellites it only toasts and the map stays as it was. Otherwise it
     * enables the map and, for a changed non-"0" fix, hides the loading image, stores the strings,
     * converts degrees to microdegrees and centres if setCenter is on.
     */
    private void locationFounded(String la, String lo){
		    				
    					if(MyLocation.sat_count < 3){
    						Toast.makeText(mContext,getResources().getString(R.string.mensajelocalizacion) , Toast.LENGTH_SHORT).show();
	    						
	    				}else{		
	    					
	    					mapView.setEnabled(true);
					    // A fix is applied when either coordinate differs from the last applied
					    // ones. A value of "0" in either coordinate is treated as no fix.
					    if(!la.equals("0") && !lo.equals("0")){
					    	if(!la.equals(aux_str_la)|| !lo.equals(aux_str_lo)){
						    	mapView.postInvalidate();					    					    	
								img_loading.setAlpha(0); 
								   
								aux_str_la=la;
							    aux_str_lo=lo;
							    
							    // Degrees become microdegrees for GeoPoint: "40.123456" gives
							    // 40123456. The int cast truncates toward zero.
							    int aux_la=(int)(Double.parseDouble(la) *1E6);
							    int aux_lo=(int)(Double.parseDouble(lo) *1E6);
	
							    GeoPoint gp = new GeoPoint(aux_la,aux_lo);
								
							    Log.i(TAG, "LaT "+la+", Lon "+lo);   
								if(setCenter){
										mapController.setCenter(gp);
								}			    
								  // One MyLocationOverlay serves every fix; it is added again only
								  // after the zones' deletion cleared the overlays.
								  if(me==null) me=new MyLocationOverlay(mContext, mapView);
								  me.enableMyLocation();
								  if(!mapView.getOverlays().contains(me)) mapView.getOverlays().add(me);
								  mapView.invalidate();
								
						    }
					   }
	    				}  
	  }
       
    @Override
    protected void onResume() {
    	super.onResume ();
    	// Paired with onPause so the receiver is never registered twice and the location overlay
    	// stops updating in the background.
    	registerReceiver(broadcastReceiver,  new IntentFilter(MyLocation.ACTION_NAME));
    	if(me!=null) me.enableMyLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(broadcastReceiver);
		if(me!=null) me.disableMyLocation();
	}

	/**
	 * Reads the GPS extra first, then the network extra, each as "lat|lon". A missing extra makes
	 * split fail, and the exception moves on to the next source. A successful position returns
	 * early, so the status level is read only when neither position was handled.
	 */
	private void updateUI(Intent intent) { 
	
		try{
			String var_aux_service=intent.getExtras().getString(MyLocation.MODE_COMANDOPS_GPS);
			// split takes a regular expression, so the bar is escaped; "40.1|-3.7" yields ["40.1",
			// "-3.7"].
			String []var_aux_array=var_aux_service.split("\\|");
			try{
				locationFounded(var_aux_array[0], var_aux_array[1]);
				return;
			}catch (Exception ex) {
				Log.i(TAG,""+ex.getMessage());
			} 			
		}catch (Exception ex) {
			Log.i(TAG,""+ex.getMessage());
		} 

		
		try{
			String var_aux_service=intent.getExtras().getString(MyLocation.MODE_COMANDOPS_NETWORK);
			String []var_aux_array=var_aux_service.split("\\|");
			try{
				locationFounded(var_aux_array[0], var_aux_array[1]);
				return;
			}catch (Exception ex) {
				Log.i(TAG,""+ex.getMessage());
			} 			
		}catch (Exception ex) {
			Log.i(TAG,""+ex.getMessage());
		} 
		
		
		
		try{
			// The first field of the status extra is the signal level passed to change_img_gps.
			String var_aux_service=intent.getExtras().getString(MyLocation.MODE_COMANDOPS_GPSSTATUSLEVEL);		
			String []var_aux_array=var_aux_service.split("\\|");	
			change_img_gps(Integer.parseInt(var_aux_array[0]));		
		}catch (Exception ex) {
			Log.i(TAG,""+ex.getMessage());
		} 

	
	}	
	
	/**
	 * Shown when adding a point is refused in the free mode.
	 */
	private void mensaje(){		
    	Toast.makeText(this, R.string.software_libre, 30).show();
	}
	
}
