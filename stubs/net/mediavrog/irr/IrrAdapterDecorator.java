// Stand-in for the rating-request library's adapter decorator (the library is not served here):
// it shows the given layout as one extra row at the given position and every other row from the
// wrapped adapter. It has no rating rules.
package net.mediavrog.irr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class IrrAdapterDecorator extends BaseAdapter {
    private final Context context;
    private final ListAdapter adapter;
    private final int position;
    private final int layoutResId;

    public IrrAdapterDecorator(Context context, ListAdapter adapter, int position, int layoutResId) {
        this.context = context;
        this.adapter = adapter;
        this.position = position;
        this.layoutResId = layoutResId;
    }

    // The wrapped adapter's index of a row below or above the extra one.
    private int wrappedPosition(int row) {
        return row < position ? row : row - 1;
    }

    @Override
    public int getCount() {
        return adapter.getCount() + 1;
    }

    @Override
    public Object getItem(int row) {
        return row == position ? null : adapter.getItem(wrappedPosition(row));
    }

    @Override
    public long getItemId(int row) {
        return row == position ? -1 : adapter.getItemId(wrappedPosition(row));
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        if (row == position) {
            return LayoutInflater.from(context).inflate(layoutResId, parent, false);
        }
        return adapter.getView(wrappedPosition(row), convertView, parent);
    }
}
