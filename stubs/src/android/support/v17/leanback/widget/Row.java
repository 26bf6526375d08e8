package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback's Row.
 */
public class Row {
    /**
     * Fixed once built. Leanback's Row also has setters.
     */
    private final long id;
    private final HeaderItem header;

    public Row(long id, HeaderItem header) {
        this.id = id;
        this.header = header;
    }

    /** The id. */
    public long getId() {
        return id;
    }

    public HeaderItem getHeaderItem() {
        return header;
    }
}
