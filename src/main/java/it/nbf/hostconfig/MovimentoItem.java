/*
 * Holds one movement row: id, date, description, value, an enabled flag, and two parallel groups
 * of five values prefixed fb and tw (flag, message, link, extra, code). Every field is set once in
 * the constructor and is only read through the getters.
 */
package it.nbf.hostconfig;

/**
 * One movement of a MOVLIST reply; enabled flag "N" is the row that loads more
 */
public class MovimentoItem {
	/**
	 * enabledFlag "N" marks the placeholder row built by MovimentoListLoader.loadMoreRow.
	 */
	private String id, data, descr, valore, enabledFlag;
	private String fbFlag, fbMessage, fbLink, fbExtra, fbCode;
	private String twFlag, twMessage, twLink, twExtra, twCode;

	/**
	 * All fifteen arguments are positional Strings, so callers must keep this order.
	 * MovimentoListLoader passes them in the order of its AD_ tags, from AD_idmov to AD_twcodice.
	 */
	public MovimentoItem(String id, String data, String descr, String valore, String enabledFlag,
			String fbFlag, String fbMessage, String fbLink, String fbExtra, String fbCode,
			String twFlag, String twMessage, String twLink, String twExtra, String twCode) {
		this.id = id;
		this.data = data;
		this.descr = descr;
		this.valore = valore;
		this.enabledFlag = enabledFlag;
		this.fbFlag = fbFlag;
		this.fbMessage = fbMessage;
		this.fbLink = fbLink;
		this.fbExtra = fbExtra;
		this.fbCode = fbCode;
		this.twFlag = twFlag;
		this.twMessage = twMessage;
		this.twLink = twLink;
		this.twExtra = twExtra;
		this.twCode = twCode;
	}

	public String getId() { return id; }
	public String getData() { return data; }
	public String getDescr() { return descr; }
	public String getValore() { return valore; }
	public String getEnabledFlag() { return enabledFlag; }
	public String getFbFlag() { return fbFlag; }
	public String getFbMessage() { return fbMessage; }
	public String getFbLink() { return fbLink; }
	public String getFbExtra() { return fbExtra; }
	public String getFbCode() { return fbCode; }
	public String getTwFlag() { return twFlag; }
	public String getTwMessage() { return twMessage; }
	public String getTwLink() { return twLink; }
	public String getTwExtra() { return twExtra; }
	public String getTwCode() { return twCode; }
}
