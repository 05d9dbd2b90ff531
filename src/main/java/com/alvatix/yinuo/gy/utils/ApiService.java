/*
 * Declares the app's HTTP calls as a Retrofit interface, from SMS and captcha checks, login and
 * password reset through publishing, lists, region lookup, bank card and withdrawal requests.
 * Relative paths are resolved against the base URL the Retrofit instance was built with, while the
 * two upload calls give a full address that Retrofit uses as is. Each call returns an RxJava
 * Observable of the whole Retrofit Response, so callers see the HTTP status and must check it
 * before reading the GYBaseResponse body. @Query values go in the query string even on POST, and a
 * null @Query value is left out.
 */
package com.alvatix.yinuo.gy.utils;

import com.alvatix.yinuo.gy.model.ActTypeAllModel;
import com.alvatix.yinuo.gy.model.ActivityDetailModel;
import com.alvatix.yinuo.gy.model.ActivityModel;
import com.alvatix.yinuo.gy.model.AppInfoModel;
import com.alvatix.yinuo.gy.model.BankCardModel;
import com.alvatix.yinuo.gy.model.CityModel;
import com.alvatix.yinuo.gy.model.ConfirmModel;
import com.alvatix.yinuo.gy.model.CountyModel;
import com.alvatix.yinuo.gy.model.FundraisingModel;
import com.alvatix.yinuo.gy.model.GraphicVerifyModel;
import com.alvatix.yinuo.gy.model.ImageModel;
import com.alvatix.yinuo.gy.model.InfoTypeAllModel;
import com.alvatix.yinuo.gy.model.InformationModel;
import com.alvatix.yinuo.gy.model.IntelligentModel;
import com.alvatix.yinuo.gy.model.InternalLetterModel;
import com.alvatix.yinuo.gy.model.LoveRecordModel;
import com.alvatix.yinuo.gy.model.ProTypeAllModel;
import com.alvatix.yinuo.gy.model.ProjectDetailModel;
import com.alvatix.yinuo.gy.model.ProvinceModel;
import com.alvatix.yinuo.gy.model.UserInfoModel;
import com.alvatix.yinuo.gy.model.WithdrawalsListModel;
import com.misc.internet.GYBaseResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit2的网络访问接口.
 */
public interface ApiService {

    /**
     * 获取验证码
     *
     * @param mobile
     * @return
     */
    @POST("api/home/smssend")
    Observable<Response<GYBaseResponse>> getSMS(@Query("mobile") String mobile, @Query("uuid") String uuid, @Query("verification")String verification, @Query("type")String type);

    /**
     * 用户登录
     *
     * @param username
     * @param password
     * @return
     */
    @GET("api/login/app")
    Observable<Response<GYBaseResponse<AccountModel>>> userLogin(@Query("username") String username, @Query("password") String password);

    /**
     * 校验图形验证码
     *
     * @param uuid
     * @param verification
     * @return
     */
    @POST("api/home/checkVerification")
    Observable<Response<GYBaseResponse>> checkVerification(@Query("uuid")String uuid,@Query("verification")String verification);

    /**
     * 图片上传
     *
     * @return
     * */
    @Multipart
    @POST("https://files.example/tools/api/service/upload")
    Observable<Response<ImageModel>> uploadImage(@Part ArrayList<MultipartBody.Part> part, @Query("bucketName") String bucketName, @Query("fileDir") String fileDir);

    /***
     * 图片上传（多张）
     * */
    @Multipart
    @POST("https://files.example/tools/api/service/upload")
    Observable<Response<GYBaseResponse<ArrayList<ImageModel>>>> uploadImageList(@Part ArrayList<MultipartBody.Part> part, @Query("bucketName") String bucketName, @Query("fileDir") String fileDir);

    /**
     * 完善组织信息
     *
     * @param params
     * @return
     */
    @POST("api/home/org/save")
    Observable<Response<GYBaseResponse>> orgSave(@QueryMap Map<String, String> params);

    /**
     * 获取图形验证码
     *
     * @return
     */
    @POST("api/home/captcha")
    Observable<Response<GYBaseResponse<GraphicVerifyModel>>> getCaptcha();

