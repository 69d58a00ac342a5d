/*
 * Holds one geographic point as latitude and longitude strings, plus an int behavior and an active
 * flag, with plain getters and setters and no checks or conversion.
 */
package com.garreto.clases;

public class PointLocations {
    
	private String Lat;
	private String Long;
	private int behavior;
	private boolean isActive;
	
	public PointLocations(String lat,String lon,int behavior,boolean isActive){
		
		
		this.Lat=lat;
		this.Long=lon;
		this.behavior=behavior;
		this.isActive=isActive;
		
	}
	
	public String getLat() {
		return Lat;
	}
	public void setLat(String lat) {
		Lat = lat;
	}
	public String getLong() {
		return Long;
	}
	public void setLong(String l) {
		Long = l;
	}
	public int getBehavior() {
		return behavior;
	}
	public void setBehavior(int behavior) {
		this.behavior = behavior;
	}
	public boolean isActive() {
		return isActive;
	}
	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

}
