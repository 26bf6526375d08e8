package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback's HeaderItem.
 */
public class HeaderItem {
    private final String name;

    /**
     * The stand-in shows only the name; id and image are taken and not kept.
     */
    public HeaderItem(long id, String name, String imageUri) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
