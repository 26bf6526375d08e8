/*
 * Accepts file names that end with the given suffix, case-sensitively; an empty suffix accepts
 * every name.
 */
package cn.com.obvotor.support.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 带某一后缀的文件过滤
 */
final class SuffixFilter implements FilenameFilter {
	 final String suffix;

	SuffixFilter(String suffix) {
		this.suffix = suffix;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.endsWith(suffix);
	}
}
