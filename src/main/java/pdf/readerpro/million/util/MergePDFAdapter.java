/*
 * Grid adapter for choosing files to merge: each cell is a GridItemView showing the entry's
 * "name", highlighted when its position is in selectedPositions. The selection list is public so
 * other code can change it; highlights follow on the next getView call.
 */
package pdf.readerpro.million.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MergePDFAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private View myView;
    private List<HashMap<String, String>> list;
    private Context context;
    /**
     * Raw list of positions; contains(position) boxes the int, so only Integer entries can match.
     */
    public List selectedPositions;
    public MergePDFAdapter(Context context, List<HashMap<String, String>> list)
    {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedPositions = new ArrayList();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemView view;

        if (convertView == null) {
            view = new GridItemView(context);
        } else {
            // A recycled view is cast to GridItemView, which holds as long as this adapter creates
            // every cell.
            view = (GridItemView) convertView;
        }

        view.display(list.get(position).get("name"), selectedPositions.contains(position));

        return view;
    }
}
