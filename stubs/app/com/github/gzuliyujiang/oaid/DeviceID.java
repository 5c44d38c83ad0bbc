/*
 * Stand-in for the OAID library (a device service, not on Maven Central). No OAID provider
 * (vendor service) exists on this device, so every request reports an error, as the library does
 * on a device without one.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {

    public static void register(Context context) {
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("no OAID provider on this device"));
    }
}
