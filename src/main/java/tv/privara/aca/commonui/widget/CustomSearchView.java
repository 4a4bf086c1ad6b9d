/*
 * SearchView whose inner query field gets the "regular" app font, white text and a size from the
 * ms_font_size5 dimension. Each constructor applies this after super, once SearchView has built
 * its child views.
 */
package tv.privara.aca.commonui.widget;

import com.dramevan.NBNTV.R;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;


public class CustomSearchView extends SearchView {

    /**************************************************************************/
    /* Constructors                                                           */
    /**************************************************************************/

    public CustomSearchView(Context context) {
        super(context);
        configureSearchText();
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureSearchText();
    }

    public CustomSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureSearchText();
    }

    private void configureSearchText() {
        // Looks up the query field by the AppCompat search_src_text id, which SearchView's own
        // layout gives that field.
        AutoCompleteTextView searchText = (SearchView.SearchAutoComplete) findViewById(R.id.search_src_text);
        searchText.setTypeface(CustomCompatTextView.getTypeface(getContext(), "regular"));
        searchText.setTextColor(getResources().getColor(android.R.color.white));
        // The dimension is already in pixels, so the size is set with COMPLEX_UNIT_PX to keep it
        // from being scaled again.
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.ms_font_size5));
    }

}
