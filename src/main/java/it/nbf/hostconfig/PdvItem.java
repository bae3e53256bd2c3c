/*
 * Holds one point-of-sale row as the constructor receives it, plus four display text lines, each
 * with its own style string. Text sizes, bold flags and colours are not stored; each getter splits
 * the row's "size*bold*colour" string again through textParam on every call. rowType decides
 * whether the row counts as a point of sale or as the row that loads more.
 */
package it.nbf.hostconfig;

/**
 * One point of sale of a PDVLIST reply, in PdvListLoader's order. The last field is the row type:
 * "S" for a point of sale, "N" for the row that loads more.
 */
public class PdvItem {
	private String idPdv, ragSoc, indirizzo, cap, citta, prov, nazione, tel, fax, email, piva, descrAgg,
			lat, lon, url, pref, galleria, pc01, idCard, rowType;
	private String[] texts, textParams;

	public PdvItem(String idPdv, String ragSoc, String indirizzo, String cap, String citta, String prov,
			String nazione, String tel, String fax, String email, String piva, String descrAgg,
			String lat, String lon, String url, String pref, String galleria, String pc01,
			String idCard, String text1, String param1, String text2, String param2, String text3,
			String param3, String text4, String param4, String rowType) {
		this.idPdv = idPdv;
		this.ragSoc = ragSoc;
		this.indirizzo = indirizzo;
		this.cap = cap;
		this.citta = citta;
		this.prov = prov;
		this.nazione = nazione;
		this.tel = tel;
		this.fax = fax;
		this.email = email;
		this.piva = piva;
		this.descrAgg = descrAgg;
		this.lat = lat;
		this.lon = lon;
		this.url = url;
		this.pref = pref;
		this.galleria = galleria;
		this.pc01 = pc01;
		this.idCard = idCard;
		// The two arrays are indexed alike, slot 0 taking text1 and param1 through slot 3 taking
		// text4 and param4, so getText2, getTextSize2, isBold2 and getTextColor2 all describe the
		// same line.
		this.texts = new String[] {text1, text2, text3, text4};
		this.textParams = new String[] {param1, param2, param3, param4};
		this.rowType = rowType;
	}

	public String getIdPdv() { return idPdv; }
	public String getRagSoc() { return ragSoc; }
	public String getIndirizzo() { return indirizzo; }
	public String getCap() { return cap; }
	public String getCitta() { return citta; }
	public String getProv() { return prov; }
	public String getNazione() { return nazione; }
	public String getTel() { return tel; }
	public String getFax() { return fax; }
	public String getEmail() { return email; }
	public String getPiva() { return piva; }
	public String getDescrAgg() { return descrAgg; }
	public String getLat() { return lat; }
	public String getLon() { return lon; }
	public String getUrl() { return url; }
	public String getPref() { return pref; }
	public String getGalleria() { return galleria; }
	public String getPc01() { return pc01; }
	public String getIdCard() { return idCard; }
	public String getRowType() { return rowType; }

	/**
	 * The arrow is shown on the rows of a point of sale
	 */
	public boolean isArrowVisible() {
		// The comparison is case-sensitive: "N", "s" or any other value hides the arrow.
		return rowType.equals("S");
	}

	/**
	 * Address for a route: address, postcode, town and province, the empty ones left out
	 */
	public String getIndirizzoPercorso() {
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] {indirizzo, cap, citta, prov}) {
			// Empty parts are skipped, and the space goes in only once the builder holds text:
			// "Via Roma 1", "", "Bologna", "BO" gives "Via Roma 1 Bologna BO", with no double or
			// leading space.
			if (!part.equals(""))
				sb.append(sb.length() > 0 ? " " : "").append(part);
		}
		return sb.toString();
	}

	public String getText1() { return texts[0]; }
	public String getText2() { return texts[1]; }
	public String getText3() { return texts[2]; }
	public String getText4() { return texts[3]; }
	public int getTextSize1() { return textSize(0); }
	public int getTextSize2() { return textSize(1); }
	public int getTextSize3() { return textSize(2); }
	public int getTextSize4() { return textSize(3); }
	/**
	 * Bold only when the second part is exactly "S": a style "14*S*#FF0000" gives size 14, bold
	 * true and colour "#FF0000".
	 */
	public boolean isBold1() { return textParam(0, 1).equals("S"); }
	public boolean isBold2() { return textParam(1, 1).equals("S"); }
	public boolean isBold3() { return textParam(2, 1).equals("S"); }
	public boolean isBold4() { return textParam(3, 1).equals("S"); }
	public String getTextColor1() { return textParam(0, 2); }
	public String getTextColor2() { return textParam(1, 2); }
	public String getTextColor3() { return textParam(2, 2); }
	public String getTextColor4() { return textParam(3, 2); }

	/**
	 * Part k of the row's style "size*bold*colour", "" when it is missing
	 */
	private String textParam(int row, int k) {
		// The -1 limit keeps empty parts in place, so "*S" still has "S" at index 1; a style "12"
		// has a single part, and bold and colour then fall back to "".
		String[] parts = textParams[row].split("\\*", -1);
		return k < parts.length ? parts[k] : "";
	}

	private int textSize(int row) {
		try {
			// An empty or non-numeric size part, such as the first part of "*S*#000000", is caught
			// below and gives 0.
			return Integer.parseInt(textParam(row, 0));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
