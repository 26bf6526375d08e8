/*
 * Result of getQRCode: the code to pass later to getTokenByCode, and the URL of the QR image read
 * from qrcode_url.
 */
package cn.com.obvotor.gamestore.api.type;

import cn.com.obvotor.gamestore.api.type.base.BaseType;

import com.google.gson.annotations.SerializedName;

public class QRCode implements BaseType {
    private String code;
    
    @SerializedName("qrcode_url")
    private String qrCodeUrl;// 二维码图片地址
    
    public String getCode() {
        return code;
    }
    
    public String getQRCodeUrl() {
        return qrCodeUrl;
    }
}
