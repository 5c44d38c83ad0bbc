/*
 * Static helper that casts a plain Object to View.OnUnhandledKeyEventListener.
 */
package android.support.v4.view;

import android.view.View;

public final /* synthetic */ class ViewCompat$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ View.OnUnhandledKeyEventListener asOnUnhandledKeyEventListener(Object obj) {
        // A null argument returns null, and any non-listener object throws ClassCastException.
        return (View.OnUnhandledKeyEventListener) obj;
    }
}
