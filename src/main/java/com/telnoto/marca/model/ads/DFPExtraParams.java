package com.telnoto.marca.model.ads;

/**
 * Extra targeting parameters of an ad slot, as parsed by GSON.
 */
public class DFPExtraParams {
	private String p;

	public String getP() {
		return p;
	}
}
