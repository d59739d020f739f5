/*
 * Base adapter that keeps a list of items and narrows it by a text query through an Android
 * Filter. Before the first filter pass, items is the only list. That pass copies it into
 * filteredItems, which from then on holds the full set, while items holds the latest result that
 * the rows show. The filter reads the full set on a worker thread and publishResults swaps items
 * on the UI thread. lock guards both lists while they are copied or edited, and appends and clears
 * go to the full set once it exists.
 */
package com.eldatia.share.ui.views.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Used to show values that should be able to filter
 */
public abstract class FilterableListAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements Filterable {

    /**
     * The rows shown, replaced wholesale by publishResults, so a reference held across a filter
     * pass goes stale.
     */
    public List<T> items;
    protected final Object lock = new Object();
    protected Filter filter;
    /**
     * Null until the first filter pass, then the full unfiltered set that every later pass reads
     * from.
     */
    protected List<T> filteredItems;
    private Resources resources;
    private LayoutInflater inflater;
    private Context context;
    private boolean notifyEnabled = true;
    private boolean filterActive = false;
    public FilterableListAdapter(Context context) {
        List<T> items = new ArrayList<>();
        this.context = context;
        this.resources = context.getResources();
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }


    @Override
    public void onBindViewHolder(VH holder, int position) {
    }

    @Override
    public int getItemCount() {
        return size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }


    /**
     * Replaces all items in list, clears all and adds new items.
     */
    public final void replaceAll(Collection<? extends T> items) {
        // Clears then appends, so with notifications on, the adapter is notified twice.
        this.clearItems();
        this.appendItems(items);
    }

    /**
     * Adds all items to the active list and notifies if enabled.
     */
    public final void appendItems(Collection<? extends T> items) {
        // Once a filter has run, this adds to the full set, so the new items reach items only
        // after filtering again.
        synchronized (this.lock) {
            if (this.filteredItems != null) {
                this.filteredItems.addAll(items);
            }
            else {
                this.items.addAll(items);
            }
        }
        this.notifyIfEnabled();
    }

    /**
     * @return Retrieve the active items list
     */
    public final List<T> getCurrentItems(){
        // Once filtered, this is the full set, not the shown rows in items.
        return this.filteredItems != null ? this.filteredItems : this.items;
    }
    /**
     * Removes the item at the given position from the active list.
     */
    public final void removeItem(int position) {
        synchronized (this.lock) {
            if (this.filteredItems != null) {
                // The position indexes the shown rows, and the same object is then dropped from
                // the full set by equals, first match only.
                T removed = this.items.remove(position);
                this.filteredItems.remove(removed);
            }
            else {
                this.items.remove(position);
            }
        }
        // Sent whether or not notifyEnabled is set, as a single-row removal.
        notifyItemRemoved(position);
    }

    /**
     * Clears the active list and notifies if enabled.
     */
    public final void clearItems() {
        synchronized (this.lock) {
            if (this.filteredItems != null) {
                // Only the full set is emptied, and the shown rows stay until the next filter
                // pass.
                this.filteredItems.clear();
            }
            else {
                this.items.clear();
            }
        }
        this.notifyIfEnabled();
    }

    /**
     * Returns whether the notification was sent.
     */
    protected final boolean notifyIfEnabled() {
        if (this.notifyEnabled) {
            this.notifyDataSetChanged();
        }
        return this.notifyEnabled;
    }


    @Override
    public Filter getFilter() {
        // Created once and reused, so all callers share one filter instance.
        if (this.filter == null) {
            this.filter = new ItemFilter();
        }
        return this.filter;
    }

    public final Context getContext() {
        return this.context;
    }

    public final Resources getResources() {
        return this.resources;
    }

    /**
     * Counts the shown rows, and serves as the adapter's item count.
     */
    public final int size() {
        return this.items.size();
    }

    public final T getLastItem() {
        // Null when there are no shown rows.
        return this.items.size() == 0 ? null : this.getItem(this.size() - 1);
    }

    public final T getItem(int position) {
        if(this.filteredItems != null){
            // While a snapshot exists the shown rows are the filter result held in items.
            return position >= 0 && position < this.items.size() ? this.items.get(position) : null;
        }
        return position >= 0 && position < this.items.size() ? this.items.get(position) : null;
    }

    /**
     * Lower-cases the string with {@link Locale#US}; {@code null} stays {@code null}.
     */
    static String normalize(String string) {
        return string == null ? null : string.toLowerCase(Locale.US);
    }

    private final class ItemFilter extends Filter {

        @Override
        protected final FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // The first pass snapshots items as the full set, and later passes never refresh it
            // from items.
            if (FilterableListAdapter.this.filteredItems == null) {
                synchronized (FilterableListAdapter.this.lock) {
                    FilterableListAdapter.this.filteredItems = new ArrayList<>(FilterableListAdapter.this.items);
                }
            }

            // An empty or null query yields a copy of the whole full set, undoing earlier
            // narrowing.
            if (constraint == null || constraint.length() == 0) {
                List<T> list;
                synchronized (FilterableListAdapter.this.lock) {
                    list = new ArrayList<>(FilterableListAdapter.this.filteredItems);
                }

                results.values = list;
                results.count = list.size();
                return results;
            }

            final String normalizeConstraint =
                    FilterableListAdapter.normalize(constraint.toString());

            List<T> originalList;
            synchronized (FilterableListAdapter.this.lock) {
                // Copied under the lock so the loop can run while the UI thread edits the full
                // set.
                originalList = new ArrayList<>(FilterableListAdapter.this.filteredItems);
            }

            final List<T> filterList = new ArrayList<>();
            for (T value : originalList) {
                // Matching uses each item's toString, lower-cased the same way as the query.
                final String normalizedItem = FilterableListAdapter.normalize(value.toString());

                // A match is a prefix of the whole text or of any space-separated word: for "New
                // York", query "yo" matches the word "york" and "new y" matches the whole text.
                if (normalizedItem.startsWith(normalizeConstraint)) {
                    filterList.add(value);
                }
                else {
                    for (String word : normalizedItem.split(" ")) {
                        if (word.startsWith(normalizeConstraint)) {
                            filterList.add(value);
                            break;
                        }
                    }
                }
            }

            results.values = filterList;
            results.count = filterList.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread, and the result list becomes the shown rows.
            FilterableListAdapter.this.items = (List<T>) results.values;
            FilterableListAdapter.this.notifyIfEnabled();
         }
    }
}
