/*
 * List adapter that shows RingItem entries, each as an icon, title and content row inflated from
 * one layout. Rows are recycled. A new row gets an IntroViewHolder stored as its tag, and a reused
 * row gets its holder back from the tag before being filled.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.util.List;

public class IntroListAdapter extends BaseAdapter {
    private Context context;
    private List items;

    public IntroListAdapter(Context context, List list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        IntroViewHolder introHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.bli_intro_list_layout, null);
            introHolder = new IntroViewHolder(this);
            introHolder.icon = (ImageView) view.findViewById(R.id.icon);
            introHolder.title = (TextView) view.findViewById(R.id.title);
            introHolder.content = (TextView) view.findViewById(R.id.content);
            view.setTag(introHolder);
        } else {
            introHolder = (IntroViewHolder) view.getTag();
        }
        RingItem info = (RingItem) this.items.get(position);
        // A null entry yields a null view rather than a row, even when a recycled row was passed
        // in.
        if (info == null) {
            return null;
        }
        introHolder.icon.setImageResource(info.iconNumber);
        introHolder.title.setText(info.title);
        introHolder.content.setText(info.content);
        return view;
    }
}
