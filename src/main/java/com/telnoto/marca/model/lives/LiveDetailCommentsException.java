/*
 * A named subtype of ParsingAbortedException that carries only a message, so catch blocks can tell
 * it apart.
 */
package com.telnoto.marca.model.lives;

import com.telnoto.marca.loader.BaseXMLHandler;

public class LiveDetailCommentsException extends
		BaseXMLHandler.ParsingAbortedException {
	
	/**
	 * Fixes the serialized form's version for this exception type.
	 */
	private static final long serialVersionUID = 6592944882457615667L;

	public LiveDetailCommentsException(String detailMessage) {
		super(detailMessage);
	}

}
