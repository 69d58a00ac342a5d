/*
 * Value holder for a contact: id, display name, phone numbers, a mode and an auto-response text.
 * getContact turns it into one '|'-separated record ending in CRLF, with the numbers joined by
 * commas and the mode written as a decimal number last. hasPointsLocation is kept only in memory
 * and is not written to the record.
 */
package com.garreto.clases;

public class Contacto {
	private String displayName;
	private String[] nPhone;
	private String id;
	private boolean hasPointsLocation;
	private StringBuilder	aux_regContacto;
	private int mode;
	private String autoResponse;	
	/**
	 * Mode values are plain ints, not checked by any setter, and written as decimals in the
	 * record's last field.
	 */
	public static int MODE_SMSONLY = 1;
	public static int MODE_CALLSONLY = 2;
	public static int MODE_SMSCALL = 3;
	public static int MODE_INACTIVE = 0;
	
	
	/**
	 * Leaves autoResponse null, which getContact writes as the text "null".
	 */
	public Contacto(String displayName, String[] nPhone, String id, int mode) {
		super();
		this.displayName = displayName;
		this.nPhone = nPhone;
		this.id = id;
		this.mode = mode;
	}
	
	public Contacto(String displayName, String[] nPhone, String id, int mode, String autoResponse) {
		super();
		this.displayName = displayName;
		this.nPhone = nPhone;
		this.id = id;
		this.mode = mode;
		this.autoResponse = autoResponse;
		this.mode = mode;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String[] getnPhone() {
		return nPhone;
	}
	public void setnPhone(String[] nPhone) {
		this.nPhone = nPhone;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public boolean isHasPointsLocation() {
		return hasPointsLocation;
	}
	public void setHasPointsLocation(boolean hasPointsLocation) {
		this.hasPointsLocation = hasPointsLocation;
	}
	
	public int get_mode() {
		return mode;
	}

	public void set_mode(int mode) {
		this.mode = mode;
	}

	public String getAutoResponse() {
		return autoResponse;
	}

	public void setAutoResponse(String autoResponse) {
		this.autoResponse = autoResponse;
	}


	/**
	 * Requires a non-null nPhone; an empty array leaves the numbers field empty. For example, id
	 * "7", name "Home", phones {"555","556"}, response "busy" and mode 3 give
	 * "7|Home|555,556|busy|3" followed by CRLF.
	 */
	public String getContact(){
		StringBuilder aux_regContacto = new StringBuilder();
		aux_regContacto.append(this.id);
		aux_regContacto.append("|");
		aux_regContacto.append(this.displayName);
		aux_regContacto.append("|");
		
		for (int i=0; i<this.nPhone.length; i++) {
			aux_regContacto.append(this.nPhone[i]);
			if(i+1 < this.nPhone.length){
				aux_regContacto.append(",");	
			}
        }
		aux_regContacto.append("|");
		aux_regContacto.append(this.autoResponse);
		aux_regContacto.append("|");
		
		aux_regContacto.append(String.valueOf(this.mode));
		
		aux_regContacto.append("\r\n");
		return aux_regContacto.toString();
	}
	
}
