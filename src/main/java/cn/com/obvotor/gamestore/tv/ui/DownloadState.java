package cn.com.obvotor.gamestore.tv.ui;

/**
 * the state of the download
 *
 */
enum DownloadState { 
	/**
	 * States of a game's installation and download. The declaration order sets the ordinals.
	 */
	UNINSTALL,
	INSTALL_LATEST,
	INSTALL_OLD,
	DOWNLOADING,
	DOWNLOAD_PAUSE,
	DOWNLOAD_SUCCESS
}
