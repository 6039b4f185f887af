/*
 * A parsed barcode result of its own result type that keeps the scanned text and displays it
 * unchanged.
 */
package com.google.zxing.client.result;

public final class MideaCloudParsedResult extends ParsedResult {
	
	private String text;

	public MideaCloudParsedResult(String text) {
		super(ParsedResultType.MIDEA_CLOUD);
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
