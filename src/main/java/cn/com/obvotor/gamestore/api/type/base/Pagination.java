package cn.com.obvotor.gamestore.api.type.base;

import com.google.gson.annotations.SerializedName;

/**
 * Paging of a list response. rows_found is the total across all pages.
 */
public class Pagination implements BaseType {
    @SerializedName("rows_found")
    private int rowsFound;

    public int getRowsFound() {
        return rowsFound;
    }
}
