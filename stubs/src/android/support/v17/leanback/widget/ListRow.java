package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback's ListRow: a row with a header and items.
 */
public class ListRow extends Row {
    private final ObjectAdapter items;

    public ListRow(long id, HeaderItem header, ObjectAdapter items) {
        super(id, header);
        this.items = items;
    }

    /** The items. */
    public ObjectAdapter getAdapter() {
        return items;
    }
}
