// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), not served here: the platform's answer
// for one permission.
package com.tbruyelle.rxpermissions2;

public class Permission {

    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
