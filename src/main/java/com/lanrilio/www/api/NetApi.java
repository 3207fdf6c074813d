/*
 * Builds and caches one Retrofit client for the app's endpoints, keyed by the current base URL.
 * getApi rereads the base URL on every call and rebuilds the client when the URL has changed, so a
 * new system property value takes effect on the next call. Every endpoint returns a BaseJsonBean
 * wrapper that Gson parses from JSON.
 */
package com.lanrilio.www.api;

import com.libhttp.beauty.entities.BaseBean;
import com.libhttp.beauty.entities.BaseJsonBean;
import com.libhttp.beauty.entities.ListWrapper;
import com.lanrilio.www.bean.BannerWrapper;
import com.lanrilio.www.bean.CompleteInfo;
import com.lanrilio.www.bean.NotifyInfo;
import com.lanrilio.www.bean.PuzzleBgInfo;
import com.lanrilio.www.bean.PuzzleInfo;
import com.lanrilio.www.bean.UpdateInfo;
import com.lanrilio.www.bean.UserInfo;
import com.lanrilio.www.bean.VInfo;

import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/** The app's server. Its base URL is the system property "lanrilio.server". */
public class NetApi {

    /**
     * The URL that sApi was built for; it is compared on each getApi call.
     */
    private static String sBaseUrl;
    private static Api sApi;

    /**
     * Falls back to the built-in server when the property is unset.
     */
    public static String getBaseUrl() {
        return System.getProperty("lanrilio.server", "https://api.lanrilio.com/");
    }

    /**
     * synchronized so the URL check and the replacement of both fields happen together. For
     * example, if the property changes from A to B, the next call sees B differ from A and
     * rebuilds the client, and later calls with B reuse it.
     */
    public static synchronized Api getApi() {
        String url = getBaseUrl();
        if (sApi == null || !url.equals(sBaseUrl)) {
            sBaseUrl = url;
            sApi = new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create())
                    .build().create(Api.class);
        }
        return sApi;
    }

    public interface Api {
        @FormUrlEncoded
        @POST("api/sms/send")
        Call<BaseJsonBean<BaseBean>> getSmsSend(@Field("mobile") String mobile);

        @FormUrlEncoded
        @POST("api/sms/new_send")
        Call<BaseJsonBean<BaseBean>> getSmsNewSend(@Field("mobile") String mobile, @Field("pic_code") String picCode,
                                                   @Field("udid") String udid);

        @FormUrlEncoded
        @POST("api/login")
        Call<BaseJsonBean<UserInfo>> getLogin(@Field("mobile") String mobile, @Field("code") String code,
                                              @Field("app_id") String appId, @Field("channel") String channel);

        @FormUrlEncoded
        @POST("api/weixin_login")
        Call<BaseJsonBean<UserInfo>> getWeixinLogin(@Field("openid") String openid, @Field("unionid") String unionid,
                                                    @Field("nickname") String nickname, @Field("headimgurl") String headimgurl);

        @FormUrlEncoded
        @POST("api/bind_mobile")
        Call<BaseJsonBean<UserInfo>> getBindMobile(@Field("token") String token, @Field("mobile") String mobile,
                                                   @Field("code") String code);

        @FormUrlEncoded
        @POST("api/bind_sex")
        Call<BaseJsonBean<BaseBean>> getBindSex(@Field("token") String token, @Field("sex") String sex);

        @FormUrlEncoded
        @POST("api/user_info")
        Call<BaseJsonBean<UserInfo>> getUserInfo(@Field("token") String token);

        @FormUrlEncoded
        @POST("api/vip_info")
        Call<BaseJsonBean<VInfo>> getVipInfo(@Field("token") String token);

        /**
         * GET calls put their arguments in the URL query string instead.
         */
        @GET("api/update")
        Call<BaseJsonBean<UpdateInfo>> getUpdate(@Query("build") String build, @Query("platform") String platform);

        @GET("api/notify")
        Call<BaseJsonBean<NotifyInfo>> getNotify();

        /**
         * Each map entry becomes one query parameter, sent as given.
         */
        @GET("api/complete_banners")
        Call<BaseJsonBean<ListWrapper<CompleteInfo>>> getCompleteBanners(@QueryMap Map<String, String> params);

        @GET("api/banners")
        Call<BaseJsonBean<List<BannerWrapper>>> getBanners(@Query("app") String app);

        @GET("api/puzzles")
        Call<BaseJsonBean<List<PuzzleInfo>>> getPuzzles();

        @GET("api/puzzle_bgs")
        Call<BaseJsonBean<PuzzleBgInfo>> getPuzzleBgs();
    }
}
