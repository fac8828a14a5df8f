// Stand-in for the addapp AndroidPicker library (cn.addapp.pickers); no registry serves it.
package cn.addapp.pickers.listeners;

/** Told the item the user confirmed in a SinglePicker, with its position in the list. */
public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
