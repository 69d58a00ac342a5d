/*
 * Service that registers network and GPS location listeners plus a GNSS status callback, and runs
 * a handler loop every 10 seconds. Each trigger reads the last known fix from the best enabled
 * fine-accuracy provider and broadcasts it within this app's package under
 * ListaActividad.BROADCAST_ACTION. The extra's key is a mode name telling the source, and its
 * value is "lat|lon" or a satellite count followed by "|". init must be called with a context
 * before any of this runs; stopLocationUpdates, also called from onDestroy, removes the listeners
 * and the loop.
 */
package com.garreto.clases;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class MyLocation extends Service
{	
	public static final String ACTION_NAME 		= ListaActividad.BROADCAST_ACTION;
	/**
	 * Static and set by init; used by the listeners, the polling loop and every broadcast.
	 */
	public static Context mContext;
	private LocationManager myLocationManager;
	private static Intent intentBro;	
	
	public boolean activeThread = false;
	private Thread myTread;
	private long contador;	
	 
	protected static final String TAG = "| myLOCATION ";
	
    /**
     * Used only as the fallback count when reading satellites fails. At 6 it exceeds the threshold
     * of 3, so the status callback unregisters.
     */
    private static final int min_gps_sat_count				= 5;
		 
    public static String MODE_COMANDOPS_GPS 				= "MODE_GPS";
    public static String MODE_COMANDOPS_NETWORK 			= "MODE_NETWORK";
    public static String MODE_COMANDOPS_GPSSTATUSLEVEL 		= "MODE_GPSSTATUSLEVEL";
    /**
     * Holds the mode of whichever listener fired last; loop-driven reads reuse it as the broadcast
     * key.
     */
    public  String mode_comandops								= MODE_COMANDOPS_NETWORK;
       
    private boolean gps_enabled = false;
    
    private static Location location; 
	public static Location locgps;
	public static int sat_count=0;
	private static IntentFilter myFilter = new IntentFilter(ACTION_NAME);

	@Override
	public void onCreate() 
	{		
		Log.i(TAG, "ONCREATE");
	}
	
	public void init(Context ctx)
	{
		mContext   			= ctx;
		myLocationManager 	= (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			
		gps_enabled       	= myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		counts 				= 0;
				 
		// Updates come at most every 30 seconds or 10 metres. Both listeners ignore the fix passed
		// to them and call getLocation instead.
		myLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000*30, 10, networkLocationListener);
		myLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,1000*30, 10, gpsLocationListener);	 
		myLocationManager.registerGnssStatusCallback(gpsStatusListener);
		
		handler = new Handler();
										
		Runnable r = new Runnable() 
		{
			@Override
			public void run() 
			{			
				// Reposting before the work keeps the 10 s loop running until
				// stopLocationUpdates removes it.
				handler.postDelayed(this, 1000*10);
				getLocation(mContext);					
			}
		};
			 
		// The first poll runs after 6 seconds, then every 10 seconds.
		handler.postDelayed(r, 1000*6);
	}
	
	public void stopLocationUpdates()
	{			
		try
		{
			myLocationManager.removeUpdates(gpsLocationListener);
			myLocationManager.removeUpdates(networkLocationListener);
			myLocationManager.unregisterGnssStatusCallback(gpsStatusListener);
			// Removes the polling runnable. Any failure is ignored, such as a call before init
			// when the manager and handler are still null.
			handler.removeCallbacksAndMessages(null);
		}
		catch(Exception e)
		{}
	}
	
	private int counts = 0;
	private Handler handler;
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		stopLocationUpdates();
		
		Log.i(TAG, "Service destroying");
	}
	
	
	public final GnssStatus.Callback gpsStatusListener = new GnssStatus.Callback()
	{
		public void onSatelliteStatusChanged(GnssStatus status)
		{
			try
			{
				sat_count = status.getSatelliteCount();
			}
			catch(Exception e) 
			{ 
				e.printStackTrace();
				sat_count = min_gps_sat_count+1;
			}	     

			// The value is the count followed by "|", for example "7|", under the
			// MODE_GPSSTATUSLEVEL key.
			enviarComandosPS(location, sat_count, MODE_COMANDOPS_GPSSTATUSLEVEL);		
				
			// Once more than 3 satellites are reported, the callback removes itself, so level
			// broadcasts stop there.
			if(sat_count>3)
				myLocationManager.unregisterGnssStatusCallback(gpsStatusListener);				
		}
	};
	
	public final LocationListener gpsLocationListener = new LocationListener() 
	{
	@Override
	public void onLocationChanged(Location location) 
	{		 
		Log.d(TAG, "onLocationChanged:GPS " + " " + location.toString());
		// Marks later broadcasts as GPS until the network listener fires.
		mode_comandops = MODE_COMANDOPS_GPS;
		
		getLocation(mContext);
		
	}
	         
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) 
	{
		Log.d(TAG, "onStatusChanged:GPS " + " " + status);	
	}
	 
	@Override
	public void onProviderEnabled(String provider) 
	{
	}
	 
	@Override
	public void onProviderDisabled(String provider){}
	};
	
	public final LocationListener networkLocationListener = new LocationListener() 
	{
	@Override
	public void onLocationChanged(Location location)
	{		 
		Log.d(TAG, "onLocationChanged:NETWORK" + " " + location.toString());	
		
		mode_comandops = MODE_COMANDOPS_NETWORK;

		getLocation(mContext);	 
	}
	         
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) 
	{
		Log.d(TAG, "onStatusChanged:NETWORK " + status);
	}
	 
	@Override
	public void onProviderEnabled(String provider) {}
	 
	@Override
	public void onProviderDisabled(String provider){}
	};
	
	
	public Location getLocation(Context context)
	  {	
		    Location l=null;
		    
		   System.out.println("getLocation()");
	    		    
		    try
		    {
		    	LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

			    Criteria criteria = new Criteria();
			    criteria.setAccuracy(Criteria.ACCURACY_FINE);
			    criteria.setAltitudeRequired(false);
			    criteria.setBearingRequired(true);
			    criteria.setCostAllowed(false);    
			    
			    // Only enabled providers are considered; any exception from here on is printed and
			    // null is returned.
			    String strLocationProvider = lm.getBestProvider( criteria, true);
			    
			    System.out.println("strLocationProvider="+strLocationProvider);
			    
			    // Stored in the static field that enviarComandosPS reads its coordinates from.
			    location = lm.getLastKnownLocation(strLocationProvider);
			    	
		    	if (location!= null) 
		    	{
		    		enviarComandosPS(location, sat_count, mode_comandops);

		    		l=location;
		    	}
		    	
		    }
		    catch (Exception npe)
		    {
		    	npe.printStackTrace();
		    }
		    	
		    return l;
	  }
	
	   //Recibe coordenadas y sat count, y los envia por broadcast
		private void enviarComandosPS(Location loc, int level, String mode)
		{
			String comandoEnvio			= "";
			
			// This mode sends the sat_count field rather than the level argument. Other modes send
			// the coordinates of the static location, for example "-34.6|-58.4", or "0|0" when loc
			// is null.
			if(mode.equals(MODE_COMANDOPS_GPSSTATUSLEVEL))
			{
				comandoEnvio += sat_count  +"|";
			}
			else
			{
				if(loc!=null)
				{
					comandoEnvio += location.getLatitude() +"|";
					comandoEnvio += location.getLongitude();
				}
				else
				{
					comandoEnvio += "0|";
					comandoEnvio += "0";
				}
			}
			intentBro = new Intent(ACTION_NAME);
			// Restricts delivery to receivers in this app's package.
			intentBro.setPackage(mContext.getPackageName());
		    intentBro.putExtra(mode, comandoEnvio);
		    mContext.sendBroadcast(intentBro);
		}

	/**
	 * Countdown that stores the remaining whole seconds in time on each tick. onFinish overwrites
	 * end, which held the interval, with time plus the total milliseconds.
	 */
	public class MyCount extends CountDownTimer {
        long end = 0;
        long start = 0;
        long time=0;
    public MyCount(long miliSegundos, long countDownInterval) {
            super(miliSegundos, countDownInterval);
            this.end = countDownInterval;
            this.start = miliSegundos;
    }
    @Override
    public void onFinish() {
            System.out.println(" end time:  "+time);
            end = time+start;
    }
    @Override
    public void onTick(long millisUntilFinished) {
            time = millisUntilFinished/1000;
            System.out.println("time gps alive:  "+time);
    }
	}
}
