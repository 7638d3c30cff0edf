/*
 * Exposes the app's fabShare view id as a plain constant.
 */
package app.ids;

import org.pelsatra.garnetro.R;

public final class ResourceIds {
    public static final int resourceId = R.id.fabShare;
}
