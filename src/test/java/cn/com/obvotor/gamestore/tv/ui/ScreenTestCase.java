/*
 * Shared helpers for Robolectric UI tests: they launch the home and detail screens with launch,
 * then poll with waitFor until loaded content appears, so a screen is ready before a test touches
 * it. listedGame takes a game from the top-games call and can rewrite its md5 through a JSON round
 * trip, and openDetail passes such a game as the "object" extra. The static helpers read and click
 * the detail's action buttons, send a remote key as a down then an up event through the window's
 * view root, and check that a view lies wholly inside its window.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.tv.AppTestCase;
import cn.com.obvotor.gamestore.tv.R;

import com.google.gson.Gson;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the home screen and a game's detail, and works the detail's actions.
 */
public abstract class ScreenTestCase extends AppTestCase {

    /**
     * The launcher's start, once the last home row has loaded.
     */
    protected MainFragment startHome() throws Exception {
        MainActivity activity = launch(MainActivity.class, null);
        final MainFragment home = (MainFragment) activity.getFragmentManager().findFragmentById(R.id.main_fragment);
        // Polls until row 4, which the wait's label calls the categories row, has an adapter; the
        // doc comment treats it as the last row to load.
        waitFor("the categories row", () -> home.getRowAdapter(4, false) != null);
        return home;
    }

    /**
     * A game as the top-games list gives it, with its md5 replaced when one is given.
     */
    protected Game listedGame(long id, String md5) {
        // Searches only what getTopGames(0, 30) returns; a game not in that list ends in the
        // AssertionError below.
        for (Game game : ApiClient.getApi().getTopGames(0, 30).getData()) {
            if (game.getId() == id) {
                String json = new Gson().toJson(game);
                // Serialising and parsing again gives a separate Game on each call. With an md5,
                // the regex replaces every package_md5 value made of word characters, e.g.
                // "package_md5":"ab12" takes the given md5, while a value holding other characters
                // is left as it is.
                return new Gson().fromJson(md5 == null ? json : json.replaceAll("\"package_md5\":\"\\w+\"", "\"package_md5\":\"" + md5 + "\""), Game.class);
            }
        }
        throw new AssertionError("no game " + id);
    }

    protected GameDetailActivity openDetail(Game game) throws Exception {
        final GameDetailActivity detail = launch(GameDetailActivity.class, new Intent().putExtra("object", game));
        // The detail counts as ready only once gameDetail is set and has an intro, so tests read a
        // filled screen rather than one still loading.
        waitFor("the detail", () -> detail.gameDetail != null && detail.gameDetail.getIntro() != null);
        return detail;
    }

    /**
     * label is a string resource id; buttons are matched by their shown text against that string,
     * the first match is clicked, and no match fails the test.
     */
    static void clickAction(GameDetailActivity detail, int label) {
        HorizontalGridView actions = (HorizontalGridView) detail.findViewById(R.id.layoutAction);
        for (int i = 0; i < actions.getChildCount(); i++) {
            Button button = (Button) actions.getChildAt(i);
            if (button.getText().toString().equals(detail.getString(label))) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no action " + detail.getString(label));
    }

    /**
     * Labels in child order as the action row lays them out, or an empty list when it has no
     * buttons.
     */
    static List<String> actionLabels(GameDetailActivity detail) {
        HorizontalGridView actions = (HorizontalGridView) detail.findViewById(R.id.layoutAction);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < actions.getChildCount(); i++) {
            labels.add(((Button) actions.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    /**
     * A remote's key pressed and let go, through the window as the system delivers it.
     */
    static void press(Activity activity, int keyCode) {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // Going through the decor view's ViewRootImpl sends the event along the window's own
            // input path, so focus handling runs as for a real key; idling the main looper after
            // each half lets work posted by the down finish before the up.
            activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(action, keyCode));
            ShadowLooper.idleMainLooper();
        }
    }

    static void assertOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        View window = view.getRootView();
        // A view fails when its height is zero or any edge passes the root view's bounds; e.g. a
        // 100-wide view at x 950 in a 1000-wide window ends at 1050 and fails.
        if (view.getHeight() == 0 || location[0] < 0 || location[1] < 0
                || location[0] + view.getWidth() > window.getWidth() || location[1] + view.getHeight() > window.getHeight()) {
            throw new AssertionError(view + " is not on screen at " + location[0] + "," + location[1]);
        }
    }
}
