/*
 * Lazily created process-wide singleton using double-checked locking. The volatile field makes
 * sure other threads see a fully built instance. It holds one public mutable string,
 * discoverplacehold, which starts as null.
 */
package com.calvavel.module.module;

public class InitModule {

    private static volatile InitModule mSingleton = null;

    public String discoverplacehold = null;

    private InitModule() {

    }

    public static InitModule getInstance() {
        if (mSingleton == null) {
            synchronized (InitModule.class) {
                if (mSingleton == null) {
                    mSingleton = new InitModule();
                }
            }
        }
        return mSingleton;
    }
}
