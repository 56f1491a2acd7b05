/*
 * Applies a finished sound-library request to the sound dialog. The progress dialog is always
 * hidden first, and then the request type picks the handling: 120 appends a page of categories, -1
 * appends another page of sounds for the current category, and 121 replaces the list with the
 * first result for a newly requested category. A failed response shows a toast built from its
 * return code, and an unknown type does nothing beyond hiding progress.
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.create.CreateSoundDialog;

import java.util.List;

public class SoundResultRunnable implements Runnable {
    final CreateSoundDialog dialog;
    final ApiResult response;
    /**
     * Selects the branch in run; only 120, -1 and 121 have handling.
     */
    final int requestType;

    public SoundResultRunnable(CreateSoundDialog dialog, ApiResult response, int i) {
        this.dialog = dialog;
        this.response = response;
        this.requestType = i;
    }

    @Override
    public void run() {
        dialog.dismissProgressDialog();
        if (this.response.isSuccess()) {
            switch (requestType) {
                // 120 is a category page: categories are appended and the paging state (token, page,
                // total) is copied, which the scroll check compares against the loaded count.
                case 120:
                    // Clearing busy lets SoundScrollListener request the next category page.
                    CreateSoundDialog.setBusy(dialog, false);
                    SoundCategoryResult categoryResult = (SoundCategoryResult) this.response;
                    CreateSoundDialog.getCategoryManager(dialog).getCategories().addAll(categoryResult.getCategories());
                    CreateSoundDialog.getCategoryManager(dialog).copyFrom(categoryResult);
                    CreateSoundDialog.getCategoryAdapter(dialog).notifyDataSetChanged();
                    break;
                // -1 is a further page of sounds: it is merged into the registry's cached result,
                // so the cache keeps every loaded page, and the visible list is rebuilt from that
                // cache.
                case -1:
                    CreateSoundDialog.setBusy(dialog, false);
                    SoundListResult pageResult = (SoundListResult) this.response;
                    SoundCategory currentCategory = (SoundCategory) (CreateSoundDialog.getCategoryManager(dialog).getCategories().get(CreateSoundDialog.getCurrentCategoryIndex(dialog)));
                    ResourceRegistry registry = ResourceRegistry.getInstance();
                    // Assumes case 121 already stored a result for this category; the entry is
                    // extended in place, so 20 cached plus 20 new gives 40 shown.
                    SoundListResult cachedResult = registry.get(currentCategory.id);
                    cachedResult.getSounds().addAll(pageResult.getSounds());
                    // Paging state is copied after the append, so the next SoundPageListener check
                    // compares the new page index with the new total.
                    cachedResult.copyFrom(pageResult);
                    CreateSoundDialog.getSounds(dialog).clear();
                    CreateSoundDialog.getSounds(dialog).addAll(cachedResult.getSounds());
                    CreateSoundDialog.getSoundAdapter(dialog).notifyDataSetChanged();
                    break;
                // 121 is the first load of a category: its result replaces the cache entry, and a
                // fresh adapter is built and attached; unlike the other two cases, busy is not
                // cleared here.
                case 121:
                    SoundListResult searchResult = (SoundListResult) this.response;
                    SoundCategory requestedCategory = (SoundCategory) (CreateSoundDialog.getCategoryManager(dialog).getCategories().get(CreateSoundDialog.getRequestedCategoryIndex(dialog)));
                    List<SoundItem> list = searchResult.getSounds();
                    ResourceRegistry registry1 = ResourceRegistry.getInstance();
                    registry1.put(requestedCategory.id, searchResult);
                    CreateSoundDialog.getSounds(dialog).clear();
                    CreateSoundDialog.getSounds(dialog).addAll(list);
                    CreateSoundDialog.getCategoryAdapter(dialog).setSelectedIndex(CreateSoundDialog.getRequestedCategoryIndex(dialog));
                    CreateSoundDialog.setSoundAdapter(dialog, new SoundEffectAdapter(dialog.context, CreateSoundDialog.getSounds(dialog), -1));
                    CreateSoundDialog.getSoundListView(dialog).setAdapter(CreateSoundDialog.getSoundAdapter(dialog));
                    // The current index is set last, so later -1 pages are merged into this
                    // category's cache entry.
                    CreateSoundDialog.setCurrentCategoryIndex(dialog, CreateSoundDialog.getRequestedCategoryIndex(dialog));
                    break;
            }

        } else {
            Toast.makeText(dialog.context, this.response.getReturnCode(), Toast.LENGTH_SHORT).show();
        }
    }
}
