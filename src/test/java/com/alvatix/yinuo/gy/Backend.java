package com.alvatix.yinuo.gy;

import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.AccountModel;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.misc.internet.GYBaseResponse;
import com.misc.internet.InternetUtil;

import backend.StandInServer;

/** The backend stand-in for a test, and signing in to it as the seeded organisation. */
public final class Backend {
    public static final String MOBILE = "13800138000";
    public static final String PASSWORD = "123456";

    private Backend() {
    }

    /** A fresh stand-in on a free port, with the app pointed at it. */
    public static StandInServer start() {
        StandInServer server = StandInServer.start(0);
        System.setProperty(InternetUtil.SERVER_SETTING, "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    /** Signs in through the app's own login call and keeps the account, as LoginPresenter does. */
    public static AccountModel signIn() {
        AccountManager.setmAccountModel(null);
        GetRequestUtil.login(MOBILE, PASSWORD, new RequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                AccountManager.setmAccountModel((AccountModel) ((GYBaseResponse) object).getData());
            }

            @Override
            public void onError(String string) {
                throw new AssertionError(string);
            }
        });
        Wait.until(() -> AccountManager.getmAccountModel() != null);
        return AccountManager.getmAccountModel();
    }
}
