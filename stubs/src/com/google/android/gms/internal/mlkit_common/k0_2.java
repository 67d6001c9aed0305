// Stand-in for an ML Kit common SDK internal class (obfuscated name kept as common/SdkComponent.java imports it): b(String) gives a c0_2 for the name.
package com.google.android.gms.internal.mlkit_common;

public final class k0_2 {
    public static c0_2 b(String name) {
        return new c0_2(name);
    }
}
