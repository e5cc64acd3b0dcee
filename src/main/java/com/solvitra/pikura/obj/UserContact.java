package com.solvitra.pikura.obj;

/**
 * A phone contact with an email, offered for invitation. checked is the selection state.
 */
public class UserContact {
	private String name;
	private String email;
	private String avatar;
	private boolean checked;

	public UserContact() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
