/*
 * Replacement for splitties' AppCtxInitializer, which is served only as an AAR: a start-up component
 * with no dependencies that keeps the context it is created with as the app context.
 */
package splitties.init;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class AppCtxInitializer {
    public static volatile Context appCtx;

    public List dependencies() {
        return Collections.emptyList();
    }

    public Object create(Context context) {
        // Unlike splitties, stores the context without rejecting one that could leak.
        appCtx = context;
        return this;
    }
}
