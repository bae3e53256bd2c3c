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

	public String getSectionCode() { return fields[0]; }
	public String getSectionTitle() { return fields[1]; }
	public String getAction() { return fields[2]; }
	public String getTitle() { return fields[3]; }
	public String getTitle2() { return fields[4]; }
	public String getIconUrl() { return fields[5]; }
	public String getIconFile() { return fields[6]; }
	public String getOfflineFlag() { return fields[7]; }
	public String getParam01() { return fields[8]; }
	public String getParam02() { return fields[9]; }
	public String getParam03() { return fields[10]; }
	public String getParam04() { return fields[11]; }
	public String getParam05() { return fields[12]; }
	public String getParam06() { return fields[13]; }
	public String getHeaderFlag() { return fields[14]; }
}
