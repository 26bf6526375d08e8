/*
 * Request body for refreshToken, posted to the OAuth2 token path; Gson writes each field under its
 * snake_case key. grantType starts as refresh_token, so a caller normally sets only the client id,
 * secret and refresh token.
 */
package cn.com.obvotor.gamestore.api.type;

import cn.com.obvotor.gamestore.api.type.base.BaseType;

import com.google.gson.annotations.SerializedName;

public class RefreshToken implements BaseType {
    private static final String DEF_GRANT_TYPE = "refresh_token";
    
    @SerializedName("grant_type")
    private String grantType = DEF_GRANT_TYPE;
    
    @SerializedName("client_id")
    private String clientId;// 客户端 ID
    
    @SerializedName("client_secret")
    private long clientSecret;// 客户端密钥

    @SerializedName("refresh_token")
    private String refreshToken;

    
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
    
    public void setClientSecret(long clientSecret) {
        this.clientSecret = clientSecret;
    }
    
    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }
    
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
