/*
 * Activity that reads the phone's contacts that have numbers on a worker thread, then sends a
 * message to a UI-thread handler. When the "CLOSE" extra is "TRUE", each contact is appended to
 * the contacts file while reading and the activity finishes. Otherwise the names are shown in a
 * list filtered by a prefix search box, and tapping one writes that contact to the file and
 * closes. The worker fills the contact list and the name list before sending the message, and the
 * handler then reads both.
 */
package com.garreto.clases;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.zenralin.garreto.R;
import com.garreto.activity.AplicacionActivity;

import java.util.ArrayList;

public class MyContacts extends ListaActividad
{
	private Context mContext;
	private ProgressDialog pd;
	private Handler handler;
	private ListView lv;
	private int index_contacto;
	private final String TAG = "MYCONTACT";
	private String _id;	
	private String displayName;
    private boolean hasPhone;
    private int numPhones;
    
    //Contactos leidos del telefono
    private ArrayList<Contacto> 	aux_arraylist_Contactos = new ArrayList<Contacto>();
    private String[] 		lv_arr 					= {};
    /**
     * Display names in the same order as aux_arraylist_Contactos, so an unfiltered click position
     * indexes the contact directly.
     */
    private ArrayList<String>listaContactos 		= new ArrayList<String>();
    private EditText filterText 					= null;
    private int textlength 							= 0;
    /**
     * Names matching the current prefix; it is the adapter's data while filtering is active.
     */
    public ArrayList 		arr_sort 				= new ArrayList();
    /**
     * Set on the first keystroke. From then on clicks are resolved by name instead of by position.
     */
    private boolean 		using_filtertext		= false;
    
    private boolean closeAfterRefresh;
	
	private boolean generateFile;
	
    public void readContacts_fromFile()
    {
    } 
    
    public MyContacts()
  	{
      	arr_sort = new ArrayList();
  	}

