package com.alvatix.yinuo.gy;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.yinuo.gy.utils.AccountManager;
import com.alvatix.yinuo.gy.utils.AccountModel;
import com.alvatix.yinuo.gy.utils.GetRequestUtil;
import com.alvatix.yinuo.gy.utils.RequestCallBack;
import com.misc.internet.GYBaseResponse;
import com.misc.internet.InternetUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import backend.StandInServer;

import org.robolectric.shadows.ShadowToast;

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

    /** As start(), from the seed as changed by edit (e.g. another version, a kind left out). */
    public static StandInServer start(Consumer<JsonObject> edit) throws IOException {
        JsonObject json = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(StandInServer.DEFAULT_SEED)), "UTF-8")).getAsJsonObject();
        edit.accept(json);
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, json.toString().getBytes("UTF-8"));
        StandInServer server = StandInServer.start(0, file.toString());
        System.setProperty(InternetUtil.SERVER_SETTING, "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    /** A server that refuses every call (HTTP 200, code 500, msg), with the app pointed at it; stop it after. */
    public static HttpServer refusing(String msg) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("{\"code\":500,\"msg\":\"" + msg + "\",\"data\":null}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(InternetUtil.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    /** What the callback of a call hears first: the onSuccess object, or "onError: " and the message. */
    public static Object heard(Consumer<RequestCallBack> call) {
        Object[] heard = new Object[1];
        call.accept(new RequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                heard[0] = object;
            }

            @Override
            public void onError(String string) {
                heard[0] = "onError: " + string;
            }
        });
        Wait.until(() -> heard[0] != null);
        return heard[0];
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

    /**
     * Runs the main looper for millis and returns what reached the main thread's uncaught-exception
     * handler meanwhile (where RxJava sends a callback's exception; on a device it ends the app), or
     * null.
     */
    public static Throwable crashWithin(long millis) {
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        Throwable[] crash = {null};
        main.setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            long end = System.currentTimeMillis() + millis;
            Wait.until(() -> System.currentTimeMillis() > end);
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        return crash[0];
    }

    /** The text of the latest toast, Toaster's own (a custom view) included; null if none. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && toast != null && toast.getView() != null) {
            text = ((TextView) toast.getView().findViewById(R.id.tv_toast_message)).getText().toString();
        }
        return text;
    }

    /** The row at position of a list, after a layout pass binds it. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the TextView with this id on a screen. */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view under root showing exactly this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
