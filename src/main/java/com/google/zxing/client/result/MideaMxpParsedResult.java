/*
 * A parsed result of type MXP that holds the raw scanned text, which is also its display form.
 */
package com.google.zxing.client.result;

public final class MideaMxpParsedResult extends ParsedResult {
	
	private String text;

	public MideaMxpParsedResult(String text) {
		super(ParsedResultType.MXP);
		this.text = text;
	}

	@Override
	public String getDisplayResult() {
		return text;
	}
	
	public String getText() {
		return text;
	}
}
