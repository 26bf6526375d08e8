/*
 * A WebView that every constructor configures the same way. JavaScript, DOM storage, databases and
 * an application cache are enabled, with storage paths from FileUtils, while saving passwords and
 * form data is off. The back key walks the page history before falling back to the default
 * handling.
 */
package cn.com.obvotor.support.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.obvotor.support.util.FileUtils;
import cn.com.obvotor.support.util.Logger;

import java.io.File;

public class HTML5WebView extends WebView
{
	
	public HTML5WebView(Context context)
	{
		super(context);
		
		configureSettings(context);
	}
	

	public HTML5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		configureSettings(context);
	}
	
	public HTML5WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		configureSettings(context);
	}
	
	private void configureSettings(Context context) {
		
		WebSettings webSettings = getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		
		String databasePath = FileUtils.getDatabaseDir(context).getPath();
		webSettings.setDatabasePath(databasePath);
		
		webSettings.setAppCacheEnabled(true);
		File cachePath = FileUtils.getAppCacheDir(context);
		webSettings.setAppCachePath(cachePath.getPath());
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 1024 * 1024 * 100 = 104,857,600 bytes, that is 100 MiB of application cache.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 100);
		
		Logger.logDebug("zwf", "cache" + cachePath.getPath());
		
		webSettings.setPluginState(WebSettings.PluginState.ON);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = true;
		// While history exists the back key is consumed by returning true; with none left, super
		// handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
			goBack();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;

	}
}
