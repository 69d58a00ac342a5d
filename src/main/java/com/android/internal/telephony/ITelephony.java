/*
 * Declares the calls the app makes on the phone's telephony service; each crosses a process
 * boundary, so each may throw RemoteException.
 */
package com.android.internal.telephony;

import android.os.RemoteException;

/**
 * The app's declaration of the phone's hidden telephony service, reached by PhoneReceiver through
 * TelephonyManager.getITelephony.
 */
public interface ITelephony {

	boolean endCall() throws RemoteException;

	void silenceRinger() throws RemoteException;

	void cancelMissedCallsNotification() throws RemoteException;
}
