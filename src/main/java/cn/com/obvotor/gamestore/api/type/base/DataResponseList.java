/*
 * Carries a list response: a status in meta, one page of items in data, and pagination, whose
 * rows_found gives the total across all pages.
 */
package cn.com.obvotor.gamestore.api.type.base;

import java.util.List;

/**
 * Response with a list and its paging.
 */
public class DataResponseList<T> implements BaseType {
    private Meta meta;
    /**
     * Only the current page, so its size can be smaller than the total in pagination.
     */
    private List<T> data;
    private Pagination pagination;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
