package cn.com.obvotor.gamestore.tv.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import cn.com.obvotor.gamestore.tv.download.ErrorReporter;

/**
 * the apk file download task
 *
 */
class DownloadTask implements Runnable {
	final UpdateActivity activity;
	
	DownloadTask(UpdateActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		FileOutputStream os = null;
		InputStream is = null;
		
		try {
			// downloading stays true for the whole run and is reset in finally. exitRequested is
			// cleared so that an earlier request does not stop this run.
			this.activity.downloading = true;
			this.activity.exitRequested = false;
			// get the apk file
			File apkFile = this.activity.getApkFile();
			// delete file
			if(apkFile.exists()){
				// Any previous file is removed before the new one is written.
				apkFile.delete();
			}
			
			os = new FileOutputStream(apkFile);
			
			int percentage = 0;
			
			HttpURLConnection conn = this.activity.createConnection(this.activity.downloadUrl);
			conn.connect();
			
			is = conn.getInputStream();
			// get content length
			long totalLen = conn.getContentLength();
			long readLen = 0;
			byte[] buffer = new byte[10 * 1024];
			int len;
			// Setting exitRequested stops the loop between reads. The partial file is kept, and no
			// completion message is sent.
			while(!this.activity.exitRequested){
				len = is.read(buffer);
				if(len != -1){
					// Example: 2,500,000 of 10,000,000 bytes gives 25. A message goes out only
					// when the whole percent changes.
					readLen += len;
					os.write(buffer, 0, len);
					// calculate progress
					int currentPercentage = (int)((readLen * 100) / totalLen);
					// if progress changed; without a content length (-1) there is no percentage
					if(totalLen > 0 && currentPercentage != percentage){
						percentage = currentPercentage;
						// notify handler of the progress
						this.activity.handler.sendMessage(this.activity.handler.obtainMessage(0, percentage, 0));
					}
				} else {
					break;
				}
			}
			
			// finish downloading
			if(!this.activity.exitRequested){
				this.activity.handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			// notify handler error occurred
			this.activity.handler.sendEmptyMessage(2);
			// report the exception
			ErrorReporter.report(e);
		} finally {
			try {
				if(os != null){
					os.close();
				}
				if(is != null){
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reset even after a failure, so the confirm option can start the download again.
			this.activity.downloading = false;
		}
	}
}
