/*
 * RecyclerView adapter that inflates an ArchiveProgramItemBinding row for each ProgramArchiveItem
 * and binds its program, the item itself and the presenter as the listener. DaySectionAdapter
 * wraps it and delegates row creation and binding to it.
 */
package tv.privara.aca.app.mobile.ui.programs.archive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ArchiveProgramItemBinding;

import java.util.List;

import tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchiveItem;
import tv.privara.aca.app.mobile.ui.programs.archive.ProgramArchivePresenter;

public class ProgramListAdapter extends RecyclerView.Adapter<ProgramListAdapter.ProgramViewHolder> {
    private final Context context;
    /**
     * Kept by reference, so changes to the caller's list appear after the adapter is notified.
     */
    private final List<ProgramArchiveItem> programs;
    private final ProgramArchivePresenter presenter;

    public ProgramListAdapter(Context context, ProgramArchivePresenter presenter, List<ProgramArchiveItem> list) {
        this.context = context;
        this.presenter = presenter;
        this.programs = list;
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProgramViewHolder(ArchiveProgramItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(ProgramListAdapter.ProgramViewHolder holder, int position) {
        final ProgramArchiveItem program = programs.get(position);
        holder.row.setProgram(program.getProgram());
        // The whole item is bound as the row's presenter, and the archive presenter as its
        // listener.
        holder.row.setPresenter(programs.get(position));
        holder.row.setListener(presenter);
        // Applies the bindings at once, so a recycled row shows the new program rather than the
        // old one until the next frame.
        holder.row.executePendingBindings();
    }

    public Context getContext() {
        return context;
    }

    public static class ProgramViewHolder extends RecyclerView.ViewHolder {
        /**
         * Null for holders built from a plain view, such as day headers.
         */
        ArchiveProgramItemBinding row;

        ProgramViewHolder(View view) {
            super(view);
        }
        ProgramViewHolder(ArchiveProgramItemBinding row) {
            this(row.getRoot());
            this.row = row;
        }
    }
}
