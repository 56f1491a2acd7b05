/*
 * Processes responses for the text dialog by request code. A category list (73) leads to a content
 * request for the first category, whose reply (74) is cached and opens the reference text; 71
 * shows the anchor page and 76 posts the returned audio URL. Any unsuccessful response closes the
 * progress dialog and toasts the server description.
 */
package unnamed;

import android.widget.Toast;

class ResponseHandler implements Runnable {
    final WriteTextDialog owner;
    final ApiResult response;
    final int requestCode;

    ResponseHandler(WriteTextDialog owner, ApiResult response, int requestCode) {
        this.owner = owner;
        this.response = response;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        if (response.isSuccess()) {
            switch (requestCode) {
                case 71:
                    WriteTextDialog.showAnchorPage(owner, (AnchorList) response);
                    return;
                case 73:
                    // Categories loaded: request the contents of the first one
                    owner.currentResult = (TextCategoryListResult) response;
                    // The result is kept on the owner because case 74 reads its first category id
                    // as the cache key.
                    owner.voiceManager.setConfig(owner.currentResult);
                    // An empty category list only closes the dialog.
                    if (owner.currentResult.getCategories().size() == 0) {
                        owner.dismissProgressDialog();
                        return;
                    }
                    String categoryId = ((TextCategory) owner.currentResult.getCategories().get(0)).id;
                    TextContentListRequest request = new TextContentListRequest();
                    request.setCategoryId(categoryId);
                    request.setStart(0);
                    // The content request starts at offset 0 with the owner passed as its
                    // listener, and the value sendRequest returns is kept in pageState.
                    owner.pageState = RequestSender.sendRequest(request, owner, request.getBaseUrl(), owner.context);
                    return;
                case 74:
                    owner.dismissProgressDialog();
                    TextContentListResult contentResult = (TextContentListResult) response;
                    // An empty content list caches nothing and only logs; the progress dialog was
                    // already dismissed above.
                    if (contentResult.getContents().size() > 0) {
                        owner.voiceManager.putCached(
                                ((TextCategory) owner.currentResult.getCategories().get(0)).id, contentResult);
                        owner.openReferenceText();
                        return;
                    }
                    Logger.log("liangma", "\u670d\u52a1\u5668\u8fd4\u56de\u5305\u6709\u95ee\u9898");
                    return;
                case 76:
                    TtsResult result = (TtsResult) response;
                    // The audio URL is stored as currentText, which SaveRecordTask uses as the
                    // song name when the controller gives none.
                    owner.currentText = result.getAudioUrl();
                    owner.postText(owner.currentText);
                    return;
                default:
                    return;
            }
        } else {
            owner.dismissProgressDialog();
            Toast.makeText(owner.context, response.getReturnDesc(), Toast.LENGTH_SHORT).show();
        }
    }
}
