package com.misano.circle.V500;

/**
 * The file name part of a path.
 */
public class FileNameUtils {
	public static String getName(String path) {
		if (path == null) {
			return null;
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
