/*
 * setup builds a vertical layout: a status line on top, then a row holding a ListView or a
 * three-column GridView and an optional letter bar. All of it is fed from one internal item list
 * through an inner adapter. getView builds each row from the item's selection, section and title,
 * plus the subclass's getSubtitle. Taps, long presses, end-of-list scrolls and letter clicks go to
 * the DataFragment given to setup. No list exists until setup runs, and calling setup again
 * rebuilds the layout.
 */
package com.selnobex.seagatemedia.ui.views.dataview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnobex.laciemedia.R;
import com.selnobex.seagatemedia.ui.fragments.DataFragment;
import com.selnobex.seagatemedia.uicommon.b.DisplayType;
import com.selnobex.seagatemedia.uicommon.list.item.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of a list screen as a list or a grid, each with its title and a line the
 * subclass gives, under the header of its section; an A-Z bar beside them picks the first letter
 * of the names to list. Taps, long presses and reaching the end go to the fragment.
 */
public abstract class AbstractDataView<T extends ListItem> extends LinearLayout {

    /**
     * Twenty-seven single-character keys, '#' first and then A to Z. Each is sent unchanged to
     * onLetterSelected.
     */
    private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * The adapter's only data. Positions in the list or grid index straight into it.
     */
    private final List<T> items = new ArrayList<T>();
    private final ItemsAdapter adapter = new ItemsAdapter();
    /**
     * Created once and kept across setup calls, each of which adds it again at the top.
     */
    private final TextView stateText;
    private AbsListView listView;
    private DataFragment<T> fragment;
    private DisplayType displayType;
    private boolean parents;

    public AbstractDataView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateText.setPadding(16, 16, 16, 16);
    }

    /**
     * @return the line shown under the item's title.
     */
    protected abstract String getSubtitle(T item);

    /**
     * Lays the view out for the fragment.
     *
     * @param alphaBar true to show the A-Z bar
     * @param parents  true when a tap on an item opens its own screen
     */
    public void setup(final DataFragment<T> fragment, DisplayType displayType, boolean alphaBar, boolean parents) {
        this.fragment = fragment;
        this.displayType = displayType;
        this.parents = parents;
        // Clears the views from an earlier setup, so a repeat call rebuilds the layout instead of
        // stacking a second one.
        removeAllViews();
        addView(stateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(getContext());
        // Zero height with weight 1 lets the row take all the height the status line leaves.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Only GRID gives a grid. Every other display type, null included, gives a list.
        if (displayType == DisplayType.GRID) {
            GridView grid = new GridView(getContext());
            grid.setNumColumns(3);
            listView = grid;
        } else {
            listView = new ListView(getContext());
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fragment.onItemTapped(items.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning the fragment's answer lets it decide whether the long press is
                // consumed.
                return fragment.onItemLongClicked(items.get(position));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires when the last visible row is the last item. For example, first 10 +
                // visible 5 >= total 15. The total > 0 test stops an empty list, where 0 + 0 >= 0,
                // from firing. It can fire on each scroll callback while the end stays in view.
                if (total > 0 && first + visible >= total) {
                    fragment.onListEnd();
                }
            }
        });
        // Width 0 with weight 1 gives the list all the width the letter bar does not take.
        row.addView(listView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (alphaBar) {
            LinearLayout bar = new LinearLayout(getContext());
            bar.setOrientation(VERTICAL);
            for (int i = 0; i < LETTERS.length(); i++) {
                final String letter = LETTERS.substring(i, i + 1);
                TextView key = new TextView(getContext());
                key.setText(letter);
                key.setPadding(8, 0, 8, 0);
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragment.onLetterSelected(letter);
                    }
                });
                bar.addView(key);
            }
            row.addView(bar);
        }
    }

    /**
     * Copies the elements, so later changes to newItems don't reach the view. Passing the list
     * from getItems would clear it before it is copied, leaving nothing.
     */
    public void setItems(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy. Changes made through it reach the screen only after
     * refreshRows or setItems.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Shows a line above the items, such as "Loading…", or nothing for null.
     */
    public void setStateText(String text) {
        stateText.setText(text);
        // GONE rather than INVISIBLE, so a hidden line frees its height for the items.
        stateText.setVisibility(text == null ? GONE : VISIBLE);
    }

    /**
     * Marks the rows of the selected items.
     */
    public void refreshRows() {
        // The change notice makes the rows rebuild, so getView reads each item's selection again.
        adapter.notifyDataSetChanged();
    }

    private class ItemsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so after setItems reorders the list an id names a different item.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            T item = items.get(position);
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(VERTICAL);
            row.setPadding(16, 8, 16, 8);
            if (item.isSelected()) {
                row.setBackgroundColor(0xFFB3D4FC);
            }
            // A header opens each new section, in list mode only. A grid never shows headers, and
            // a null section title shows none.
            if (displayType == DisplayType.LIST && !item.isSameSection() && item.getSectionTitle() != null) {
                TextView header = new TextView(parent.getContext());
                header.setText(item.getSectionTitle());
                header.setTypeface(Typeface.DEFAULT_BOLD);
                row.addView(header);
            }
            TextView title = new TextView(parent.getContext());
            title.setText(parents ? parent.getContext().getString(R.string.list_parent_title, item.getTitle())
                    : item.getTitle());
            title.setTextSize(18);
            row.addView(title);
            String subtitle = getSubtitle(item);
            // Subclasses that return null get rows with a title only.
            if (subtitle != null) {
                TextView line = new TextView(parent.getContext());
                line.setText(subtitle);
                row.addView(line);
            }
            return row;
        }
    }
}
