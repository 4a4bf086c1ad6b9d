/*
 * Presents an ExpandableLoupeListAdapter as a ListAdapter. It serves either the loupe actors or
 * the normal actors, depending on a flag fixed at construction. Indexes, index range, circularity
 * and active changes pass through unchanged.
 */
package tv.privara.frontstagesdk.widget.list.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ExpandingConnectorAdapter extends ListAdapter {

    public ExpandingConnectorAdapter(ExpandableLoupeListAdapter adapter, boolean loupe) {
        mAdapter = adapter;
        mLoupe = loupe;
    }

    private ExpandableLoupeListAdapter mAdapter;
    private boolean mLoupe;

    @Override
    public Actor getActor(int i, Actor reuse) {
        // Expanded actors are never served through this adapter.
        return mLoupe ? mAdapter.getLoupeActor(i, reuse) : mAdapter.getActor(i, reuse);
    }

    @Override
    public Object getItem(int i) {
        return mAdapter.getItem(i);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    public int getMaximumAdapterIndex() {
        return mAdapter.getMaximumAdapterIndex();
    }

    public int getMinimumAdapterIndex() {
        return mAdapter.getMinimumAdapterIndex();
    }

    public boolean isCircular() {
        return mAdapter.isCircular();
    }

    @Override
    public void notifyDataChanged() {
        // Forwards to the wrapped adapter and its own observer. An observer registered on this
        // adapter through ListAdapter is not called from here.
        mAdapter.notifyDataChanged();
    }

    @Override
    public boolean onActiveChanged(int oldIndex, Actor oldActor, int newIndex, Actor newActor) {
        return mAdapter.onActiveChanged(
                oldIndex,
                oldActor,
                newIndex,
                newActor
        );
    }
}
