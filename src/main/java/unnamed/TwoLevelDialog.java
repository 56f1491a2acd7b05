/*
 * Two-column picker dialog: the category list shows the provider's categories, and the item list
 * shows the items of the selected category. show builds the view lazily from create_sound_select,
 * starting on category 0. Tapping a category swaps in a new ItemAdapter for it. Tapping an item
 * highlights it and reports the category and item index to the TwoLevelListener. Both lists share
 * this object as click listener and are told apart by their parent view. Like SelectionDialog, it
 * retries the build after an OutOfMemoryError and rebuilds after dismiss.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.shring.R;

import java.util.List;

public class TwoLevelDialog implements AdapterView.OnItemClickListener {

    private CategoryProvider provider;

    /**
     * -1 until the view exists; createView sets it to 0 to match the items it loads first.
     */
    private int selectedCategory = -1;

    protected LayoutInflater inflater;

    protected Context context;

    protected BaseDialog dialog;

    private TwoLevelListener listener;

    private SoundCategoryAdapter categoryAdapter;

    private ItemAdapter itemAdapter;
    private ListView itemList;

    private ListView categoryList;

    public TwoLevelDialog(Context context, CategoryProvider provider, TwoLevelListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.provider = provider;
        this.listener = listener;
    }

    private void selectCategory(int position) {
        // Tapping the category already selected keeps the current item adapter and its highlight;
        // for example, tapping category 2 twice rebuilds the items only once.
        if (position != selectedCategory) {
            List items = provider.getItems(position);
            // The new adapter starts with no highlight, so an item selection never carries over to
            // another category.
            itemAdapter = new ItemAdapter(context, items, -1);
            itemList.setAdapter(itemAdapter);

            categoryAdapter.setSelectedIndex(position);
            selectedCategory = position;
        }
    }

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

    /**
     * Dismiss drops the dialog, so the next show rebuilds it and starts again on category 0.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected View createView() {

        View rootView = inflater.inflate(R.layout.create_sound_select, null);

        categoryList = (ListView) rootView.findViewById(R.id.sound_category_listview);
        categoryList.setOnItemClickListener(this);

        categoryAdapter = new SoundCategoryAdapter(context, provider.getCategories());
        categoryList.setAdapter(categoryAdapter);

        // The item list starts on category 0, so the provider must answer getItems(0) when the
        // view is built.
        selectedCategory = 0;

        itemList = (ListView) rootView.findViewById(R.id.sound_info_listview);
        itemAdapter = new ItemAdapter(context, provider.getItems(0), -1);

        itemList.setOnItemClickListener(this);
        itemList.setAdapter(itemAdapter);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (parent == itemList) {
            // The item is highlighted before the listener is told, and selectedCategory gives the
            // category the tapped item belongs to.
            itemAdapter.setSelectedIndex(position);

            if (listener != null)
                listener.onItemSelected(this, selectedCategory, position);
        } else if (parent == categoryList) {
            selectCategory(position);
        }
    }
}
