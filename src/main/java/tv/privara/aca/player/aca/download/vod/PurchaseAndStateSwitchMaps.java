/*
 * Builds three switch tables, each indexed by an enum constant's ordinal. The purchase table maps
 * RENT to 1 and SUBSCRIPTION to 2. Both state tables are indexed by RxPlayerDownloader.State.Type.
 * The first marks only Completed, as 1. The second maps Downloading to 1, Completed to 2, Error to
 * 3 and Stopped to 4. Any constant that is not assigned keeps the array default 0.
 */
package tv.privara.aca.player.aca.download.vod;

import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.player.aca.download.stream.RxPlayerDownloader;

/**
 * Maps purchase types and downloader state types to switch case labels.
 */
public final class PurchaseAndStateSwitchMaps {
    public static final int[] $SwitchMap$tv$privara$aca$api$model$VODItemModel$PurchaseType = new int[VODItemModel.PurchaseType.values().length];
    /**
     * Left unassigned here and created in the static block, which must allocate the array before
     * it writes any entry.
     */
    public static final int[] $SwitchMap$tv$privara$aca$player$aca$download$stream$RxPlayerDownloader$State$Type;
    public static final int[] $SwitchMap$tv$privara$aca$player$aca$download$stream$RxPlayerDownloader$State$Type$;

    static {
        $SwitchMap$tv$privara$aca$api$model$VODItemModel$PurchaseType[VODItemModel.PurchaseType.RENT.ordinal()] = 1;
        $SwitchMap$tv$privara$aca$api$model$VODItemModel$PurchaseType[VODItemModel.PurchaseType.SUBSCRIPTION.ordinal()] = 2;
        $SwitchMap$tv$privara$aca$player$aca$download$stream$RxPlayerDownloader$State$Type = new int[RxPlayerDownloader.State.Type.values().length];
        $SwitchMap$tv$privara$aca$player$aca$download$stream$RxPlayerDownloader$State$Type[RxPlayerDownloader.State.Type.Completed.ordinal()] = 1;
        // This table is separate from the previous one, so Completed reads 1 there but 2 here.
        // Switch code must read the array that matches its case labels.
        $SwitchMap$tv$privara$aca$player$aca$download$stream$RxPlayerDownloader$State$Type$ = new int[RxPlayerDownloader.State.Type.values().length];
        $SwitchMap$tv$privara$aca$player$aca$download$stream$RxPlayerDownloader$State$Type$[RxPlayerDownloader.State.Type.Downloading.ordinal()] = 1;
        $SwitchMap$tv$privara$aca$player$aca$download$stream$RxPlayerDownloader$State$Type$[RxPlayerDownloader.State.Type.Completed.ordinal()] = 2;
        $SwitchMap$tv$privara$aca$player$aca$download$stream$RxPlayerDownloader$State$Type$[RxPlayerDownloader.State.Type.Error.ordinal()] = 3;
        $SwitchMap$tv$privara$aca$player$aca$download$stream$RxPlayerDownloader$State$Type$[RxPlayerDownloader.State.Type.Stopped.ordinal()] = 4;
    }
}
