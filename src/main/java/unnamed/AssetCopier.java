package unnamed;

import android.content.Context;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AssetCopier {
    public final Context context;

    /**
     * Copies from the app's assets into its cache directory.
     */
    public AssetCopier(Context context) {
        this.context = context;
    }

    public final File copyAssetToCache(String assetFileName) throws IOException {
        // Any existing copy is deleted first, so the returned file holds only the asset's current
        // bytes. Stream errors reach the caller.
        File cacheFile = new File(this.context.getCacheDir(), assetFileName);
        if (cacheFile.exists()) {
            new File(this.context.getCacheDir(), assetFileName).delete();
        }
        try (InputStream is = this.context.getAssets().open(assetFileName);
             OutputStream os = new FileOutputStream(cacheFile)) {
            ByteStreams.copy(is, os);
        }
        return cacheFile;
    }
}
