/*
 * Turns edits of the search input into activity calls. Trimmed empty text shows the cached hot
 * search, and changed trimmed text starts a search.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * search text watcher
 *
 */
class SearchTextWatcher implements TextWatcher {
	String lastText;
	final SearchKeyboardFragment fragment;
	
	SearchTextWatcher(SearchKeyboardFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable text) {
		if(this.fragment.activity == null){
			return;
		}
		
		String currentText = text.toString().trim();
		
		if(TextUtils.isEmpty(currentText)){
			this.fragment.activity.showCachedHotSearch();
		} else if(!currentText.equals(this.lastText.trim())){
			this.fragment.activity.search(currentText);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		// save last text
		this.lastText = text.toString();
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		
	}
}
