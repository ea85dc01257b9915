/*
 * Shows the duplicate-file rows built by DuplicateSupport with one checkbox per row, reading and
 * writing each row map's "check" value ("yes" or "no") so the selection lives in the shared list
 * rather than in the views. A click on a row is passed to the hosting DuplicateActivity together
 * with that row's position.
 */
package pdf.readerpro.million.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import pdf.readerpro.million.R;
import pdf.readerpro.million.activity.DuplicateActivity;

public class DupListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private View myView;
    private List<HashMap<String, String>> list;
    private Context context;
    /**
     * The context must be a DuplicateActivity, since row clicks cast it to that type.
     */
    public DupListAdapter (Context context, List<HashMap<String, String>> list)
    {
        this.context = context;
        this.list = list;

        layoutInflater = LayoutInflater.from(context);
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        myView = convertView;
        if (myView == null) {
            holder = new ViewHolder();
            myView = layoutInflater.inflate(R.layout.dup_list_item, viewGroup, false);
            holder.txt_path = myView.findViewById(R.id.txt_path_song);
            holder.check_box = myView.findViewById(R.id.check_box_song);
            myView.setTag(holder);
        } else {
            holder = (ViewHolder) myView.getTag();
        }

        // Shows the file's full path from the row map.
        holder.txt_path.setText(list.get(position).get("path"));
        // The recycled view's listener still points at its previous row, so it is dropped before
        // setChecked can fire it.
        holder.check_box.setOnCheckedChangeListener(null);
        // Every row map must hold a "check" entry; a missing one throws a NullPointerException
        // here.
        if(list.get(position).get("check").equals("yes"))
        {
            holder.check_box.setChecked(true);
        }
        else {
            holder.check_box.setChecked(false);
        }
        // Writing the state back into the map keeps a tick when the row scrolls away and its view
        // is reused for another position.
        holder.check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b)
            {
                list.get(position).put("check","yes");
            }
            else {
                list.get(position).put("check","no");
            }
            }
        });

        // The listener is replaced on every bind, so a recycled view reports its current position,
        // not the one it first showed.
        myView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DuplicateActivity)context).click(position);
            }
        });
        return myView;
    }
    private class ViewHolder {
        private TextView txt_path;
        private CheckBox check_box;
    }
}
