package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback's Row, under the name the app uses.
 */
public class as {
    private final long id;
    private final o header;

    public as(long id, o header) {
        this.id = id;
        this.header = header;
    }

    /** The id. */
    public long c() {
        return id;
    }

    public o getHeaderItem() {
        return header;
    }
}
