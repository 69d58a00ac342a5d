package com.garreto.clases;

/**
 * ADMOB_ID_GENERAL feeds Actividad's banner and ADMOB_ID_INTERSTITIALAD its interstitial.
 */
public class Constantes {
	
	public static  String ADMOB_ID_GENERAL = "YOUR_ADMOB_ID_GENERAL";
	
	public static String ADMOB_ID_SPLASH = "YOUR_ADMOB_ID_INTERSTITIAL";
	
	public static String ADMOB_ID_INTERSTITIALAD = "YOUR_ADMOB_ID_INTERSTITIAL";
}
