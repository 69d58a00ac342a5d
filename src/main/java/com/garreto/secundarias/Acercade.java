/*
 * Shows an about screen with three parts: the app's version name read from the package manager, a
 * website string from resources that opens in a browser when tapped, and a rate button that sends
 * the user to the store listing. The rate button first tries the market: scheme. If no activity
 * can take that, it tries the https store page, and it shows a toast only when both fail. The
 * options menu hides two entries that do not apply here.
 */
package com.garreto.secundarias;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralin.garreto.R;
import com.garreto.clases.Actividad;

public class Acercade extends Actividad {

/**
 * Reassigned on every tap of the website text; the rate listener builds its own local intent
 * instead.
 */
public Intent intent;

public String versionCode;
private ImageButton rateit;
private Context mContext;

@Override
public boolean onPrepareOptionsMenu(Menu menu) {

	// Hides both items where the menu holds them; findItem returns null for one it lacks.
	final MenuItem borrarSms=menu.findItem(R.id.mopcBorrarSms);
	if (borrarSms != null) borrarSms.setVisible(false);
	final MenuItem setting=menu.findItem(R.id.mopcSetting);
	if (setting != null) setting.setVisible(false);
	return super.onPrepareOptionsMenu(menu);
}
@Override
public boolean onMenuItemSelected(int featureId, MenuItem item) {
 
return super.onMenuItemSelected(featureId, item);
}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acercade);
		
		mContext=getApplicationContext();
		TextView txtsitioweb=(TextView)findViewById(R.id.acercade_urlsitioweb);
		final TextView txtversion=(TextView)findViewById(R.id.acercade_codigoversion);
		rateit=(ImageButton)findViewById(R.id.acercade_rateit);

		rateit.setOnClickListener(
		new View.OnClickListener(){
				public void onClick(View v) {
				    final Intent intent=new Intent(Intent.ACTION_VIEW);
					    intent.setData(Uri.parse("market://details?id=com.zenralin.garreto"));
					    // MyStartActivity reports false only for ActivityNotFoundException, and
					    // that is what moves the same intent on to the web URL.
					    if(!MyStartActivity(intent)){
					      intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zenralin.garreto"));
					      if(!MyStartActivity(intent)){
					        // Could not launch the Android market.
					        Toast.makeText(Acercade.this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
					      }
					    }
				}
			}
		);
		try {
			 // Flags 0 ask for basic package info; on NameNotFoundException the error is logged
			 // and the version text keeps whatever the layout gave it.
			 final  String versionNAME= getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		     
		        txtversion.setText(versionNAME);  
		         
	} catch (PackageManager.NameNotFoundException e) {
		Log.e("tag", e.getMessage());
	}
	final	String sitio=mContext.getResources().getString(R.string.web);	
		txtsitioweb.setTextColor(Color.WHITE);
		txtsitioweb.setTextSize(15);
		txtsitioweb.setText(sitio);
		
		txtsitioweb.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"+sitio+"/"));
				startActivity(intent);
				
			}
		});
		
		
		
		

	}
	
	/**
	 * Returns true once startActivity returns normally; any exception other than
	 * ActivityNotFoundException propagates to the caller.
	 */
	private boolean MyStartActivity(Intent aIntent) {
		 
		boolean ret=false;
	     try {
	         startActivity(aIntent);
	         ret=true;
	       }
	     catch (ActivityNotFoundException e) {
	         ret=false;
	       }
	     return ret;
	}
	
	
}
