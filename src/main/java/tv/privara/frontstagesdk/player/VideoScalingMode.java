/*
 * Video scaling choices; isDefined treats both null and UNDEFINED as unset.
 */
package tv.privara.frontstagesdk.player;

public enum VideoScalingMode {
  UNDEFINED,
  ASPECT_FIT,
  ASPECT_FILL,
  STRETCH;

  public static boolean isDefined(final VideoScalingMode mode) {
    return mode != null && mode != UNDEFINED;
  }
}
