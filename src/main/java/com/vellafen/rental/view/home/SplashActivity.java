/*
 * Shows a splash screen for two seconds, then opens MainActivity and removes itself. initData
 * subscribes to a one-item delay on the io scheduler and observes it on the main thread, and
 * onComplete calls jumpToMain. The Disposable is kept so onDestroy can cancel the delay. updateApp
 * configures UpdateManager with a checker and parser that build the update info from a Version
 * object, and a prompter that shows a dialog the user cannot cancel. Each button press, failed
 * update or install result ends in an update, an install or jumpToMain.
 */
package com.vellafen.rental.view.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import com.example.updatelib.ICheckAgent;
import com.example.updatelib.IUpdateAgent;
import com.example.updatelib.IUpdateChecker;
import com.example.updatelib.IUpdateParser;
import com.example.updatelib.IUpdatePrompter;
import com.example.updatelib.OnFailureListener;
import com.example.updatelib.UpdateAgent;
import com.example.updatelib.UpdateError;
import com.example.updatelib.UpdateInfo;
import com.example.updatelib.UpdateManager;
import com.example.updatelib.UpdateUtil;
import com.vellafen.rental.R;
import com.vellafen.rental.application.RentalApplication;
import com.vellafen.rental.base.XActivity;
import com.vellafen.rental.net.model.Version;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.router.Router;
import com.dorrelix.rxtools.dialog.RxToast;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends XActivity {
    /**
     * Set by updateApp. onActivityResult reads it to decide whether the install is forced, so
     * updateApp must run before an install result arrives.
     */
    private Version newVersion;
    /**
     * Assigned in onSubscribe when initData subscribes to the delay chain, and disposed in
     * onDestroy.
     */
    private Disposable timer;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The emitted value is ignored and only completion matters. Completion arrives after two
        // seconds on the main thread, so jumpToMain runs on the UI thread. onError does nothing,
        // so an error would leave the splash open.
        Observable.just("").delay(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timer = d;
                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        jumpToMain();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // A splash left before the delay ends opens nothing.
        timer.dispose();
        super.onDestroy();
    }

    private void jumpToMain() {
        Router.newIntent(SplashActivity.this)
                .to(MainActivity.class)
                .launch();
        // Finishing after the launch means pressing back in MainActivity does not return to the
        // splash.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_splash;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initOption(MenuItem menu) {

    }

    @Override
    public void netError(NetError error) {

    }

    /**
     * Every step here comes from the given Version, and no server response is read. The checker
     * hands the agent a fixed string, and the parser ignores its input. The prompter turns the
     * resulting info into a dialog.
     */
    public void updateApp(final Version newVersion) {
        // kept for the install step in onActivityResult
        this.newVersion = newVersion;
        UpdateManager manager = UpdateManager.create(this);
        manager.setChecker(new IUpdateChecker() {
            @Override
            public void check(ICheckAgent agent, String url) {

                agent.setInfo("");

            }
        }).setUrl(newVersion.getApkUrl())
                .setManual(true)
                .setNotifyId(999)
                .setParser(new IUpdateParser() {
                    @Override
                    public UpdateInfo parse(String source) throws Exception {
                        UpdateInfo info = new UpdateInfo();
                        // Every check reports an update. isForce is the inverse of isEnabled(), so
                        // a Version with isEnabled() false makes the update mandatory and shows
                        // only the confirm button.
                        info.hasUpdate = true;
                        info.updateContent = newVersion.getDescription();
                        info.versionCode = newVersion.getVersionCode();
                        info.versionName = "v" + newVersion.getVersionName();
                        info.url = newVersion.getApkUrl();
                        // The same literal names the apk file that onActivityResult installs.
                        info.md5 = "56cf48f10e4cf6043fbf53bbbc4009e3";
                        info.isForce = !newVersion.isEnabled();
                        info.isIgnorable = false;
                        info.isSilent = false;
                        return info;
                    }
                }).setPrompter(new IUpdatePrompter() {
            @Override
            public void prompt(IUpdateAgent agent) {
                // A dialog is not shown over an activity that is already finishing.
                if (isFinishing()) {
                    return;
                }

                UpdateInfo info = agent.getInfo();
                String size = Formatter.formatShortFileSize(
                        SplashActivity.this, info.size);
                // The text lists the version name and the update content, using positional
                // arguments 1 and 3.
                String text = String.format(
                        "最新版本：%1$s\n\n更新内容\n%3$s",
                        info.versionName, size, info.updateContent);

                AlertDialog dialog = new AlertDialog.Builder(SplashActivity.this).create();
                dialog.setTitle("应用更新");
                // With cancel and outside touches disabled, the user can only leave through a
                // button, and every button leads to an update or to MainActivity.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                // Converts dp values to pixels. For example, at density 2.0 the text is capped at
                // 500 px high, with 50 px side padding and 30 px top padding.
                float density = getResources().getDisplayMetrics().density;
                TextView tv = new TextView(SplashActivity.this);
                tv.setMovementMethod(new ScrollingMovementMethod());
                tv.setVerticalScrollBarEnabled(true);
                tv.setTextSize(14);
                tv.setMaxHeight((int) (250 * density));
                dialog.setView(tv, (int) (25 * density), (int) (15 * density),
                        (int) (25 * density), 0);

                // One listener serves every button. Auto-dismiss is on, so the dialog closes after
                // any press.
                DialogInterface.OnClickListener clickListener = new MyPromptClickListener(agent, true);

                // A forced update offers only the positive button. Otherwise the user may update
                // or postpone. The parser above sets isIgnorable to false, so the neutral button
                // is not added.
                if (info.isForce) {
                    tv.setText("您需要更新应用才能继续使用\n\n" + text);
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", clickListener);

                } else {
                    tv.setText(text);
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "立即更新", clickListener);
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "以后再说", clickListener);
                    if (info.isIgnorable) {
                        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "忽略该版", clickListener);
                    }
                }
                dialog.show();

            }
        })
                .setOnFailureListener(new OnFailureListener() {

                    // Any update error continues to MainActivity, so the splash does not stay
                    // open.
                    @Override
                    public void onFailure(UpdateError error) {
                        jumpToMain();
                    }

                })
                .check();

    }


    /**
     * 获取当前应用的版本号
     */
    private int getVersionCode() {
        // Stays 0 if the package lookup throws.
        int versionCode = 0;
        PackageManager pm = RentalApplication.context.getPackageManager();

        try {
            //需要通过包名，指定获取哪个应用程序的信息
            PackageInfo packageInfo = pm.getPackageInfo(RentalApplication.context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Maps dialog buttons to actions. The neutral button ignores the version and moves on, the
     * negative button moves on, and the positive button starts the update.
     */
    class MyPromptClickListener implements DialogInterface.OnClickListener {
        private final IUpdateAgent mAgent;
        private final boolean mIsAutoDismiss;

        public MyPromptClickListener(IUpdateAgent agent, boolean isAutoDismiss) {
            this.mAgent = agent;
            this.mIsAutoDismiss = isAutoDismiss;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case AlertDialog.BUTTON_NEUTRAL:
                    mAgent.ignore();
                    jumpToMain();
                    break;
                case AlertDialog.BUTTON_NEGATIVE:
                    jumpToMain();
                    break;
                case AlertDialog.BUTTON_POSITIVE:
                    // This button does not call jumpToMain. Leaving the splash then depends on
                    // onActivityResult or the failure listener.
                    mAgent.update();
                    break;
            }

            if (mIsAutoDismiss) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match. Any other result, including a
        // canceled one, shows a toast and continues to MainActivity.
        if (resultCode == RESULT_OK && requestCode == UpdateAgent.REQUEST_INSTALL) {
            //获取权限
            File apkFile = new File(getExternalCacheDir(),"56cf48f10e4cf6043fbf53bbbc4009e3.apk");
            UpdateUtil.install(this,apkFile,!newVersion.isEnabled());
        } else {
            RxToast.showToast("权限申请失败");
            jumpToMain();
        }
    }

}
