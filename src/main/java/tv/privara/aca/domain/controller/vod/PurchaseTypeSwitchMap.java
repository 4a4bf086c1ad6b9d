/*
 * Maps each PurchaseType ordinal to a case number for switch dispatch: RENT gives 1, SUBSCRIPTION
 * gives 2, and any other constant stays 0.
 */
package tv.privara.aca.domain.controller.vod;

import tv.privara.aca.api.model.VODItemModel;

public final class PurchaseTypeSwitchMap {
	public static final int[] $SwitchMap$tv$privara$aca$api$model$VODItemModel$PurchaseType = new int[VODItemModel.PurchaseType.values().length];

	static {
		$SwitchMap$tv$privara$aca$api$model$VODItemModel$PurchaseType[VODItemModel.PurchaseType.RENT.ordinal()] = 1;
		$SwitchMap$tv$privara$aca$api$model$VODItemModel$PurchaseType[VODItemModel.PurchaseType.SUBSCRIPTION.ordinal()] = 2;
	}
}
