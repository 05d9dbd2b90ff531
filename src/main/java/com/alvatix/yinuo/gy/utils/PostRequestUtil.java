/*
 * Wraps each backend request in a static call: it builds the request from ApiService through
 * InternetUtil.create, subscribes a DataObserver to it through InternetUtil.subscribe, and reports
 * the outcome to a RequestCallBack. How a response reaches the callback differs by method. Some
 * pass only getData() and some pass the whole response, and some skip the isSuccess check
 * entirely. On a non-success response, most methods only show a toast and never call the callback.
 * A transport or parsing failure always reaches onError with the Throwable's message, which can be
 * null. Calls share no state and each result arrives asynchronously.
 */
package com.alvatix.yinuo.gy.utils;

import com.alvatix.yinuo.gy.model.ActivityModel;
import com.alvatix.yinuo.gy.model.CityModel;
import com.alvatix.yinuo.gy.model.CountyModel;
import com.alvatix.yinuo.gy.model.GraphicVerifyModel;
import com.alvatix.yinuo.gy.model.ImageModel;
import com.alvatix.yinuo.gy.model.ProvinceModel;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.utils.ToastUtil;
import com.misc.internet.DataObserver;
import com.misc.internet.GYBaseResponse;
import com.misc.internet.InternetUtil;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;