    /**
     * 提交校验
     *
     * @return
     */
    @POST("api/home/checkMobile")
    Observable<Response<GYBaseResponse>> checkMobile(@Query("mobile")String mobile, @Query("verifyCode")String verifyCode);

    /**
     * 重置密码
     *
     * @return
     */
    @GET("api/home/resetPassword")
    Observable<Response<GYBaseResponse>> resetPassword(@Query("mobile")String mobile,@Query("password")String password);

    /**
     * 查询个人中心信息
     *
     * @return
     */
    @GET("api/home/userInfoHome")
    Observable<Response<GYBaseResponse<UserInfoModel>>> getUserInfo(@Query("token")String token);

    /**
     * 发布活动
     *
     * @return
     */
    @POST("api/home/act/save")
    Observable<Response<GYBaseResponse<ActivityModel>>> saveActivity(@QueryMap Map<String, String> params);

    /**
     * 发布项目
     *
     * @return
     */
    @POST("api/home/saveProject")
    Observable<Response<GYBaseResponse>> saveProject(@QueryMap Map<String, String> params);

    /**
     * 发布资讯
     *
     * @return
     */
    @POST("api/home/saveInformation")
    Observable<Response<GYBaseResponse>> saveInformation(@QueryMap Map<String, String> params);

    /**
     * Returns a list of ConfirmModel, the same element type getConfirmList returns, so both lists
     * can be read the same way. Every map entry becomes one query parameter, and Retrofit refuses
     * a map with a null key or a null value by throwing before any request is sent, so only filled
     * values may go into params. An empty map sends the request with no query parameters at all.
     */
    @GET("api/home/act/entry/entryList")
    Observable<Response<GYBaseResponse<ArrayList<ConfirmModel>>>> getSignUpList(@QueryMap Map<String, String> params);

    /**
     *获取活动信息
     *
     * @return
     */
    @GET("api/home/act/details")
    Observable<Response<GYBaseResponse<ActivityDetailModel>>> getActivityDetail(@Query("id")String id, @Query("token")String token);


    /**
     *获取项目信息
     *
     * @return
     */
    @GET("api/home/threadInfo")
    Observable<Response<GYBaseResponse<ProjectDetailModel>>> getProjectDetail(@Query("id")String id, @Query("token")String token);

    /**
     *获取资讯列表
     *
     * @return
     */
    @GET("api/home/getInformation")
    Observable<Response<GYBaseResponse<ArrayList<InformationModel>>>> getInformationList(@QueryMap Map<String, String> params);

    /**
     *获取项目列表
     *
     * @return
     */
    @GET("api/home/threadListHome")
    Observable<Response<GYBaseResponse<ArrayList<FundraisingModel>>>> getFundraisingList(@QueryMap Map<String, String> params);

    /**
     *获取捐赠记录列表
     *
     * @return
     */
    @GET("api/home/loveListHome")
    Observable<Response<GYBaseResponse<ArrayList<LoveRecordModel>>>> getLoveRecordList(@QueryMap Map<String, String> params);

    /**
     *获取筹款记录
     *
     * @return
     */
    @GET("api/home/myThreadListHome")
    Observable<Response<GYBaseResponse<ArrayList<FundraisingModel>>>> getThreadListHome(@Query("token")String token,@Query("state")String state,
                                                                                        @Query("limit")String limit, @Query("page")String page);


    /**
     * 通过字典编码获取字典列表
     */
    @GET("api/home/getDicList")
    Observable<Response<GYBaseResponse<ArrayList<IntelligentModel>>>> getDicList(@Query("code")String code);


    /**
     * 修改银行卡信息
     *
     * @return
     * */
    @POST("api/home/updateBankInfo")
    Observable<Response<GYBaseResponse<BankCardModel>>> updateBankInfo(@Query("token")String token,@Query("bankCard")String bankCard,@Query("openBank")String openBank,
                                               @Query("idCode")String idCode);

    /**
     * 查询银行卡信息
     *
     * @return
     * */
    @GET("api/home/selectBankInfo")
    Observable<Response<GYBaseResponse<BankCardModel>>> selectBankInfo(@Query("token")String token);

    /**
     * 地区选择
     *
     * @return
     */
    @POST("api/home/getProvince")
    Observable<Response<GYBaseResponse<ArrayList<ProvinceModel>>>> getProvince();

