/*
 * Feeds a list of maps to a list or grid widget, showing each map's "name" value in the grid item
 * layout and reusing rows through a holder stored in each view's tag.
 */
package pdf.readerpro.million.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import pdf.readerpro.million.R;

public class AllPdfAdapter extends BaseAdapter {
    private Context context;
    private View myView;
    private List<HashMap<String, String>> list;
    private LayoutInflater inflater;
    /**
     * The list is kept by reference, so changes to it appear once the adapter is told its data
     * changed.
     */
    public AllPdfAdapter(Context context, List<HashMap<String, String>> list)
    {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so an item's id changes when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        myView = convertView;
        // A fresh row is inflated and its text view looked up once; a recycled row gets its holder
        // back from the tag instead of searching again.
        if (myView == null) {
            holder = new ViewHolder();
            myView = inflater.inflate(R.layout.grid_view_item, null);
            holder.name = myView.findViewById(R.id.name);
            myView.setTag(holder);
        } else {
            holder = (ViewHolder) myView.getTag();
        }

        // Each bind overwrites the text left by the row's previous position.
        holder.name.setText(list.get(position).get("name"));
        return myView;
    }
    private class ViewHolder {
        TextView name;
    }
}
