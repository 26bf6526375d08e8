package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback's Action: an id with one or two labels.
 */
public class Action {
    private final long id;
    private final CharSequence label1;
    private final CharSequence label2;

    public Action(long id, CharSequence label) {
        this(id, label, null);
    }

    public Action(long id, CharSequence label1, CharSequence label2) {
        this.id = id;
        this.label1 = label1;
        this.label2 = label2;
    }

    /** The id. */
    public long getId() {
        return id;
    }

    public CharSequence getLabel1() {
        return label1;
    }

    public CharSequence getLabel2() {
        return label2;
    }
}
