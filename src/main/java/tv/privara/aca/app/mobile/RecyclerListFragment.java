/*
 * Base fragment that builds its own view in code: a RecyclerView with a vertical linear layout
 * manager, and a hidden, centered progress bar, inside a full-size frame. onViewCreated finds the
 * list by getListViewId and binds it, applying the fixed-size flag, any recycler listener and the
 * adapter set earlier. An adapter set while no view exists is kept and attached at bind time,
 * while onDestroyView drops both list and adapter, so a new view needs setAdapter again.
 */
package tv.privara.aca.app.mobile;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dramevan.NBNTV.R;

import app.mvp.view.MvpView;
import app.mvp.view.Presenter;

/**
 * Base fragment that contain RecyclerView.
 */
public class RecyclerListFragment<P extends Presenter<? extends MvpView>> extends BaseAcaFragment<P> {

    private boolean fixedSize = false;
    protected RecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;
    private ProgressBar progressBar;
    RecyclerView.RecyclerListener recyclerListener;
    /**
     * Position to scroll to on the next bind; applied and cleared only if an adapter is present
     * then, otherwise it waits for a later bind.
     */
    Integer pendingScrollPosition;

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The fixed-size flag and recycler listener are applied before the adapter is attached.
     */
    protected void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setHasFixedSize(fixedSize);
        if (recyclerListener != null) {
            recyclerView.setRecyclerListener(recyclerListener);
        }
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
            if (pendingScrollPosition != null) {
                recyclerView.scrollToPosition(pendingScrollPosition);
                pendingScrollPosition = null;
            }
        }
    }

    /**
     * Has no effect before onCreateView has created the progress bar.
     */
    public void setLoading(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A subclass that builds a different layout can return another id here; the default matches
     * the id given to the generated list.
     */
    protected int getListViewId() {
        return R.id.recycler_view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedState) {

        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setId(R.id.recycler_view);

        progressBar = new ProgressBar(getActivity());
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);

        FrameLayout layout  = new FrameLayout(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        layout.addView(recyclerView);
        layout.addView(progressBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView = null;
        adapter = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        bindRecyclerView((RecyclerView) view.findViewById(getListViewId()));
    }
}
