/*
 * Holds one track: its folder name, the name shown in the list, a modified time and a selected
 * flag that TrackAdapter uses to pick the row's colours.
 */
package com.dormevia.jlm.es.model;

public class Track {
	
	private String dirname = null;
	private String displayname = null;
	private long lastModified = -1;
	private boolean bSelected = false;
	
	/**
	 * Sets the same defaults as the field initializers: both names null, lastModified -1 and not
	 * selected.
	 */
	public Track(){
		
		this.dirname = null;
		this.displayname = null;
		this.lastModified = -1;
		this.bSelected = false;
	}
	
	public Track(String dirname, String displayname, long lastModified, boolean bSelected){
		
		this.dirname = dirname;
		this.displayname = displayname;
		this.lastModified = lastModified;
		this.bSelected = bSelected;
	}

	public String getDirname() {
		return dirname;
	}

	public void setDirname(String dirname) {
		this.dirname = dirname;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public boolean isSelected() {
		return bSelected;
	}

	public void setSelected(boolean bSelected) {
		this.bSelected = bSelected;
	}
}