  	@Override
  	protected void onCreate(Bundle savedInstanceState) 
  	{
  		super.onCreate(savedInstanceState);
  		
  		mContext = getApplicationContext();
  		
  		// The "CLOSE" extra must be present. "TRUE" selects refresh mode, which sets no layout,
  		// writes the file and finishes after loading.
  		String aux_closeafterreset = getIntent().getExtras().getString("CLOSE");
  		
      	AplicacionActivity.desbloqueado = true;        	
          
      	if(aux_closeafterreset.equals("TRUE"))
      	{
      		closeAfterRefresh = true;
      		
      		// Only refresh mode sets this, so readContacts_fromCellphone writes records to the
      		// file only then.
      		generateFile = true;
      		index_contacto = 0;
      	}
      	else
      	{
      		closeAfterRefresh = false;
      	
	      	setContentView(R.layout.listacontactos);
	
	      	filterText = (EditText) findViewById(R.id.listacontactos_search_box);
	        lv = (ListView) findViewById(android.R.id.list);
	        registerForContextMenu(lv);
	        
	        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	        { public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) 
	           {
	        	 int aux_id = -1;
	        	 
	        	 // While filtering, position indexes arr_sort. The contact is found by the first
	        	 // exact display-name match, so duplicate names resolve to the earliest contact.
	        	 if(using_filtertext)
	        	 {
	        		 if(aux_arraylist_Contactos.size()>0)
	        		 {
			        	 String aux_name = arr_sort.get(position).toString();
			        	 
			        	 for(int i = 0; i<aux_arraylist_Contactos.size(); i++)
						 {
			   					if(aux_name.equals(aux_arraylist_Contactos.get(i).getDisplayName()))
			    				{
			   						aux_id = i;
			                    	break;
			    				}
						    }
	        		 }
	        	 }
	        	 else if(position < aux_arraylist_Contactos.size())
	        		 aux_id = position;
	        	 
	        	 // aux_id stays -1 when nothing matches or the position is past the contacts. For
	        	 // example, the placeholder row at position 0 with zero contacts is not below size
	        	 // 0, so the click does nothing.
	        	 if(aux_id!=-1)
	        	 {
        			String id = aux_arraylist_Contactos.get(aux_id).getId();
        			String[] phone = aux_arraylist_Contactos.get(aux_id).getnPhone();
        			String name = aux_arraylist_Contactos.get(aux_id).getDisplayName();
        			
        			Contacto newContact = new Contacto(name, phone, id, aux_arraylist_Contactos.get(aux_id).get_mode());
        			
        		 	Archivos myfile = new Archivos();									
        			// A result above 0 counts as success. Any other value is shown to the user as
        			// the error code.
        			int resposta=myfile.writeToSDFile(Archivos.FILENAME_CONTACTS,newContact.getContact(),true);
        		
        			if(resposta>0)
        				Toast.makeText(mContext, "Se ha guardado el contacto", Toast.LENGTH_SHORT).show();
        			else
        				Toast.makeText(mContext, "Ocurrio un error guardando el contacto. Codigo de error: "+resposta, Toast.LENGTH_SHORT).show();
        			
        			finish();
	        	 }
             }
	        });
      	}

  		// ProgressDialog
          final String appName = mContext.getResources().getString(R.string.app_name);
          final String txt = mContext.getResources().getString(R.string.aguarde);
          // Shown on the UI thread before the worker starts. The worker closes it after reading,
          // whether or not reading threw.
          final ProgressDialog dialog = ProgressDialog.show(this, appName, txt, true);

          // hilo que lee los contactos fuera del hilo de UI
          Thread checkUpdate = new Thread() 
          {
              public void run() 
              {               
                  try 
                  {
                	  // An exception is only logged, and the message is still sent, so the list
                	  // shows whatever was read before the failure.
                	  readContacts_fromCellphone();
                  } 
                  catch (Exception e) 
                  {
                      Log.e("tag", e.getMessage());
                  }

                  dialog.cancel();
                  dialog.dismiss();
                  
                  System.out.println("Cantidad contactos : "+getCantContacts());
  			
                  //se dispara la ejecucion de la lista
  				handler.sendEmptyMessage(0);
              }
          };
  		
  		// Created on the UI thread, so handleMessage runs there and may touch the views. It is
  		// assigned before checkUpdate.start(), so the worker's sendEmptyMessage finds it set.
  		handler = new Handler() 
  		{
  			public void handleMessage(Message msg) 
  			{
              	// In refresh mode lv and filterText were never assigned, so the block below ends
              	// in the catch after finish() is requested.
              	if(closeAfterRefresh)
              	{
              		finish();
              	}
              	
              	try
				{
                  	using_filtertext = false;
						
                  	// Snapshot of the names; filtering always works from this array, not from the
                  	// adapter.
                  	lv_arr = listaContactos.toArray(new String[0]);
						
                  	lv.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, lv_arr ));
						
              		lv.setTextFilterEnabled(true);
                      
              	    filterText.addTextChangedListener(new TextWatcher() 
              	    {	
              	      public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) 
              	      {
              	    	  using_filtertext = true;
              	    	  
              	        textlength = filterText.getText().length();
              	        arr_sort.clear();
              	        
              	        for (int i = 0; i < lv_arr.length; i++)
              	        {
              	          // Case-insensitive prefix match: typing "an" keeps "Ana" and "Andres"
              	          // but not "Juan", and names shorter than the typed text are skipped.
              	          // Empty text matches every name.
              	          if (textlength <= lv_arr[i].length()) 
              	             if(filterText.getText().toString().equalsIgnoreCase((String)lv_arr[i].subSequence(0, textlength)))
              	            	 arr_sort.add(lv_arr[i]);
              	        }
                             // A new adapter is set on every keystroke with the rebuilt arr_sort.
                             lv.setAdapter(new ArrayAdapter(MyContacts.this, android.R.layout.simple_list_item_1, arr_sort));
              	      }
              	      
              	      public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

					public void afterTextChanged(Editable arg0) {}
              	    });	

				}
				catch (Exception e) 
				{
					System.out.println(""+e.getMessage());
				}
  			}			
  		};
		  
          checkUpdate.start();
  	}
	
	/**
	 * Queries all contacts and, for each one flagged with a phone number, queries its phone rows
	 * by contact id, keeping non-empty numbers. A contact with a non-empty name and at least one
	 * number is added to both lists at once. The same accumulating list is returned, so a second
	 * call appends the contacts again.
	 */
	public ArrayList<Contacto> readContacts_fromCellphone()
	{
		String id;
		String name;
		String phone;
		
		String aux_regContacto 	= "";
		
		ContentResolver cr = mContext.getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

		if (cur.getCount() > 0) 
		{
			while (cur.moveToNext()) 
			{
				id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
				name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) 
				{
					System.out.println("name : " + name + ", ID : " + id);

					// get the phone number
					
					Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?", new String[] { id },null);

					// Field reset for each contact and counting only its kept numbers.
					numPhones 		= 0;
					
					ArrayList<String> listPhones = new ArrayList<String>();
					
					while (pCur.moveToNext()) 
					{
						phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						
						System.out.println("phone" + phone);
						
						if ((phone != null) && !phone.equals(""))
						{
							listPhones.add(phone);
							numPhones++;
						}
					}  
					
					//VERIFICO QUE EL NOMBRE DEL CONTACTO Y SU LISTA DE TELEFONOS NO ESTEN VACIOS NI SEAN NULL.
					if(	(name != null) && !name.equals("") &&
						(numPhones > 0))
					{
						String[] phones = listPhones.toArray(new String[0]);
						
						Contacto newContact = new Contacto(name, phones, id,Contacto.MODE_SMSCALL);											
				
		    			aux_arraylist_Contactos.add(newContact);
		    		    
		    		    listaContactos.add(name);
		    		    
		    		    //Guardo el contacto en el ARCHIVO
		    		    if(generateFile)
		    		    {
			    		    // Record format is id|name|numbers joined by commas|empty field|1
			    		    // followed by CRLF. For example, id "7", name "Ana" and phones "111"
			    		    // and "222" give "7|Ana|111,222||1\r\n".
			    		    aux_regContacto = "";
			    		    aux_regContacto += id		+ "|";
			    		    aux_regContacto += name		+ "|";
			    		    
			    		    //generating phone list
		    		        for(int i=0; i<phones.length;i++)
		    		        {
		    		        	aux_regContacto += phones[i];
		    		        	
		    		        	if(i+1<phones.length)
		    		        		aux_regContacto += ",";
		    		        }
		    		        
		    		        aux_regContacto += "|";
		    		        
		    		        aux_regContacto += "";
		    		        
		    		        aux_regContacto += "|";
		    		    
		    		        aux_regContacto += "1";
		    		            
			    		    aux_regContacto += "\r\n";
										
					    	Archivos myfile = new Archivos();									
							myfile.writeToSDFile(Archivos.FILENAME_CONTACTS,aux_regContacto,true);
		    		    }
					}

					// don't forget to close the cursor
					pCur.close();
				}
			}
			
			// Reached only when the cursor had rows. The placeholder goes into the name list only,
			// so no contact backs it.
			if (aux_arraylist_Contactos.size() == 0) 
	    	{ 
		    	listaContactos.add("0|No existen contactos|0");
	    	}
		}
		cur.close();

		return aux_arraylist_Contactos;
	}

	public int getCantContacts()
	{
		return aux_arraylist_Contactos.size();
	}
}
