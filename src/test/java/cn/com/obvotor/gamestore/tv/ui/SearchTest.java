/*
 * Robolectric tests of the search screen: text is entered through its on-screen letter keys, and
 * each step waits until the title text and the number of result views both match. The first test
 * opens search from the home's search listener, types, deletes, clears and then opens a listed
 * game. The second points the API at an address that cannot answer, so the first load fails, and
 * checks that the screen can still be closed.
 */
package cn.com.obvotor.gamestore.tv.ui;

import static org.junit.Assert.assertEquals;

import android.support.v17.leanback.widget.HorizontalGridView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.obvotor.gamestore.api.ApiClient;
import cn.com.obvotor.gamestore.tv.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

public class SearchTest extends ScreenTestCase {
    private SearchActivity search;

    private void type(String keys) {
        ViewGroup letters = (ViewGroup) search.findViewById(R.id.layoutLetter);
        for (char key : keys.toCharArray()) {
            // Each letter key is found by a Character tag equal to the typed char; a char with no
            // such tagged key gives null and a NullPointerException.
            letters.findViewWithTag(key).performClick();
        }
    }

    private String title() {
        return ((TextView) search.findViewById(R.id.tvTitle)).getText().toString();
    }

    private void waitForResults(final String title, final int count) throws Exception {
        final HorizontalGridView results = (HorizontalGridView) search.findViewById(R.id.layoutResult);
        // Both must hold at once, so a matching title with stale results, or the reverse, keeps
        // the poll going.
        waitFor(title, () -> title.equals(title()) && results.getChildCount() == count);
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-xhdpi")
    public void theKeyboardSearchesByKeywordAndClearingShowsHotSearchAgain() throws Exception {
        // Starts search the way the home's search button would, with null as the clicked view, and
        // the started SearchActivity is then taken with launchStarted.
        new MainSearchClickListener(startHome()).onClick(null);
        search = launchStarted(SearchActivity.class);
        // Before anything is typed, the screen shows five hot-search results under this title.
        waitForResults("热门搜索", 5);
        // 100 + 'Z' - 'A' is 125, the id this test takes as the Z key, which must lie inside the
        // window at this screen size.
        assertOnScreen(search.findViewById(100 + 'Z' - 'A'));

        type("SPEED");
        EditText input = (EditText) search.findViewById(R.id.etSearch);
        assertEquals("SPEED", input.getText().toString());
        // SPEED matches one result; after two deletions SPE matches two, so the list is checked to
        // follow the text both ways.
        waitForResults("搜索结果（1）", 1);
        search.findViewById(R.id.asciiBtnDel).performClick();
        search.findViewById(R.id.asciiBtnDel).performClick();
        assertEquals("SPE", input.getText().toString());
        waitForResults("搜索结果（2）", 2);

        search.findViewById(R.id.asciiBtnClear).performClick();
        assertEquals("", input.getText().toString());
        waitForResults("热门搜索", 5);

        ((HorizontalGridView) search.findViewById(R.id.layoutResult)).getChildAt(1).performClick();
        // The second hot-search result is expected to open this game's detail, read back from the
        // started activity's object extra.
        assertEquals("开心消消乐", ((cn.com.obvotor.gamestore.api.type.Game) launchStarted(GameDetailActivity.class)
                .getIntent().getSerializableExtra("object")).getName());
    }

    @Test
    public void theSearchClosesAfterHotSearchFailed() throws Exception {
        // Port 9 on the loopback address is the discard port, where a connection is normally
        // refused, so the hot-search load fails; finally restores the property so later tests
        // reach the test server.
        System.setProperty("gamestore.api.url", "http://127.0.0.1:9/v2");
        try {
            ApiClient.initWithOptions(null, null, false);
            search = launch(SearchActivity.class, null);
            final Object hotSearch = search.getFragmentManager().findFragmentById(R.id.search_result_fragment)
                    .getLoaderManager().getLoader(0);
            // Loader 0 of the result fragment is the hot-search load; its mTask field, read by
            // reflection, is null once the load has ended, here with a failure.
            waitFor("hot search to fail", () -> ReflectionHelpers.getField(hotSearch, "mTask") == null);
            close(search);
        } finally {
            System.setProperty("gamestore.api.url", server.apiUrl());
        }
    }
}
