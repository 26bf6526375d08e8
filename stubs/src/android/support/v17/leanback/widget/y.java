package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback's ListRow, under the name the app uses: a row with a header and items.
 */
public class y extends as {
    private final ag items;

    public y(long id, o header, ag items) {
        super(id, header);
        this.items = items;
    }

    /** The items. */
    public ag a() {
        return items;
    }
}
