/*
 * Loads PNG icons from the app's assets as Drawables by building a path from a theme folder, a
 * size prefix, the image name and an on/off suffix. Each call re-reads the saved theme, falling
 * back to Temas values. PngManager is an inner class bound to the outer context; it decodes asset
 * bitmaps and exposes their size and pixels.
 */
package com.garreto.clases;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.garreto.secundarias.Temas;

import java.io.IOException;
import java.io.InputStream;

public class MyAsset 
{
	/**
	 * Static, so it is shared by every instance and overwritten on each loadImages call.
	 */
	public static String THEME 		= "light_blue";	
	/**
	 * File-name prefixes chosen by the size index in loadImages: 0, 1 and 2 map to 32, 48 and 64,
	 * and any other value maps to 128.
	 */
	public static String SIZE32 	= "032032_";
	public static String SIZE48 	= "048048_";
	public static String SIZE64 	= "064064_";
	public static String SIZE128 	= "128128_";	
	public static String ISON 		= "_on";
	public static String ISOFF 		= "";
	public static String ext		= ".png";
	public static String Pantalla	= "MEDIA";
	
	private String[] folderNameArray = { new String("light_blue/") };
	private String[] fileNames;	
	private Bitmap auxImage;
	
	private Context mContext;

	private String TAG = "MYASSET";
	
	public MyAsset(Context aContext)
	{		
		this.mContext = aContext;
	}
	
	public Drawable loadImages(int size, String image, boolean isON) 
    {		
		Drawable drawable = null;
		
		// Drawable vacio que se devuelve si no se encuentra la imagen
		Drawable d =new Drawable()
	               {@Override
	            	public void setAlpha(int alpha) {
	                    }

	                @Override
	                    public void setColorFilter(ColorFilter cf) {
	                   }

	                @Override
	                    public int getOpacity() {
	                    return 0;
	                   }

	                @Override
	                    public void draw(Canvas canvas) {
	                   }
	                };
	                
		String auxSize 	= "";

		if(size==0)
		{
			auxSize = SIZE32;
		}
		
		else if(size==1)
		{
			auxSize = SIZE48;
		}
		
		else if(size==2)
		{
			auxSize = SIZE64;
		}
		
		else
		{
			auxSize = SIZE128;
		}
		
		//Cargo el tema guardado.
		try
		{
			// The theme is the first name returned for extension "cl". Any exception, including an
			// empty result where index 0 does not exist, falls back to Temas.color.
			THEME = Archivos.BuscarNombreArchivosExtension("cl")[0].toString();
		}
		catch(Exception e)
		{
			THEME = Temas.color;
		}
		
		if(THEME=="")
			THEME = Temas.LIGHTBLUE;
		
		
		String auxISON		= ISON;
		String auxTheme 	= THEME;
		
		// Off icons always come from the "gray" folder with no suffix, so the saved theme only
		// affects on icons.
		if(!isON)
		{
			auxISON 	= ISOFF;
			auxTheme 	= "gray";
		}
		
		try
	    {
			AssetManager assetMgr = mContext.getResources().getAssets();
			
			if(THEME=="")
			{
				THEME = Temas.color;
				
				if(THEME=="")
					THEME = Temas.LIGHTBLUE;
			}

			// Example: size 2, image "phone" and isON true under theme "light_blue" give
			// "light_blue/064064_phone_on.png"; with isON false the path is
			// "gray/064064_phone.png".
			String pathToFile = auxTheme + "/" + auxSize + image + auxISON + ext;
		    InputStream ims = assetMgr.open(pathToFile);
		    
		    Log.i(TAG, pathToFile);
		
		    try 
		    {
		    	// If decoding throws, drawable stays null and null is returned; the empty
		    	// placeholder is returned only when opening the asset fails.
		    	d = Drawable.createFromStream(ims, null);
		    	drawable = d;
		    	ims.close();
		    }
		    catch (Exception e) 
		    {
		    	e.printStackTrace();
		    	ims.close();
		    }
	    } 
	     catch (IOException e) 
	    {
	    	Log.i(TAG, "" + e.getMessage());
			e.printStackTrace();
			drawable = d;
	    }
		
	    return drawable;
    }
	
	public class PngManager 
	{
	   /**
	    * Initialised from the outer instance's context when a PngManager is created, so that
	    * context must already be set.
	    */
	   private AssetManager amgr = mContext.getAssets();
	   
	   public Bitmap open(String fname) 
	   {
	      Bitmap bmp = null;
	      try 
	      { 
	    	  // Any open or decode failure is swallowed and null is returned, so callers must
	    	  // check before using the size or pixel methods.
	    	  bmp = BitmapFactory.decodeStream(amgr.open(fname)); 
	      }
	      catch(Exception e) 
	      {}
	      
	      return bmp;
	   }
	   
	   public int getWidth(Bitmap bmp) 
	   { 
		   return bmp.getWidth();  
	   }
	   
	   public int getHeight(Bitmap bmp) 
	   { 
		   return bmp.getHeight(); 
	   } 
	   
	   /**
	    * The pixels array must hold at least width*height ints; rows are written back to back with
	    * stride w, so a 32x32 image needs 1024.
	    */
	   public void getPixels(Bitmap bmp, int[] pixels) 
	   {
	      int w = bmp.getWidth(); 
	      int h = bmp.getHeight();
	      
	      // obtenemos todos los pixeles
	      bmp.getPixels(pixels, 0, w, 0,0, w,h);
	   }
	
	   /**
	    * After recycle the bitmap can no longer be drawn or read.
	    */
	   public void close(Bitmap bmp) {
		   bmp.recycle();
	   }
	};
}
