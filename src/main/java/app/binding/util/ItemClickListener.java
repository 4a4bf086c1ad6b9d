/*
 * Implemented by a presenter to receive clicks on list items.
 */
package app.binding.util;

public interface ItemClickListener<D> {

    void onItemClicked(D item);
}
