/*
 * Applies on-screen keyboard presses to the search input. Keys tagged with a Character append that
 * character, and the delete and clear buttons edit the text.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import cn.com.obvotor.gamestore.tv.R;

class SearchKeyboardClickListener implements View.OnClickListener {
	final SearchKeyboardFragment fragment;
	
	SearchKeyboardClickListener(SearchKeyboardFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		if(view.getTag() instanceof Character){
			char c = ((Character)view.getTag()).charValue();
			this.fragment.searchInput.getText().append(c);
		} else {
			switch (view.getId()) {
			case R.id.asciiBtnDel:
				Editable text = this.fragment.searchInput.getText();
				// Delete on empty text does nothing; otherwise it removes just the last character,
				// so "abc" becomes "ab".
				if(!TextUtils.isEmpty(text)){
					text.delete(text.length() - 1, text.length());
				};
				break;
			case R.id.asciiBtnClear:
				this.fragment.searchInput.setText(null);
				break;
			default:
				break;
			}
		}
	}

}
