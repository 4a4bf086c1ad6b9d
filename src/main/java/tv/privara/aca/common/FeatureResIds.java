/*
 * Boolean resource ids under short names, each copying its R field. FeatureFlags reads all of them
 * through Resources.getBoolean except rc_enabled and abc_action_bar_embed_tabs.
 */
package tv.privara.aca.common;

public final class FeatureResIds {
	public static final int abc_action_bar_embed_tabs = R.bool.abc_action_bar_embed_tabs;

	public static final int debug_mode = R.bool.debug_mode;
	public static final int vcas_allowed = R.bool.vcas_allowed;
	public static final int rc_enabled = R.bool.rc_enabled;
	public static final int gcm_pushes_allowed = R.bool.gcm_pushes_allowed;
	public static final int followme_allowed = R.bool.followme_allowed;
	public static final int mgg_allowed = R.bool.mgg_allowed;
	public static final int mgg_signin_allowed = R.bool.mgg_signin_allowed;
	public static final int reminding_allowed = R.bool.reminding_allowed;
	public static final int share_default_image = R.bool.share_default_image;
}
