/*
 * Shared URL-encoding helper and the two delimiters that join the parts of a tracking query; %7C
 * is a percent-encoded pipe.
 */
package com.zenrerix.android.applogging;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WLAppTrackUtils {
	public static final String defaultDelimeter = "%7C";
	public static final String hasPipeDelimeter = "%7C%0B";
	
	public static String getEncodingString(String _value) {
		try {
			// UTF-8 form encoding turns spaces into '+'; if encoding fails, the raw value is
			// returned.
			return URLEncoder.encode(_value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return _value;
		}
	}
	
	public static Boolean hasPipeValue(String... values) {
		for(String value : values){
			// Both hex cases are checked, since percent escapes may be written either way.
			if (value.indexOf("%7C") != -1 || value.indexOf("%7c") != -1)
				return true;
		}
		return false;
	}
}
