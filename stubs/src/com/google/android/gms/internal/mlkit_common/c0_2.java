// Stand-in for an ML Kit common SDK internal class (obfuscated name kept as common/SdkComponent.java imports it): the value k0_2.b returns.
package com.google.android.gms.internal.mlkit_common;

public final class c0_2 {
    public final String name;

    c0_2(String name) {
        this.name = name;
    }
}
