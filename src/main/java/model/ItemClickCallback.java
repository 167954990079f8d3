/*
 * Generic callback that lets list adapters pass the tapped item back.
 */
package model;

/**
 * Receives the item of a tapped row.
 */
public interface ItemClickCallback<T> {
    void onItemClick(T item);
}
