/*
 * Wraps the whole scanned text when it contains either of two fixed host strings; any other text
 * yields null.
 */
package com.google.zxing.client.result;

import com.google.zxing.Result;

public class MideaCloudResultParser extends ResultParser {

	@Override
	public MideaCloudParsedResult parse(Result result) {
		String text = result.getText();
		if (text.contains("netdisk.vendor.example") 
				|| text.contains("10.16.68.36")) {
			return new MideaCloudParsedResult(text);
		}
		return null;
	}
}
