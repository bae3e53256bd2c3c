/*
 * Turns a REFERENZELIST reply into ReferenzeItem rows through PagedListLoader. It takes the
 * records under AD_ArrayOf_referenzelist whose AD_idcard is not empty and marks each one "S". The
 * row that loads more is an all-empty item of type "N".
 */
package it.nbf.hostconfig;

import android.content.Context;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads one block of a REFERENZELIST reply
 */
public class ReferenzeListLoader extends PagedListLoader<ReferenzeItem> {

	public ReferenzeListLoader(Document HostDataDoc, Context context, List<ReferenzeItem> list) {
		super(HostDataDoc, context, list, "AD_ArrayOf_referenzelist", "AD_idcard");
	}

	@Override
	protected ReferenzeItem readRecord(XmlReader xml, Element record) {
		return new ReferenzeItem(xml.getText(record, "AD_idcard"), xml.getText(record, "AD_descrizione"),
				xml.getText(record, "AD_cellulare"), xml.getText(record, "AD_email"), xml.getText(record, "AD_figli"), "S");
	}

	@Override
	protected ReferenzeItem loadMoreRow() {
		return new ReferenzeItem("", "", "", "", "", "N");
	}

	public List<ReferenzeItem> getItems() {
		return items;
	}

	/**
	 * The block to ask next
	 */
	public Integer getBlockNumber() {
		// One past the block number in the reply; it stays at 1 when the reply fails the HostData
		// or ApplicationData checks.
		return nextBlock;
	}

	public Integer getBlockSize() {
		return recordsPerBlock;
	}
}
