// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), not served here: the headless fragment
// that receives the platform's permission answers and passes them to the waiting subjects.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {

    static final int REQUEST_CODE = 42;

    final Map<String, PublishSubject<Permission>> pending = new HashMap<>();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Permission> answer = pending.remove(permissions[i]);
            if (answer != null) {
                answer.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
                answer.onComplete();
            }
        }
    }
}
