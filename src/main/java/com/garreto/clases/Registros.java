/*
 * Immutable value holding one log entry's five fields, read back one by one through the getters or
 * joined into a single pipe-separated line by getRegistro.
 */
package com.garreto.clases;

/**
 * One record of registro.reg.
 */
public class Registros {
	private String tipo;
	private String usuario;
	private String mensaje;
	private String fecha;
	private String numeroTelefono;

	public Registros(String tipo, String usuario, String mensaje, String fecha, String numeroTelefono) {
		this.tipo = tipo;
		this.usuario = usuario;
		this.mensaje = mensaje;
		this.fecha = fecha;
		this.numeroTelefono = numeroTelefono;
	}

	public String getTipo() {
		return tipo;
	}

	public String getUsuario() {
		return usuario;
	}

	public String getMensaje() {
		return mensaje;
	}

	public String getFecha() {
		return fecha;
	}

	public String getNumeroTelefono() {
		return numeroTelefono;
	}

	/**
	 * The record in the file's field order "tipo|usuario|mensaje|fecha|numero"; the date is field 3.
	 */
	public String getRegistro() {
		// Fields are joined without escaping, so a field holding '|' would make the line split
		// into more than five parts.
		return tipo + "|" + usuario + "|" + mensaje + "|" + fecha + "|" + numeroTelefono;
	}
}
