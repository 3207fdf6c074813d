/*
 * The show and dismiss hooks that a request calls around its work.
 */
package com.libhttp.beauty.request;

/** Shown while a request runs. */
public interface LoadingController {
    void show();

    void dismiss();
}
