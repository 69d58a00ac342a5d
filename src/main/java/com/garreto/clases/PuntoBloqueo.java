/*
 * Holds a blocking point with integer id, latitude, longitude and type plus a title, and writes it
 * as one pipe-separated text line.
 */
package com.garreto.clases;

public class PuntoBloqueo {
	
//id|lat|lon|type|title
	
	int id;
	int lat;
	int lon;
	int type;
	String title;
	
	
	public PuntoBloqueo(int id, int lat, int lon, int type, String title){
		this.id=id;
		this.lat= lat;
		this.lon=lon;
		this.type=type;
		this.title=title;
	}


	public int getId() {
		return id;
	}
	
	/**
	 * Field order follows the id|lat|lon|type|title layout, e.g. id 3, lat 10, lon 20, type 1 and
	 * title "Casa" give "3|10|20|1|Casa" with a CRLF line end.
	 */
	public String getPuntoBloqueo(){
		String str_mensaje="";
		str_mensaje += id;
		str_mensaje += "|";
		str_mensaje += lat;
		str_mensaje += "|";
		str_mensaje += lon;
		str_mensaje += "|";
		str_mensaje += type;
		str_mensaje += "|";
		str_mensaje += title;
		str_mensaje += "\r\n";
		return str_mensaje;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public int getLat() {
		return lat;
	}
	
	public void setLat(int lat) {
		this.lat = lat;
	}
	
	public int getLon() {
		return lon;
	}
	
	public void setLon(int lon) {
		this.lon = lon;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
}
