/*
 * Builds absolute image URLs from server-relative paths: a fixed-size thumbnail URL and a plain
 * URL on the image host, and a zipped URL on the zip host.
 */
package org.selvivik.teahouse.net.util;

import com.sylevel.library.utils.StringUtils;

public class ImageUrls {

	// Both image hosts follow the system property teahouse.server when it is set.
	private static final String imageHost = System.getProperty("teahouse.server", "http://img.tea.selvivik.org") + "/";
	private static final String zipHost = System.getProperty("teahouse.server", "http://info.teahouse.image.selvivik.org") + "/";

	public static String thumbnailUrl(String path) {
		// There is no empty check here, so a null path yields "null" inside the URL.
		return imageHost + path + "@1e_1c_0o_0l_180h_180w_90q.src";
	}

	public static String imageUrl(String path) {
		if (StringUtils.isEmpty(path)) return "";
		// Any path containing "http" anywhere counts as already absolute and is returned as is;
		// "a/b.jpg" becomes imageHost + "a/b.jpg", and empty input gives "".
		if (path.contains("http") || path.contains("https"))
			return path;
		else
			return imageHost + path;
	}

	public static String zippedImageUrl(String path) {
		if (StringUtils.isEmpty(path)) return "";
		if (path.contains("http") || path.contains("https"))
			return path;
		else
			return zipHost + path + "!zip";
	}
}
