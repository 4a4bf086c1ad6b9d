// Stand-in for com.visualon.OSMPPlayer.VOOSMPType (VisualOn OSMP player SDK, not served): the
// SDK's enumerations. The numbers are the stand-in's own (decoder types are bit flags, as the
// callers combine them).
package com.visualon.OSMPPlayer;

public class VOOSMPType {
	public enum VO_OSMP_RETURN_CODE {
		VO_OSMP_ERR_NONE(0), VO_OSMP_ERR_STATUS(1), VO_OSMP_ERR_ARGUMENT(2), VO_OSMP_ERR_UNKNOWN(3);

		private final int value;

		VO_OSMP_RETURN_CODE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static VO_OSMP_RETURN_CODE valueOf(int value) {
			for (VO_OSMP_RETURN_CODE code : values()) {
				if (code.value == value) return code;
			}
			return VO_OSMP_ERR_UNKNOWN;
		}
	}

	public enum VO_OSMP_DECODER_TYPE {
		VO_OSMP_DEC_VIDEO_SW(0x1), VO_OSMP_DEC_VIDEO_IOMX(0x2), VO_OSMP_DEC_VIDEO_MEDIACODEC(0x4),
		VO_OSMP_DEC_VIDEO_HARDWARE_AUTO_SELECTED(0x8),
		VO_OSMP_DEC_AUDIO_SW(0x10), VO_OSMP_DEC_AUDIO_IOMX(0x20), VO_OSMP_DEC_AUDIO_MEDIACODEC(0x40);

		private final int value;

		VO_OSMP_DECODER_TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum VO_OSMP_ASPECT_RATIO {
		VO_OSMP_RATIO_AUTO;

		/**
		 * Ignores the number and always gives VO_OSMP_RATIO_AUTO, the only ratio this stub
		 * defines, where the SDK maps each number to its own ratio.
		 */
		public static VO_OSMP_ASPECT_RATIO valueOf(int value) {
			return VO_OSMP_RATIO_AUTO;
		}
	}

	public enum VO_OSMP_ZOOM_MODE { VO_OSMP_ZOOM_LETTERBOX, VO_OSMP_ZOOM_PANSCAN, VO_OSMP_ZOOM_FITWINDOW }

	public enum VO_OSMP_RENDER_TYPE { VO_OSMP_RENDER_TYPE_NATIVE_WINDOW }

	public enum VO_OSMP_STATUS {
		VO_OSMP_STATUS_INITIALIZING, VO_OSMP_STATUS_LOADING, VO_OSMP_STATUS_PLAYING, VO_OSMP_STATUS_PAUSED,
		VO_OSMP_STATUS_STOPPED, VO_OSMP_STATUS_MAX
	}

	public enum VO_OSMP_SRC_FLAG { VO_OSMP_FLAG_SRC_OPEN_ASYNC }

	public enum VO_OSMP_SRC_FORMAT { VO_OSMP_SRC_AUTO_DETECT }

	public enum VO_OSMP_PLAYER_ENGINE { VO_OSMP_VOME2_PLAYER }

	public enum VO_OSMP_MODULE_TYPE { VO_OSMP_MODULE_TYPE_SDK, VO_OSMP_MODULE_TYPE_DRM_VENDOR_A }

	public enum VO_OSMP_DISPLAY_TYPE { VO_OSMP_DISPLAY_NULL, VO_OSMP_DISPLAY_PLAYER, VO_OSMP_DISPLAY_SOURCE, VO_OSMP_DISPLAY_RENDER }

	public enum VO_OSMP_SRC_PLAYLIST_TYPE { VO_OSMP_SRC_HLS_MASTER_PLAYLIST, VO_OSMP_SRC_HLS_MEDIA_PLAYLIST }
}
