/*
 * Screen tests for the special and category galleries, both BaseGalleryActivity screens opened
 * from the first item of a home row. A special shows its title, description, game count, games and
 * a blurred background; a category loads its games in pages, asking for the next page as focus
 * nears the end of what is shown.
 */
package cn.com.obvotor.gamestore.tv.ui;

import static org.junit.Assert.assertEquals;

import android.support.v17.leanback.widget.HorizontalGridView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obvotor.gamestore.tv.R;

import org.junit.Test;

public class GalleryTest extends ScreenTestCase {

    /**
     * Clicks the first item of a home row and opens the screen it asks for.
     */
    private <T extends BaseGalleryActivity> T openFirstOfRow(int row, Class<T> gallery) throws Exception {
        MainFragment home = startHome();
        new MainItemClickListener(home).onItemClicked(home.getRowAdapter(row, false).get(0), null);
        return launchStarted(gallery);
    }

    private static String text(BaseGalleryActivity gallery, int id) {
        return ((TextView) gallery.findViewById(id)).getText().toString();
    }

    @Test
    public void aSpecialShowsItsTitleDescriptionGamesAndCount() throws Exception {
        // Row 3 of the home screen holds specials.
        GameSpecialActivity special = openFirstOfRow(3, GameSpecialActivity.class);
        final HorizontalGridView games = (HorizontalGridView) special.findViewById(R.id.layoutGames);
        waitFor("the special's games", () -> games.getChildCount() == 4);
        assertEquals("手柄必玩", text(special, R.id.tvTitle));
        assertEquals("拿起手柄就能玩的动作大作", text(special, R.id.tvDesc));
        assertEquals(View.VISIBLE, special.findViewById(R.id.tvDesc).getVisibility());
        assertEquals("共 4 款游戏", text(special, R.id.tvCount));
        final ImageView background = (ImageView) special.findViewById(R.id.ivBg);
        waitFor("the blurred background", () -> background.getDrawable() != null);

        // Relaunching with the same intent shows the 4 games right after launch, with no wait.
        GameSpecialActivity again = launch(GameSpecialActivity.class, special.getIntent());
        assertEquals(4, ((HorizontalGridView) again.findViewById(R.id.layoutGames)).getChildCount());
    }

    @Test
    public void aCategoryPagesItsGamesAsTheSelectionNearsTheEnd() throws Exception {
        // Row 4 of the home screen holds categories.
        GameCategoryActivity category = openFirstOfRow(4, GameCategoryActivity.class);
        final HorizontalGridView games = (HorizontalGridView) category.findViewById(R.id.layoutGames);
        // The first page brings 20 of the 21 games.
        waitFor("the first page", () -> games.getChildCount() == 20);
        assertEquals("动作冒险", text(category, R.id.tvTitle));
        assertEquals("共 21 款游戏", text(category, R.id.tvCount));
        // Focusing item 16 of 20 is near enough the end to request the next page, which brings the
        // 21st game.
        games.getChildAt(16).requestFocus();
        waitFor("the second page", () -> games.getChildCount() == 21);
    }
}
