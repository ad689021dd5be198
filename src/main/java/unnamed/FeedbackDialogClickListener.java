/*
 * When the positive button is pressed, this gathers the WavExporter's extras, screenshot and
 * recording into a feedback report and sends it; any other button only cancels the dialog.
 * Screenshot bytes, 64x64 grayscale thumbnails rendered as PNG, and WAV-encoded audio buffers are
 * collected in a name-to-bytes map. That map is zipped into one archive and added next to the
 * extras. The archive map, a screenshot bitmap, the file name and a version tag are then packed
 * into a FeedbackPayload and sent by a sender built from the exporter's context.
 */
package unnamed;

import android.app.Activity;
import android.app.ApplicationErrorReport;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FeedbackDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * All report data is read from this exporter when the button is clicked, not at construction.
     */
    public final WavExporter feedback;

    public FeedbackDialogClickListener(WavExporter feedback) {
        this.feedback = feedback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            WavExporter feedback = this.feedback;

            // 1. Build attachment map from the attributes
            ZipArchiveBuilder archiveBuilder = new ZipArchiveBuilder();

            // Extras go straight into the archive builder, while generated files wait in
            // supplemental and reach the builder only as a single zip.
            feedback.extras.entrySet().stream()
                    .forEach(new ForwardingConsumer(archiveBuilder, 1));

            // 2. Prepare zip content holder
            Map<String, byte[]> supplemental = new HashMap<>();

            // 3. Add screenshot if available
            if (feedback.savedState.isPresent()) {
                // The same bytes are decoded again below to give the payload its screenshot
                // bitmap.
                supplemental.put(WavExporter.buildTimestampedName("screenshot", "png"), (byte[]) feedback.savedState.get());
            }

            // 4. Process the recording (SoundProfile) if present
            if (feedback.state.isPresent()) {
                SoundProfile recording = (SoundProfile) feedback.state.get();

                // Process enrollment images
                for (int i = 0; i < recording.features.size(); i++) {
                    // An extension type of 0 is treated as 1, then shifted to a zero-based index.
                    // Only indices 6 and 7 are valid: type 7 gives index 6 and
                    // "unenrolledThumbnail", while type 0 becomes index 0 and throws.
                    int imgType = Helpers.extensionType(recording.features.get(i));
                    if (imgType == 0) imgType = 1;
                    int imgIndex = imgType - 1;
                    String prefix;
                    switch (imgIndex) {
                        case 6:
                            prefix = "unenrolledThumbnail";
                            break;
                        case 7:
                            prefix = "enrollmentThumbnail";
                            break;
                        default:
                            throw new IllegalStateException("Unexpected extension!");
                    }

                    // features and featureList are read with the same index, so they must have the
                    // same length and matching order.
                    for (ProtoTimestamp sample : (Iterable<ProtoTimestamp>) ((ProtoRecordList) recording.featureList.get(i)).snapshots) {
                        // Converts microseconds to the milliseconds SimpleDateFormat expects; for
                        // example, 1500000 becomes 1500.
                        long timestamp = sample.timestampMicros / 1000L;
                        byte[] yuvData = sample.payload.toByteArray();

                        // Convert up to 64x64 grayscale bytes to a PNG
                        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                        int idx = 0, x = 0, y = 0;
                        // Fills pixels row by row: index 64 wraps to x 0, y 1. Filling stops after
                        // 4096 bytes or at the end of the data, and any pixels left unfilled keep
                        // the new bitmap's initial value.
                        while (idx < yuvData.length && y < 64) {
                            // Masking with 0xFF reads the signed byte as 0 to 255, so byte -1
                            // becomes 255 (white) instead of a negative channel value.
                            int gray = yuvData[idx] & 0xFF;
                            bitmap.setPixel(x, y, Color.argb(255, gray, gray, gray));
                            idx++;
                            x++;
                            if (x == 64) {
                                y++;
                                x = 0;
                            }
                        }
                        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                        // The bitmap can be recycled here because its PNG bytes are already in
                        // outStream.
                        bitmap.recycle();

                        // If two snapshots format to the same name, the later one replaces the
                        // earlier one in the map.
                        supplemental.put(
                                WavExporter.joinNameParts(prefix, new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS").format(timestamp), "png"),
                                outStream.toByteArray()
                        );
                    }
                }

                // Process audio files
                float sampleRate2 = recording.balance;

                // Raw and denoised WAVs are added only for non-empty buffers. Every WAV in this
                // method, including the category files below, is encoded at the sample rate taken
                // from recording.balance.
                if (recording.tags.size() > 0) {
                    supplemental.put(WavExporter.buildTimestampedName("raw", "wav"), WavExporter.encodeWav(sampleRate2, recording.tags));
                }
                if (recording.aliases.size() > 0) {
                    supplemental.put(WavExporter.buildTimestampedName("denoise", "wav"), WavExporter.encodeWav(sampleRate2, recording.aliases));
                }

                // Process enrollment audio and other categories
                for (int i2 = 0; i2 < recording.speakers.size(); i2++) {
                    // Uses the same 0-to-1 shift as the images, but only indices 1 to 5 are valid:
                    // type 4 gives index 3 and "enrollmentEndDenoise". Nothing here catches the
                    // exception, so an invalid type ends onClick before anything is sent or the
                    // dialog is cancelled.
                    int catType = Helpers.extensionType(recording.speakers.get(i2));
                    if (catType == 0) catType = 1;
                    int catIndex = catType - 1;
                    String namePrefix;

                    switch (catIndex) {
                        case 1:
                            namePrefix = "enrollmentPeriodRaw";
                            break;
                        case 2:
                            namePrefix = "enrollmentEndRaw";
                            break;
                        case 3:
                            namePrefix = "enrollmentEndDenoise";
                            break;
                        case 4:
                            namePrefix = "unenrolledRaw";
                            break;
                        case 5:
                            namePrefix = "unenrolledDenoise";
                            break;
                        default:
                            throw new IllegalStateException("Unexpected extension!");
                    }

                    // speakers and speakerList are read with the same index and must line up.
                    ItemList plotter = (ItemList) recording.speakerList.get(i2);
                    // A category with an empty buffer produces no file.
                    if (plotter.items.size() > 0) {
                        supplemental.put(WavExporter.buildTimestampedName(namePrefix, "wav"), WavExporter.encodeWav(sampleRate2, plotter.items));
                    }
                }
            }

            // 5. Bundle supplemental files into zip if any
            if (!supplemental.isEmpty()) {
                try {
                    String zipName = WavExporter.buildTimestampedName("feedback", "zip");
                    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                    // The whole archive is built in memory.
                    ZipOutputStream zos = new ZipOutputStream(byteOut);

                    for (Map.Entry<String, byte[]> entry : supplemental.entrySet()) {
                        ZipEntry entryZ = new ZipEntry(entry.getKey());
                        entryZ.setSize(entry.getValue().length);
                        zos.putNextEntry(entryZ);
                        zos.write(entry.getValue());
                    }
                    // putNextEntry closes the previous entry itself, so one closeEntry after the
                    // loop finishes the last one. close writes the archive's ending, and it must
                    // run before toByteArray.
                    zos.closeEntry();
                    zos.close();

                    archiveBuilder.put(zipName, byteOut.toByteArray());
                } catch (IOException e) {
                    // On failure the zip is left out and the report is still sent with the extras
                    // alone.
                    LogUtils.logError(WavExporter.TAG, "Cannot compress the bytes array into zip file");
                    e.printStackTrace();
                }
            }

            // 6. Prepare FeedbackPayload
            Map finalAttributes = archiveBuilder.build();
            // The sender and the logger are both built from the exporter's referenced context.
            FeedbackSender sender = FeedbackSenderFactory.create((Context) feedback.contextRef.get());

            FeedbackLogger.prepare((Context) feedback.contextRef.get());

            Bundle bundle = new Bundle();
            List<Long> longs = new ArrayList<>();
            ApplicationErrorReport report = new ApplicationErrorReport();

            String version;
            try {
                // A SecurityException from reading the flag or building the custom tag falls back
                // to the default tag.
                version = FeedbackFlags.useCustomTag.get().booleanValue()
                        ? Helpers.buildTag("_")
                        : TagDefaults.defaultTag();
            } catch (SecurityException e) {
                version = TagDefaults.defaultTag();
            }

            Bitmap screenshot = null;
            // A saved screenshot is preferred. Otherwise the activity is captured, which requires
            // the referenced context to be an Activity, or the cast throws.
            if (feedback.savedState.isPresent()) {
                byte[] screenshotBytes = (byte[]) feedback.savedState.get();
                screenshot = BitmapFactory.decodeByteArray(screenshotBytes, 0, screenshotBytes.length);
            } else {
                screenshot = FeedbackSender.captureActivity((Activity) feedback.contextRef.get());
            }

            String metadata = feedback.fileName;
            FeedbackItems payloadItems = null;

            // When there are no attributes, payloadItems stays null and the payload carries no
            // items.
            if (!finalAttributes.isEmpty()) {
                payloadItems = new FeedbackItems(finalAttributes);
                if (bundle.isEmpty()) {
                    longs.isEmpty();
                }
            }

            // bundle and longs are passed empty.
            FeedbackPayload payload = FeedbackPayload.create(screenshot, bundle, metadata, longs, payloadItems, version);

            // 7. Send feedback
            sender.send(payload);
        } else {
            dialog.cancel();
        }

        // Runs after either branch, so the dialog closes once a report has been handed to the
        // sender.
        dialog.cancel();
    }
}
