/*
 * Feeds a list of TextContent rows to a list view, showing each row's content string in a single
 * TextView. Rows are inflated once, and their TextView is cached in a TextContentViewHolder stored
 * in the row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.util.List;

public class TextContentAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List items;

    public TextContentAdapter(Context context, String rowId, List items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {

        return this.items.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, not the TextContent element.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextContentViewHolder holder;

        // A null convertView means no recycled row is available, so one is inflated and its holder
        // is created. Otherwise the tag holds the holder from that earlier inflation.
        if (convertView == null) {
            holder = new TextContentViewHolder(this);
            convertView = this.inflater.inflate(R.layout.textcontentitem, null);
            holder.textView = (TextView) convertView.findViewById(R.id.textcontent_tv);
            convertView.setTag(holder);
        } else {
            holder = (TextContentViewHolder) convertView.getTag();
        }

        // Each element must be a TextContent, or the cast throws.
        TextContent item = (TextContent) this.items.get(position);
        String content = item.content;
        holder.textView.setText(content);

        return convertView;
    }

}
