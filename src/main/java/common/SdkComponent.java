/*
 * Keeps the supplied i_2 together with a c0_2 obtained from k0_2.b("common"). Both fields are
 * final and are set only in the constructor.
 */
package common;

import com.google.android.gms.internal.mlkit_common.c0_2;
import com.google.android.gms.internal.mlkit_common.k0_2;
import com.google.mlkit.common.sdkinternal.i_2;

public final class SdkComponent {
    private final c0_2 logger;
    private final i_2 component;

    public SdkComponent(i_2 component) {
        this.logger = k0_2.b("common");
        this.component = component;
    }
}
