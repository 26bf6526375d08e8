/*
 * Declares the REST endpoints the store calls, as a Retrofit interface that ApiClient turns into a
 * proxy. Each method returns its parsed body directly, so a call blocks the calling thread until
 * the response arrives. Failures go to the error handler ApiClient installed, if one was given.
 * Single objects come wrapped in DataResponse and lists in DataResponseList. Paged list endpoints
 * take offset and limit as query parameters.
 */
package cn.com.obvotor.gamestore.api;

import cn.com.obvotor.gamestore.api.type.Category;
import cn.com.obvotor.gamestore.api.type.Game;
import cn.com.obvotor.gamestore.api.type.GameDetail;
import cn.com.obvotor.gamestore.api.type.MyPackages;
import cn.com.obvotor.gamestore.api.type.QRCode;
import cn.com.obvotor.gamestore.api.type.RefreshToken;
import cn.com.obvotor.gamestore.api.type.Special;
import cn.com.obvotor.gamestore.api.type.Token;
import cn.com.obvotor.gamestore.api.type.Upgrade;
import cn.com.obvotor.gamestore.api.type.UpgradeRequest;
import cn.com.obvotor.gamestore.api.type.User;
import cn.com.obvotor.gamestore.api.type.base.DataResponse;
import cn.com.obvotor.gamestore.api.type.base.DataResponseList;
import cn.com.obvotor.gamestore.api.type.base.Meta;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface BizApi {
    /*测试API超时*/
    @GET("/sleep/{second}")
    DataResponse<Meta> testTimeout(@Path("second") int second);
    
    /*刷新AccessToken*/
    @POST("/oauth2/token")
    DataResponse<Token> refreshToken(@Body RefreshToken tokenRequest);
    
    /*获取授权码二维码*/
    @GET("/users/signin/qrcode")
    DataResponse<QRCode> getQRCode();
    
    /*获取授权码对应 Code 的 Token*/
    @GET("/users/signin/done")
    DataResponse<Token> getTokenByCode(@Query("code") String code);
    
    /*获取登录用户信息*/
    @GET("/users/me")
    DataResponse<User> getUser();
    
    /*获取所有游戏分类*/
    @GET("/categories")
    DataResponseList<Category> getGameCategories();

    /*获取指定分类包含的游戏*/
    @GET("/categories/{category_id}")
    DataResponseList<Game> getGamesByCategory(
            @Path("category_id") long categoryId,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    /*获取所有专题*/
    @GET("/specials")
    DataResponseList<Special> getGameSpecials();

    /*获取专题包含的游戏*/
    @GET("/specials/{special_id}")
    DataResponseList<Game> getGamesBySpecial(@Path("special_id") long specialId);

    /*热门游戏*/
    @GET("/games")
    DataResponseList<Game> getTopGames(@Query("offset") int offset, @Query("limit") int limit);

    /*搜索游戏*/
    @GET("/games/search")
    DataResponseList<Game> searchGames(
            @Query("keyword") String keyword,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    /*获取游戏 Detail*/
    @GET("/games/{game_id}")
    DataResponse<GameDetail> getGameDetail(@Path("game_id") long gameId);
    
    /*查询用户已安装游戏*/
    @POST("/games/filter")
    DataResponseList<Game> getMyGames(@Body MyPackages myPackages);
    
    /*获取已安装的游戏列表*/
    @POST("/games/match")
    DataResponseList<Game> getInstalledGames(@Body MyPackages myPackages);

    /*获取推荐游戏*/
    @GET("/games/recommend")
    DataResponseList<Game> getRecommendGames();
    
    /*获取升级信息*/
    @POST("/pkgs")
    DataResponse<Upgrade> getUpgrade(@Body UpgradeRequest req);
}
