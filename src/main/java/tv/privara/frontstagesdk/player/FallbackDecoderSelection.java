/*
 * Extends the XML-based decoder choice with a fallback chain for errors that report an unsupported
 * codec. A video decoder that is not software is first replaced by the software video decoder
 * while audio is kept. Once video is software, audio is switched to software too, and after that
 * no further transition is offered. Each step is an immutable FallbackSelection that carries the
 * CPU-adaptation flag forward unchanged, and any other kind of error ends the chain with null.
 */
package tv.privara.frontstagesdk.player;

import android.content.Context;

import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_DECODER_TYPE;

import static com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_SW;
import static com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_SW;

final class FallbackDecoderSelection extends XmlDecoderSelection {
    FallbackDecoderSelection(Context context, String model, String release, String platform, String manufacturer) {
        super(context, model, release, platform, manufacturer);
    }

    @Override
    public PlaybackStateTransition withError(PlaybackException error) {
        // Example with the defaults of auto-selected hardware video and software audio: the first
        // codec error yields video SW with audio SW kept, and the next one returns null because
        // both are already software.
        if (error.isCodecNotSupported()) {
            if (VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_SW == videoDecoder) {
                if (VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_SW == audioDecoder) {
                    return null;
                }
                return new FallbackSelection(false, videoDecoder, cpuAdaptationEnabled);
            }
            return new FallbackSelection(true, audioDecoder, cpuAdaptationEnabled);
        }
        return null;
    }

    /**
     * Never changes after construction; each further error produces a new instance or null.
     */
    static final class FallbackSelection implements PlaybackStateTransition {
        private final VO_OSMP_DECODER_TYPE videoDecoder;
        private final VO_OSMP_DECODER_TYPE audioDecoder;
        private final boolean cpuAdaptationEnabled;

        // Switches either the video decoder or the audio decoder to software, keeping the given decoder for the other
        FallbackSelection(boolean videoSoftware, VO_OSMP_DECODER_TYPE decoder, boolean cpuAdaptation) {
            this.audioDecoder = !videoSoftware ? VO_OSMP_DEC_AUDIO_SW : decoder;
            this.videoDecoder = videoSoftware ? VO_OSMP_DEC_VIDEO_SW : decoder;
            this.cpuAdaptationEnabled = cpuAdaptation;
        }

        @Override
        public PlaybackStateTransition withError(PlaybackException error) {
            // Same chain as the outer class, applied to this step's own decoders; for example,
            // video SW with audio MEDIACODEC moves to both SW.
            if (error.isCodecNotSupported()) {
                if (VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_SW == videoDecoder) {
                    if (VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_SW == audioDecoder) {
                        return null;
                    }
                    return new FallbackSelection(false, videoDecoder, cpuAdaptationEnabled);
                }
                return new FallbackSelection(true, audioDecoder, cpuAdaptationEnabled);
            }
            return null;
        }

        @Override
        public boolean isTerminal() {
            // Passes through the flag inherited from the initial selection.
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
    }

}
