package com.garreto.clases;

/**
 * ADSMOB_ID_GENERAL feeds Actividad's banner and ADSMOB_ID_INTERSTITIALAD its interstitial.
 */
public class Constantes {
	
	public static  String ADSMOB_ID_GENERAL = "YOUR_ADMOB_ID_GENERAL";
	
	public static String ADSMOB_ID_SPLASH = "YOUR_ADMOB_ID_INTERSTITIAL";
	
	public static String ADSMOB_ID_INTERSTITIALAD = "YOUR_ADMOB_ID_INTERSTITIAL";
}
