package com.solvitra.pikura.obj;

/**
 * A row of the settings list. Type 0 is a section header, type 1 a row that reacts to a tap.
 */
public class Setting {
	private String description;
	private int type;

	public Setting(String description, int type) {
		this.description = description;
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public int getType() {
		return type;
	}
}
