/*
 * Static wrappers that each send one backend request through the ApiService proxy built by
 * InternetUtil.create and report the outcome to a caller-supplied RequestCallBack. Each method
 * pairs the request with an anonymous DataObserver typed to the model the reply data is parsed
 * into, then hands both to InternetUtil.subscribe with the same false flag. The class holds no
 * state, so calls are independent and can be made in any order. Most methods forward the whole
 * GYBaseResponse to onSuccess whatever its status. getConfirmList is the exception: it unwraps the
 * data on success, and on failure it shows a toast and calls onError.
 */
package com.alvatix.yinuo.gy.utils;

import com.alvatix.yinuo.gy.model.ActTypeAllModel;
import com.alvatix.yinuo.gy.model.ActivityDetailModel;
import com.alvatix.yinuo.gy.model.BankCardModel;
import com.alvatix.yinuo.gy.model.ConfirmModel;
import com.alvatix.yinuo.gy.model.FundraisingModel;
import com.alvatix.yinuo.gy.model.InfoTypeAllModel;
import com.alvatix.yinuo.gy.model.InformationModel;
import com.alvatix.yinuo.gy.model.IntelligentModel;
import com.alvatix.yinuo.gy.model.InternalLetterModel;
import com.alvatix.yinuo.gy.model.LoveRecordModel;
import com.alvatix.yinuo.gy.model.ProTypeAllModel;
import com.alvatix.yinuo.gy.model.ProjectDetailModel;
import com.alvatix.yinuo.gy.model.UserInfoModel;
import com.alvatix.yinuo.gy.model.WithdrawalsListModel;
import com.alvatix.yinuo.misc.utils.StringUtils;
import com.alvatix.yinuo.misc.utils.ToastUtil;
import com.misc.internet.DataObserver;
import com.misc.internet.GYBaseResponse;
import com.misc.internet.InternetUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * @description: get请求的整合
 */
