/*
 * Shows a news item's text in an alert dialog. Each factory method packs its values into a Bundle
 * set as the fragment's arguments, so they survive fragment recreation. onCreateDialog then reads
 * the "body" key back as the dialog message.
 */
package tv.privara.aca.app.mobile.ui.news;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import tv.privara.aca.api.model.News;
import tv.privara.aca.commonui.widget.dialog.AlertDialogBuilder;

/**
 * Displays news details alert dialog.
 */
public class NewsDetailDialog extends AppCompatDialogFragment {

    public static NewsDetailDialog newInstance(News news) {
        Bundle args = new Bundle();
        args.putString("title", news.getTitle());
        args.putString("body", news.getText());
        args.putString("date", news.getFmtDate());

        NewsDetailDialog fragment = new NewsDetailDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the dialog from raw text alone, for callers without a News object. Only the "body"
     * key is set.
     */
    public static NewsDetailDialog newInstanceWithBody(String body) {
        Bundle args = new Bundle();
        args.putString("body", body);

        NewsDetailDialog fragment = new NewsDetailDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        AlertDialog.Builder builder = new AlertDialogBuilder(getActivity(), false);
        // If the "body" key is absent, getString returns null.
        builder.setMessage(args.getString("body"));
        return builder.create();
    }

}
