// Stand-in for com.visualon.OSMPPlayer.VOCommonPlayer (VisualOn OSMP player SDK, not served): the
// player interface, as far as callers use it through this type.
package com.visualon.OSMPPlayer;

public interface VOCommonPlayer extends VOCommonPlayerAssetSelection {
}
