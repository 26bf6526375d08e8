package android.support.v17.leanback.widget;

/**
 * Stand-in for leanback's FocusHighlightHelper.
 */
public class FocusHighlightHelper {
    /**
     * A focused item view is selected and zoomed: 1 small, 2 medium, 3 large, 4 extra small.
     */
    public static void setupBrowseItemFocusHighlight(ItemBridgeAdapter adapter, int zoom) {
        adapter.setFocusZoom(zoom);
    }
}
