/*
 * Joins recognised words from a JSON result by taking, for each entry of the "ws" array, the "w"
 * string of that entry's first "cw" element.
 */
package com.misano.circle.V500;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SpeechResultParser {
	public static String parseResult(String paramString) {
		StringBuffer localStringBuffer = new StringBuffer();
		try {
			JSONArray localJSONArray = new JSONObject(new JSONTokener(
					paramString)).getJSONArray("ws");
			for (int i = 0;; i++) {
				if (i >= localJSONArray.length())
					break;
				// {"ws":[{"cw":[{"w":"he"}]},{"cw":[{"w":"llo"}]}]} gives "hello"; if a later
				// entry is malformed, the words appended before it are still returned.
				localStringBuffer.append(localJSONArray.getJSONObject(i)
						.getJSONArray("cw").getJSONObject(0).getString("w"));
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return localStringBuffer.toString();
	}
}
