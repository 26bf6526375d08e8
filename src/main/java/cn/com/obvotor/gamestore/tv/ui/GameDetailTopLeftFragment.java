/*
 * Shows the icon, the star rating, and the download progress, status and speed on the left of a
 * game's detail page. onCreateView finds every view, so the other methods only work after it has
 * run. bindDetail fills in the fixed data. The progress, status and speed setters each write their
 * text and then make their views visible. Hiding goes through the separate visibility setters,
 * which switch a bar and its label, or a value and its unit, together.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.obvotor.gamestore.api.type.GameDetail;
import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.download.ImageLoaderHelper;

public class GameDetailTopLeftFragment extends Fragment {

    private ImageView logoView;

    private RatingBar ratingBar;

    private ProgressBar downloadProgress;

    private TextView statusView;

    private TextView speedView;

    private TextView speedUnitView;

    private TextView progressView;

    void setProgressPercent(int progress) {
        // The max is reset to 100 on each call so the value reads as a percent: 42 fills 42 of 100
        // and shows "42%".
        downloadProgress.setMax(100);
        downloadProgress.setProgress(progress);
        String progressPercent = String.format("%d%%", progress);
        progressView.setText(progressPercent);
        setProgressVisibility(View.VISIBLE);
    }

    void bindDetail(GameDetail detail) {
        ImageLoaderHelper.getInstance().displayLogo(detail.getIconUrl(), logoView);
        // getStars() is scaled by the bar's star count, so 0.8 on a five-star bar gives a rating
        // of 4.
        ratingBar.setRating(detail.getStars() * ratingBar.getNumStars());
    }

    void setStatus(String status) {
        statusView.setText(status);
        setStatusVisibility(View.VISIBLE);
    }

    void setProgressVisibility(int visibility) {
        downloadProgress.setVisibility(visibility);
        progressView.setVisibility(visibility);
    }

    void setStatusVisibility(int visibility) {
        statusView.setVisibility(visibility);
    }

    void setSpeed(int speed) {
        // The speed is formatted as a byte size for this activity's locale, and the unit view next
        // to it is shown along with it.
        String size = Formatter.formatFileSize(getActivity(), speed);
        speedView.setText(size);
        setSpeedVisibility(View.VISIBLE);
    }

    void setSpeedVisibility(int visibility) {
        speedView.setVisibility(visibility);
        speedUnitView.setVisibility(visibility);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle bundle) {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_game_detail_top_left, container, false);

        logoView = (ImageView) rootView.findViewById(R.id.ivLogo);
        ratingBar = (RatingBar) rootView.findViewById(R.id.rbStars);
        // Indicator mode keeps the rating read-only, so key or focus input cannot change it.
        ratingBar.setIsIndicator(true);

        downloadProgress = (ProgressBar) rootView.findViewById(R.id.pbDownload);
        statusView = (TextView) rootView.findViewById(R.id.tvStatus);
        speedView = (TextView) rootView.findViewById(R.id.tvSpeed);
        speedUnitView = (TextView) rootView.findViewById(R.id.tvSpeedUnit);
        progressView = (TextView) rootView.findViewById(R.id.tvProgress);

        return rootView;
    }
}
