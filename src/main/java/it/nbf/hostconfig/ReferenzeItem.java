package it.nbf.hostconfig;

/**
 * One referred customer of a REFERENZELIST reply; row type "N" is the row that loads more
 */
public class ReferenzeItem {
	private String idCard, descrizione, cellulare, email, childFlag, rowType;

	public ReferenzeItem(String idCard, String descrizione, String cellulare, String email, String childFlag, String rowType) {
		this.idCard = idCard;
		this.descrizione = descrizione;
		this.cellulare = cellulare;
		this.email = email;
		this.childFlag = childFlag;
		this.rowType = rowType;
	}

	public String getIdCard() { return idCard; }
	public String getDescrizione() { return descrizione; }
	public String getCellulare() { return cellulare; }
	public String getEmail() { return email; }
	public String getChildFlag() { return childFlag; }
	public String getRowType() { return rowType; }
}
