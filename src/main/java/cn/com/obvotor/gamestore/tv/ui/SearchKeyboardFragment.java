/*
 * Builds an on-screen keyboard of three one-row button grids, letters, digits and delete or clear,
 * all sharing one click listener, and watches the search text field with a TextWatcher. The host
 * is kept only when it is a SearchActivity, for the listener and watcher to reach.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;

import cn.com.obvotor.gamestore.tv.R;

public class SearchKeyboardFragment extends Fragment {
	private static final int[] actionLabels = { R.string.del, R.string.clear };
	private GridLayout letterGrid;
	private GridLayout numberGrid;
	private GridLayout actionGrid;
	EditText searchInput;
	SearchActivity activity;
	private View.OnClickListener keyClickListener = new SearchKeyboardClickListener(
			this);
	private TextWatcher textWatcher = new SearchTextWatcher(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// In any other host activity the field stays null.
		if (activity instanceof SearchActivity) {
			this.activity = (SearchActivity) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_search_keyboard, container, false);

		searchInput = (EditText) view.findViewById(R.id.etSearch);
		searchInput.addTextChangedListener(textWatcher);

		letterGrid = (GridLayout) view.findViewById(R.id.layoutLetter);
		numberGrid = (GridLayout) view.findViewById(R.id.layoutNum);
		actionGrid = (GridLayout) view.findViewById(R.id.layoutBtn);

		buildKeyboard();

		letterGrid.requestFocus();

		return view;
	}

	private void buildKeyboard() {
		// Key id ranges are 100 to 125 for letters and 10 to 19 for digits. The action keys take
		// asciiBtnDel and the id after it, asciiBtnClear, which the click listener tells apart.
		addKeys(letterGrid, "ABCDEFGHIJKLMNOPQRSTUVWXYZ", 100);
		addKeys(numberGrid, "1234567890", 10);
		addKeys(actionGrid, actionLabels, R.id.asciiBtnDel);
	}

	/**
	 * Labels are either a String, one key per character with the character as its tag, or an int
	 * array of string resource ids, whose keys have triple width and no tag; any other type gives
	 * zero keys. Button ids run from initId upward.
	 */
	private void addKeys(GridLayout keyView, Object labels, int initId) {
		int keyCount = 0;
		keyView.setRowCount(1);
		if (labels instanceof String) {
			keyCount = ((String) labels).length();
		} else if (labels instanceof int[]) {
			keyCount = ((int[]) labels).length;
		}

		keyView.setColumnCount(keyCount);
		Resources resources = getResources();
		int keyWidth = resources.getDimensionPixelSize(R.dimen.key_width);
		int keyHeight = resources.getDimensionPixelSize(R.dimen.key_height);
		if (labels instanceof int[]) {
			keyWidth = keyWidth * 3;
		}

		// One layout params object is shared by every key in this row.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(keyWidth,
				keyHeight);

		int textColor = getResources().getColor(R.color.white);
		TypedValue outValue = new TypedValue();
		getResources().getValue(R.dimen.text_size_small, outValue, true);
		// The dimen's raw number is taken and then applied by setTextSize as sp, so a value of 14
		// gives 14sp whatever unit the dimen declares.
		float textSize = TypedValue.complexToFloat(outValue.data);
		for (int i = 0; i < keyCount; i++) {
			Button keyButton = new Button(getActivity());
			keyButton.setLayoutParams(lp);
			keyButton.setBackgroundResource(R.drawable.btn_key);
			keyButton.setId(initId + i);

			if (labels instanceof String) {
				char key = ((String) labels).charAt(i);
				keyButton.setText(String.valueOf(key));
				keyButton.setTag(key);
			} else if (labels instanceof int[]) {
				keyButton.setText(((int[]) labels)[i]);
			}

			keyButton.setTextColor(textColor);
			keyButton.setTextSize(textSize);

			keyButton.setOnClickListener(keyClickListener);
			keyView.addView(keyButton);

			// Wrap focus around the ends of the row.
			if (i == 0) {
				// With a single key only the left wrap is set.
				keyButton.setNextFocusLeftId((initId + keyCount - 1));
			} else if (i == (keyCount - 1)) {
				keyButton.setNextFocusRightId(initId);
			}
		}

	}
}
