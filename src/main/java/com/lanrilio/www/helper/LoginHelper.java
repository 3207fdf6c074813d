/*
 * Requests the VIP info for the stored user's token and, on success, posts it over EventBus as
 * MainActivity.VIPGet to whichever subscriber wants it.
 */
package com.lanrilio.www.helper;

import android.app.Activity;

import com.libhttp.beauty.HttpManager;
import com.libhttp.beauty.entities.BaseJsonBean;
import com.libhttp.beauty.listener.call.DefaultListener;
import com.libhttp.beauty.request.JsonRequestZip;
import com.libhttp.beauty.request.OnCallSnakeServiceListener;
import com.lanrilio.www.MainActivity;
import com.lanrilio.www.api.NetApi;
import com.lanrilio.www.bean.VInfo;
import com.lanrilio.www.model.UserManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import retrofit.Call;

public class LoginHelper {

    /** Fetches the stored user's VIP info and hands it to the home screen. */
    public static void loginDone(Activity activity) {
        // JsonRequestZip pairs the call factory with a DefaultListener, and only the success
        // result is handled here.
        JsonRequestZip<VInfo> zip = new JsonRequestZip<>(activity, new OnCallSnakeServiceListener<BaseJsonBean<VInfo>>() {
            @Override
            public Call<BaseJsonBean<VInfo>> callSnakeServiceListener(List<String> params) {
                // The token is read when this factory runs, not when loginDone is called.
                return NetApi.getApi().getVipInfo(UserManager.INSTANCE.getToken());
            }
        }, new DefaultListener<VInfo>() {
            @Override
            public void handleSuccessResult(String message, VInfo result) {
                // With no subscriber registered, the event is not delivered anywhere.
                EventBus.getDefault().post(new MainActivity.VIPGet(result));
            }
        });
        HttpManager.getInstance().call(zip);
    }
}
