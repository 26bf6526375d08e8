package cn.com.obvotor.gamestore.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.b;
import android.view.View;
import android.view.ViewGroup;

import cn.com.obvotor.gamestore.tv.AppTestCase;
import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.type.GameInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HomeScreenTest extends AppTestCase {

    private MainFragment startHome() throws Exception {
        MainActivity activity = launch(MainActivity.class, null);
        final MainFragment home = (MainFragment) activity.getFragmentManager().findFragmentById(R.id.main_fragment);
        waitFor("the categories row", () -> home.getRowAdapter(4, false) != null);
        return home;
    }

    static List<String> gameNames(b row) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < row.a(); i++) {
            names.add(((GameInfo) row.a(i)).getGame().getName());
        }
        return names;
    }

    @Test
    public void homeShowsTheServersRowsInOrderThenFromCache() throws Exception {
        MainFragment home = startHome();
        b recommend = home.getRowAdapter(0, false);
        assertEquals("[星际突击, 开心消消乐, 古堡迷踪, 极速赛车, 龙之谷传说]", gameNames(recommend).toString());
        assertEquals(1, ((GameInfo) recommend.a(0)).getPosition());
        assertNull(home.getRowAdapter(1, false));
        b top = home.getRowAdapter(2, false);
        assertEquals(20, top.a());
        assertEquals("星际突击", gameNames(top).get(0));
        assertTrue(((GameInfo) top.a(19)).isShowPosition());
        assertEquals(20, ((GameInfo) top.a(19)).getPosition());
        assertEquals(2, home.getRowAdapter(3, false).a());
        assertEquals(3, home.getRowAdapter(4, false).a());
        assertEquals(3, home.getRowAdapter(5, false).a());

        MainActivity again = launch(MainActivity.class, null);
        MainFragment cached = (MainFragment) again.getFragmentManager().findFragmentById(R.id.main_fragment);
        assertEquals(gameNames(top), gameNames(cached.getRowAdapter(2, false)));
        assertEquals(2, cached.getRowAdapter(3, false).a());
    }

    @Test
    public void homeRowsRenderTheirItemsAndAGameClickOpensItsDetail() throws Exception {
        MainFragment home = startHome();
        List<HorizontalGridView> grids = new ArrayList<HorizontalGridView>();
        findGrids(home.getView(), grids);
        assertEquals(5, grids.size());
        assertEquals(20, grids.get(1).getChildCount());
        grids.get(1).getChildAt(0).performClick();
        GameDetailActivity detail = launchStarted(GameDetailActivity.class);
        waitFor("the detail", () -> detail.gameDetail != null && detail.gameDetail.getIntro() != null);
        assertEquals("星际突击", detail.gameDetail.getName());
    }

    private static void findGrids(View view, List<HorizontalGridView> grids) {
        if (view instanceof HorizontalGridView) {
            grids.add((HorizontalGridView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findGrids(((ViewGroup) view).getChildAt(i), grids);
            }
        }
    }
}