public class GetRequestUtil {
    /**
     * @description login
     */
    public static void login(String username,String password, final RequestCallBack callBack){
        // The credentials go to userLogin in the order username, then password, and the reply data
        // is parsed as AccountModel. Nothing is stored here, so saving the token or account that
        // isLogin later checks is left to the callback.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).userLogin(username,password),new DataObserver<GYBaseResponse<AccountModel>>() {
            // onNext receives the reply already parsed into the generic type given to
            // DataObserver, so that type has to match what the service method declares.
            @Override
            public void onNext(GYBaseResponse<AccountModel> response) {
                // A null response or a null callback drops the reply without any notice, and a
                // reply with a failure status still goes on to onSuccess.
                if(null != response && null != callBack){
                    // The callback gets the whole GYBaseResponse, so it must check isSuccess and
                    // read getData itself.
                    callBack.onSuccess(response);
                }
            }

            // Failures raised by the subscription arrive here instead of at onNext.
            @Override
            public void onError(Throwable e) {
                // Only the throwable's message is passed on, and getMessage can return null, so
                // onError must accept a null string.
                callBack.onError(e.getMessage());
            }
        },false);
    }

    /**
     * @description 修改密码
     */
    public static void resetPassword(String mobile,String password, final RequestCallBack callBack){
        // The reply is read as a raw GYBaseResponse with no declared data type, so the callback
        // receives its data untyped.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).resetPassword(mobile,password),new DataObserver<GYBaseResponse>() {
            @Override
            public void onNext(GYBaseResponse response) {
                if(null != response && null != callBack){
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        },false);
    }
    /**
     * @description 字典
     */
    public static void getDicList(String code,final RequestCallBack callBack){
        // Requests the dictionary named by code, e.g. "orgType".
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).getDicList(code),new DataObserver<GYBaseResponse<ArrayList<IntelligentModel>>>() {
            @Override
            public void onNext(GYBaseResponse<ArrayList<IntelligentModel>> response) {
                // Unsuccessful responses reach onSuccess too, so the caller checks the status.
                if(null != response && null != callBack){
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        },false);
    }
    /**
     * @description 资讯列表
     */
    public static void getInformationList(Map<String, String> map,final RequestCallBack callBack){
        // The query map goes to the service method as given, so which filters or paging keys are
        // sent depends wholly on the caller. Items are parsed as InformationModel.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).getInformationList(map),new DataObserver<GYBaseResponse<ArrayList<InformationModel>>>() {
            @Override
            public void onNext(GYBaseResponse<ArrayList<InformationModel>> response) {
                if(null != response && null != callBack){
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        },false);
    }

    /**
     * @description 众筹列表
     */
    public static void getFundraisingList(Map<String, String> map,final RequestCallBack callBack){
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).getFundraisingList(map),new DataObserver<GYBaseResponse<ArrayList<FundraisingModel>>>() {
            @Override
            public void onNext(GYBaseResponse<ArrayList<FundraisingModel>> response) {
                // Unsuccessful responses reach onSuccess too, so the caller checks the status.
                if(null != response && null != callBack){
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        },false);
    }

 /**
     * @description 活动列表
     */
    public static void getActivityList(Map<String, String> map,final RequestCallBack callBack){
        // Items in this list are parsed as AccountModel, so callers must read the data as an
        // ArrayList of AccountModel.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).getActivityList(map),new DataObserver<GYBaseResponse<ArrayList<AccountModel>>>() {
            @Override
            public void onNext(GYBaseResponse<ArrayList<AccountModel>> response) {
                if(null != response && null != callBack){
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        },false);
    }

    /**
     * @description 项目详情
     */
    public static void getProjectDetail(String id ,String token,final RequestCallBack callBack){
        // id and token are passed by position, so swapping them would send each value in the
        // other's slot with no error raised here.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).getProjectDetail(id,token),new DataObserver<GYBaseResponse<ProjectDetailModel>>() {
            @Override
            public void onNext(GYBaseResponse<ProjectDetailModel> response) {
                if(null != response && null != callBack){
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        },false);
    }

    /**
     * @description 活动详情
     */
    public static void getActivityDetail(String id,String token,final RequestCallBack callBack){
        // The reply is parsed as ActivityDetailModel, and the token goes second after the id, as
        // in getProjectDetail.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).getActivityDetail(id,token),new DataObserver<GYBaseResponse<ActivityDetailModel>>() {
            @Override
            public void onNext(GYBaseResponse<ActivityDetailModel> response) {
                if(null != response && null != callBack){
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        },false);
    }

    /**
     * @description 我的捐赠/活动接口
     */
    public static void getConfirmList(String limit,String page,String relationId,String state,String token,final RequestCallBack callBack){
        // Unlike the other methods, this one unwraps the reply, so onSuccess receives
        // response.getData(), an ArrayList of ConfirmModel, and not the GYBaseResponse. limit and
        // page come before token here, which is a different order from withdrawalsList.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).getConfirmList(limit,page,relationId,state,token),new DataObserver<GYBaseResponse<ArrayList<ConfirmModel>>>() {
            @Override
            public void onNext(GYBaseResponse<ArrayList<ConfirmModel>> response) {
                if(null != response && null != callBack){
                    // isSuccess chooses the branch, so a failed reply never reaches the caller
                    // through onSuccess.
                    if (response.isSuccess()){
                        callBack.onSuccess(response.getData());
                    }else {
                        // An empty or null message falls back to a fixed toast text, but onError
                        // still receives the original message, which may be empty or null.
                        if (StringUtils.isEmpty(response.getMsg())) {
                            ToastUtil.showToast("请求失败");
                        } else {
                            ToastUtil.showToast(response.getMsg());
                        }
                        // The toast has already been shown at this point, so a caller that also
                        // displays the message in onError would show it twice.
                        callBack.onError(response.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors reach onError here, as unsuccessful responses do above.
                callBack.onError(e.getMessage());
            }
        },false);
    }

    /**
     * @description 活动，捐赠记录查询
     */
    public static void getLoveRecordList(Map<String, String> map,final RequestCallBack callBack){
        // Records are parsed as LoveRecordModel, and the map carries whatever filters the caller
        // puts in it.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).getLoveRecordList(map),new DataObserver<GYBaseResponse<ArrayList<LoveRecordModel>>>() {
            @Override
            public void onNext(GYBaseResponse<ArrayList<LoveRecordModel>> response) {
                if(null != response && null != callBack){
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        },false);
    }

    /**
     * @description 银行卡查询接口
     */
    public static void selectBankInfo(String token,final RequestCallBack callBack){
        // The data is a single BankCardModel, not a list.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).selectBankInfo(token),new DataObserver<GYBaseResponse<BankCardModel>>() {
            @Override
            public void onNext(GYBaseResponse<BankCardModel> response) {
                if(null != response && null != callBack){
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        },false);
    }

  /**
     * @description 银行卡绑定
     */
    public static void updateBankInfo(String token ,String bankCard ,String openBank,String idCode,final RequestCallBack callBack){
        // The arguments are sent in the order token, bankCard, openBank, idCode, and the reply
        // data is a plain String.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).updateBankInfo(token,bankCard,openBank,idCode),new DataObserver<GYBaseResponse<String>>() {
            @Override
            public void onNext(GYBaseResponse<String> response) {
                if(null != response && null != callBack){
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        },false);
    }

   /**
     * @description 提现申请列表
     */
    public static void withdrawalsList(String token,String limit,String page,final RequestCallBack callBack){
        // limit and page are strings and are sent as given. Paging is left entirely to the
        // caller.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).withdrawalsList(token,limit,page),new DataObserver<GYBaseResponse<ArrayList<WithdrawalsListModel>>>() {
            @Override
            public void onNext(GYBaseResponse<ArrayList<WithdrawalsListModel>> response) {
                if(null != response && null != callBack){
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        },false);
    }

 /**
     * @description 提现申请
     */
    public static void upwithdrawals(String token,String amount,String userCode,String cid,final RequestCallBack callBack){
        // amount travels as a String, so no numeric check or formatting happens here. The server's
        // reply decides whether the request is accepted.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).upwithdrawals(token,amount,userCode,cid),new DataObserver<GYBaseResponse<String>>() {
            @Override
            public void onNext(GYBaseResponse<String> response) {
                if(null != response && null != callBack){
                    // Reaching onSuccess only means a reply arrived. Whether the withdrawal was
                    // accepted is in the response status.
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        },false);
    }

  /**
     * @description 首页众筹列表
     */
    public static void getThreadListHome(String token,String state,String limit,String page,final RequestCallBack callBack){
        // Items are parsed as FundraisingModel; as in getFundraisingList, failed responses still
        // reach the callback.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).getThreadListHome(token,state,limit,page),new DataObserver<GYBaseResponse<ArrayList<FundraisingModel>>>() {
            @Override
            public void onNext(GYBaseResponse<ArrayList<FundraisingModel>> response) {
                if(null != response && null != callBack){
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        },false);
    }

    /**
         * @description 我的
         */
        public static void getUserInfo(String token,final RequestCallBack callBack){
            // The data is a single UserInfoModel.
            InternetUtil.subscribe(InternetUtil.create(ApiService.class).getUserInfo(token),new DataObserver<GYBaseResponse<UserInfoModel>>() {
                @Override
                public void onNext(GYBaseResponse<UserInfoModel> response) {
                    if(null != response && null != callBack){
                        callBack.onSuccess(response);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    callBack.onError(e.getMessage());
                }
            },false);
        }
    /**
         * @description 站内信列表
         */
    public static void getInternalLetter(String token,String limit,String page,final RequestCallBack callBack){
            // The arguments go as token, limit, page, which is the same order as withdrawalsList.
            InternetUtil.subscribe(InternetUtil.create(ApiService.class).getInternalLetter(token,limit,page),new DataObserver<GYBaseResponse<ArrayList<InternalLetterModel>>>() {
                @Override
                public void onNext(GYBaseResponse<ArrayList<InternalLetterModel>> response) {
                    if(null != response && null != callBack){
                        callBack.onSuccess(response);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    callBack.onError(e.getMessage());
                }
            },false);
        }

   /**
         * @description 站内信读取数量
         */
    public static void countInternalLetter(String token,final RequestCallBack callBack){
            // The count arrives as a String inside the response, so a caller that needs a number
            // must parse it and handle a null or non-numeric value.
            InternetUtil.subscribe(InternetUtil.create(ApiService.class).countInternalLetter(token),new DataObserver<GYBaseResponse<String>>() {
                @Override
                public void onNext(GYBaseResponse<String> response) {
                    if(null != response && null != callBack){
                        callBack.onSuccess(response);
                    }
                }
                @Override
                public void onError(Throwable e) {
                    callBack.onError(e.getMessage());
                }
            },false);
        }

        /**
           * @description 获取用户能看到的活动类型列表
           */
        public static void getActTypeAll(String token,final RequestCallBack callBack){
            // Items are parsed as ActTypeAllModel.
            InternetUtil.subscribe(InternetUtil.create(ApiService.class).getActTypeAll(token),new DataObserver<GYBaseResponse<ArrayList<ActTypeAllModel>>>() {
                @Override
                public void onNext(GYBaseResponse<ArrayList<ActTypeAllModel>> response) {
                    if(null != response && null != callBack){
                        callBack.onSuccess(response);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    callBack.onError(e.getMessage());
                }
            },false);
        }

    /**
             * @description 获取用户能看到的项目类型列表
             */
        public static void getProTypeAll(final RequestCallBack callBack){
            // No token is passed for this type list, unlike getActTypeAll and getInfoTypeAll.
            // Items are parsed as ProTypeAllModel.
            InternetUtil.subscribe(InternetUtil.create(ApiService.class).getProTypeAll(),new DataObserver<GYBaseResponse<ArrayList<ProTypeAllModel>>>() {
                @Override
                public void onNext(GYBaseResponse<ArrayList<ProTypeAllModel>> response) {
                    if(null != response && null != callBack){
                        callBack.onSuccess(response);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    callBack.onError(e.getMessage());
                }
            },false);
        }

    /**
            * @description 获取用户能看到的资讯类型列表
            */
        public static void getInfoTypeAll(String token,final RequestCallBack callBack){
            // Items are parsed as InfoTypeAllModel, which is not the model used by
            // getUsedInformationTypes.
            InternetUtil.subscribe(InternetUtil.create(ApiService.class).getInfoTypeAll(token),new DataObserver<GYBaseResponse<ArrayList<InfoTypeAllModel>>>() {
                @Override
                public void onNext(GYBaseResponse<ArrayList<InfoTypeAllModel>> response) {
                    if(null != response && null != callBack){
                        callBack.onSuccess(response);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    callBack.onError(e.getMessage());
                }
            },false);
        }

  /**
     * @description 用户上次使用的活动类型
     */
    public static void getActUsedTypeAll(String token,final RequestCallBack callBack){
        // Items are parsed as ActTypeAllModel, the same item type that getActTypeAll uses.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).getActUsedTypeAll(token),new DataObserver<GYBaseResponse<ArrayList<ActTypeAllModel>>>() {
            @Override
            public void onNext(GYBaseResponse<ArrayList<ActTypeAllModel>> response) {
                if(null != response && null != callBack){
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        },false);
    }

    /**
     * @description 获取用户使用过的资讯类型
     */
    public static void getUsedInformationTypes(String token,final RequestCallBack callBack){
        // These information types are parsed as ActTypeAllModel, not as InfoTypeAllModel as in
        // getInfoTypeAll, so callers must read them through ActTypeAllModel.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).getUsedInformationTypes(token),new DataObserver<GYBaseResponse<ArrayList<ActTypeAllModel>>>() {
            @Override
            public void onNext(GYBaseResponse<ArrayList<ActTypeAllModel>> response) {
                if(null != response && null != callBack){
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        },false);
    }

    /**
     * @description 我报名的活动列表
     */
    public static void getSignUpList(Map<String, String> map,final RequestCallBack callBack){
        // This method returns ConfirmModel items like getConfirmList, but it forwards the whole
        // response, failed replies included, and shows no toast. Callers of the two methods must
        // therefore handle their results differently.
        InternetUtil.subscribe(InternetUtil.create(ApiService.class).getSignUpList(map),new DataObserver<GYBaseResponse<ArrayList<ConfirmModel>>>() {
            @Override
            public void onNext(GYBaseResponse<ArrayList<ConfirmModel>> response) {
                if(null != response && null != callBack){
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(e.getMessage());
            }
        },false);
    }
}
