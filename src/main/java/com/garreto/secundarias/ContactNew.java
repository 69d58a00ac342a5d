/*
 * Screen for entering one new contact by name and phone number. Save runs Validar, which shows the
 * first problem in lblError. Only when it reports no error is a Contacto built and written through
 * Archivos to the contacts file, after which a toast reports the result and the screen closes.
 * Cancel closes without writing anything.
 */
package com.garreto.secundarias;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenralin.garreto.R;
import com.garreto.activity.AplicacionActivity;
import com.garreto.clases.Actividad;
import com.garreto.clases.Archivos;
import com.garreto.clases.Contacto;

public class ContactNew extends Activity {
	private EditText txtDisplayName;
	private EditText txtPhone;
	private Button btnSave;
	private Button btncancel;
	private Context mContext;
	private TextView lblError;
	private Drawable img_save;
	private Drawable img_cancel;
	private ImageView imv_user;
	private int aux_size = 0;
	private boolean aux_ajust=false;
	

		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_new);
		btnSave = (Button) findViewById(R.id.contactnew_save);
		btncancel = (Button) findViewById(R.id.contactnew_cancel);
		txtDisplayName = (EditText) findViewById(R.id.contactnew_contactname);
		txtPhone = (EditText) findViewById(R.id.contactnew_phone);
		lblError = (TextView) findViewById(R.id.contactnew_lblError);
		Actividad.ingesobloqueo = false; 
			
		// Small screens need both dimensions under the limits: 320 by 240 takes this branch with
		// size 1 and buttons capped at 35 px high, while 320 by 480 gets size 2.
		if ( (AplicacionActivity.Height<330) && (AplicacionActivity.width<250)  ) {
			aux_size=1;
			aux_ajust=true;
			btnSave.setMaxHeight(35);
			btncancel.setMaxHeight(35);
						
		}else {
			aux_size=2;
			aux_ajust=false;
			}
				
		
		// The application context is used for the save toasts, which are shown just before
		// finish().
		mContext = this.getApplicationContext();
				
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean validar = false;
				// Validar returns true when a field is invalid, so only a false result leads to
				// saving.
				validar = Validar(validar);
				if (!validar) {
					String contact_phone = txtPhone.getText().toString();
					String[] Phone = new String[1];
					Phone[0] = contact_phone;

					// The name is stored trimmed, and the phone as a one-element array holding the
					// raw text.
					Contacto newContact = new Contacto(txtDisplayName
							.getText().toString().trim(), Phone, "0", Contacto.MODE_SMSCALL);
					Archivos myfile = new Archivos();
					int resposta=myfile.writeToSDFile(
							Archivos.FILENAME_CONTACTS, newContact.getContact(),
							true);
					// A positive return from writeToSDFile counts as success. Zero or a negative
					// code is shown in the error toast, and the screen closes either way.
					if(resposta>0)
						Toast.makeText(mContext, getResources().getString(R.string.guardado_ok), Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(mContext, "Error: "+ resposta, Toast.LENGTH_SHORT).show();
					finish();
				}
			}

		});
	}

	/**
	 * Checks run in order and stop at the first failure, whose message goes to lblError: the name
	 * must be non-empty and at most 50 characters, then the phone non-empty and at most 15. For
	 * example, name "Ana" with an empty phone returns true with the valid-number message. The
	 * incoming validar is overwritten in every branch.
	 */
	private boolean Validar(boolean validar) {
		if (txtDisplayName.getText().toString().length() == 0) {
			validar = true;
			lblError.setText(getResources().getString(
					R.string.debe_ingresar_un_nombre_al_contacto));
		} else if (txtDisplayName.getText().toString().length() > 50) {
			validar = true;
			lblError.setText(getResources().getString(
					R.string.el_nombre_no_debe_superar_los_50_caracteres));
		} else if (txtPhone.getText().toString().length() == 0) {
			validar = true;
			lblError.setText(getResources().getString(
					R.string.debe_ingresar_un_n_mero_valido));
		} else if (txtPhone.getText().toString().length() > 15) {
			validar = true;
			lblError.setText(getResources().getString(
					R.string.el_n_mero_ingresado_no_es_valido));
		} else {
			validar = false;
			// Clearing the label removes an earlier error once all fields pass.
			lblError.setText("");
		}
		return validar;

	}
}
