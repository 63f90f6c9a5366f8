/*
 * Plain bean holding a title and a time string; the no-argument constructor leaves both null until
 * the setters or the two-argument constructor fill them.
 */
package com.belsalin.domain;

public class Histroy_list {
	private String tiltle;
	private String time;
	public Histroy_list() {
		
	}
	public Histroy_list(String tiltle,String time) {
		this.tiltle=tiltle;
		this.time=time;
	}
	public String getTiltle() {
		return tiltle;
	}
	public void setTiltle(String tiltle) {
		this.tiltle = tiltle;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	@Override
	public String toString() {
		return "Histroy_list [tiltle=" + tiltle + ", time=" + time + "]";
	}
	
	
}
