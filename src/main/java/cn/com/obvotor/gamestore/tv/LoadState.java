package cn.com.obvotor.gamestore.tv;

/**
 * State of a screen's load, shown as a loading dialog while LOADING.
 */
public enum LoadState {
    LOADING,
    LOAD_SUCCESS,
    LOAD_FAILURE
}
