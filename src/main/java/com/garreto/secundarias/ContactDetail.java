/*
 * Edits one entry of the shared Contactos.arrContacto list, chosen by the ITEMID extra, which is
 * parsed as a list index. init loads the button images and fills in the name and up to two phone
 * numbers. It also turns the contact's mode into two blocking flags, fills a spinner with stored
 * message texts, and preselects the one whose file matches the contact's auto-response. Choosing a
 * spinner item writes the matching file name into the in-memory contact at once. The save dialog
 * rebuilds a Contacto from the fields and flags and passes its text to Archivos.editRemoveFile,
 * and delete calls the same method with empty content.
 */
package com.garreto.secundarias;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralin.garreto.R;
import com.garreto.activity.AplicacionActivity;
import com.garreto.clases.Actividad;
import com.garreto.clases.Archivos;
import com.garreto.clases.Contacto;
import com.garreto.clases.MyAsset;

/**
 * The activity itself listens to the auto-response checkbox, so onCheckedChanged below runs for
 * every check change, including ones made in code.
 */
public class ContactDetail extends Actividad implements CompoundButton.OnCheckedChangeListener {
	// Variables globales
	//*****************************
	// IMAGEBUTTONS
	private ImageButton imb_btncall,
						imb_btnsms,
						imb_btnResponseSms;	
	
private Button imb_addpoint;
	
	private ImageButton imb_btndetele,
						imb_btnSave,
						imb_back;
	
	//*****************************
	
	//dialogos
	//*****************************
	private AlertDialog.Builder dialog_eliminar,
						dialog_save,
						dialog_avisoEnvioSMS;
	//*****************************
	
	//IMAGENES DE LOS BOTONES
	//*****************************
	private Drawable img_btncall,
					 img_btnsms,
					 img_btncall_off,
					 img_btnsms_off,
					 img_btnback,
					 img_cel,
					 img_Save,
					 img_add,
					 img_btndetele,
					 img_respSms,
					 img_respSms_off,
					 img_respDrawable;
	
	
	//IMAGEVIEWS
	//*****************************
	private ImageView imv_cel,
					  imv_cel2;
	
	//TEXTVIEWS
	//*****************************
		private TextView tv_displayName;
	
	
	//EDITTEXTS
	//*****************************
	
	
	private EditText txt_phone1,
				 txt_phone2;
	//*****************************
	//ESTADOS DE LOS BOTONES
	private boolean buttonState_call=true,
					buttonState_sms=true;

	
	//VAR AUXILIARES
	private int aux_id;
	/**
	 * Used as the key for both saving and deleting through editRemoveFile, so it must hold the
	 * name loaded from the list.
	 */
	private String aux_displayName;
	private Context mContext;
	
	//CheckBox 
	private CheckBox chk_sendSMS;
	/**
	 * The string "null", not a null reference, marks a contact with no auto-response.
	 */
	private String aux_fileAutoresponse;
	private int aux_mode;
	/**
	 * True means blocking is on; the save handler turns the pair back into one Contacto mode.
	 */
	private boolean state_btnBlockCall=false,
					state_btnBlockSMS=false,
					state_btnRespSMS=false;
	  
