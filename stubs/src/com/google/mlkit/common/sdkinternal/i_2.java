// Stand-in for an ML Kit common SDK internal component type (obfuscated name kept as common/SdkComponent.java imports it).
package com.google.mlkit.common.sdkinternal;

public class i_2 {
}
