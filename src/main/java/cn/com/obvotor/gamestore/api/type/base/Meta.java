package cn.com.obvotor.gamestore.api.type.base;

/**
 * Status of a response. Sign-in polling reads 2004 (code expired) and 2005 (not yet authorised).
 */
public class Meta implements BaseType {
    private int code;

    public int getCode() {
        return code;
    }
}
