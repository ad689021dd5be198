package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;

public final class AssetCopier {
    public final Context context;

    /**
     * The context is taken from the wrapper's context field by a cast.
     */
    public AssetCopier(AudioDeviceWrapper audioDeviceWrapper) {
        this.context = (Context) audioDeviceWrapper.context;
    }

    @SneakyThrows
    public final File copyAssetToCache(String assetFileName) {
        // Any existing copy is deleted first, so the returned file holds only the asset's current
        // bytes. Stream errors escape unchecked through SneakyThrows.
        File cacheFile = new File(this.context.getCacheDir(), assetFileName);
        if (cacheFile.exists()) {
            new File(this.context.getCacheDir(), assetFileName).delete();
        }
        try (InputStream is = this.context.getAssets().open(assetFileName);
             OutputStream os = new FileOutputStream(cacheFile)) {
            StreamUtils.copy(is, os);
        }
        return cacheFile;
    }
}
