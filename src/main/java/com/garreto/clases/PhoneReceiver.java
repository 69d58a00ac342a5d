/*
 * Reacts to phone-state broadcasts: when the phone rings it loads the saved contacts, cuts the
 * caller number down to its last seven digits and, on a background thread, compares it with each
 * contact's numbers whose mode covers calls, or flags a hidden caller when unknown numbers are
 * blocked. Matching calls are ended and silenced through the ITelephony interface, which is
 * reached by reflection, and each match is signalled to a Handler. That Handler ends the call
 * again, appends a pipe-separated record to the registry file and broadcasts a status command. The
 * thread and the Handler share founded, id, str_fecha and aux_lastReg, so the Handler must exist
 * and str_fecha must be set before the thread starts.
 */
package com.garreto.clases;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenralin.garreto.R;
import com.android.internal.telephony.ITelephony;
import com.garreto.activity.AplicacionActivity;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhoneReceiver extends BroadcastReceiver {
	 
	 String telephonyName="com.android.garreto.ITelephony";
	private ITelephony telephonyService;
	private static TelephonyManager telephonymanager;
	private ArrayList<Contacto> arrContacto;
	private static String TAG = "PHONESERVICE";
	private static int unreadMessages;
	private String incommingNumber;
	public static String incomingNumber_copy;
	private Handler handler;
	private Boolean bloquearDesconocidos=false;
	/**
	 * Set by the matching thread and read by the Handler; it is reset to false at the start of
	 * each ringing call.
	 */
	private boolean founded= false;
	/**
	 * Index in arrContacto of the matched contact, or -1 for a hidden caller; the Handler uses it
	 * to name the caller in the record.
	 */
	private int id;
	private AudioManager m_audioManager;
	private Intent intentBro;
	private String aux_incomingNumber="";
	private String aux_procesado_incomingNumber="";
	/**
	 * Last record passed to the file, compared in the Handler to skip writing an identical record
	 * twice.
	 */
	private String aux_lastReg = "";
	public static final String BROADCAST_ACTION = ListaActividad.BROADCAST_ACTION;
	 private Date date;
	 private String str_fecha;
	 
	    @Override 
	    public void onReceive(Context context, Intent intent)
	    { 
	        Bundle bundle = intent.getExtras(); 
	       Archivos archivos = new Archivos();    
	        arrContacto = new ArrayList<Contacto>();
	        // Contacts are reloaded from the file on every broadcast, through the context held by
	        // AplicacionActivity rather than the one passed to onReceive.
	        arrContacto = archivos.getContactsFromFile(AplicacionActivity.mContext);
	        
	        if (bundle != null)
	        {
	            PreferenceManager.getDefaultSharedPreferences(context);
	            try{	     
	            	// ITelephony is reached by calling TelephonyManager's declared getITelephony
	            	// method through reflection; if this fails, the outer catch logs the fatal
	            	// error and nothing is blocked.
	            	final TelephonyManager tm=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	            	String state = bundle.getString(TelephonyManager.EXTRA_STATE);
	            	Log.v(TAG,"Get getTeleService...");
	            	Class c = Class.forName(tm.getClass().getName());
	            	 Method m = c.getDeclaredMethod("getITelephony");
	            	 m.setAccessible(true);
	            	 final ITelephony telephonyService = (ITelephony)m.invoke(tm);
	            	 // A hidden or private caller comes with no number and counts as an empty one.
	            	 incommingNumber = intent.getExtras().getString("incoming_number", "");
	            	 // Static copy used by the hidden-caller check, the auto-response and the
	            	 // written record.
	            	 incomingNumber_copy = incommingNumber;
	            	 Log.v(TAG, incommingNumber);
	            	 if (state.equals(TelephonyManager.EXTRA_STATE_RINGING))
	            		{	              		
	              		try {
	              			m.setAccessible(true);
	              		
	              			aux_incomingNumber  = "";
	              			founded = false;
					        aux_procesado_incomingNumber  = "";
					        // Dashes and plus signs are stripped first, e.g. "+1-555-123-4567"
					        // becomes "15551234567" (11 characters), which is cut to "1234567".
					        aux_incomingNumber = incommingNumber.replaceAll("-", "");
			           		 aux_incomingNumber = aux_incomingNumber.replaceAll("\\+","");
			           		 
			           		 // only the last 7 digits are compared
			           		if(aux_incomingNumber.length()>7)
				           	 {
				           		 // A number of 7 characters or fewer is compared whole.
				           		 aux_procesado_incomingNumber = aux_incomingNumber.substring(aux_incomingNumber.length()-7,aux_incomingNumber.length());
				           		 Log.i(TAG, "_________________________aux_incomingNumber -"+aux_incomingNumber);
				           	 }
			           		else
			           			aux_procesado_incomingNumber = aux_incomingNumber;
	              			
	              			// Runs the comparison off the receiving thread; it reports each match
	              			// to the Handler and always sends one last message when run ends.
	              			Thread t = new Thread(){
	      					    public void run(){
	      					    	
	      					    		// A hidden caller with unknown-number blocking on is
	      					    		// flagged with id -1, and no contact is compared.
	      					    		if(AplicacionActivity.bloqueaDesconocido && incomingNumber_copy.equals("")){
	      					    			founded= true;
	      					    			id = -1;
	      					    		}
	      					    		else{
	      					    			for(int i=0; i<arrContacto.size();i++){
			      					    		try {
			      					    			if(arrContacto.get(i).getnPhone().equals("")||arrContacto.get(i).getnPhone()==null){
		
			      					    			}else{
			      					    				try {
			      					    					// With location blocking on, outside the alert zone
			      					    					// and with at least one point saved, founded is
			      					    					// cleared and this contact's numbers are not
			      					    					// compared.
			      					    					if(!AplicacionActivity.enLaZonadeAlerta && AplicacionActivity.bloquearPorHubicacion){
			      					    						int mas = AplicacionActivity.aux_arrayList_puntos.size();			      					    				
			      					    						if(mas>0){
			      					    							founded=false;
			      					    							try {
			      					    								telephonyService.silenceRinger();
			      					    								telephonyService.cancelMissedCallsNotification();
			      					    							}catch( Exception ex){
			      					    							}
			      					    							handler.sendEmptyMessage(1);
			      					    							continue;
			      					    						}
			      					    					}
			      					    				}catch( Exception e){
			      					    					handler.sendEmptyMessage(1);
			      					    				}
			      					    				
			      					    			String[] aux_arr = arrContacto.get(i).getnPhone();
			      		              			 	for(int x = 0; x<aux_arr.length ;x++){
			      		              				   //LOOK FOR ON CONTACTS
			      		              				 String nPhone_Contact ="";
			      		              				 // Each contact number gets the same stripping and
			      		              				 // seven-digit cut as the caller, so both sides
			      		              				 // compare in the same form.
			      		              				 nPhone_Contact = aux_arr[x].replaceAll("-", "");
			      		              				 nPhone_Contact = nPhone_Contact.replaceAll("\\+", "");
			      		              				 if (nPhone_Contact.length() > 7)
			      		              				 {
			      		              					nPhone_Contact = nPhone_Contact.substring(nPhone_Contact.length() - 7, nPhone_Contact.length());
			      		              				 }
			      		              				 
			      		              				nPhone_Contact = nPhone_Contact.trim();
			      		              			 	aux_procesado_incomingNumber = aux_procesado_incomingNumber.trim();
			      		              				 Log.i(TAG, arrContacto.get(i).getDisplayName()+" | CEL." + nPhone_Contact+" with "+" ("+aux_procesado_incomingNumber+")-[7]");
			      		              				// Only contacts in a mode that includes calls can
			      		              				// match; SMS-only contacts are passed over even when
			      		              				// the digits agree.
			      		              				if((arrContacto.get(i).get_mode()==Contacto.MODE_CALLSONLY || arrContacto.get(i).get_mode()==Contacto.MODE_SMSCALL)&&
			      		              						nPhone_Contact.equals(aux_procesado_incomingNumber)){
			      		              					// A later contact can still match and overwrite id,
			      		              					// so the last matching contact is the one recorded.
			      		              					founded=true;
			      		              					id =i;
			      		              					
			      		              						try {
				      					    						telephonyService.endCall();
				      					    					} catch (Exception ex) {
				      					    				    ex.printStackTrace();
				      					    				}

			      					    					try {
																telephonyService.silenceRinger();
																 telephonyService.cancelMissedCallsNotification();
															} catch (RemoteException e1) {
																e1.printStackTrace();
															}catch( Exception ex){
			      					    						handler.sendEmptyMessage(1);
			      					    					}
					      			
					      					    		  // One message per match; the Handler never reads
					      					    		  // msg.what, so messages 0 and 1 are handled alike.
					      					    		  handler.sendEmptyMessage(0);
			      		              				}
			      		              			 	}
			      					    			}
			      					    		}catch (Exception e) {
				      							      Log.i(TAG, "________________ERROR______________________"+e.getMessage());
				      					}
			      		              			 // Runs after each contact's numbers are checked;
			      		              			 // because founded stays true once set, later
			      		              			 // contacts also trigger the ringer and notification
			      		              			 // calls.
			      		              			 if(founded || bloquearDesconocidos){
			      		              					try{
	  			      					    		     // calls the method to deal with the phone
			      		              				  telephonyService.silenceRinger();
	  			                                       }catch( Exception e){
	  			                                        e.printStackTrace();
	  			                                        }   
	          					
	          					    				try{
	  			      					     // calls the method to deal with the phone
	          									 telephonyService.cancelMissedCallsNotification();
	          									
	  			                                     }catch( RemoteException e){
	  			                                     e.printStackTrace();
	  			                                         }catch( Exception e){//Catch exception if any
	  			                                         handler.sendEmptyMessage(1);	  			                  	
	  			                                         }
			      		              			 }
			      					    			
			      					    		}
	      					    		}
	      					     // Sent even when nothing matched, so the Handler either logs the
	      					     // not-found case or records the block.
	      					     handler.sendEmptyMessage(0);
	      					    }
	      					};
	                	
	          		   // Created on the thread that runs onReceive and assigned before t.start(),
	          		   // because the worker calls handler.sendEmptyMessage as soon as it runs.
	          		   handler = new Handler() { 
	          		     @Override 
	          		     public void handleMessage(Message msg) { 
	          		       if(founded || bloquearDesconocidos){
	          		    	Log.i(TAG, aux_procesado_incomingNumber+"("+aux_incomingNumber+")__"+">>encontrado Y BLOQUEADO");
	          		    	
	          							try{
						    		     // calls the method to deal with the phone
	          								 telephonyService.silenceRinger();
	          								
	                                         }catch( Exception e){
	                                         e.printStackTrace();
	                                         }
	          							
	          							try{
						    		     // calls the method to deal with the phone
	          								 telephonyService.endCall();
	          								
	                                         }catch( RemoteException e){
	                                         e.printStackTrace();
	                                         }catch( Exception e){//Catch exception if any
	                                         handler.sendEmptyMessage(1);	  			                  	
	                                         }
	          							
         				// The missed-call notification is cleared 2 seconds after ending the call,
         				// without holding the main thread meanwhile.
         				postDelayed(new Runnable() {
         					public void run() {
	          							try{
					    		     // calls the method to deal with the phone
	          								 telephonyService.cancelMissedCallsNotification();
	        
	                                         }catch( Exception e){
	                                         e.printStackTrace();
	                                         }
         					}
         				}, 2000);
	          								
	          						        // Builds the record category|name||date|number, e.g. a
	          						        // match on contact "Ana" gives "1|Ana||" plus
	          						        // str_fecha plus "|5551234567" and a CRLF line end.
	          						        String str_mensaje = "" ;

	          						        //Agrega categoria del mensaje
	          						        str_mensaje += "1";
	          						        
	          						        str_mensaje += "|";
	          						        
	          						        if (id ==-1){
	          						        	str_mensaje += context.getResources().getString(R.string.n_mero_desconocido);
	          						        }
	          						        else{
	          						        str_mensaje += arrContacto.get(id).getDisplayName();
	          							        
	          							    // A stored auto-response other than the text "null"
	          							    // makes AplicacionActivity hold a reply addressed to
	          							    // the caller's number.
	          							    if(!arrContacto.get(id).getAutoResponse().equals("null")){
	          							    	AplicacionActivity.autoResponse = true;
	          							    	AplicacionActivity.smsResponse = new smsResponse(incomingNumber_copy,arrContacto.get(id).getAutoResponse());
	          							    }
	          						        }
	          						        
	          						        str_mensaje += "|";
	          						        str_mensaje += "|";
	          						        str_mensaje += str_fecha;
	          						        str_mensaje += "|";
	          						        str_mensaje += incomingNumber_copy;
	          						        str_mensaje += "\r\n";
	          						        
	          						        // The handler gets several messages per call: one per
	          						        // match plus the final one. An identical record, whose
	          						        // date is taken once per call, is skipped along
	          						        // with the file write and the status broadcast.
	          						        if (str_mensaje.equals(aux_lastReg))
	          						        {
	          						            return;
	          						        }
	          						        else
	          						        {
	          						            aux_lastReg = str_mensaje;
	          						        }
	          								
	          						        	  Archivos myFile = new Archivos();
	          						        	  myFile.writeToSDFile(Archivos.FILENAME_REGISTROS, str_mensaje, true);
	          						        	  Log.i(TAG, str_mensaje);
	          						        	  // Raised before enviarComandosPS, so the first field
	          						        	  // of the command reads 1.
	          						        	  AplicacionActivity.notification_call = true;
	          						        	  enviarComandosPS(context);
	          		       
	          		       }
	          		       else{
	          		    	Log.i(TAG, aux_procesado_incomingNumber+"("+aux_incomingNumber+") __"+">>NO ENCONTRADO_________");
		          				try{
		          					// For an unmatched call the broadcast's abort flag is cleared,
		          					// so the call is left to ring.
		          					clearAbortBroadcast();
		          		                                              }catch( Exception e){
		          		                                        	  
		          		                                              }
		                              	                                  }
	          									
	          		   } 
	          		}; 
	          		   // One date for every record of this call, so the repeated ones are skipped.
	          		   str_fecha = getDate();
	          		   t.start();
	              		} catch (Exception e) {
	              			Log.d("eRROR", ""+e.getMessage());
	              		}
	            }
	            	 else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE))
		         {
		             // The 4-second wait runs on a thread of its own, so onReceive returns at once.
		             new Thread() { public void run() {
		             try {
		            
		            Log.i(TAG,"Waiting 4sec");
		             Thread.sleep(4000);
		             
		            } catch (InterruptedException e) {
		            e.printStackTrace();
		           
		            }
		            Log.i(TAG,"After Waiting 4sec");
		             } }.start();
		         }
	            	            	
	            } catch (Exception e) {
	                e.printStackTrace();
	                Log.e(TAG, "FATAL ERROR: could not connect to telephony subsystem");

	                Log.e(TAG, "Exception object: " + e);
	                
	            }
	        }
	    }
	    
	    /**
	     * Formats the current time as yy/MM/dd-HH:mm:ss and also stores that Date in the date
	     * field.
	     */
	    public String getDate(){
			 
	        	SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd-HH:mm:ss");
	    		date = new Date();
	        	String datestr = sdf.format(date);
	    		
	    		return datestr;
	    }
	    
	    /**
	     * Builds a status command of call flag, SMS flag and unread count; with calls on, SMS off
	     * and 0 unread it gives 1,0\|0, as the Java literal puts a backslash before the pipe.
	     * Plays a short sound if enabled, then broadcasts the command under COMSERVICE.
	     */
	    private void enviarComandosPS(Context context){

	        String comandoEnvio = "";

	        //Comando
	        if(AplicacionActivity.notification_call) comandoEnvio += "1,";
	        else comandoEnvio += "0,";

	        //Comando
	        if(AplicacionActivity.notification_sms) comandoEnvio += "1";
	        else comandoEnvio += "0";
	        //separador
	        comandoEnvio += "\\|";

	        //Comando
	        comandoEnvio += unreadMessages; 
	        
	        if (ListaActividad.isSoundEnabled) {
            	 try {
     			new Sound(context).playShortAudio(0);
     			} catch (Exception e) {
     				e.printStackTrace();
     			}
             } 	        

	        intentBro = new Intent(BROADCAST_ACTION);
	   	    intentBro.putExtra("COMSERVICE",comandoEnvio);
	        context.sendBroadcast(intentBro);       
	}
	    
	}
