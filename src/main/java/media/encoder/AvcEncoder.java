/*
 * Wraps an Android MediaCodec as an AVC encoder fed from a Surface. Callers run configure, then
 * createInputSurface, then start, then drainOutput repeatedly to hand each encoded buffer to a
 * callback, and finally release. The codec, format, input surface and output buffer array are
 * shared fields that these steps set and release clears. The codec comes from AvcEncoderSelector's
 * choice or, failing that, from the platform's default AVC encoder.
 */
package media.encoder;

import app.log.Logger2;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.Surface;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AvcEncoder
{
    public static final int COLOR_FORMAT_SURFACE = 0x7f000789;
    /**
     * Picked once when the class loads; it is null when no encoder reports this color format, and
     * createCodec then falls back.
     */
    public static final AvcEncoderSelector defaultCodecInfo =
            AvcEncoderSelector.selectCodec(new int[] {COLOR_FORMAT_SURFACE});

    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public Surface inputSurface;

    public MediaCodec codec;
    public MediaFormat format;
    public ByteBuffer[] outputBuffers;

    public static MediaFormat createVideoFormat(
            int width,
            int height,
            int bitRate,
            int frameRate,
            int iFrameInterval)
    {
        MediaFormat format = MediaFormat.createVideoFormat(AvcEncoderSelector.MIME_AVC, width, height);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, COLOR_FORMAT_SURFACE);
        return format;
    }

    public interface OutputBufferCallback
    {
        void onOutputBuffer(
                @NonNull AvcEncoder encoder,
                @NonNull ByteBuffer outputBuffer
        );
    }

    public void configure(
            int width,
            int height,
            int bitRate,
            int frameRate,
            int iFrameInterval)
    {
        MediaFormat conf = createVideoFormat(width, height, bitRate, frameRate, iFrameInterval);
        configureCodec(conf);
    }

    public void configureCodec(MediaFormat format)
    {
        this.format = format;

        MediaCodec codec = createCodec(defaultCodecInfo);
        if (codec == null) {
            throw new RuntimeException("Failed to create a codec.");
        }

        this.codec = codec;
        // Configures for encoding with no surface or crypto; MediaCodec needs this done before
        // createInputSurface and start.
        this.codec.configure(this.format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        Logger2.verbose("Codec is initialized = " + this.codec.getName());
    }

    public Surface createInputSurface()
    {
        inputSurface = codec.createInputSurface();
        return inputSurface;
    }

    public void start()
    {
        codec.start();
        // The buffer array is cached here, and drainOutput refreshes it when the codec reports a
        // change.
        outputBuffers = codec.getOutputBuffers();
    }

    public void release()
    {
        // The null checks let release be called more than once, or before configure.
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        format = null;
        outputBuffers = null;
    }

    public final MediaCodec createCodec(AvcEncoderSelector info)
    {
        MediaCodec mc = null;

        try {
            // Tries the selected codec by name first; a failure is only logged, so the type-based
            // fallback below can run.
            if (info != null) {
                mc = MediaCodec.createByCodecName(info.codecName);
            }
        } catch (Exception x) {
            Logger2.error("Failed to create a MediaCodec by codec name :: " + x.getMessage());
        }

        if (mc == null) {
            try {
                mc = MediaCodec.createEncoderByType(AvcEncoderSelector.MIME_AVC);
            } catch (Exception x) {
                Logger2.error("Failed to create a MediaCodec by type :: " + x.getMessage());
            }
        }

        return mc;
    }

    public void drainOutput(OutputBufferCallback callback)
    {
        try {
            while (true) {
                // A zero timeout makes each dequeue non-blocking, so the loop ends as soon as no
                // output is ready.
                final int index = codec.dequeueOutputBuffer(bufferInfo, 0);
                if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    outputBuffers = codec.getOutputBuffers();
                    continue;
                }
                // Only INFO_TRY_AGAIN_LATER can reach this false branch, since buffers-changed was
                // handled above; it ends draining.
                if (!isValidBufferIndex(index)) {
                    return;
                }
                if (index >= 0) {
                    final ByteBuffer buffer = outputBuffers[index];
                    try {
                        callback.onOutputBuffer(this, buffer);
                    } finally {
                        try {
                            // Release runs even if the callback throws, so the codec gets the
                            // buffer back; a failed release is ignored.
                            codec.releaseOutputBuffer(index, false);
                        } catch (Exception ignore) {
                        }
                    }
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // After a format change the buffer array is fetched again; any other negative
                    // code just loops to the next dequeue.
                    outputBuffers = codec.getOutputBuffers();
                }
            }
        } catch (Exception x) {
            // Any exception, including one thrown by the callback, stops draining and is only
            // logged.
            Logger2.error("Failed to dequeue a output buffer :: " + x.getMessage());
        }
    }

    @TargetApi(android.os.Build.VERSION_CODES.KITKAT)
    public void setBitrate(int kbps)
    {
        try {
            if (codec == null) {
                return;
            }
            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, kbps);
            codec.setParameters(params);
        } catch(Exception x) {
            Logger2.error("Failed to change the bitrate. " + x);
        }
    }

    public static boolean isValidBufferIndex(int index)
    {
        // Returns false for the try-again and buffers-changed codes; other negative info codes
        // count as valid.
        return (index != MediaCodec.INFO_TRY_AGAIN_LATER)
                && (index != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED);
    }
}
