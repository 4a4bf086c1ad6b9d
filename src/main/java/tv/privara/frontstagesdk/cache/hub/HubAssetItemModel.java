/*
 * Wraps either a Recommendation or a HubItemModel as one row entry, with the Type telling which
 * constructor was used; the field for the other kind stays null. The hub-item constructor stores
 * the click listener on the item itself, so onClick can simply forward to HubItemModel.onClick,
 * while recommendations are dispatched by their asset or program kind.
 */
package tv.privara.frontstagesdk.cache.hub;

import tv.privara.frontstagesdk.GLListener;
import tv.privara.frontstagesdk.model.ProgramModel;
import tv.privara.frontstagesdk.model.Recommendation;

/**
 * An entry of the assets hub row: a recommendation or a hub item.
 */
public class HubAssetItemModel {

    public enum Type {
        Recommendation,
        HubItem
    }

    /**
     * Callers should check this before reading getRecommendation or getHubItemModel, since exactly
     * one of them returns null.
     */
    private final Type mType;
    private final Recommendation mRecommendation;
    private final HubItemModel mHubItemModel;

    public HubAssetItemModel(Recommendation recommendation) {
        mType = Type.Recommendation;
        mRecommendation = recommendation;
        mHubItemModel = null;
    }

    public HubAssetItemModel(HubItemModel hubItemModel, HubItemModel.HubItemClickListener listener) {
        mType = Type.HubItem;
        mRecommendation = null;
        mHubItemModel = hubItemModel;
        // hubItemModel must not be null, because the listener is set on it and not kept in this
        // entry.
        hubItemModel.setHubItemClickListener(listener);
    }

    public HubItemModel getHubItemModel() {
        return mHubItemModel;
    }

    public Recommendation getRecommendation() {
        return mRecommendation;
    }

    public Type getType() {
        return mType;
    }

    /**
     * A hub item runs its listener; a recommended asset opens its screen, a recommended program is handled as a
     * program click.
     */
    public void onClick(GLListener glListener) {
        // A recommendation that is neither asset nor program type falls through every branch, and
        // the click does nothing.
        if (mType == Type.HubItem) {
            mHubItemModel.onClick(glListener);
        } else if (mRecommendation.isAssetType()) {
            glListener.startScreen(GLListener.getScreenFactory().createAssetScreenIntent(mRecommendation.getId(),
                    mRecommendation.isMovie(), true));
        } else if (mRecommendation.isProgramType()) {
            ProgramModel program = mRecommendation.getProgram();
            if (program != null) {
                ProgramModel.handleProgramClick(glListener, program);
            }
        }
    }
}
