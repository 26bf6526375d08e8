package cn.com.obvotor.gamestore.tv.type;

import java.io.Serializable;

/**
 * An entry of the settings row: the card shows icon and title, and a click is told apart by id.
 */
public class Option implements Serializable {
    public final int id;
    public final int icon;
    public final String title;

    public Option(int id, int icon, String title) {
        this.id = id;
        this.icon = icon;
        this.title = title;
    }
}
