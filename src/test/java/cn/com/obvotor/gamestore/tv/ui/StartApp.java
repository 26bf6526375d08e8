/*
 * Opens the home screen, waits a fixed two seconds so images can arrive, then prints one line per
 * loaded row and draws the window into a PNG file. Rows are walked by index against HEADERS, so
 * header i labels row adapter i, and a row that is still null is skipped. Each item's name comes
 * from the first type it matches, with Option as the fallback.
 */
package cn.com.obvotor.gamestore.tv.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.view.View;

import cn.com.obvotor.gamestore.api.type.Category;
import cn.com.obvotor.gamestore.api.type.Special;
import cn.com.obvotor.gamestore.tv.R;
import cn.com.obvotor.gamestore.tv.type.GameInfo;
import cn.com.obvotor.gamestore.tv.type.Option;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: MainActivity on a TV-sized screen against the store server replacement. Prints each
 * home row's header and items and saves the screen as target/home.png. Run it with
 * mvn -q test -Dtest=StartApp; the test run leaves it out by its name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class StartApp extends ScreenTestCase {
    /**
     * Order must follow the home's row indices: entry i is printed as the header of
     * getRowAdapter(i, false).
     */
    private static final int[] HEADERS = {R.string.recommend_games, R.string.local_games, R.string.top_games,
            R.string.game_specials, R.string.game_categories, R.string.setting};

    @Test
    public void start() throws Exception {
        MainFragment home = startHome();
        // waitFor serves as a plain timed pause here: its condition turns true only after 2000 ms
        // of wall-clock time, whatever has loaded.
        final long imagesLoaded = System.currentTimeMillis() + 2000;
        waitFor("the images", () -> System.currentTimeMillis() > imagesLoaded);
        System.out.println("Store server: " + server.apiUrl());
        for (int i = 0; i < HEADERS.length; i++) {
            ArrayObjectAdapter row = home.getRowAdapter(i, false);
            if (row != null) {
                StringBuilder names = new StringBuilder(app.getString(HEADERS[i]) + ":");
                for (int j = 0; j < row.size(); j++) {
                    names.append(j == 0 ? " " : ", ").append(name(row.get(j)));
                }
                System.out.println(names);
            }
        }
        View screen = home.getActivity().getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out pixel size, and drawing into it gives real
        // pixels because the class runs in native graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality 100 has no effect; the relative path resolves against
        // the working directory.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen saved to " + png.getPath());
    }

    private static String name(Object item) {
        if (item instanceof GameInfo) {
            return ((GameInfo) item).getGame().getName();
        } else if (item instanceof Special) {
            return ((Special) item).getName();
        } else if (item instanceof Category) {
            return ((Category) item).getName();
        }
        // Any item that is not a game, special or category is cast to Option, so an item of
        // another type throws ClassCastException.
        return ((Option) item).title;
    }
}
