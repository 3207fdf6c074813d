/*
 * Holds the code, message and data of a server response, with getters only.
 */
package com.libhttp.beauty.entities;

/** The server's envelope: code "200" is success, any other code a failure with its message. */
public class BaseJsonBean<T> {
    /**
     * JsonRequestZip compares this value using equals, so a null code counts as a failure.
     */
    public static final String SUCCESS = "200";

    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
