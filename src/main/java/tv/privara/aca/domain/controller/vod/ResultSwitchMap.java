/*
 * Gives each VodOrderPrecheckControlller.Result ordinal a case number for switch dispatch: Ready
 * 1, Canceled 2, Waiting 3. Any other constant stays 0, which matches none of these cases.
 */
package tv.privara.aca.domain.controller.vod;

public final class ResultSwitchMap {
	/**
	 * Sized from values(), so every ordinal is a valid index.
	 */
	public static final int[] $SwitchMap$tv$privara$aca$domain$controller$vod$VodOrderPrecheckControlller$Result = new int[VodOrderPrecheckControlller.Result.values().length];

	static {
		$SwitchMap$tv$privara$aca$domain$controller$vod$VodOrderPrecheckControlller$Result[VodOrderPrecheckControlller.Result.Ready.ordinal()] = 1;
		$SwitchMap$tv$privara$aca$domain$controller$vod$VodOrderPrecheckControlller$Result[VodOrderPrecheckControlller.Result.Canceled.ordinal()] = 2;
		$SwitchMap$tv$privara$aca$domain$controller$vod$VodOrderPrecheckControlller$Result[VodOrderPrecheckControlller.Result.Waiting.ordinal()] = 3;
	}
}
