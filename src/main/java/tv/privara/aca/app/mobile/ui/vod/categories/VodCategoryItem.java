/*
 * Observable filter entry pairing a display title with a value of any type. Selection changes
 * notify data-binding observers.
 */
package tv.privara.aca.app.mobile.ui.vod.categories;

public class VodCategoryItem<C> extends androidx.databinding.BaseObservable {
    public final String title;
    public boolean selected;

    protected C value;

    public VodCategoryItem(String title, C value) {
        this.title = title;
        this.value = value;
    }

    public void setSelected(boolean sel) {
        selected = sel;
        notifyPropertyChanged(25);
    }

    public C getValue() {
        return value;
    }
}
