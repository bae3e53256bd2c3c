package it.nbf.hostconfig;

/**
 * One entry of the menu sent by the host. The 15 fields are, in order: section code, section
 * title, action (screen code), title, second title, icon URL, icon file, offline flag,
 * param01..param06, and "S" for a section header ("N" for an entry).
 */
public class MenuItem {
	private String[] fields;

	public MenuItem(String sectionCode, String sectionTitle, String action, String title, String title2,
			String iconUrl, String iconFile, String offlineFlag, String param01, String param02,
			String param03, String param04, String param05, String param06, String header) {
		fields = new String[] {sectionCode, sectionTitle, action, title, title2, iconUrl, iconFile,
				offlineFlag, param01, param02, param03, param04, param05, param06, header};
	}

	/**
	 * One record of the menu file: fields joined by ";-;", ended by ";_;" (see loadMenuItems)
	 */
	public String toFileLine() {
		return String.join(";-;", fields) + ";_;";
	}

	public String getId() { return fields[0]; }
	public String getName() { return fields[1]; }
	public String getAction() { return fields[2]; }
	public String getTitle() { return fields[3]; }
	public String getOfflineMessage() { return fields[4]; }
	public String getIconUrl() { return fields[5]; }
	public String getIconFile() { return fields[6]; }
	public String getOfflineFlag() { return fields[7]; }
	public String getParam() { return fields[8]; }
	public String getAnimationEnabled() { return fields[9]; }
	public String getAnimatedBackground() { return fields[10]; }
	public String getInitialState() { return fields[11]; }
	public String getAnimationDuration() { return fields[12]; }
	public String getAnimationHeight() { return fields[13]; }
	public String getAnimationWidth() { return fields[14]; }
}
