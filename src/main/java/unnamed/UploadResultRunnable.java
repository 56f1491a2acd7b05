/*
 * Handles the upload response on the UI thread. On success it stores the server path and moves the
 * save chain on to either a server-time lookup or the work submission.
 */
package unnamed;

import android.widget.Toast;

class UploadResultRunnable implements Runnable {
    final CreateRingNameEntity entity;

    final UploadPathResponse response;

    UploadResultRunnable(CreateRingNameEntity createRingNameEntity,
            UploadPathResponse uploadPathResponse) {
        entity = createRingNameEntity;
        response = uploadPathResponse;
    }

    @Override
    public void run() {
        // A null response is treated as an upload failure.
        if (response == null) {
            entity.dismissDialog();
            Toast.makeText(entity.activity, "文件上传失败", Toast.LENGTH_LONG).show();
        } else if (response.isSuccess()) {
            entity.ringId = response.getPath();
            // Save-and-set first fetches server time. That reply returns as code 78 and becomes
            // createRingRequest(time, "1"). A plain save submits at once with a null time and type
            // "0".
            if (entity.saveAfterStop) {
                GetSystemTimeRequest sysRequest = new GetSystemTimeRequest();
                String baseUrl = sysRequest.getBaseUrl();
                // Stored so that onCancel can abort this lookup as well.
                entity.uploadRequest = RequestSender.sendRequest(sysRequest,
                        entity, baseUrl, entity.activity);
            } else {
                entity.createRingRequest(null, "0");
            }
        } else {
            entity.dismissDialog();
            // An unsuccessful upload shows the server's return code as the toast text.
            Toast.makeText(entity.activity, response.getReturnCode(),
                    Toast.LENGTH_LONG).show();
        }
    }
}
