/*
 * Accepts file names that contain the given substring anywhere, case-sensitively; an empty
 * substring accepts every name.
 */
package cn.com.obvotor.support.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 包含某段字串的文件过滤
 */
final class NameContainsFilter implements FilenameFilter {
	 final String substring;

	NameContainsFilter(String filename) {
		this.substring = filename;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.indexOf(substring) >= 0;
	}
}