    /**
     * Second level of the region lookup, after getProvince: provinceId is sent as a query
     * parameter on a POST with no body, and the reply holds the CityModel list the server returns
     * for it. A null provinceId is dropped from the query string rather than sent, so the server
     * then gets the request without any province.
     */
    @POST("api/home/getCity")
    Observable<Response<GYBaseResponse<ArrayList<CityModel>>>> getCity(@Query("provinceId")String provinceId);

    /**
     * Third level of the region lookup, after a city is known: same shape as getCity, but keyed by
     * cityId and returning CountyModel items. An empty list in the reply still arrives as a
     * successful response, so what to show then is left to the caller.
     */
    @POST("api/home/getCounty")
    Observable<Response<GYBaseResponse<ArrayList<CountyModel>>>> getCounty(@Query("cityId")String cityId);

    /**
     * 确认列表
     *
     * @return
     */
    @GET("api/home/getConfirm")
    Observable<Response<GYBaseResponse<ArrayList<ConfirmModel>>>> getConfirmList(@Query("limit")String limit,
                                                                                 @Query("page")String page,
                                                                                 @Query("relationId")String relationId,
                                                                                 @Query("state")String state,
                                                                                 @Query("token")String token);


    /**
     * 提现明细
     *
     * @return
     * */
    @GET("api/home/withdrawalslist")
    Observable<Response<GYBaseResponse<ArrayList<WithdrawalsListModel>>>> withdrawalsList(@Query("token")String token, @Query("limit")String limit, @Query("page")String page);


    /**
     * 提现申请
     *
     * @return
     * */
    @POST("api/home/upwithdrawals")
    Observable<Response<GYBaseResponse<String>>> upwithdrawals(@Query("token")String token, @Query("upmoney")String upmoney, @Query("usercode")String usercode,
                                                               @Query("cid")String cid);

    /**
     * 内部信一览
     *
     * @return
     * */
    @GET("api/home/getInternalLetter")
    Observable<Response<GYBaseResponse<ArrayList<InternalLetterModel>>>> getInternalLetter(@Query("token")String token, @Query("limit")String limit, @Query("page")String page);


    /**
     * 内部信数量
     *
     * @return
     * */
    @GET("api/home/countInternalLetter")
    Observable<Response<GYBaseResponse<String>>> countInternalLetter(@Query("token")String token);

    /**
     * 获取新的APP版本号
     *
     * @return
     * */
    @GET("api/home/getVersion")
    Observable<Response<GYBaseResponse<AppInfoModel>>> getAppInfo(@Query("type")String type);

    /***
     * 获取活动类型
     * */
    @GET("api/home/act/type/all")
    Observable<Response<GYBaseResponse<ArrayList<ActTypeAllModel>>>> getActTypeAll(@Query("token")String token);


    /***
     * 获取使用中的活动类型
     * */
    @GET("api/home/act/type/usedType")
    Observable<Response<GYBaseResponse<ArrayList<ActTypeAllModel>>>> getActUsedTypeAll(@Query("token")String token);


    /***
     * 获取资讯类型
     * */
    @GET("api/home/info/type/all")
    Observable<Response<GYBaseResponse<ArrayList<InfoTypeAllModel>>>> getInfoTypeAll(@Query("token")String token);

    /***
     * 获取项目类型
     * */
    @GET("api/home/pro/type/all")
    Observable<Response<GYBaseResponse<ArrayList<ProTypeAllModel>>>> getProTypeAll();

    /**
     * 获取使用中的资讯类型
     * */
    @GET("api/home/info/type/getUsedInformationTypes")
    Observable<Response<GYBaseResponse<ArrayList<ActTypeAllModel>>>> getUsedInformationTypes(@Query("token")String token);

    /**
     * Lists activities as ActivityModel, the model saveActivity also returns, filtered and paged
     * by whatever keys the caller puts in query. As with the other QueryMap calls, a null key or
     * value makes Retrofit throw instead of sending the request.
     */
    @GET("api/home/act/list")
    Observable<Response<GYBaseResponse<ArrayList<ActivityModel>>>> getActivityList(@QueryMap Map<String, String> query);

}
