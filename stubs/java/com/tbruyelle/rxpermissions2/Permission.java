// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2); no registry serves it.
package com.tbruyelle.rxpermissions2;

/** One runtime permission and whether the app holds it. */
public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
