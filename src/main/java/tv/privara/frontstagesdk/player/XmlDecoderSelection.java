/*
 * Picks the video decoder, audio decoder and CPU-adaptation flag for the running device from an
 * XML decoder table, and exposes them as the first PlaybackStateTransition. The constructor
 * streams the document and builds a DeviceEntry from each item's child tags. It copies values from
 * each entry whose model, release, platform and manufacturer all equal the given device strings.
 * Values that no matching entry supplies fall back to auto-selected hardware video, software audio
 * and enabled CPU adaptation, and subclasses read the three package-visible fields.
 */
package tv.privara.frontstagesdk.player;

import android.content.Context;
import android.util.Xml;

import com.visualon.OSMPPlayer.VOOSMPType;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_DECODER_TYPE;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import tv.privara.frontstagesdk.util.Logger;

import static com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_IOMX;
import static com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_MEDIACODEC;
import static com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_SW;
import static com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_IOMX;
import static com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_MEDIACODEC;
import static com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_SW;

abstract class XmlDecoderSelection implements PlaybackStateTransition {
    /**
     * Never null once the constructor returns; getFirstCode reports its value.
     */
    final com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_DECODER_TYPE videoDecoder;
    /**
     * Never null once the constructor returns; getSecondCode reports its value.
     */
    final com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_DECODER_TYPE audioDecoder;
    final boolean cpuAdaptationEnabled;

