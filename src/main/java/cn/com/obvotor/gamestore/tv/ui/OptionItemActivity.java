package cn.com.obvotor.gamestore.tv.ui;

import android.os.Bundle;
import android.support.v17.leanback.widget.OnActionClickedListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.download.ImageLoaderHelper;
import cn.com.obvotor.support.GamepadActivity;

/**
 * Base for screens built from activity_option: a title, a light image, a content area and an
 * option fragment. The helpers below need onCreate to have run, because the views are looked up
 * there.
 */
public abstract class OptionItemActivity extends GamepadActivity {
	private ViewGroup contentLayout;
	private OptionItemFragment optionFragment;
	private ImageView lightView;
	private TextView titleView;
	
	private void initOptionViews(){
		// find title and light views
		this.titleView = (TextView) this.findViewById(R.id.tvTitle);
		this.lightView = (ImageView) this.findViewById(R.id.ivLight);
		
		ImageLoaderHelper.getInstance().displayResource(R.drawable.bg_light,
				this.lightView);
		// The light stays hidden until setTitle receives a non-empty title.
		this.lightView.setVisibility(View.GONE);
		
		this.contentLayout = (ViewGroup) this.findViewById(R.id.layoutMain);
		
		// find option fragment by id
		this.optionFragment = (OptionItemFragment) this.getFragmentManager().findFragmentById(R.id.fragmentOptionItem);
	}
	
	/**
	 * inflate content view
	 * @param layoutId
	 * @return
	 */
	protected View inflateContent(int layoutId){
		// Returns null when the layout has no layoutMain. Otherwise the content is attached to
		// contentLayout, and the returned view is that parent, not the inflated root.
		if(this.contentLayout != null){
			return LayoutInflater.from(this).inflate(layoutId, this.contentLayout);
		} else {
			return null;
		}
	}
	
	/**
	 * set option selected listener
	 * @param listener
	 */
	protected void setOptionListener(OnActionClickedListener listener){
		this.optionFragment.setOnActionClickedListener(listener);
	}
	
	/**
	 * set title of scenario
	 * @param title
	 */
	protected void setTitle(String title){
		// A null or empty title leaves both the previous text and the light unchanged.
		if(this.titleView == null || TextUtils.isEmpty(title)){
			return;
		}
		
		this.titleView.setText(title);
		
		this.lightView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * sets whether large zoom of the option fragment is enabled
	 * @param largeZoom
	 */
	protected void setLargeOptionZoom(boolean largeZoom){
		this.optionFragment.setLargeZoom(largeZoom);
	}
	
	/**
	 * this method set option items of option fragment
	 * @param optionItems
	 */
	protected void setOptionItems(String[] optionItems){
		this.optionFragment.setOptions(optionItems);
	}
	
	/**
	 * this method set option items of option fragment
	 * with the value
	 * @param optionItems
	 * @param values
	 */
	protected void setOptionItemsWithValues(String[] optionItems, String[] values){
		this.optionFragment.setOptionsWithValues(optionItems, values);
	}
	
	/**
	 * this method sets the window alignment of the option fragment's grid
	 * @param alignment
	 */
	protected void setOptionAlignment(int alignment){
		this.optionFragment.setAlignment(alignment);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initOptionViews must run after setContentView, or every view lookup returns null.
		super.onCreate(savedInstanceState);
		// set main layout
		this.setContentView(R.layout.activity_option);
		// find the views of the layout
		this.initOptionViews();
	}
}
