package com.google.babelfish.device.avenh.l2l.modelutils.androidmodelextractor;

import android.content.res.AssetManager;

import com.google.common.flogger.GoogleLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the conversation-mode (looking to listen) model library's asset extractor: the
 * streaming model's asset directory name, and the copy of that directory's files out of the app's
 * assets.
 */
public final class AndroidModelExtractor {
  public static final GoogleLogger logger = GoogleLogger.forEnclosingClass();

  private AndroidModelExtractor() {}

  /** The assets directory that holds the streaming model. */
  public static String nativeDefaultStreamingModelDirectory() {
    return "l2l_streaming_model";
  }

  /** Copies every file of the assets directory {@code directory} into {@code target}/directory. */
  public static void extractAssets(AssetManager assets, String directory, File target)
      throws IOException {
    File outputDirectory = new File(target, directory);
    outputDirectory.mkdirs();
    for (String name : assets.list(directory)) {
      try (InputStream in = assets.open(directory + "/" + name);
          OutputStream out = new FileOutputStream(new File(outputDirectory, name))) {
        in.transferTo(out);
      }
    }
  }
}
