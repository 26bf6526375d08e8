package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback's HeaderItem, under the name the app uses.
 */
public class o {
    private final long id;
    private final String name;
    private final String imageUri;

    public o(long id, String name, String imageUri) {
        this.id = id;
        this.name = name;
        this.imageUri = imageUri;
    }

    public String getName() {
        return name;
    }
}
