/*
 * Holds a table indexed by DownloadQuality ordinal for switch statements. SD maps to 1 and HD to
 * 2, and any other constant keeps the default 0, so it lands in the default branch.
 */
package tv.privara.aca.player.aca.download.stream;

import tv.privara.aca.player.aca.download.DownloadQuality;

/**
 * Maps {@link DownloadQuality} constants to switch case labels.
 */
public final class DownloadQualitySwitchMap {
    public static final int[] $SwitchMap$tv$privara$aca$player$aca$download$DownloadQuality = new int[DownloadQuality.values().length];

    static {
        $SwitchMap$tv$privara$aca$player$aca$download$DownloadQuality[DownloadQuality.SD.ordinal()] = 1;
        $SwitchMap$tv$privara$aca$player$aca$download$DownloadQuality[DownloadQuality.HD.ordinal()] = 2;
    }
}
