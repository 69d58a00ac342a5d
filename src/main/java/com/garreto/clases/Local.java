/*
 * Mutable bean for one icon-list row; both fields stay null until their setters run, and the test
 * helper filas reads rows through getLocalName.
 */
package com.garreto.clases;

import android.graphics.drawable.Drawable;

/**
 * One row of the app's icon lists: a text and its icon.
 */
public class Local {
	private String localName;
	private Drawable img;

	public String getLocalName() {
		return localName;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public Drawable getImg() {
		return img;
	}

	public void setImg(Drawable img) {
		this.img = img;
	}
}
