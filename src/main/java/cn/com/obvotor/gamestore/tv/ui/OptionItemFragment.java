/*
 * Shows a vertical list of leanback Actions built from string arrays and drawn by one lazily
 * created OptionBarPresenter. The grid exists only after onCreateView, so setOptions and
 * setOptionsWithValues do nothing before it, and setAlignment needs it. The first fill builds the
 * adapter chain, and later fills clear and refill the same adapter.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.OnActionClickedListener;
import android.support.v17.leanback.widget.VerticalGridView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.adapter.OptionBarPresenter;
import cn.com.obvotor.support.util.AppUtils;

public class OptionItemFragment extends Fragment {
    
    private VerticalGridView optionGrid;
    private ArrayObjectAdapter optionAdapter;
    private OptionBarPresenter optionPresenter;
    private OnActionClickedListener actionListener;
    private boolean useLargeZoom = false;
    
    /**
     * Reapplies any stored listener on every call, so a presenter created after
     * setOnActionClickedListener still gets it.
     */
    private OptionBarPresenter getOptionPresenter() {
        if (optionPresenter == null) {
            // The zoom is fixed when the presenter is first created. setLargeZoom must therefore
            // be called before setOnActionClickedListener or either setOptions method.
            optionPresenter = new OptionBarPresenter(useLargeZoom ? 0.25f : 0.10f);
        }
        
        if (actionListener != null) {
            optionPresenter.setListener(actionListener);
        }

        return optionPresenter;
    }

    /**
     * optionGrid is only set in onCreateView, so this must not be called earlier.
     */
    public void setAlignment(int alignment) {
        optionGrid.setWindowAlignment(alignment);
    }
    
    public void setOnActionClickedListener(OnActionClickedListener listener) {
        this.actionListener = listener;
        getOptionPresenter().setListener(actionListener);
    }
    
    public void setLargeZoom(boolean largeZoom) {
        this.useLargeZoom = largeZoom;
    }

    /**
     * Set option item data with values;
     * @param options option titles
     * @param values option values
     */
    public void setOptionsWithValues(String[] options, String[] values) {
        // Action ids are array indexes; values must have at least as many entries as options.
        if (optionGrid != null) {
            if (optionGrid.getAdapter() == null) {
                OptionBarPresenter presenter = getOptionPresenter();
                optionAdapter = new ArrayObjectAdapter(presenter);
                ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter();
                bridgeAdapter.setAdapter(optionAdapter);
                optionGrid.setAdapter(bridgeAdapter);
            } else {
                // The grid already has an adapter from an earlier call, so optionAdapter is set
                // and is reused.
                optionAdapter.clear();
            }
            
            if (!AppUtils.isEmpty(options)) {
                for (int i=0; i<options.length; i++) {
                    optionAdapter.add(new Action(i, options[i], values[i]));
                }
            }
        }
    }
    
    /**
     * Set option item data.
     * @param options option titles
     */
    public void setOptions(String[] options) {
        if (optionGrid != null) {
            if (optionGrid.getAdapter() == null) {
                OptionBarPresenter presenter = getOptionPresenter();
                optionAdapter = new ArrayObjectAdapter(presenter);
                ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter();
                bridgeAdapter.setAdapter(optionAdapter);
                optionGrid.setAdapter(bridgeAdapter);
                
            } else {
                optionAdapter.clear();
            }
            
            if (!AppUtils.isEmpty(options)) {
                for (int i=0; i<options.length; i++) {
                    optionAdapter.add(new Action(i, options[i]));
                }
            }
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
                R.layout.fragment_option_item, container, false);
        optionGrid = (VerticalGridView) view.findViewById(R.id.layoutOption);
        // No column width is given for the single column of the grid.
        optionGrid.setWindowAlignment(VerticalGridView.WINDOW_ALIGN_NO_EDGE);
        optionGrid.setColumnWidth(0);
        return view;
    }
}
