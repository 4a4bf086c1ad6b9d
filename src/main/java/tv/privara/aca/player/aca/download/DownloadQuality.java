/*
 * Enumerates the two download quality levels, SD and HD.
 */
package tv.privara.aca.player.aca.download;

public enum DownloadQuality {
    SD,
    HD
}
