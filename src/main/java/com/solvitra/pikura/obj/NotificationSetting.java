package com.solvitra.pikura.obj;

/**
 * A push notification switch: its label, the preference key it is stored under in
 * SharedPreferencesManager (getNotificationSetting) and its state.
 */
public class NotificationSetting {
	private String description;
	private String key;
	private boolean checked;

	public NotificationSetting(String description, String key, boolean checked) {
		this.description = description;
		this.key = key;
		this.checked = checked;
	}

	public String getDescription() {
		return description;
	}

	public String getKey() {
		return key;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
