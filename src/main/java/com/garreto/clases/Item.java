/*
 * Holds one dialog entry; toString returns only the text, so an adapter that renders rows by
 * toString shows the text alone.
 */
package com.garreto.clases;

/**
 * One entry of the multimedia dialog: its text, shown by the adapter, and its icon's drawable id.
 */
public class Item {
	public final String text;
	public final int icon;

	public Item(String text, int icon) {
		this.text = text;
		this.icon = icon;
	}

	@Override
	public String toString() {
		return text;
	}
}
