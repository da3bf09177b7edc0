/*
 * Sets up process-wide services when the app starts. onCreate keeps the application as a static
 * context, registers a network provider with XApi, initializes RxUtils and gives Glide its own
 * view tag id. A static block installs default pull-to-refresh header and footer builders when the
 * class loads. The provider adds the stored access token as a header on each request; on a 401
 * response it clears the activity stack and opens the login screen, unless the user is already on
 * it. MultiDex is installed in attachBaseContext, which runs before onCreate.
 */
package com.vellafen.rental.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.bumptech.glide.request.target.ViewTarget;
import com.vellafen.rental.R;
import com.vellafen.rental.utils.MyKit;
import com.vellafen.rental.view.mine.LoginActivity;
import com.dorrelix.mvp.cache.SharedPref;
import com.dorrelix.mvp.kit.MyActivityManager;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.net.NetProvider;
import com.dorrelix.mvp.net.RequestHandler;
import com.dorrelix.mvp.net.XApi;
import com.dorrelix.rxtools.RxUtils;
import com.dorrelix.rxtools.dialog.RxToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RentalApplication extends Application {
    /**
     * Assigned in onCreate. The request handler reads it for SharedPref and for the login intent,
     * so it is null until the application has been created.
     */
    public static Context context;

    private NetProvider netProvider = new NetProvider() {
        @Override
        public RequestHandler configHandler() {
            return new RequestHandler() {
                @Override
                public Request onBeforeRequest(Request request, Interceptor.Chain chain) {
                    // With no saved token the default is an empty string, so the header is still
                    // sent, with an empty value.
                    String accessToken = SharedPref.getInstance(context).getString(MyKit.ACCESS_TOKEN, "");
                    return request.newBuilder().header(MyKit.ACCESS_TOKEN, accessToken).build();
                }

                @Override
                public Request onTokenAuth(Response response) {
                    if (response.code() == 401) {
                        String currentAct = MyActivityManager.getInstance().getCurrentAct(RentalApplication.this.getApplicationContext());
                        // Skipping the redirect when the login screen is already in front keeps
                        // repeated 401 responses, such as several parallel requests failing
                        // together, from stacking login screens and toasts.
                        if (!currentAct.equals(LoginActivity.class.getName())) {
                            RxToast.showToast("您的身份验证已过期，请重新登录");
                            // The activity stack is cleared before the login screen opens, so Back
                            // cannot return to screens that needed the expired session. Started from
                            // the application context, so it needs a task of its own.
                            MyActivityManager.getInstance().removeAllActivity();
                            startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                    return null;
                }

                @Override
                public Response onAfterRequest(String uid, Response response) {
                    return null;
                }
            };
        }

        @Override
        public boolean handleError(NetError error) {
            return false;
        }

        @Override
        public boolean configLogEnable() {
            return true;
        }

        @Override
        public long configConnectTimeoutMills() {
            return 0L;
        }

        @Override
        public long configReadTimeoutMills() {
            return 0L;
        }

        @Override
        public void configHttps(OkHttpClient.Builder builder) {
        }

        @Override
        public CookieJar configCookie() {
            return null;
        }

        @Override
        public Interceptor[] configInterceptors() {
            return new Interceptor[0];
        }

    };

    static {
        // Runs once when the class loads, before any SmartRefreshLayout is built. Every layout
        // without its own header or footer then gets these classic ones, with a white primary
        // color, a black_32 accent and a title size of 14.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //全局设置（优先级最低）
                ClassicsHeader header = new ClassicsHeader(context);
                header.setPrimaryColorId(R.color.white);
                header.setAccentColorId(R.color.black_32);
                header.setTextSizeTitle(14);
                return header;
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //全局设置（优先级最低）
                ClassicsFooter footer = new ClassicsFooter(context);
                footer.setPrimaryColorId(R.color.white);
                footer.setAccentColorId(R.color.black_32);
                footer.setTextSizeTitle(14);
                return footer;
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RentalApplication.context = this;
        // Registered during onCreate, before any activity starts, so requests made from activities
        // get this provider's token header and 401 handling.
        XApi.registerProvider(netProvider);
        RxUtils.init(this);
        // Glide keeps its request in a view tag; giving it the glide_tag id leaves the view's
        // plain setTag free for the app's own use.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    /*
     * ClassLoader找不到相应的类的处理方法
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // be loaded by anything onCreate touches.
        MultiDex.install(this);
    }
}