public class PostRequestUtil {
    /**
     * 图形验证码请求接口
     */
    public static void getCaptcha(final RequestCallBack callBack) {
        // Fetches a graphic captcha and hands only the GraphicVerifyModel payload to onSuccess. A
        // non-success response shows a fixed toast and calls neither onSuccess nor onError, so the
        // caller gets no result.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).getCaptcha(), new DataObserver<GYBaseResponse<GraphicVerifyModel>>() {
            @Override
            public void onNext(GYBaseResponse<GraphicVerifyModel> response) {
                // If either the response or the callback is null, the result is dropped without
                // any notice.
                if (response != null && callBack != null) {
                    if (response.isSuccess()) {
                        callBack.onSuccess(response.getData());
                    } else {
                        ToastUtil.showToast("图形验证码请求失败");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        }, false);
    }


    /**
     * 请求省份接口
     */
    public static void getProvince(final RequestCallBack callBack) {
        // Sends the province list, an ArrayList of ProvinceModel taken from getData(), to
        // onSuccess. A non-success response toasts the server message and does not call onError.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).getProvince(), new DataObserver<GYBaseResponse<ArrayList<ProvinceModel>>>() {
            @Override
            public void onNext(GYBaseResponse<ArrayList<ProvinceModel>> response) {
                if (response != null && callBack != null) {
                    if (response.isSuccess()) {
                        if (callBack != null)
                            callBack.onSuccess(response.getData());
                    } else {
                        ToastUtil.showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        }, false);
    }

    /**
     * 请求城市接口
     */
    public static void getCity(String provinceCode, final RequestCallBack callBack) {
        // The provinceCode is passed straight to ApiService.getCity. The result is an ArrayList of
        // CityModel, handled the same way as the province list.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).getCity(provinceCode), new DataObserver<GYBaseResponse<ArrayList<CityModel>>>() {
            @Override
            public void onNext(GYBaseResponse<ArrayList<CityModel>> response) {
                if (response != null && callBack != null) {
                    if (response.isSuccess()) {
                        callBack.onSuccess(response.getData());
                    } else {
                        ToastUtil.showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        }, false);
    }

    /**
     * 请求县区接口
     */
    public static void getCounty(String cityCode, final RequestCallBack callBack) {
        // The cityCode is passed straight to ApiService.getCounty. The county list follows the
        // same success and failure handling as getCity.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).getCounty(cityCode), new DataObserver<GYBaseResponse<ArrayList<CountyModel>>>() {
            @Override
            public void onNext(GYBaseResponse<ArrayList<CountyModel>> response) {
                if (response != null && callBack != null) {
                    if (response.isSuccess()) {
                        callBack.onSuccess(response.getData());
                    } else {
                        ToastUtil.showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        }, false);
    }

    /**
     * 提交核对身份证信息
     */
    public static void checkVerification(String uuid, String verification, final RequestCallBack callBack) {
        // Passes the whole response to onSuccess without checking isSuccess. The caller must
        // therefore test isSuccess and read getMsg itself to tell a rejected check from an
        // accepted one.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).checkVerification(uuid, verification), new DataObserver<GYBaseResponse>() {
            @Override
            public void onNext(GYBaseResponse response) {
                if (response != null && callBack != null) {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        }, false);
    }

    /**
     * 获取短信验证码
     */
    public static void getSMS(String mobile, String captchaId, String captchaCode, String smsType, final RequestCallBack callBack) {
        // Like checkVerification, this forwards every non-null response to onSuccess. A refused
        // SMS request therefore also arrives through onSuccess.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).getSMS(mobile, captchaId, captchaCode, smsType), new DataObserver<GYBaseResponse>() {
            @Override
            public void onNext(GYBaseResponse response) {
                if (response != null && callBack != null) {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        }, false);
    }

    /**
     * 提交核对手机信息
     */
    public static void checkMobile(String mobile, String code, final RequestCallBack callBack) {
        // Only a successful response reaches onSuccess, and it is the whole response, not
        // getData(). A failure only toasts the server message.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).checkMobile(mobile, code), new DataObserver<GYBaseResponse>() {
            @Override
            public void onNext(GYBaseResponse response) {
                if (response != null && callBack != null) {
                    if (response.isSuccess()) {
                        callBack.onSuccess(response);
                    } else {
                        ToastUtil.showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        }, false);
    }

    /**
     * 提交机构信息
     */
    public static void orgSava(Map<String, String> params, final RequestCallBack callBack) {
        // Unlike most methods here, a non-success response both toasts the server message and
        // calls onError. This lets the caller leave its waiting state.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).orgSave(params), new DataObserver<GYBaseResponse>() {
            @Override
            public void onNext(GYBaseResponse response) {
                if (response != null && callBack != null) {
                    if (response.isSuccess()) {
                        callBack.onSuccess(response);
                    } else {
                        ToastUtil.showToast(response.getMsg());
                        // onError receives the same server message that the toast shows.
                        callBack.onError(response.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        }, false);
    }

    /**
     * 上传多张图片
     */
    public static void uploadImageList(ArrayList<MultipartBody.Part> parts, final RequestCallBack callBack) {
        // Sends the parts together with Config.BUCKET_NAME and Config.FILEDIR. On success,
        // onSuccess receives getData(), whose type this untyped response leaves to the caller.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).uploadImageList(parts, Config.BUCKET_NAME, Config.FILEDIR), new DataObserver<GYBaseResponse>() {
            @Override
            public void onNext(GYBaseResponse response) {
                if (response != null && callBack != null) {
                    if (response.isSuccess()) {
                        callBack.onSuccess(response.getData());
                    } else {
                        // The callback always gets the fixed failure text. The toast prefers the
                        // server message and falls back to that fixed text only when the message
                        // is empty.
                        callBack.onError("上传多张图片失败");
                        if (StringUtils.isEmpty(response.getMsg())) {
                            ToastUtil.showToast("上传多张图片失败");
                        } else {
                            ToastUtil.showToast(response.getMsg());
                        }
                    }
                } else {
                    // A null response is also reported through onError, so the caller hears about
                    // it.
                    callBack.onError("上传多张图片失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        }, false);
    }


    /**
     * 上传图片
     */
    public static void uploadImage(ArrayList<MultipartBody.Part> parts, final RequestCallBack callBack) {
        // The observer takes an ImageModel directly instead of a GYBaseResponse, so there is no
        // isSuccess check. Any non-null model counts as success.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).uploadImage(parts, Config.BUCKET_NAME, Config.FILEDIR), new DataObserver<ImageModel>() {
            @Override
            public void onNext(ImageModel model) {
                if (model != null && callBack != null) {
                    callBack.onSuccess(model);
                } else {
                    // A null model is reported both to the callback and as a toast.
                    callBack.onError("上传图片失败");
                    ToastUtil.showToast("上传图片失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        }, false);
    }

    /**
     * 保存项目信息
     */
    public static void saveProject(Map<String, String> params, final RequestCallBack callBack) {
        // Forwards the whole response without checking isSuccess. A null response only shows a
        // generic toast and never calls the callback.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).saveProject(params), new DataObserver<GYBaseResponse>() {
            @Override
            public void onNext(GYBaseResponse response) {
                if (response != null && callBack != null) {
                    callBack.onSuccess(response);
                } else {
                    ToastUtil.showToast("请求失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        }, false);
    }

    /**
     * 保存资讯信息
     */
    public static void saveInformation(Map<String, String> params, final RequestCallBack callBack) {
        // Handles responses the same way as saveProject: every non-null response goes to
        // onSuccess, and a null response only shows a toast.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).saveInformation(params), new DataObserver<GYBaseResponse>() {
            @Override
            public void onNext(GYBaseResponse response) {
                if (response != null && callBack != null) {
                    callBack.onSuccess(response);
                } else {
                    ToastUtil.showToast("请求失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        }, false);
    }

    /**
     * 保存活动信息
     */
    public static void saveActivity(Map<String, String> params, final RequestCallBack callBack) {
        // The response is typed with ActivityModel, but onSuccess receives the whole
        // GYBaseResponse. The caller must call getData() to reach the model.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).saveActivity(params), new DataObserver<GYBaseResponse<ActivityModel>>() {
            @Override
            public void onNext(GYBaseResponse<ActivityModel> response) {
                if (response != null && callBack != null) {
                    callBack.onSuccess(response);
                } else {
                    ToastUtil.showToast("请求失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        }, false);
    }
}
