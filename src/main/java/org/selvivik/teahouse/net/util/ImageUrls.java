package org.selvivik.teahouse.net.util;

import com.sylevel.library.utils.StringUtils;

public class ImageUrls {

	/**
	 * Path is appended as given, with no check for an empty path or a full URL.
	 */
	public static String thumbnailUrl(String path) {
		return "http://img.tea.selvivik.org/" + path + "@1e_1c_0o_0l_180h_180w_90q.src";
	}

	public static String imageUrl(String path) {
		// Null or empty paths give "" rather than a bare host URL.
		if (StringUtils.isEmpty(path)) return "";
		// Any path containing "http" is treated as already absolute and returned unchanged.
		if (path.contains("http") || path.contains("https"))
			return path;
		else
			return "http://img.tea.selvivik.org/" + path;
	}

	public static String zippedImageUrl(String path) {
		// Null or empty paths give "" rather than a bare host URL.
		if (StringUtils.isEmpty(path)) return "";
		if (path.contains("http") || path.contains("https"))
			return path;
		else
			return "http://info.teahouse.image.selvivik.org/" + path + "!zip";
	}
}
