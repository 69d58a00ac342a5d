/*
 * Plays the phone's side for tests: it answers the app's request to end a call, and builds the
 * broadcasts a device sends for a ringing call and an incoming SMS. The Sombra shadow makes
 * TelephonyManager.getITelephony return the static servicio. A test therefore assigns servicio
 * before the app asks for it, and later reads llamadasTerminadas. Runner keeps ITelephony out of
 * Robolectric's instrumented class loading, so the app and this class share one type. smsPasa
 * sends an SMS in receiver-priority order and reports whether it got past the app.
 */
package com.garreto;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.ByteArrayOutputStream;

/**
 * The device's part of a call or an SMS: the phone's telephony service that ends a call (the app's
 * own ITelephony declaration, which Robolectric otherwise replaces by the framework's), the ringing
 * broadcast and an SMS-DELIVER PDU.
 */
public class Telefono implements ITelephony {

	/**
	 * Shared by every test in the JVM and null until a test sets it; ZonasTest assigns a new one
	 * before each test.
	 */
	public static Telefono servicio;
	/**
	 * Counts endCall calls made on this instance.
	 */
	public int llamadasTerminadas;

	public boolean endCall() {
		// Every request succeeds and is only counted.
		llamadasTerminadas++;
		return true;
	}

	public void silenceRinger() {
	}

	public void cancelMissedCallsNotification() {
	}

	public static Intent llamada(String numero) {
		return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra("incoming_number", numero);
	}

	public static Intent sms(String desde, String texto) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		// A leading "+" is dropped from the digits and changes only the type-of-address byte.
		boolean internacional = desde.startsWith("+");
		String digitos = internacional ? desde.substring(1) : desde;
		// SMSC information length 0, so no service centre address precedes the TPDU.
		o.write(0);
		// First octet of the SMS-DELIVER TPDU.
		o.write(0x04);
		// The originating address length counts digits, not bytes.
		o.write(digitos.length());
		o.write(internacional ? 0x91 : 0x81);
		// An odd digit count is padded with F to fill the last byte.
		String bcd = digitos.length() % 2 == 1 ? digitos + "F" : digitos;
		for (int i = 0; i < bcd.length(); i += 2)
			o.write(Integer.parseInt("" + bcd.charAt(i + 1) + bcd.charAt(i), 16));
		// Protocol identifier and data coding scheme are both 0, which selects the GSM 7-bit
		// default alphabet.
		o.write(0);
		o.write(0);
		// Seven bytes fill the service centre timestamp field.
		for (int i = 0; i < 7; i++)
			o.write(0x21);
		// The user data length is given in characters, since 7-bit text is counted in septets.
		o.write(texto.length());
		// Characters are packed as 7-bit septets, low bits first: for "hola" (0x68, 0x6F, 0x6C,
		// 0x61) the loop writes E8, 37 and 3B, and the final step writes 0C.
		int bits = 0, acumulado = 0;
		for (char c : texto.toCharArray()) {
			acumulado |= (c & 0x7f) << bits;
			bits += 7;
			for (; bits >= 8; bits -= 8, acumulado >>= 8)
				o.write(acumulado & 0xff);
		}
		// The bits left over from the last character form one final byte.
		if (bits > 0)
			o.write(acumulado & 0xff);
		return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { o.toByteArray() });
	}

	/**
	 * Sends the SMS as the phone does, an ordered broadcast, and tells whether a receiver of lower
	 * priority than the app's still got it.
	 */
	public static boolean smsPasa(android.content.Context app, String desde) {
		// An array so that the anonymous receiver can set the flag.
		boolean[] recibido = { false };
		android.content.IntentFilter f = new android.content.IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// Priority 0 sits below the app's receiver, so this one gets the SMS only when the app
		// does not abort the ordered broadcast.
		f.setPriority(0);
		android.content.BroadcastReceiver despues = new android.content.BroadcastReceiver() {
			public void onReceive(android.content.Context c, Intent i) {
				recibido[0] = true;
			}
		};
		app.registerReceiver(despues, f);
		app.sendOrderedBroadcast(sms(desde, "hola"), null);
		// Delivery runs on the main looper, so the looper must be idled before the flag is read.
		Base.idle();
		// Unregistering keeps this receiver from catching broadcasts sent by later calls.
		app.unregisterReceiver(despues);
		return recibido[0];
	}

	/** Runs a test with the app's ITelephony, as a device does. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> clase) throws InitializationError {
			super(clase);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// ITelephony is loaded by the ordinary class loader instead of the instrumenting one.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquireClass("com.android.internal.telephony.ITelephony").build();
		}
	}

	@Implements(TelephonyManager.class)
	public static class Sombra extends ShadowTelephonyManager {
		@Implementation
		protected static ITelephony getITelephony() {
			return servicio;
		}
	}
}
