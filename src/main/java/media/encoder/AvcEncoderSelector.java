/*
 * Picks an AVC encoder and a color format from the device's codec list. selectCodec first walks
 * VENDOR_RULES in array order and accepts an encoder whose name has the rule's prefix, if the SDK
 * level is high enough. It then falls back to any encoder except one excluded prefix. Within a
 * codec, the desired formats are tried in the caller's order, and the first one the codec lists
 * wins; null means no match.
 */
package media.encoder;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@TargetApi(16)
public class AvcEncoderSelector
{
    public static final String MIME_AVC = "video/avc";

    /**
     * A name prefix plus the lowest SDK level at which codecs with that prefix are considered in
     * the first pass.
     */
    public static class VendorCodecRule
    {
        public final String namePrefix;
        public final int minSdk;

        public VendorCodecRule(String namePrefix, int minSdk)
        {
            this.namePrefix = namePrefix;
            this.minSdk = minSdk;
        }
    }

    /**
     * Array order is priority: a match for an earlier rule wins over any later rule.
     */
    public static final VendorCodecRule[] VENDOR_RULES = new VendorCodecRule[] {
            new VendorCodecRule("OMX.qcom.", 19),
            new VendorCodecRule("OMX.Exynos.", 21),
            new VendorCodecRule("OMX.Nvidia.", 19),
            new VendorCodecRule("OMX.SEC.", 19),
    };

    public final String codecName;
    public final int colorFormat;

    public AvcEncoderSelector(String codecName, int colorFormat)
    {
        this.codecName = codecName;
        this.colorFormat = colorFormat;
    }

    public static AvcEncoderSelector selectCodec(int[] desiredColorFormats)
    {
        Map<String, MediaCodecInfo> encoders = listAvcEncoders();
        // The names come from a HashMap, so when several codecs match the same rule, which one is
        // chosen is not defined.
        Set<String> distinctCodecNames = encoders.keySet();

        for (VendorCodecRule rule : VENDOR_RULES) {
            for (String name : distinctCodecNames) {
                // Example: on SDK 19 the second rule (minimum 21) is skipped here, but a codec it
                // names can still be picked by the second pass.
                if (name.startsWith(rule.namePrefix) && Build.VERSION.SDK_INT >= rule.minSdk) {
                    MediaCodecInfo ci = encoders.get(name);
                    int[] colorFormats = getColorFormats(ci);
                    // Codecs whose capabilities lookup fails are skipped.
                    if (colorFormats == null) {
                        continue;
                    }
                    for (int desiredColorFormat : desiredColorFormats) {
                        for (int realColorFormat : colorFormats) {
                            if (desiredColorFormat == realColorFormat) {
                                return new AvcEncoderSelector(name, desiredColorFormat);
                            }
                        }
                    }
                }
            }
        }
        for (String name: distinctCodecNames) {
            MediaCodecInfo ci = encoders.get(name);
            int[] colorFormats = getColorFormats(ci);
            if (colorFormats == null) {
                continue;
            }
            // Encoders with this prefix are excluded here, and no vendor rule names it, so
            // selectCodec never returns one.
            if (name.startsWith("OMX.MTK.")) {
                continue;
            }
            for (int desiredColorFormat: desiredColorFormats) {
                for (int realColorFormat : colorFormats) {
                    if (desiredColorFormat == realColorFormat) {
                        return new AvcEncoderSelector(name, desiredColorFormat);
                    }
                }
            }
        }
        return null;
    }

    public static Map<String, MediaCodecInfo> listAvcEncoders()
    {
        Map<String, MediaCodecInfo> result = new HashMap<>();

        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; ++i) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);

            // Only encoders that list video/avc, compared case-insensitively, are kept.
            if (!info.isEncoder()) {
                continue;
            }

            boolean isAvcEncoder = false;
            String[] types = info.getSupportedTypes();
            for (String type : types) {
                if (type.equalsIgnoreCase(MIME_AVC)) {
                    isAvcEncoder = true;
                    break;
                }
            }

            if (isAvcEncoder) {
                String name = info.getName();
                // A repeated name keeps the first info found.
                if (!result.containsKey(name)) {
                    result.put(name, info);
                }
            }
        }

        return result;
    }

    public static int[] getColorFormats(MediaCodecInfo ci)
    {
        try {
            return ci.getCapabilitiesForType(MIME_AVC).colorFormats;
        } catch (IllegalArgumentException x) {
            return null;
        }
    }
}
