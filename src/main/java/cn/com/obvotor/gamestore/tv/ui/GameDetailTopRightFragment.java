/*
 * Shows a game's text details and a row of action buttons on the right of its detail page,
 * choosing the actions from a DownloadState. onCreateView finds the views and calls initActions.
 * initActions builds the Action list once from GameDetailActivity.actionLabels and connects a
 * presenter, an object adapter and a bridge adapter to the grid. bindDetail fills the text fields,
 * setActionListener attaches click handling to the presenter, and updateActions swaps the visible
 * actions. All three need onCreateView to have run first.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.OnActionClickedListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.obvotor.gamestore.api.type.GameDetail;
import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.adapter.ActionPresenter;
import cn.com.obvotor.support.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GameDetailTopRightFragment extends Fragment {

    private TextView nameView;

    private TextView categoryView;

    private TextView companyView;

    private TextView versionView;

    private TextView lengthView;

    private TextView downloadsView;

    private TextView introView;

    private HorizontalGridView actionGrid;

    /**
     * This is the presenter that draws each Action and holds the click listener. It is replaced on
     * each initActions call.
     */
    private ActionPresenter actionAdapter;

    private ItemBridgeAdapter rowsAdapter;

    private ArrayObjectAdapter actionRowAdapter;

    /**
     * Built once and kept when the view is created again. Each Action's id equals its index in
     * GameDetailActivity.actionLabels, and updateActions picks actions by that same index.
     */
    private List<Action> actions;

    private void initActions() {
        if (actions == null) {
            actions = new ArrayList<Action>();
            for (int i = 0; i < GameDetailActivity.actionLabels.length; i++) {
                Action action = new Action(i,
                        getString(GameDetailActivity.actionLabels[i]), null);
                actions.add(action);
            }
        }

        // The presenter and both adapters are made anew each time the view is created, so
        // setActionListener has to be called again after that.
        actionAdapter = new ActionPresenter();
        actionRowAdapter = new ArrayObjectAdapter(actionAdapter);
        rowsAdapter = new ItemBridgeAdapter();
        rowsAdapter.setAdapter(actionRowAdapter);
        actionGrid.setAdapter(rowsAdapter);
    }

    void setActionListener(OnActionClickedListener listener) {
        actionAdapter.setListener(listener);
    }

    void bindDetail(GameDetail detail) {
        nameView.setText(detail.getName());
        categoryView.setText(detail.getCategoryName());
        companyView.setText(detail.getDeveloper());
        versionView.setText(detail.getVersionName());
        lengthView.setText(AppUtils.formatFileSize(detail.getDownloadLength()));
        // downloads is read as a field and written as plain decimal text.
        downloadsView.setText(String.valueOf(detail.downloads));
        introView.setText(detail.getIntro());
    }

    /**
     * Each state shows its own actions in a fixed order, and the action at index 8 is always added
     * last, so the default branch shows only that one. Example: DOWNLOADING yields actions 5, 4,
     * 8. The label list must hold at least nine entries.
     */
    void updateActions(DownloadState state) {
        rowsAdapter.clear();
        actionRowAdapter.clear();
        switch (state) {
            case DOWNLOAD_SUCCESS:
                actionRowAdapter.add(actions.get(1));
                actionRowAdapter.add(actions.get(7));
                break;
            case INSTALL_OLD:
                actionRowAdapter.add(actions.get(0));
                actionRowAdapter.add(actions.get(2));
                actionRowAdapter.add(actions.get(3));
                break;
            case INSTALL_LATEST:
                actionRowAdapter.add(actions.get(0));
                actionRowAdapter.add(actions.get(3));
                break;
            case UNINSTALL:
                actionRowAdapter.add(actions.get(1));
                break;
            case DOWNLOADING:
                actionRowAdapter.add(actions.get(5));
                actionRowAdapter.add(actions.get(4));
                break;
            case DOWNLOAD_PAUSE:
                actionRowAdapter.add(actions.get(6));
                actionRowAdapter.add(actions.get(4));
                break;
            default:
                break;
        }
        actionRowAdapter.add(actions.get(8));
        // The cleared bridge adapter is given the refilled row again and told to redraw. Focus
        // then moves to the first action.
        rowsAdapter.setAdapter(actionRowAdapter);
        rowsAdapter.notifyDataSetChanged();
        actionGrid.setSelectedPosition(0);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle bundle) {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_game_detail_top_right, container, false);

        nameView = (TextView) rootView.findViewById(R.id.tvName);
        categoryView = (TextView) rootView.findViewById(R.id.tvCategory);
        companyView = (TextView) rootView.findViewById(R.id.tvCompany);
        versionView = (TextView) rootView.findViewById(R.id.tvVersion);
        lengthView = (TextView) rootView.findViewById(R.id.tvLength);
        downloadsView = (TextView) rootView.findViewById(R.id.tvDownloads);
        introView = (TextView) rootView.findViewById(R.id.tvIntro);
        actionGrid = (HorizontalGridView) rootView.findViewById(R.id.layoutAction);

        initActions();

        return rootView;
    }
}