    XmlDecoderSelection(Context context, String model, String release, String platform,
                               String manufacturer) {
        // Closed in the finally block below whether parsing succeeds or throws.
        InputStream decoderConfig = PlayerUtils.openDecoderStream(context);

        // These locals stay null until a matching item names a recognised decoder, so the defaults
        // applied after parsing can detect unset values.
        VOOSMPType.VO_OSMP_DECODER_TYPE videoDecoder = null;
        VOOSMPType.VO_OSMP_DECODER_TYPE audioDecoder = null;
        // Only a matching entry whose value is "no" turns this off; other text leaves it
        // unchanged.
        boolean cpuAdaptationEnabled = true;

        try {
            XmlPullParser parser = Xml.newPullParser();
            String name;
            // The entry for the item currently open, or null outside any item.
            DeviceEntry deviceEntry = null;

            parser.setInput(decoderConfig, "UTF-8");
            // A continue in the END_TAG case still runs parser.next(), so there it acts like
            // break.
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                switch (e) {
                    case XmlPullParser.START_DOCUMENT:
                    case XmlPullParser.END_DOCUMENT:
                        deviceEntry = null;
                        break;
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        // A new item tag starts a fresh entry and drops any entry still open; tag
                        // names compare ignoring case.
                        if (name.equalsIgnoreCase(DeviceEntry.TAG_ITEM)) {
                            deviceEntry = new DeviceEntry();
                        } else if (deviceEntry != null) {
                            // nextText leaves the parser on the child's end tag, which the loop's
                            // next() then steps past, so the END_TAG case sees closing item tags
                            // but not these. A child holding nested elements makes nextText throw,
                            // which ends the scan in the catch below.
                            deviceEntry.setAttribute(name, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // End tags other than item, and an item close with no open entry, are
                        // ignored.
                        if (deviceEntry == null || !parser.getName().equalsIgnoreCase(DeviceEntry.TAG_ITEM)) {
                            continue;
                        }
                        // Entries are applied in document order, so a later matching item
                        // overrides values an earlier one set, while missing or unrecognised text
                        // keeps the earlier choice; for example, items giving video iomx and then
                        // video software end with the software video decoder.
                        if (deviceEntry.matchesDevice(model, release, platform, manufacturer)) {
                            if (deviceEntry.audioDecoderName != null) {
                                if (deviceEntry.audioDecoderName.equalsIgnoreCase("iomx")) {
                                    audioDecoder = VO_OSMP_DEC_AUDIO_IOMX;
                                } else if (deviceEntry.audioDecoderName.equalsIgnoreCase("software")) {
                                    audioDecoder = VO_OSMP_DEC_AUDIO_SW;
                                } else  if (deviceEntry.audioDecoderName.equalsIgnoreCase("mediacodec")) {
                                    audioDecoder = VO_OSMP_DEC_AUDIO_MEDIACODEC;
                                }
                            }
                            if (deviceEntry.videoDecoderName != null) {
                                if (deviceEntry.videoDecoderName.equalsIgnoreCase("iomx")) {
                                    videoDecoder = VO_OSMP_DEC_VIDEO_IOMX;
                                } else if (deviceEntry.videoDecoderName.equalsIgnoreCase("software")) {
                                    videoDecoder = VO_OSMP_DEC_VIDEO_SW;
                                } else if (deviceEntry.videoDecoderName.equalsIgnoreCase("mediacodec")) {
                                    videoDecoder = VO_OSMP_DEC_VIDEO_MEDIACODEC;
                                }
                            }
                            if (deviceEntry.enableCpuAdaptation != null) {
                                if (deviceEntry.enableCpuAdaptation.equalsIgnoreCase("yes")) {
                                    cpuAdaptationEnabled = true;
                                } else if (deviceEntry.enableCpuAdaptation.equalsIgnoreCase("no")) {
                                    cpuAdaptationEnabled = false;
                                }
                            }
                            Logger.log(Logger.PLAYBACK, "\nFound device video decoder:", videoDecoder,
                                    "\nFound device audio decoder:", audioDecoder,
                                    "\nFound device cpu adaptation enabled:", cpuAdaptationEnabled ? "yes" : "no");
                        }
                        // Tags between this item and the next one are therefore not recorded.
                        deviceEntry = null;
                        break;
                }
            }
        } catch (Throwable t) {
            // Any failure, including a null device string reaching matchesDevice, is only logged;
            // values found before it are kept and the defaults fill the rest.
            Logger.log(Logger.PLAYBACK, t);
        } finally {
            if (decoderConfig != null) {
                try {
                    decoderConfig.close();
                } catch (Exception ignored) {}
            }
        }

        // For example, a matching item naming only video mediacodec yields video MEDIACODEC with
        // the software audio default.
        this.videoDecoder = videoDecoder != null ? videoDecoder : VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_HARDWARE_AUTO_SELECTED;
        if (audioDecoder != null) {
            this.audioDecoder = audioDecoder;
        } else {
            this.audioDecoder = VO_OSMP_DEC_AUDIO_SW;
	}
        this.cpuAdaptationEnabled = cpuAdaptationEnabled;

        Logger.log(Logger.PLAYBACK, "\nVideo decoder:", this.videoDecoder,
                "\nAudio decoder:", this.audioDecoder,
                "\nis cpu adaptation enabled ?", this.cpuAdaptationEnabled ? "yes" : "no");
    }

    @Override
    public boolean isTerminal() {
        return cpuAdaptationEnabled;
    }

    @Override
    public int getFirstCode() {
        return videoDecoder.getValue();
    }

    @Override
    public int getSecondCode() {
        return audioDecoder.getValue();
    }

    /**
     * Holds the trimmed text of one item's recognised child tags; a field stays null while its tag
     * is absent.
     */
    private final static class DeviceEntry {
        private final static String TAG_ITEM = "item";

        private String release;
        private String manufacturer;
        private String model;
        private String audioDecoderName;
        private String videoDecoderName;
        private String enableCpuAdaptation;
        private String platform;

        void setAttribute(String name, String value) {
            // Only the first occurrence of each tag name counts, matched ignoring case, and
            // unknown names are dropped; a null value is stored as the empty string.
            if (manufacturer == null && "Manufacturer".equalsIgnoreCase(name)) {
                manufacturer = value != null ? value.trim() : "";
            } else if (platform == null && "Platform".equalsIgnoreCase(name)) {
                platform = value != null ? value.trim() : "";
            } else if (release == null && "Release".equalsIgnoreCase(name)) {
                release = value != null ? value.trim() : "";
            } else if (model == null && "Model".equalsIgnoreCase(name)) {
                model = value != null ? value.trim() : "";
            } else if (audioDecoderName == null && "AudioDecoder".equalsIgnoreCase(name)) {
                audioDecoderName = value != null ? value.trim() : "";
            } else if (videoDecoderName == null && "VideoDecoder".equalsIgnoreCase(name)) {
                videoDecoderName = value != null ? value.trim() : "";
            } else if (enableCpuAdaptation == null && "EnableCpuAdaptation".equalsIgnoreCase(name)) {
                enableCpuAdaptation = value != null ? value.trim() : "";
            }
        }

        boolean matchesDevice(String deviceModel, String deviceRelease, String devicePlatform, String deviceManufacturer) {
            // A missing entry field compares as the empty string, so an entry without Release
            // matches only a device whose release is empty; a null argument throws
            // NullPointerException.
            return deviceModel.equalsIgnoreCase(model != null ? model : "") &&
                    deviceRelease.equalsIgnoreCase(release != null ? release : "") &&
                    devicePlatform.equalsIgnoreCase(platform != null ? platform : "") &&
                    deviceManufacturer.equalsIgnoreCase(manufacturer != null ? manufacturer : "");
        }
    }
}
