/*
 * Builds a reporting URL from a base address plus every entry of the given map, then passes the
 * finished string to hu.b on this thread.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;
import java.util.Set;

/** Reports the given values as query parameters of the gen_204 endpoint. */
final class ReportingThread extends Thread {
    final Map params;

    public ReportingThread(Map params) {
        this.params = params;
    }

    @Override
    public final void run() {
        Map params = this.params;
        Uri.Builder appendQueryParameter = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps").buildUpon();
        // Keys and values must be Strings; a value of any other type throws ClassCastException.
        // The parameters follow the map's iteration order, and appendQueryParameter encodes each
        // key and value.
        for (String str : (Set<String>) params.keySet()) {
            appendQueryParameter.appendQueryParameter(str, (String) params.get(str));
        }
        String uri = appendQueryParameter.build().toString();
        hu.b(uri);
    }
}
