package com.misc.internet;

import com.google.gson.annotations.SerializedName;

/**
 * The server's envelope: a status code, a message, the payload and, for paged lists, the last
 * page number.
 */
public class GYBaseResponse<T> {

    /** The code the server answers with when a call succeeded. */
    public static final int SUCCESS_CODE = 200;

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private T data;
    @SerializedName("lastPage")
    private int lastPage;

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public int getLastPage() {
        return lastPage;
    }
}
