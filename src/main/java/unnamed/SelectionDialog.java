/*
 * Single-list picker dialog. show builds the dialog lazily from item_select, fills its list from
 * the ItemSource at build time, and reports a tapped row position to the SelectionListener along
 * with this dialog. The dialog is kept between show calls and dropped by dismiss, so the next show
 * rebuilds the view and reads the items again. Building retries after an OutOfMemoryError and
 * gives up silently if the view cannot be made.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.shring.R;

public class SelectionDialog implements AdapterView.OnItemClickListener {

    protected LayoutInflater inflater;

    protected Context context;

    /**
     * Null until the first successful build and again after dismiss; show uses this to decide
     * whether to rebuild.
     */
    protected BaseDialog dialog;

    private SoundCategoryAdapter adapter;
    private ListView listView;

    private ItemSource source;

    private SelectionListener listener;

    public SelectionDialog(Context context, ItemSource source, SelectionListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.source = source;
        this.listener = listener;
    }

    /**
     * Turns an OutOfMemoryError into a null view so that buildDialog can retry.
     */
    private View createViewSafely() {
        View view = null;
        try {
            view = createView();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    protected void buildDialog() {
        View view = null;

        // Building the view may run out of memory; retry a few times after a GC
        for (int i = 0; i < 3; i++) {
            view = createViewSafely();
            if (view != null)
                break;
            System.gc();
        }
        // After three failed attempts no dialog exists, and show returns without displaying
        // anything.
        if (view == null)
            return;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        dialog = new BaseDialog(context);
        dialog.setContentView(view);
        dialog.setCancelable(true);
    }

    public void show() {
        if (dialog == null) {
            buildDialog();
            if (dialog == null)
                return;
        }

        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected View createView() {
        View rootView = inflater.inflate(R.layout.item_select, null);
        listView = (ListView) rootView.findViewById(R.id.sound_category_listview);
        listView.setOnItemClickListener(this);

        // Items are read once here, so later changes in the source appear only after a dismiss and
        // a new show.
        adapter = new SoundCategoryAdapter(context, source.getItems(), false);
        listView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The dialog stays open after a pick; the listener receives this dialog so it can call
        // dismiss.
        if (listener != null)
            listener.onItemSelected(this, position);
    }
}
