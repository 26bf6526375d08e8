package cn.com.obvotor.gamestore.api.type.base;

/**
 * Response with a single object. data is null when the server sends none.
 */
public class DataResponse<T> implements BaseType {
    private Meta meta;
    private T data;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
