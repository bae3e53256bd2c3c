/*
 * Holds the card values shown when offline, and converts them to one ";-;" separated line and
 * back. toSavedString writes nine fields in a fixed order, and loadFromString reads them back by
 * index, so the two must change together. Each field starts as an empty string or zero, so an
 * object built with the no-argument constructor still saves a line with nine fields.
 */
package it.nbf.hostconfig;

/**
 * Snapshot of the card shown when there is no network, saved as one line in "offline_data"
 */
public class OfflineData {
	private String cardId = "";
	private Float credit = 0f;
	private Integer points = 0;
	private String lastDateR = "";
	private String lastDateP = "";
	private String serviceType = "";
	private String virtualFlag = "";
	private String frontUrl = "";
	private String retroUrl = "";

	public OfflineData() {}

	public OfflineData(String cardId, Float credit, Integer points, String lastDateR, String lastDateP,
			String serviceType, String virtualFlag, String frontUrl, String retroUrl) {
		this.cardId = cardId;
		this.credit = credit;
		this.points = points;
		this.lastDateR = lastDateR;
		this.lastDateP = lastDateP;
		this.serviceType = serviceType;
		this.virtualFlag = virtualFlag;
		this.frontUrl = frontUrl;
		this.retroUrl = retroUrl;
	}

	/**
	 * The fields joined by ";-;" on one line
	 */
	public String toSavedString() {
		return String.join(";-;", cardId, credit.toString(), points.toString(), lastDateR, lastDateP,
				serviceType, virtualFlag, frontUrl, retroUrl);
	}

	/**
	 * Reads back a line written by toSavedString; a line with fewer fields changes nothing
	 */
	public void loadFromString(String line) {
		// The -1 limit keeps trailing empty fields, so a line whose two URLs are empty still
		// splits into nine parts; without it those parts would be dropped and the length check
		// below would reject the line.
		String[] fields = line.split(";-;", -1);
		// With fewer than nine parts the previous values stay; parts beyond the ninth are ignored,
		// and a value that itself contains ";-;" shifts every later field.
		if (fields.length < 9)
			return;
		cardId = fields[0];
		// Float.toString output such as "12.5" reads back here; a non-numeric part throws
		// NumberFormatException after cardId has already been replaced.
		credit = Float.valueOf(fields[1]);
		points = Integer.valueOf(fields[2]);
		lastDateR = fields[3];
		lastDateP = fields[4];
		serviceType = fields[5];
		virtualFlag = fields[6];
		frontUrl = fields[7];
		retroUrl = fields[8];
	}

	public String getCardId() { return cardId; }
	public Float getCredit() { return credit; }
	public Integer getPoints() { return points; }
	public String getLastDateR() { return lastDateR; }
	public String getLastDateP() { return lastDateP; }
	public String getServiceType() { return serviceType; }
	public String getVirtualFlag() { return virtualFlag; }
	public String getFrontUrl() { return frontUrl; }
	public String getRetroUrl() { return retroUrl; }
}
