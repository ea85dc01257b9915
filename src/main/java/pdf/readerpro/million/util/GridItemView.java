/*
 * Grid cell that inflates grid_view_item into itself and shows a text plus a selection highlight
 * on its layout_len child. display(boolean) alone recolors a cell without touching its text.
 */
package pdf.readerpro.million.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import pdf.readerpro.million.R;

public class GridItemView extends FrameLayout {
    private TextView textView;
    private LinearLayout layout_len;

    public GridItemView(Context context) {
        super(context);

        LayoutInflater.from(context)
                .inflate(R.layout.grid_view_item, this);

        textView = getRootView()
                .findViewById(R.id.name);

        layout_len = getRootView().findViewById(R.id.layout_len);
    }

    public void display(String text, boolean selected) {
        textView.setText(text);
        display(selected);
    }

    public void display(boolean selected) {
        // Selected cells take the primary color as background; unselected cells become
        // transparent.
        layout_len.setBackgroundResource(selected ? R.color.colorPrimary : android.R.color.transparent);
    }
}
