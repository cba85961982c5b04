/*
 * Formats payment result strings and keeps the latest one in a static field shared by all callers
 * in the process. The canceled and parameter-error helpers both build their string with an empty
 * data part.
 */
package com.misano.circle.V500;

public class PayResultHelper {
	private static String lastResult;

	public static String getLastResult() {
		return lastResult;
	}

	public static String buildResultString(int code, String memo, String data) {
		StringBuilder strBuilder = new StringBuilder();
		// For example, buildResultString(1, "m", "d") returns
		// "resultStatus={1};memo={m};result={d}".
		strBuilder.append("resultStatus={").append(code);
		strBuilder.append("};memo={").append(memo);
		strBuilder.append("};result={").append(data);
		strBuilder.append("}");
		return strBuilder.toString();
	}

	public static void setLastResult(String lastResult) {
		PayResultHelper.lastResult = lastResult;
	}

	public static String getCanceledResult() {
		// The status is looked up by its own code, so the code and memo are whatever fromCode
		// returns for the CANCELED code.
		ResultStatus result = ResultStatus.fromCode(ResultStatus.CANCELED.getCode());
		return buildResultString(result.getCode(), result.getMemo(), "");
	}

	public static String getParamsErrorResult() {
		ResultStatus result = ResultStatus.fromCode(ResultStatus.PARAMS_ERROR.getCode());
		return buildResultString(result.getCode(), result.getMemo(), "");
	}
}
