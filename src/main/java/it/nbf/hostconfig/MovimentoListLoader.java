/*
 * Supplies PagedListLoader with the MOVLIST element names, a readRecord that maps one record's AD_
 * children to a MovimentoItem, and the load-more row. The getters expose the inherited items,
 * nextBlock and recordsPerBlock.
 */
package it.nbf.hostconfig;

import android.content.Context;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads one block of a MOVLIST reply
 */
public class MovimentoListLoader extends PagedListLoader<MovimentoItem> {

	public MovimentoListLoader(Document HostDataDoc, Context context, List<MovimentoItem> list) {
		super(HostDataDoc, context, list, "AD_ArrayOf_movlist", "AD_idmov");
	}

	@Override
	protected MovimentoItem readRecord(XmlReader xml, Element record) {
		// Each AD_ tag feeds the constructor argument in the same position. Reordering either side
		// silently swaps fields, because every argument is a String.
		return new MovimentoItem(xml.getText(record, "AD_idmov"), xml.getText(record, "AD_data"),
				xml.getText(record, "AD_descr"), xml.getText(record, "AD_valore"), xml.getText(record, "AD_abilitato"),
				xml.getText(record, "AD_fbflag"), xml.getText(record, "AD_fbmessaggio"), xml.getText(record, "AD_fblink"),
				xml.getText(record, "AD_fbextra"), xml.getText(record, "AD_fbcodice"),
				xml.getText(record, "AD_twflag"), xml.getText(record, "AD_twmessaggio"), xml.getText(record, "AD_twlink"),
				xml.getText(record, "AD_twextra"), xml.getText(record, "AD_twcodice"));
	}

	@Override
	protected MovimentoItem loadMoreRow() {
		// Placeholder row: enabledFlag "N" and both the fb and tw flags "N", with every other
		// value empty.
		return new MovimentoItem("", "", "", "", "N", "N", "", "", "", "", "N", "", "", "", "");
	}

	public List<MovimentoItem> getMovimenti() {
		// Returns the inherited items field itself, so callers share the list the loader filled.
		return items;
	}

	/**
	 * The block to ask next
	 */
	public Integer getBlockNumber() {
		// Value comes from PagedListLoader's nextBlock field.
		return nextBlock;
	}

	/**
	 * Records per block
	 */
	public Integer getBlockSize() {
		return recordsPerBlock;
	}
}
