/*
 * Supplies the Retrofit Call that a request executes, given a parameter list.
 */
package com.libhttp.beauty.request;

import java.util.List;

import retrofit.Call;

public interface OnCallSnakeServiceListener<R> {
    Call<R> callSnakeServiceListener(List<String> params);
}
