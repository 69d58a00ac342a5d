/*
 * Receives incoming SMS broadcasts and blocks those whose sender matches a saved contact set to
 * block SMS. For each message part it strips dashes and plus signs from the sender and compares
 * the last 7 digits with every number of each contact, normalized the same way. On a match it
 * appends a record to the registros file and calls enviarComandosPS, which may play a sound and
 * broadcasts the notification flags. It then aborts the broadcast. Settings are read from static
 * fields of AplicacionActivity and ListaActividad, and mContext must be set before
 * enviarComandosPS runs.
 */
package com.garreto.clases;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.garreto.activity.AplicacionActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SMSReceiver extends BroadcastReceiver {
	private String str_fecha;
	private Context mContext;
	private String str_mensaje;
	private String TAG = "| SMSReceiver |";
	private Intent intentBro;
	private ArrayList<Contacto> arrContacto;
	private Archivos archivos;

	public static final String BROADCAST_ACTION = ListaActividad.BROADCAST_ACTION;
	private String aux_numAgenda_procesado = "";
	private String aux_numAgenda = "";
	/**
	 * Index into arrContacto of the matched contact, written by the search and read when the
	 * record is built.
	 */
	private int id = 0;


	@Override
	public void onReceive(Context context, Intent intent) {
		SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd-HH:mm:ss");

		Archivos archivos = new Archivos();
		arrContacto = new ArrayList<Contacto>();
		// The contact list is reloaded from file on every broadcast, so list changes apply to the
		// next SMS.
		arrContacto = archivos.getContactsFromFile(AplicacionActivity.mContext);

		Bundle bundle = intent.getExtras();
		

		Archivos myFile = new Archivos();
		str_mensaje = "";
		str_fecha = sdf.format(new Date()); // OBTENGO FECHA PARA MENSAJE

		mContext = context;

		if (bundle != null) {
			Object[] pdus = (Object[]) bundle.get("pdus");
			final SmsMessage[] msgs = new SmsMessage[pdus.length];

			// Each PDU is parsed and matched on its own, so the match and the block decision run
			// per part.
			for (int i = 0; i < msgs.length; i++) {
				msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				String incomingNumber = msgs[i].getOriginatingAddress();
				String aux_incomingNumber = "";
				
				// quitar guiones y quedarse con los ultimos 7 digitos
				incomingNumber = incomingNumber.replaceAll ("-","");
				incomingNumber = incomingNumber.replaceAll ("\\+","");
				
				// Only the last 7 digits are compared, so prefixes are ignored: 0991234567
				// compares as 1234567. A sender of 7 characters or fewer is compared whole.
				if (incomingNumber.length() > 7) {
					aux_incomingNumber = incomingNumber.substring(incomingNumber.length() - 7, incomingNumber.length());
					Log.i(TAG, "_________________________aux_incomingNumber -" + incomingNumber);
				}
				else
					aux_incomingNumber = incomingNumber;

				boolean founded = false;
				for (int x = 0; x < arrContacto.size(); x++) {
					try {
						if (!(arrContacto.get(x).getnPhone().equals("")) && arrContacto.get(x).getnPhone() != null) {
							String agendaNumbers[] = arrContacto.get(x).getnPhone();

							try {
								// Outside the alert zone, with location blocking on and at least
								// one point stored, onReceive returns at once: nothing is logged,
								// sent or aborted, and the SMS goes on as usual.
								if (!AplicacionActivity.enLaZonadeAlerta) {
									if (AplicacionActivity.bloquearPorHubicacion) {
										if (AplicacionActivity.aux_arrayList_puntos.size() > 0)
											return;
									}
								}
								
							} catch (Exception e) {
								Log.i(TAG, "" + e.getMessage());
							}

							//ver este numero con la agenda
							for (int z = 0; z < agendaNumbers.length; z++) {
								// Contact numbers are normalized like the sender and trimmed, so
								// "+593-99-123-4567" becomes "593991234567" and is compared as
								// "1234567".
								aux_numAgenda = agendaNumbers[z].replaceAll("-","");
								aux_numAgenda = aux_numAgenda.replaceAll("\\+","");

								if (aux_numAgenda.length() > 7) {
									aux_numAgenda_procesado = aux_numAgenda.substring(aux_numAgenda.length() - 7, aux_numAgenda.length());// obtengo ultimos 7 digitos
								}
								else
									aux_numAgenda_procesado = aux_numAgenda;

								aux_numAgenda_procesado = aux_numAgenda_procesado.trim();

								Log.i(TAG, "" + arrContacto.get(x).getDisplayName()+ " | "+
										            "CEL."+aux_numAgenda_procesado + " with " + " (" + aux_incomingNumber + ")-[7]");


								// Only contacts in SMS-only or SMS-and-call mode block; break
								// leaves just this loop, and the founded check below leaves the
								// contact loop.
								if((arrContacto.get(x).get_mode() == Contacto.MODE_SMSONLY || arrContacto.get(x).get_mode() == Contacto.MODE_SMSCALL) && aux_numAgenda_procesado.equals(aux_incomingNumber)){
									founded = true;
									id = x;
									break;
								}

							}
						}

					} //FIN TRY GRANDE
					catch (Exception e) {
						Log.i(TAG, "________________ERROR______________________" + e.getMessage());
					}

					if(founded)
						break;
				}						

				//INFO SMS BLOQUEADO ENCONTRADO
				if(founded){
					
					Log.i(TAG, "" + aux_numAgenda_procesado + "(" + incomingNumber + ")" + "__>>" + "encontrado Y BLOQUEADO");
					// Record layout: 0|name|body|date|number, one line per blocked PDU, appended
					// to the file.
					str_mensaje = "0";
					str_mensaje += "|";
					str_mensaje += arrContacto.get(id).getDisplayName();
					str_mensaje += "|";
					str_mensaje += msgs[i].getMessageBody().toString();
					str_mensaje += "|";
					str_mensaje += str_fecha;
					str_mensaje += "|";
					str_mensaje += incomingNumber;
					str_mensaje += "\r\n";
					myFile = new Archivos();

					// The true flag makes the write append rather than overwrite.
					myFile.writeToSDFile(Archivos.FILENAME_REGISTROS, str_mensaje,	true);

					Log.i(TAG, str_mensaje);
					/*********************** enviar datos al servicio *************/
					enviarComandosPS();
					// abortBroadcast only has effect on an ordered broadcast, where it keeps
					// lower-priority receivers from getting the SMS.
					abortBroadcast();
				}//FIN

				else{
					Log.i(TAG, "" + aux_numAgenda_procesado + "(" + incomingNumber + ")" + " __>>" + "NO ENCONTRADO_________");
					// The abort flag belongs to the whole broadcast, so an unmatched later PDU
					// clears an abort set by an earlier matched one.
					this.clearAbortBroadcast();
				}
			}

		}
		
	}//FIN onreceive------------------
	

	/**
	 * Builds "call,sms" as 1 or 0 from the notification settings, e.g. call on and SMS off gives
	 * "1,0", and sends it as the COMSERVICE extra.
	 */
	private void enviarComandosPS(){
		String comandoEnvio;

		if (AplicacionActivity.notification_call)
			comandoEnvio = "1,";
		else
			comandoEnvio = "0,";


		if (AplicacionActivity.notification_sms)
			comandoEnvio += "1";
		else
			comandoEnvio += "0";

		if(ListaActividad.isSoundEnabled)
		{
			try 
			{
				Sound sound = new Sound(mContext);

				sound.playShortAudio(0);
			} 
			catch (Exception e) {

				e.printStackTrace();
			}		
		}

		intentBro = new Intent(BROADCAST_ACTION);
		intentBro.putExtra("COMSERVICE",comandoEnvio);
		mContext.sendBroadcast(intentBro);

	}

}
