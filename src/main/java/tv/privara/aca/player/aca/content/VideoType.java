/*
 * Kinds of playable content, with helpers for ad and non-VOD checks, short labels, and a numeric
 * code that groups related kinds.
 */
package tv.privara.aca.player.aca.content;

public enum VideoType {
	Channel, ProgramNow, ProgramSO, ProgramLxdtv, RecorderProgram, VodMovie, VodSeries, VodTrailer, Ads;

	public boolean isAds() {
		return this == Ads;
	}

	public boolean isNotVod() {
		// True only for Channel and the three program kinds.
		return this != VodMovie && this != VodSeries && this != VodTrailer && this != Ads;
	}

	public String getLabel() {
		switch (this) {
			case ProgramSO:
				return "SO";
			case ProgramLxdtv:
				return "LXDTV";
			case RecorderProgram:
				return "PVR";
		}
		// Kinds without a label, such as Channel or any VOD kind, give null.
		return null;
	}

	/** Возвращает числовой код типа. */
	public int getPriority() {
		switch (this) {
			case Channel:
			case ProgramNow:
				return 1;
			case ProgramSO:
			case ProgramLxdtv:
			case RecorderProgram:
				return 2;
			case VodMovie:
				return 3;
			case VodTrailer:
				return 4;
			case VodSeries:
				return 5;
			case Ads:
				return 6;
		}
		return 0;
	}


}