	//Spinner auxVars
	private Spinner spin;					
	/**
	 * Passed to every Archivos lookup here, so counting, listing and content search all see the
	 * same set of message files.
	 */
	private String extension="tx";
	/**
	 * Empty means nothing was picked yet, and "null" means auto-response was turned off; the save
	 * handler treats these cases differently.
	 */
	private String aux_file_SpinSelection="";
	private String aux_SpinSelection;
	private int aux_int_SpinSelection;
	private String []array_sms=null;
	/**
	 * Holds the spinner entries in reverse file order; MyAdapter reads this array directly to draw
	 * rows.
	 */
	private String []array_sms_reverse=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detallecontacto);
		init();
	
	
	}
	private void init(){
		
	//BUTTONS
	//*****************************
	//getImageButtons
	imb_btncall=(ImageButton)findViewById(R.id.detallecontacto_btnCALL);
	imb_btnsms=(ImageButton)findViewById(R.id.detallecontacto_btnSMS);
	imb_btnResponseSms=(ImageButton)findViewById(R.id.detallecontacto_btnResponseSms);
	//getTextViews
	tv_displayName=(TextView)findViewById(R.id.detallecontacto_txtDisplayName);
	//getEditTexts
	txt_phone1=(EditText)findViewById(R.id.detallecontacto_tablelayoutPhones_edittext_cel1);
	txt_phone2=(EditText)findViewById(R.id.detallecontacto_tabllayoutPhones_edittext_cel2);
	
	imb_back=(ImageButton)findViewById(R.id.detallecontacto_btnBack);
	
	imv_cel=(ImageView)findViewById(R.id.detallecontacto_cel1);
	imv_cel2=(ImageView)findViewById(R.id.detallecontacto_cel2);
	
	

	imb_btndetele=(ImageButton)findViewById(R.id.detallecontacto_btnDelete);
	imb_btnSave=(ImageButton)findViewById(R.id.detallecontacto_btnSave);
	spin=(Spinner)findViewById(R.id.detallecontacto_btnSmsSpinner);
	
	chk_sendSMS=(CheckBox)findViewById(R.id.detallecontacto_chk);
	//*****************************
	
	MyAsset ma=new MyAsset(getApplicationContext());
	mContext=getApplicationContext();
	
	
	
	//IMAGENES VIEWS
	//*****************************
	img_btncall=ma.loadImages(aux_size,"call",true);
	img_btnsms =ma.loadImages(aux_size,"sms",true);
	img_btncall_off =ma.loadImages(aux_size,"call",false);
	img_btnsms_off =ma.loadImages(aux_size,"sms",false);
	img_btndetele  =ma.loadImages(aux_size,"delete",true);
	img_btnback =ma.loadImages(aux_size,"back",true);
	img_cel=ma.loadImages(aux_size,"cel",true);
	img_Save=ma.loadImages(aux_size,"save",true);
	img_respSms=ma.loadImages(aux_size,"mail",true);
	img_respSms_off=ma.loadImages(aux_size,"mail",false);
	
	//*****************************
	
	//ajusta los ImageButton a la def de la imagen;
	//*****************************
	imb_btncall.setAdjustViewBounds(aux_ajust);
	imb_back.setAdjustViewBounds(aux_ajust);
	imb_btnsms.setAdjustViewBounds(aux_ajust);
	imb_btnResponseSms.setAdjustViewBounds(aux_ajust);
	//*****************************
	
	
	
	//Asignacion de imagenes
	//*****************************
	imb_back.setImageDrawable(img_btnback);
	imb_btncall.setImageDrawable(img_btncall);
	imb_btnsms.setImageDrawable(img_btnsms);
	imb_btndetele.setImageDrawable(img_btndetele);
	imv_cel.setImageDrawable(img_cel);
	imv_cel2.setImageDrawable(img_cel);
	imb_btnSave.setImageDrawable(img_Save);
	imb_btnResponseSms.setImageDrawable(img_respSms); 
	//*****************************
	
	
	
	aux_displayName="";
	final 	Bundle vitem = this.getIntent().getExtras();
	// The id is parsed before the emptiness check below, so a null or empty ITEMID throws
	// NumberFormatException here.
	final  String aux_itemIndex= vitem.getString("ITEMID");
	 aux_id=Integer.parseInt(aux_itemIndex);
	 
	 if (aux_itemIndex != null && !aux_itemIndex.equals("")) {
		    
		    try {
		    String []aux_phones=Contactos.arrContacto.get(aux_id).getnPhone();
		    aux_displayName=Contactos.arrContacto.get(aux_id).getDisplayName();
		    aux_fileAutoresponse=Contactos.arrContacto.get(aux_id).getAutoResponse();
		    // A "null" marker leaves the checkbox off and the spinner disabled; any other value,
		    // including an empty string, turns both on.
		    if(aux_fileAutoresponse.equals("null")) {
		    chk_sendSMS.setChecked(false);
			spin.setEnabled(false);
		    }
		    else {
		    	chk_sendSMS.setChecked(true);
				spin.setEnabled(true);	 
		    }
		    tv_displayName.setText(aux_displayName);
		 
		        
		       txt_phone1.setText("");
		       txt_phone2.setText("");
		        
		       
		    // Only the first two numbers are shown, so a third is dropped on save; an empty array
		    // leaves both fields blank.
		    if (aux_phones.length>0){
		    	
		
		    
		    if (aux_phones.length==1) {
		   
		    	
		    	txt_phone1.setText(aux_phones[0]);
		    }
		    else {
		    
		    		txt_phone1.setText(aux_phones[0]);
		    		txt_phone2.setText(aux_phones[1]);
		     
		    }
		    }
		    tv_displayName.setText(aux_displayName);
		    }
		    catch (Exception e) {
		    	// A failure while reading the contact only shows a toast, and init carries on with
		    	// whatever was set.
		    	Toast.makeText(mContext, "Error obteniendo informacion acerca de "+ aux_displayName , Toast.LENGTH_SHORT).show();
			}
		    
	 }//Condicion para estado de los chks!
	 // This lookup sits outside the try, so an index that failed above throws here and ends
	 // onCreate.
	 aux_mode=Contactos.arrContacto.get(aux_id).get_mode();
	 // Maps the stored mode to the two flags, for example MODE_SMSONLY gives call off and SMS on;
	 // any unknown mode turns both off. The save handler maps them back the same way, so the mode
	 // round-trips.
	 if(aux_mode==Contacto.MODE_CALLSONLY) {
		 imb_btncall.setImageDrawable(img_btncall);
		 imb_btnsms.setImageDrawable(img_btnsms_off);
		 state_btnBlockCall=true;
		 state_btnBlockSMS=false;
	 }
	  else
	 if (aux_mode==Contacto.MODE_SMSONLY){
		 imb_btncall.setImageDrawable(img_btncall_off);
		 imb_btnsms.setImageDrawable(img_btnsms);
		 state_btnBlockSMS=true;
		 state_btnBlockCall=false;
	 }
	 else
	if (aux_mode==Contacto.MODE_SMSCALL){
		 imb_btncall.setImageDrawable(img_btncall);
		 imb_btnsms.setImageDrawable(img_btnsms);
		 state_btnBlockSMS=true;
		 state_btnBlockCall=true;
	}
		
	else {
	 imb_btncall.setImageDrawable(img_btncall_off);
	 imb_btnsms.setImageDrawable(img_btnsms_off);
	 state_btnBlockSMS=false;
	 state_btnBlockCall=false;
	}
	
	 // The "null" marker is not empty, so this swaps in the SMS image whenever the field holds
	 // anything at all.
	 if(!Contactos.arrContacto.get(aux_id).getAutoResponse().equals(""))
		 imb_btnResponseSms.setImageDrawable(img_btnsms);
	 
	 //Listener chkSMS
	 //*****************************
	         chk_sendSMS.setOnCheckedChangeListener(this);
 	 //*****************************
	
	
	
	
	 //Inicializacion de Listas para los arrays de sms
	 try {
		// With no message files, the spinner shows a placeholder and the checkbox and spinner
		// are disabled.
		int aux_len_array=Archivos.CantidadDeArchivos(extension);
		 if (aux_len_array>0) {
			
		   array_sms=new String[aux_len_array];
		   array_sms_reverse=new String[aux_len_array];
           // The returned array replaces the one allocated above; the loop then copies it
           // backwards, so names [a, b, c] become [c, b, a].
           array_sms=Archivos.BuscarNombreArchivosExtension(extension);
           int x=0;
			for (int i=array_sms.length-1;i>=0;i--) {   
			  
           array_sms_reverse[x]=array_sms[i];
           x++;
           }
		 
		 
          
		
		 
		 
	 }else {
		 // Both fields point to the same one-element array, so the spinner shows the placeholder
		 // as its only entry.
		 array_sms=array_sms_reverse=new String[1];
		 array_sms[0]="Sin  mensajes";
		 chk_sendSMS.setEnabled(false);
		 spin.setEnabled(false);
		 
	 }
	// Set a callback for item select
	 if(array_sms_reverse!=null){
		 MyAdapter aux_adapter = new MyAdapter(ContactDetail.this,R.layout.spinner_row,array_sms_reverse);
	  spin.setAdapter(aux_adapter);
	  /* Obtengo el file_autoresponse del contacto  */ 
	  String aux_file_autoResponse=Contactos.arrContacto.get(aux_id).getAutoResponse();
	  // Spinner entries are compared with the contents of the contact's file, so they are treated
	  // as message texts rather than file names.
	  String aux_desc_autoResponse=Archivos.LeerArchivo(aux_file_autoResponse);
	  int valPosition=0;
	  
	  // If several entries match, the last one wins; with no match the position stays 0.
	  for (int i=0;i<array_sms_reverse.length;i++){
		  /*       		 Compara el nombre del archivo correspondiente 		*/
		  if(array_sms_reverse[i].equals(aux_desc_autoResponse)) {
			  	 valPosition=i;
		  				try{
		  				 spin.setSelection(valPosition);
		  				}catch(Exception e){
		  				Log.d(TAG," Error al recuperar valPosition");
		  				}
		  }
		  					
	  }
	  
	  // Applied again after the loop so that a contact with no matching message still starts on
	  // the first entry.
	  spin.setSelection(valPosition);
			spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	     
			
		
		
			//ACA RECUPERO LA POSICION QUE SE SELECCIONO!
	     public void onItemSelected(AdapterView<?> arg0, View arg1,
	            int arg2, long arg3) {
	     	//guardo el nombre del sms seleccionado (en TEXTO!) para cargarlo en la info. del contacto!
		        aux_SpinSelection=spin.getSelectedItem().toString();
		        
		        //dado el nombre del sms que se selecciono, obtengo el nombre de archivo (.tx)asi quedo guardado en el file_autoresponse para cada contacto!
		       String filename= Archivos.BuscarNombreArchivosPorContenido(aux_SpinSelection, extension);
		       // An empty result from the content search is stored as the same "null" marker that
		       // means no auto-response.
		       if(filename.equals("")){
		    	   Log.d(TAG," no se encontro el nombre de archivo para el sgte contenido:"+aux_SpinSelection);
		    	   filename="null";
		       }
		      
		        // Saved right away into the shared contact as well as into the field, so the
		        // change exists in memory even if the user never saves.
		        aux_int_SpinSelection=arg2;
		        aux_file_SpinSelection=filename;
		        //graba
		        Contactos.arrContacto.get(aux_id).setAutoResponse(aux_file_SpinSelection);
	     }

	     @Override
	     public void onNothingSelected(AdapterView<?> arg0) {
	    	 

	     }
	     });
	 
	 }
	 	}catch (Exception e){
		 // Any failure in the spinner setup is only logged; the listeners and dialogs below are
		 // still set up.
		 Log.e(TAG, "" + e.getMessage());
	
	}    

	 
	 //click para guardar el contacto!
		//*****************************
	 imb_btnSave.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			// dialog_save is assigned further down in init, and this runs only on a later tap, so
			// it is set by then.
			dialog_save.show();
			
		}
	});
	//*****************************
		
		dialog_save = new AlertDialog.Builder(this);
		dialog_save.setMessage(R.string._se_dispone_a_guardar_esta_seguro_)
			    .setPositiveButton(R.string.si,
			    	new DialogInterface.OnClickListener() {
			          public void onClick(DialogInterface dialog, int whichButton) {
			        	  
			        	  // Any exception here skips the toast and finish(), so the screen stays
			        	  // open with an error message.
			        	  try {
			        		  	String phone1=txt_phone1.getText().toString();
			          			String phone2=txt_phone2.getText().toString();
			          			String [] phones={phone1,phone2};
			          			
			          			 //en caso de no seleccionar ninguna opcion en posicion 0
			          	    	   if(aux_file_SpinSelection==null || aux_file_SpinSelection==""){
			          	    		// Falls back to the file of the first spinner entry when no
			          	    		// selection was recorded.
			          	    		aux_file_SpinSelection=Archivos.BuscarNombreArchivosPorContenido(array_sms_reverse[0], extension);
			          	    	   }
								    // The flags map back to a mode, for example call on and SMS
								    // off gives MODE_CALLSONLY, and both off give MODE_INACTIVE.
								    int mode;
								   if (state_btnBlockCall && state_btnBlockSMS){
									   mode=Contacto.MODE_SMSCALL;
								   }else
								   if (state_btnBlockCall && !state_btnBlockSMS){
									   mode=Contacto.MODE_CALLSONLY;
								   }else
								   if(!state_btnBlockCall && state_btnBlockSMS){
									   mode=Contacto.MODE_SMSONLY;
								   }
								   else
									   mode=Contacto.MODE_INACTIVE;
			          			
			          			Contacto newContact;
			          			// With the checkbox off, the contact is saved with the "null"
			          			// marker whatever the spinner shows.
			          			if(chk_sendSMS.isChecked()==false){
			          				newContact = new Contacto(aux_displayName,phones,
														    	"1",mode,"null");
			          			}
			          			else{
			          			  newContact=new Contacto(aux_displayName,phones,
							        			"1",mode,aux_file_SpinSelection);
			          			}

				          		Archivos a=new Archivos();
								// The display name identifies the entry to replace, and the
								// contact text from getContact() is its new content.
								a.editRemoveFile(aux_displayName,newContact.getContact(),0);
									
									Toast.makeText(getApplicationContext(), getResources().getString(R.string.guardado_ok)
															, Toast.LENGTH_SHORT).show();
									finish();
			        	       
						}catch (Exception e) {
							Toast.makeText(mContext, "Ocurrio un error guardando el contacto", Toast.LENGTH_SHORT).show();
						}
			        	  
							        	  
			          }
			        })
			    
			    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			          public void onClick(DialogInterface dialog, int whichButton) {
			            dialog.cancel();
			    }
				});
		
		
		//*****************************

		
		
		//on Click de btnBack
		imb_back.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				finish();
				
			}
		});
		//*****************************	
		
		
		
		imb_btncall.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				
				if (state_btnBlockCall){
					
					imb_btncall.setImageDrawable(img_btncall_off);
					Toast.makeText(mContext, R.string.se_desactivo_el_bloqueo_de_llamadas_para_este_n_mero_, Toast.LENGTH_SHORT).show();
				}
				else {
					imb_btncall.setImageDrawable(img_btncall);
					Toast.makeText(mContext, R.string.se_activo_el_bloqueo_de_llamadas_para_este_n_mero_, Toast.LENGTH_SHORT).show();
				}
				
				
					
					// The image is swapped before the flag flips, so it always shows the state the
					// flag is about to take.
					state_btnBlockCall=(state_btnBlockCall)?false:true;
					//false por defecto
					
							
			
				}
			
		});
		
		
				//on Click de btn_sms
						//*****************************
		imb_btnsms.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				
				if(state_btnBlockSMS){
					imb_btnsms.setImageDrawable(img_btnsms_off);
					Toast.makeText(mContext, "Se desactivo el bloqueo de mensajes para este número", Toast.LENGTH_SHORT).show();
				}
				else{
					imb_btnsms.setImageDrawable(img_btnsms);
					Toast.makeText(mContext, "Se activo el bloqueo de mensajes para este número", Toast.LENGTH_SHORT).show();
				}
				
				
					
					// Same toggle as the call button: the image shown matches the new value of the
					// flag.
					state_btnBlockSMS=(state_btnBlockSMS)?false:true;
					//false = no hace nada
				
			}
		});
		
		//*****************************
		
				//on Click de btn_eliminar
		//*****************************
		imb_btndetele.setOnClickListener(new View.OnClickListener() {
					
			public void onClick(View v) {
						dialog_eliminar.show();
						
					}
				});
				
		//*****************************
				
				//dialog_eliminar
		//*****************************
				dialog_eliminar = new AlertDialog.Builder(this);
				dialog_eliminar.setMessage(R.string.se_dispone_a_eliminar_este_contacto_esta_seguro_)
					    .setPositiveButton(R.string.si,
					    	new DialogInterface.OnClickListener() {
					          public void onClick(DialogInterface dialog, int whichButton) {
					        	  
					        	  try {
					        	  
								Archivos a=new Archivos();
								// The same call as in save, but with empty content; an exception
								// here is swallowed, so the screen stays open with no message.
								a.editRemoveFile(aux_displayName,"",0);
												
												Toast.makeText(getApplicationContext(), getResources().getString(R.string.contacto_eliminado)
																		, Toast.LENGTH_SHORT).show();
												finish();
						        	       
									}catch (Exception e) {
										
									}
						        	  
										        	  
					          }
					        })
					    
					    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					          public void onClick(DialogInterface dialog, int whichButton) {
					            dialog.cancel();
					    }
						});
				
		//*****************************
		//dialog_aviso de envio automatico de SMS
				//*****************************
						dialog_avisoEnvioSMS = new AlertDialog.Builder(this);
						dialog_avisoEnvioSMS.setMessage(R.string.al_activar_esta_opci_n_se_habilitara_el_envio_de_mensajes_de_forma_automatica_luego_de_bloquear_una_llamada_)
							    .setPositiveButton(R.string.si,
							    	new DialogInterface.OnClickListener() {
							          public void onClick(DialogInterface dialog, int whichButton) {
							        		// Confirming only enables the spinner; the checkbox is
							        		// already checked because the dialog opened from its
							        		// change.
							        		spin.setEnabled(true);
											dialog.cancel();
												
												
								        	  
												        	  
							          }
							        })
							    
							    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
							          public void onClick(DialogInterface dialog, int whichButton) {
							        	  // Unchecking in code fires onCheckedChanged again with
							        	  // false, which repeats the "null" marker and disables
							        	  // the spinner.
							        	  aux_file_SpinSelection="null";
							        	  chk_sendSMS.setChecked(false);
												spin.setEnabled(false);
							    }
								});
						
				//*****************************
		
		

	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	// Clearing the menu and returning true leaves this screen with an empty options menu.
	menu.clear();
	menu.close(); 	
	return true;		

	}
	private void mensaje(){
		Toast.makeText(this, R.string.software_libre, 30).show();
		
	}
	/**
	 * The free-version check comes first, so in that case only a message is shown and the checkbox
	 * keeps its new state without the dialog.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(AplicacionActivity.isFree)
		 mensaje();
		else
		if(isChecked)
			dialog_avisoEnvioSMS.show();
		else {
			// Turning the box off clears the pending choice to the "null" marker, so a later save
			// stores no auto-response.
			aux_file_SpinSelection="null";
			spin.setEnabled(false);
		}
	}
	
	
	
	
	/**
	 * Draws each spinner row from the spinner_row layout, both closed and in the drop-down,
	 * through the same getCustomView.
	 */
	public class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context ctx, int txtViewResourceId, String[] objects) {
          super(ctx, txtViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
          return getCustomView(position, cnvtView, prnt);
        }
        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
          return getCustomView(pos, cnvtView, prnt);
        }
        public View getCustomView(int position, View convertView, ViewGroup parent) {
          LayoutInflater inflater=getLayoutInflater();
          // A new row is inflated on every call; convertView is not reused.
          View mySpinner=inflater.inflate(R.layout.spinner_row, parent, false);
						
      /* La siguiente linea coloca la descripcion del mensaje */
          TextView main_text=(TextView) mySpinner.findViewById(R.id.spinnerRow_desc);
          // Reads the outer array_sms_reverse rather than the adapter's own items; here both are
          // the same array, so positions line up.
          main_text.setText(array_sms_reverse[position]);

         
          return mySpinner;
        }
      }
}
