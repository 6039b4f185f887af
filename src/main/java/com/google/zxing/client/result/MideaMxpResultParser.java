/*
 * Wraps the whole scanned text when it contains the case-sensitive substring "mxp" anywhere;
 * otherwise returns null.
 */
package com.google.zxing.client.result;

import com.google.zxing.Result;

public class MideaMxpResultParser extends ResultParser {
    @Override
	public MideaMxpParsedResult parse(Result result) {
    	String text = result.getText();
    	if (text.contains("mxp")) {
    		return new MideaMxpParsedResult(text);
    	}
		return null;	
	}
}
