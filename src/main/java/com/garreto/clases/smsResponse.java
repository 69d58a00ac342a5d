/*
 * Pairs a phone number with the name of the file whose content is sent as the reply.
 */
package com.garreto.clases;

/**
 * The automatic reply to a blocked caller: the caller's number and the name of the .tx file that
 * holds the text to send.
 */
public class smsResponse {
	private String phone;
	private String autoResponse;

	public smsResponse(String phone, String autoResponse) {
		this.phone = phone;
		this.autoResponse = autoResponse;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * The SMS body: the text saved in the contact's .tx file.
	 */
	public String getMessage() {
		// The file is read on every call, so the reply carries the file's content at sending time.
		return Archivos.LeerArchivo(autoResponse);
	}
}
