/*
 * Aborts parsing when the stored calendar version is already at least the feed's, keeping the
 * stored version for logging.
 */
package com.telnoto.marca.loader;

final class IllegalVersionException extends BaseXMLHandler.ParsingAbortedException {
	private static final long serialVersionUID = -358232621560247528L;
	final long currv;
	IllegalVersionException(long currv, long lastv) { 
		super("Current version: " + currv + ", last version: " + lastv);
		this.currv = currv;
	}
}
