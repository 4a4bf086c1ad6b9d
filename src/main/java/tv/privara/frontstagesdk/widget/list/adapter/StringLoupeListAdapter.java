package tv.privara.frontstagesdk.widget.list.adapter;

import java.util.List;

/**
 * Text loupe list whose items are the strings shown.
 */
public class StringLoupeListAdapter extends SimpleTextLoupeListAdapter<String>
{
    public StringLoupeListAdapter(List<String> items) {
        super(items);
    }

    @Override
    protected String getText(int position) { return getItem(position); }
}
