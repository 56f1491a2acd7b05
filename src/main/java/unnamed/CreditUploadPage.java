/*
 * Lets the user fill six image slots (0 license, 1 and 2 the two ID card sides, 3 to 5 extra
 * credit images) from the camera or the album, then uploads them. A tap on a slot stores its
 * number in pendingSlot and opens a source dialog; the camera, album and crop screens write into
 * photoFile, and onActivityResult decodes that file and hands it to saveToFile. saveToFile calls
 * saveBitmap, which records the slot in the static uploadList and refreshes its views, then writes
 * the JPEG to the slot's path. submit checks the list with validateCredentials, uploads the ready
 * files through a FileUploader, and the upload and HTTP callbacks post their result tasks onto the
 * UI thread.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.RegisterBaseActivity;
import com.umeng.common.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CreditUploadPage extends RegisterPage implements View.OnClickListener,FileUploadStateListener, HttpRequestListener{

    /**
     * Holds the license slot; it and otherCreditLayout are switched so that only one of them is
     * shown at a time.
     */
    private LinearLayout uploadLicenseLayout;//需要上传营业执照布局
    private View otherCreditLayout;//上传其他资信布局
    /**
     * Built fresh in submit with one size entry per uploaded file, then read by startUpload when
     * the registration request is sent.
     */
    ImageInfo uploadInfo = null;
    
    private ImageView licenseImage;
    private ImageView idcardFrontImage;
    private ImageView idcardBackImage;
    private ImageView moreCredit1Image;
    private ImageView moreCredit2Image;
    private ImageView moreCredit3Image;
    private ImageView deleteLicenseButton;
    private ImageView deleteMoreCredit3Button;
    private ImageView deleteMoreCredit2Button;
    private ImageView deleteIdcardFrontButton;
    private ImageView deleteMoreCredit1Button;
    private ImageView deleteIdcardBackButton;
    private Button  reuploadMoreCredit3Button;
    private Button  reuploadMoreCredit2Button;
    private Button  reuploadMoreCredit1Button;
    private Button  reuploadIdcardFrontButton;
    private Button  reuploadIdcardBackButton;
    private Button  reuploadLicenseButton;
    private TextView  licenseTipView;//需要营业执照提示字
    private TextView  otherTipView;//无营业执照提示字
    private TextView  backLicenseText;//返回上上一页面按钮
    private TextView  noLicenseText;//无营业执照提示字
    /**
     * The tip text size in pixels, worked out in the constructor from 14sp at this device's
     * density and applied to the whole of the other-credit tip.
     */
    private int tipTextSize;

    /**
     * The decoded bitmap shown in each slot; null means the slot is empty, which onClick reads to
     * choose between opening the photo dialog and previewing the image.
     */
    private Bitmap licenseBitmap = null;
    private Bitmap idcardFrontBitmap = null;
    private Bitmap idcardBackBitmap = null;
    private Bitmap moreCredit1Bitmap = null;
    private Bitmap moreCredit2Bitmap = null;
    private Bitmap moreCredit3Bitmap = null;
    
    private static final String cameraDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera";//本机相册路径
    /**
     * Replaced in the constructor by the crop image directory, so photoFile is created there
     * rather than in cameraDir.
     */
    private String saveDir = cameraDir;//支持自定义路径；
    /**
     * The file that the camera, album or crop screen writes into; it is set before each launch and
     * read back in onActivityResult, so the two must refer to the same pick.
     */
    private File photoFile = null;
    /**
     * Created in submit and dropped by releaseUploader when the loading dialog is cancelled or
     * times out.
     */
    private FileUploader uploader = null;
    /**
     * Static, so its entries outlive this page instance; it holds at most one FileInfo per slot
     * name "0" to "5" because saveBitmap removes any old entry of that name before adding.
     */
    public static List uploadList = new ArrayList();
    
    /**
     * Stays -1 until a slot or re-upload button is tapped; saveToFile passes it to saveBitmap, so
     * it must be set before the photo dialog opens.
     */
    private int pendingSlot=  -1;// 当前使用图片的槽位号
    

    /**
     * Besides the base page setup, fixes the save directory and the tip text size used later by
     * createView.
     */
    public CreditUploadPage(Context context, Application app, RegisterBaseActivity activity, CustomerInfo customerInfo) {
        super(context, app, activity, customerInfo);
        saveDir =  StoragePaths.getInstance().getCropImgDir();
        tipTextSize =  DensityConvertUtil.spToPx(14,DensityUtil.getDensity(this.context));
    }

    /**
     * Handles request code 1 (camera), 2 (crop) and 3 (album) only when the result is RESULT_OK;
     * any other code or result is passed on to the base page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            // Camera result: the photo is already in photoFile because openCamera set it as the
            // capture output.
            if(requestCode == 1){
                // On this branch the camera photo is used as is without cropping; otherwise it
                // goes through the crop screen first and comes back under request code 2.
                if(SystemUtils.isAndroid6()) {
                    try{
                        Bitmap bitmap = loadBitmap(Uri.fromFile(photoFile));
                        if (bitmap != null) {
                            saveToFile(bitmap);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "启动图片剪辑失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Asks for a 2:1 crop scaled to 480x240, written back over photoFile, with
                    // request code 2.
                    startCrop(Uri.fromFile(photoFile), 2, 1,  480, 240, 2);
                }
                return;
            }
            // 来自相册的图片，返回的是uri
            if(requestCode == 3) {
                // When not on this branch, the pick intent from createPickIntent already cropped
                // the picture into photoFile, so only that file needs reading.
                if(!SystemUtils.isAndroid6()) {
                    Bitmap bitmap = loadBitmap(Uri.fromFile(photoFile));
                    if (bitmap != null) {
                        saveToFile(bitmap);
                    }
                    return;
                } else {
                    try {
                        // 获取原始图片
                        Uri originalUri = data.getData();
                        // Here the picked image comes back as a content URI in the result intent,
                        // so it is decoded from there rather than from photoFile.
                        Bitmap originalBitmap = loadBitmap(originalUri);
                        
                        // 保存原始图片，方便后面使用
                        if (originalBitmap != null) {
                            // Stores a full quality (100) JPEG copy in photoFile before saveToFile
                            // writes the slot's own file at quality 90.
                            FileOutputStream fos = new FileOutputStream(photoFile);
                            originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            saveToFile(originalBitmap);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "启动图片剪辑失败", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            // Crop result: the cropped image was written over photoFile by the crop screen.
            if (requestCode == 2) {
                Bitmap bitmap = loadBitmap(Uri.fromFile(photoFile));
                if (bitmap != null) {
                    saveToFile(bitmap);
                }
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存显示的图片
     * @param bitmap
     * @param path 图片来源地址，仅用于日志
     * @param slot  指定的槽位
     * @return 图片保存路径
     */
    private String saveBitmap(Bitmap bitmap, String path, int slot) {
        // Slots 0 to 5 each have a fixed path from StoragePaths keyed by the customer id; any
        // other slot matches no case, so nothing is recorded and null is returned.
        LogUtil.log("zhangsan", "下载的图片地址："+path );
        String id = data.getId();
        String p = null;
        FileInfo fi = new FileInfo();
        // Every case follows the same steps: pick the slot's path, drop any old list entry named
        // after the slot, add the new one, show the bitmap and reveal its delete and re-upload
        // buttons.
        switch(slot) {
            case 0: {
                p =  StoragePaths.getInstance().getLicensePath(id);
                fi.setPath(p);
                fi.name = String.valueOf(0);
                // Removing first keeps one entry per slot name, so a re-upload replaces the
                // earlier file rather than adding a second one.
                removeUploadItem(fi.name);
                uploadList.add(fi);
                
                licenseImage.setImageBitmap((bitmap));
                Bitmap old = licenseBitmap;
                licenseBitmap = bitmap;
                deleteLicenseButton.setVisibility(View.VISIBLE);
                reuploadLicenseButton.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                p =  StoragePaths.getInstance().getIdCard1Path(id);
                fi.setPath(p);
                fi.name = String.valueOf(1);
                removeUploadItem(fi.name);
                uploadList.add(fi);

                idcardFrontImage.setImageBitmap(bitmap);
                Bitmap old = idcardFrontBitmap;
                idcardFrontBitmap = bitmap;
                deleteIdcardFrontButton.setVisibility(View.VISIBLE);
                reuploadIdcardFrontButton.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                p =  StoragePaths.getInstance().getIdCard2Path(id);
                fi.setPath(p);
                fi.name = String.valueOf(2);
                removeUploadItem(fi.name);
                uploadList.add(fi);

                idcardBackImage.setImageBitmap(bitmap);
                Bitmap old = idcardBackBitmap;
                idcardBackBitmap = bitmap;
                deleteIdcardBackButton.setVisibility(View.VISIBLE);
                reuploadIdcardBackButton.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                p =  StoragePaths.getInstance().getOther1Path(id);
                fi.setPath(p);
                fi.name = String.valueOf(3);
                removeUploadItem(fi.name);
                uploadList.add(fi);

                moreCredit1Image.setImageBitmap(bitmap);
                Bitmap old = moreCredit1Bitmap;
                moreCredit1Bitmap = bitmap;
                // Filling the first extra slot reveals the second; filling the second reveals the
                // third, so extra slots appear one by one.
                moreCredit2Image.setVisibility(View.VISIBLE);
                deleteMoreCredit1Button.setVisibility(View.VISIBLE);
                reuploadMoreCredit1Button.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                p = StoragePaths.getInstance().getOther2Path(id);
                fi.setPath(p);
                fi.name = String.valueOf(4);
                removeUploadItem(fi.name);
                uploadList.add(fi);

                moreCredit2Image.setImageBitmap(bitmap);
                Bitmap old = moreCredit2Bitmap;
                moreCredit2Bitmap = bitmap;
                moreCredit3Image.setVisibility(View.VISIBLE);
                deleteMoreCredit2Button.setVisibility(View.VISIBLE);
                reuploadMoreCredit2Button.setVisibility(View.VISIBLE);
                break;
            }
            case 5: {
                p = StoragePaths.getInstance().getOther3Path(id);
                fi.setPath(p);
                fi.name = String.valueOf(5);
                removeUploadItem(fi.name);
                uploadList.add(fi);

                moreCredit3Image.setImageBitmap(bitmap);
                Bitmap old = moreCredit3Bitmap;
                moreCredit3Bitmap = bitmap;
                deleteMoreCredit3Button.setVisibility(View.VISIBLE);
                reuploadMoreCredit3Button.setVisibility(View.VISIBLE);
                break;
            }
        }
        LogUtil.log("zhangsan", "图片保存地址："+p);
        // saveToFile writes the JPEG to this path after the list entry already exists.
        return p;
    }

    /**
     * 显示位图
     * @param slot
     * @param bitmap
     */
    private void showBitmap(int slot, Bitmap bitmap) {
        // 更新界面对象并回收上一个图片
        switch(slot) {
            // Used when redrawing from files; each case recycles the slot's previous bitmap only
            // if it is a different object, so showing the same bitmap again does not recycle the
            // one just set.
            case 0: {
                licenseImage.setImageBitmap((bitmap));
                if (bitmap != licenseBitmap) {
                    recycleBitmap(licenseBitmap);
                    licenseBitmap = bitmap;
                }
                deleteLicenseButton.setVisibility(View.VISIBLE);
                reuploadLicenseButton.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                idcardFrontImage.setImageBitmap(bitmap);
                if(bitmap !=  idcardFrontBitmap) {
                    recycleBitmap(idcardFrontBitmap);
                    idcardFrontBitmap = bitmap;
                }
                deleteIdcardFrontButton.setVisibility(View.VISIBLE);
                reuploadIdcardFrontButton.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                idcardBackImage.setImageBitmap(bitmap);
                if (bitmap != idcardBackBitmap) {
                    recycleBitmap(idcardBackBitmap);
                    idcardBackBitmap = bitmap;
                }
                deleteIdcardBackButton.setVisibility(View.VISIBLE);
                reuploadIdcardBackButton.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                moreCredit1Image.setImageBitmap(bitmap);
                if (bitmap != moreCredit1Bitmap){
                    recycleBitmap(moreCredit1Bitmap);
                    moreCredit1Bitmap = bitmap;
                }
                // Mirrors saveBitmap, so a restored extra slot also reveals the next extra slot.
                moreCredit2Image.setVisibility(View.VISIBLE);
                deleteMoreCredit1Button.setVisibility(View.VISIBLE);
                reuploadMoreCredit1Button.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                moreCredit2Image.setImageBitmap(bitmap);
                if (bitmap != moreCredit2Bitmap) {
                    recycleBitmap(moreCredit2Bitmap);
                    moreCredit2Bitmap = bitmap;
                }
                // Slots 4 and 5 also make their own image view visible, as after a restore the
                // earlier extra slot may not have revealed it yet.
                moreCredit2Image.setVisibility(View.VISIBLE);
                moreCredit3Image.setVisibility(View.VISIBLE);
                deleteMoreCredit2Button.setVisibility(View.VISIBLE);
                reuploadMoreCredit2Button.setVisibility(View.VISIBLE);
                break;
            }
            case 5: {
                moreCredit3Image.setImageBitmap(bitmap);
                if (bitmap != moreCredit3Bitmap) {
                    recycleBitmap(moreCredit3Bitmap);
                    moreCredit3Bitmap = bitmap;
                }
                moreCredit3Image.setVisibility(View.VISIBLE);
                deleteMoreCredit3Button.setVisibility(View.VISIBLE);
                reuploadMoreCredit3Button.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * 回收图片
     * @param bitmap
     */
    private void recycleBitmap(Bitmap bitmap) {
        // Null is ignored, so it can be called for an empty slot.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * 辅助方法，根据用户配置的输出图片大小，跳转至图片裁剪界面
     * @param photoUri
     */
    private void startCrop(Uri photoUri, int ratioX, int ratioY, int width, int height, int requestCode) {
        // 启动图片裁剪
        try {
            // Uses the system crop action; if no app can handle it, the exception is caught and a
            // toast is shown.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(photoUri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", ratioX);
            intent.putExtra("aspectY", ratioY);
            intent.putExtra("outputX", width);// 图片的最终输出尺寸
            intent.putExtra("outputY", height);
            intent.putExtra("scale", true);
            // Only off this branch is the output sent back to photoUri; onActivityResult for
            // request code 2 reads photoFile either way.
            if(!SystemUtils.isAndroid6()) {
                intent.putExtra("output", photoUri);
            }
            // With return-data false the crop result is not passed back inside the result intent,
            // so the caller reads the file instead.
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            // The request code chosen by the caller decides which branch of onActivityResult takes
            // the result; the camera path uses 2.
            activity.startActivityForResult(intent, requestCode);
        }catch(Exception e) {
            Toast.makeText(context, "启动图片剪辑失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置指定View是否可见
     * @param view
     * @param visible
     */
    private void setViewVisible(View view, boolean visible) {
        // Hidden views use GONE, so they take no layout space.
        if(visible) {
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 删除指定的上传信息
     * @param name
     */
    private void removeUploadItem(String name) {
        // A null name leaves the list untouched; names are compared ignoring case.
        if (name != null) {
            for (Iterator it = uploadList.iterator(); it.hasNext(); ) {
                FileInfo fi = (FileInfo) it.next();
                // Only the first match is removed; saveBitmap keeps at most one entry per name, so
                // this clears the slot.
                if (name.equalsIgnoreCase(fi.name)) {
                    uploadList.remove(fi);
                    // Returning right after the remove means the iterator is not advanced over the
                    // changed list.
                    return;
                }
            }
        }
    }

    /**
     * Does nothing when SdCardUtils reports too little storage. The dialog's choice is handled by
     * CreditPhotoSourceListener with these crop sizes.
     */
    private void showPhotoDialog(int ratioX, int ratioY, int height, int width) {
        // This check comes before the dialog, so with low storage the tap has no visible effect
        // here.
        if(!SdCardUtils.hasEnoughStorage(activity)) {
            return;
        }
        PhotoSourceDialog dialog = new PhotoSourceDialog(context);
        dialog.setListener(new CreditPhotoSourceListener(this, ratioX, ratioY, height, width));
        dialog.show();
    }

    /**
     * Shown for a filled slot instead of reopening the photo dialog.
     */
    private void showPreview(Bitmap bitmap) {
        new ImageDialog(activity, bitmap).show();
    }

    /**
     * Package-visible so the dialog listener can call it; the result comes back with request code
     * 1.
     */
    final void openCamera() {
        String sdStatus = Environment.getExternalStorageState();
        // Without mounted external storage no photo file can be created, so a tip is shown and
        // nothing is launched.
        if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, R.string.sd_inexistence_tips, Toast.LENGTH_LONG).show();
            return;
        }

        // 定义拍照后图片的保存路径和名称
        photoFile  = new File(saveDir, newPhotoFileName());

        // 启动相机，让用户拍摄图片（照片）
        try{
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            // EXTRA_OUTPUT makes the camera write the full photo to photoFile instead of returning
            // it in the intent.
            activity.startActivityForResult(intent, 1);
        } catch(Exception e) {
            Toast.makeText(context, "无法打开您的相机", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Package-visible for the dialog listener; the crop sizes are forwarded to createPickIntent
     * and the result comes back with request code 3.
     */
    final void openAlbum( int ratioX, int ratioY, int height, int width) {
        try {
            Intent intent = createPickIntent(ratioX, ratioY, height, width);
            activity.startActivityForResult(intent, 3);
        } catch (Exception e) {
            Toast.makeText(context, "无法打开您的相册", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Always creates a new photoFile first, so it changes the target of any pick still in
     * progress.
     */
    public Intent createPickIntent( int ratioX, int ratioY, int height, int width) {
        Intent intent;
        // A timestamped name in saveDir; two calls in the same second get the same name.
        photoFile  = new File(saveDir, newPhotoFileName());
        // Off this branch the picker crops in place into photoFile; on it a plain GET_CONTENT
        // picker is used and the image arrives as a URI.
        if(!SystemUtils.isAndroid6()) {
            intent = new Intent(Intent.ACTION_PICK, null);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", ratioX);
            intent.putExtra("aspectY", ratioY);
            // The caller passes height 480 and width 240, so outputX becomes 480 and outputY 240,
            // a 2:1 image that matches aspect 2:1.
            intent.putExtra("outputX", height);
            intent.putExtra("outputY", width);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", Uri.fromFile(photoFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
        } else {
            // This picker gets no crop extras and no output file, which is why onActivityResult
            // copies the picked image into photoFile itself.
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        }
        intent.setType("image/*");
        return intent;
    }

    /**
     * Sends the customer data with the image sizes gathered in submit, so submit must have filled
     * uploadInfo first.
     */
    final void startUpload() {
        RegisterCustomerRequest request = new RegisterCustomerRequest();
        request.setImage(uploadInfo);
        request.setCustomerInfo(data);
        ConfigUpdateHandler handler = new ConfigUpdateHandler(null);
        // The handle is kept in the inherited request field; the reply arrives through
        // onHttpRequestCompleted, onHttpRequestError or onCode.
        this.request = handler.start(request, this, request.getBaseUrl(), context);
    }

    /**
     * Builds names of the form IMG_yyyyMMdd_HHmmss.jpg from the current time; the IMG prefix is
     * quoted in the pattern so it stays literal.
     */
    private String newPhotoFileName() {
        Date date = new Date((System.currentTimeMillis()));
        SimpleDateFormat dateFormat =  new SimpleDateFormat( "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 将图片保存到当前槽位对应的sd卡文件
     * @param bitmap
     */
    private void saveToFile(Bitmap bitmap) {
        // A null bitmap does nothing; otherwise the slot is recorded and shown before the file is
        // written, so a write failure still leaves the list entry in place.
        FileOutputStream fos = null;
        String path = null;
        try {
            if(bitmap != null) {
                // Uses the slot chosen on the last tap; the returned path is the slot's fixed file
                // for this customer.
                path = saveBitmap(bitmap, null, this.pendingSlot);
                File file = new File(path);
                // An older file for the slot is deleted before the new JPEG is written.
                if (file.exists()) {
                    file.delete();
                }
                fos = new FileOutputStream(file);
                // Quality 90 JPEG; this file is what submit later uploads and restoreImages reads
                // back.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.close();
            }
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the decoded bitmap or null; a missing file returns null at once without a toast,
     * other failures toast before returning null.
     */
    private Bitmap loadBitmap(Uri uri){
        Bitmap bitmap = null;
        ContentResolver resolver = context.getContentResolver();
        InputStream inputStream = null;
        boolean outOfMemory = false;
        // 采用ContentProvider读取图片
        try {
            inputStream = resolver.openInputStream(uri);
            // decodeStream returns null for data it cannot decode, which the check at the end
            // turns into a toast.
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch(FileNotFoundException e) {
            e.printStackTrace();
            // The finally block still closes the stream before this return takes effect.
            return bitmap;
        }catch(OutOfMemoryError o) {
            // Only flagged here; the stream is closed in finally and reopened below for a smaller
            // decode.
            outOfMemory = true;
        }finally{
            if(inputStream !=null) {
                try {
                    inputStream.close();
                }catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 内存不足时，重新打开图片并按1/4采样读取
        if (outOfMemory && inputStream != null) {
            // The first stream is already closed, so a fresh one is opened from the same URI.
            inputStream = null;
            try {
                inputStream = resolver.openInputStream(uri);
                BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
                // A sample size of 4 reads every fourth pixel in each direction, so a 4000x3000
                // image decodes as 1000x750, one sixteenth of the pixels.
                factoryOptions.inSampleSize = 4;
                bitmap = BitmapFactory.decodeStream(inputStream, null, factoryOptions);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                Toast.makeText(context, "获取图片失败", Toast.LENGTH_SHORT).show();
                return null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Also reached when the second decode hit a missing file, so each null result except the
        // early return shows one toast.
        if(bitmap == null) {
            Toast.makeText(context, "获取图片失败", Toast.LENGTH_SHORT).show();
        }
        return bitmap;
    }

    /**
     * Gives every image view the full screen width less a 10dp margin and half that width as
     * height, matching the 2:1 crop.
     */
    private void resizeImageViews() {
        int phoneDip = DensityUtil.getDensity(activity);
        int margin = DensityConvertUtil.dipToPx(10,phoneDip);
        int screenWidth = DisplayUtils.getScreenSize(activity).width;
        // For example, on a 1080px screen where the margin comes out as 30px, each view is
        // 1050x525.
        int imageWidth = screenWidth - margin;
        // One LayoutParams object is shared by all six views, so changing it for one changes all
        // of them.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(imageWidth,imageWidth/2);

        licenseImage.setLayoutParams(layoutParam);

        idcardFrontImage.setLayoutParams(layoutParam);
        idcardBackImage.setLayoutParams(layoutParam);

        moreCredit1Image.setLayoutParams(layoutParam);
        moreCredit2Image.setLayoutParams(layoutParam);
        moreCredit3Image.setLayoutParams(layoutParam);
    }

    /**
     * Cancels a running upload and drops the uploader so it is no longer referenced.
     */
    private void releaseUploader() {
        if(uploader!= null) {
            uploader.cancel();
            uploader = null;
        }
    }

    /**
     * Because uploadList is static, files chosen earlier are still listed when the view is built
     * again; this decodes each ready file and shows it in its slot.
     */
    private void restoreImages() {
        if(uploadList != null && uploadList.size()>0 ){
            for(Iterator it =  uploadList.iterator(); it.hasNext();) {
                FileInfo fi = (FileInfo) it.next();
                // Entries whose file is not ready are skipped, so their slot stays empty.
                if(fi != null && fi.isFileReady() && fi.name != null) {
                    Bitmap bitmap = loadBitmap( Uri.fromFile(new File(fi.path)));
                    // The entry name is the slot number as text ("0" to "5"), as set in
                    // saveBitmap.
                    this.showBitmap(Integer.parseInt(fi.name), bitmap);
                }
            }

        }
    }


    /**
     * Inflates the layout, binds every view this page uses and sets this page as the click
     * listener for all tappable ones.
     */
    @Override
    protected View createView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.register_third_layout, null);

        uploadLicenseLayout = (LinearLayout)view.findViewById(R.id.upload_license_layout);
        licenseImage = (ImageView)view.findViewById(R.id.license);//营业执照
        noLicenseText = (TextView)view.findViewById(R.id.no_license);//无营业执照

        otherCreditLayout = view.findViewById(R.id.upload_other_credit_layout);
        idcardFrontImage = (ImageView)view.findViewById(R.id.idcard_front);
        idcardBackImage = (ImageView)view.findViewById(R.id.idcard_back);
        moreCredit1Image = (ImageView)view.findViewById(R.id.more_credit1);
        moreCredit2Image = (ImageView)view.findViewById(R.id.more_credit2);
        moreCredit3Image = (ImageView)view.findViewById(R.id.more_credit3);

        licenseTipView = (TextView)view.findViewById(R.id.upload_license_tip);
        otherTipView  = (TextView)view.findViewById(R.id.upload_other_tip);
        backLicenseText = (TextView)view.findViewById(R.id.back_license);

        // Must run after the six image views are found, since it sets their layout params.
        resizeImageViews();

        deleteLicenseButton = (ImageView)view.findViewById(R.id.del_license);
        deleteIdcardBackButton = (ImageView)view.findViewById(R.id.del_idcard_back);
        deleteIdcardFrontButton = (ImageView)view.findViewById(R.id.del_idcard_front);
        deleteMoreCredit1Button = (ImageView)view.findViewById(R.id.del_more_credit1);
        deleteMoreCredit2Button = (ImageView)view.findViewById(R.id.del_more_credit2);
        deleteMoreCredit3Button = (ImageView)view.findViewById(R.id.del_more_credit3);

        reuploadLicenseButton = (Button)view.findViewById(R.id.upload_again_license);
        reuploadIdcardBackButton = (Button)view.findViewById(R.id.upload_again_idcard_back);
        reuploadIdcardFrontButton = (Button)view.findViewById(R.id.upload_again_idcard_front);
        reuploadMoreCredit1Button = (Button)view.findViewById(R.id.upload_again_more_credit1);
        reuploadMoreCredit2Button = (Button)view.findViewById(R.id.upload_again_more_credit2);
        reuploadMoreCredit3Button = (Button)view.findViewById(R.id.upload_again_more_credit3);

        deleteLicenseButton.setOnClickListener(this);
        deleteIdcardBackButton.setOnClickListener(this);
        deleteIdcardFrontButton.setOnClickListener(this);
        deleteMoreCredit1Button.setOnClickListener(this);
        deleteMoreCredit2Button.setOnClickListener(this);
        deleteMoreCredit3Button.setOnClickListener(this);

        reuploadLicenseButton.setOnClickListener(this);
        reuploadIdcardBackButton.setOnClickListener(this);
        reuploadIdcardFrontButton.setOnClickListener(this);
        reuploadMoreCredit1Button.setOnClickListener(this);
        reuploadMoreCredit2Button.setOnClickListener(this);
        reuploadMoreCredit3Button.setOnClickListener(this);

        licenseImage.setOnClickListener(this);
        noLicenseText.setOnClickListener(this);
        idcardFrontImage.setOnClickListener(this);
        idcardBackImage.setOnClickListener(this);
        moreCredit1Image.setOnClickListener(this);
        moreCredit2Image.setOnClickListener(this);
        moreCredit3Image.setOnClickListener(this);
        backLicenseText.setOnClickListener(this);

        //设置提示字颜色字号
        SpannableString licenseSpanText = new SpannableString(context.getString(R.string.upload_license_tip));
        // Colors characters 30 to 40 of the license tip (end index 41 is exclusive); the string
        // resource must be at least 41 characters long or setSpan throws.
        licenseSpanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.upload_license_tip_color)),
                30, 41,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        licenseTipView.setText(licenseSpanText);
        
        SpannableString otherSpanText = new SpannableString( context.getString(R.string.upload_other_tip));
        // Colors from index 9 to the end of the other-credit tip.
        otherSpanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.upload_license_tip_color)),
                9,
                otherSpanText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Applies the 14sp size from the constructor to the whole tip.
        otherSpanText.setSpan(new AbsoluteSizeSpan(tipTextSize),
                0,
                otherSpanText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        otherTipView.setText(otherSpanText);

        //初始显示内容
        showLicenseLayout();
        //显示槽位上的图片
        restoreImages();

        // showLicenseLayout ran first and hid the license buttons for an empty slot; restoreImages
        // ran after it, so the buttons of any restored slot become visible again.
        return view;
    }

    /**
     * Adds nothing to the base page behavior.
     */
    @Override
    public void onEnter() {
        super.onEnter();
    }

    /**
     * Frees all six bitmaps when leaving; the image files and uploadList entries stay, so
     * restoreImages can redraw them later.
     */
    @Override
    public void onLeave() {
        super.onLeave();
        // Each field is nulled right after recycling, so onClick treats the slot as empty until it
        // is shown again.
        this.recycleBitmap(this.licenseBitmap);
        this.licenseBitmap = null;
        this.recycleBitmap(idcardFrontBitmap);
        this.idcardFrontBitmap = null;
        this.recycleBitmap(idcardBackBitmap);
        this.idcardBackBitmap = null;
        this.recycleBitmap(moreCredit1Bitmap);
        this.moreCredit1Bitmap = null;
        this.recycleBitmap(moreCredit2Bitmap);
        this.moreCredit2Bitmap = null;
        this.recycleBitmap(moreCredit3Bitmap);
        this.moreCredit3Bitmap = null;
    }
    
    
  /**
   * Does nothing unless validateCredentials accepts the list; that check also removes entries
   * whose file is not ready.
   */
  @Override
  public void submit() {
      if (this.validateCredentials()) {
          // The loading dialog uses the default timeout; onTimeout and onCancel release the
          // uploader.
          this.showLoading(TimeoutProgressDialog.getDefaultTimeout(), true, 101 );
          uploader = new FileUploader();
          uploadInfo = new ImageInfo();
          FileInfo fi = null;
          // Since validation has just pruned unready entries, each index i here is also the
          // position at which the file is added to the uploader.
          for (int i = 0; i < uploadList.size(); i++) {
              fi = (FileInfo) uploadList.get(i);
              // The check is repeated here, though after validation each remaining entry should
              // pass it.
              if (fi != null && fi.isFileReady()) {
                  uploader.addFile(fi.path);
                  fi.refreshLength();
                  uploadInfo.appendSize(String.valueOf(fi.length));
                  // Only the license and the two ID sides get their upload index stored in the
                  // customer data; extra slots 3 to 5 are uploaded but get no field.
                  switch (Integer.parseInt(fi.name)) {
                      case 0:
                          data.setLicense(String.valueOf(i));
                          break;
                      case 1:
                          data.setId1(String.valueOf(i));
                          break;
                      case 2:
                          data.setId2(String.valueOf(i));
                          break;
                      default:
                          break;
                  }
              }
          }
          // The listener is set before the upload starts so the onState callback is not missed.
          uploader.setListener(this);
          try {
              // A failure to start removes the loading dialog and shows a retry message; the
              // uploader object is kept.
              uploader.startUpload(true,context);
          } catch(IOException e) {
              e.printStackTrace();
              this.dismissLoading();
              Toast.makeText(context, "资信文件上传失败，请稍后重试", Toast.LENGTH_SHORT).show();
          }
      }
  }


    /**
     * Reports GONE when the view has not been created yet.
     */
    public int getOtherLayoutVisibility(){
        return otherCreditLayout != null?otherCreditLayout.getVisibility():View.GONE;
    }

    /**
     * True only while the extra credit layout is showing.
     */
    public boolean isOtherLayoutVisible(){
        return getOtherLayoutVisibility() == View.VISIBLE;
    }

    //显示营业执照图片布局
    public void showLicenseLayout(){
        // Only the license buttons are synced to their bitmap here; the other slots are left as
        // they are.
        uploadLicenseLayout.setVisibility(View.VISIBLE);
        otherCreditLayout.setVisibility(View.GONE);

        this.setViewVisible(deleteLicenseButton, licenseBitmap != null);
        this.setViewVisible(reuploadLicenseButton, licenseBitmap != null);
    }

    //显示上传其他资信布局
    public void showOtherLayout(){
        // Syncs the delete and re-upload buttons of the two ID sides and the three extra slots
        // with whether each slot holds a bitmap.
        uploadLicenseLayout.setVisibility(View.GONE);
        otherCreditLayout.setVisibility(View.VISIBLE);

        this.setViewVisible(deleteMoreCredit1Button, moreCredit1Bitmap != null);
        this.setViewVisible(reuploadMoreCredit1Button, moreCredit1Bitmap != null);
        this.setViewVisible(deleteMoreCredit2Button, moreCredit2Bitmap != null);
        this.setViewVisible(reuploadMoreCredit2Button, moreCredit2Bitmap != null);
        this.setViewVisible(deleteMoreCredit3Button, moreCredit3Bitmap != null);
        this.setViewVisible(reuploadMoreCredit3Button, moreCredit3Bitmap != null);
        this.setViewVisible(deleteIdcardBackButton, idcardBackBitmap != null);
        this.setViewVisible(reuploadIdcardBackButton, idcardBackBitmap != null);
        this.setViewVisible(deleteIdcardFrontButton, idcardFrontBitmap != null);
        this.setViewVisible(reuploadIdcardFrontButton, idcardFrontBitmap != null);
    }

  /**
   * Returns true for a usable set of images, showing a toast otherwise; it also removes from
   * uploadList each null entry or entry whose file is not ready.
   */
  public boolean validateCredentials() {
      boolean ok = false;
      FileInfo idcardBack = null;
      FileInfo idcardFront = null;
      FileInfo license = null;
      // Decrementing i after a remove rechecks the entry that shifted into the same index, so two
      // bad entries in a row are both removed.
      for (int i = 0; i < uploadList.size(); i++) {
          FileInfo fi = (FileInfo) uploadList.get(i);
          if (fi == null || !fi.isFileReady()) {
              // This edits the shared static list, so restoreImages and submit see the pruned
              // version too.
              uploadList.remove(i);
              i--;
          }
      }
      // An empty list, whether from the start or after pruning, fails with the same message as an
      // incomplete set.
      if (uploadList.size() <= 0) {
          this.showToast(R.string.please_upload_valid_credit);
      } else {
          FileInfo fi = null;
          for (int i = 0; i < uploadList.size(); i++) {
              fi = (FileInfo) uploadList.get(i);
              if (fi != null) {
                  // Only slots 0 to 2 matter for the rules; extra slots 3 to 5 are read but never
                  // make a set valid on their own.
                  switch (Integer.parseInt(fi.name)) {
                      case 0:
                          license = fi;
                          break;
                      case 1:
                          idcardFront = fi;
                          break;
                      case 2:
                          idcardBack = fi;
                          break;
                      default:
                          break;
                  }
              }
          }
          // Exactly one ID side fails first, even with a license: slots {0, 1} give the
          // incomplete-ID message.
          if ((idcardFront != null && idcardBack == null) ||
                  (idcardFront == null && idcardBack != null)) {
              this.showToast(R.string.idcard_no_complete);
          } else if (license != null) {
              // A license alone is enough: slots {0} or {0, 3} pass.
              ok = true;
          } else if (license == null && idcardFront != null && idcardBack != null) {
              // Without a license both ID sides pass: slots {1, 2} pass, while {3, 4} fall to the
              // last branch and fail.
              ok = true;
          } else {
              this.showToast(R.string.please_upload_valid_credit);
          }

      }
       return ok;
  }

    /**
     * 停止上传文件操作
     */
  @Override
  public void onCancel(DialogInterface dialogInterface) {
      // Cancelling the loading dialog also cancels the running upload.
      super.onCancel(dialogInterface);
      this.releaseUploader();
  }

  /**
   * 上传成功回调
   */
  @Override
  public void onState( UploadPathResponse response) {

      // Posted to the UI thread, so ResultTask can touch views whichever thread delivers this
      // callback; the logged path is read after posting.
      activity.runOnUiThread( new ResultTask(this,response));

      Log.e("upload", "上传成功，返回地址：" + response.getPath());
  }

  /**
   * After the base timeout handling the uploader is cancelled and dropped.
   */
  @Override
  public void onTimeout(TimeoutProgressDialog dialog2, int i) {
      super.onTimeout(dialog2,i);
      this.releaseUploader();
  }

  /**
   * For the six image views, an empty slot sets pendingSlot and opens the source dialog with a
   * 2:1, 480x240 crop, while a filled slot shows a preview.
   */
  @Override
  public void onClick(View view) {
      // Views are told apart by identity, so each branch needs the exact view bound in createView.
      if (view == licenseImage) {
          if (licenseBitmap == null) {
              this.pendingSlot = 0;
              showPhotoDialog(2, 1, 480, 240);
          } else {
              // A filled slot is previewed instead; re-upload buttons are the way to replace it.
              showPreview(licenseBitmap);
          }
      } else if (view == idcardFrontImage) {
          if (idcardFrontBitmap == null) {
              this.pendingSlot = 1;
              showPhotoDialog(2, 1, 480, 240);
          } else {
              showPreview(idcardFrontBitmap);
          }
      } else if (view == idcardBackImage) {
          if (idcardBackBitmap == null) {
              this.pendingSlot = 2;
              showPhotoDialog(2, 1, 480, 240);
          } else {
              showPreview(idcardBackBitmap);
          }
      } else if (view == moreCredit1Image) {
          if (moreCredit1Bitmap == null) {
              this.pendingSlot = 3;
              showPhotoDialog(2, 1, 480, 240);
          } else {
              showPreview(moreCredit1Bitmap);
          }
      } else if (view == moreCredit2Image) {
          if (moreCredit2Bitmap == null) {
              this.pendingSlot = 4;
              showPhotoDialog(2, 1, 480, 240);
          } else {
              showPreview(moreCredit2Bitmap);
          }
      } else if (view == moreCredit3Image) {
          if (moreCredit3Bitmap == null) {
              this.pendingSlot = 5;
              showPhotoDialog(2, 1, 480, 240);
          } else {
              showPreview(moreCredit3Bitmap);
          }
      } else if (view == noLicenseText) {
          showOtherLayout();
      } else if (view == backLicenseText) {
          showLicenseLayout();
      } else if (view == deleteLicenseButton) {
          // Deleting removes the slot's list entry and resets the image, so validateCredentials
          // and submit no longer see that slot.
          this.removeUploadItem(String.valueOf(0));
          licenseImage.setImageResource(R.drawable.btn_add_license);
          licenseBitmap = null;
          deleteLicenseButton.setVisibility(View.GONE);
          reuploadLicenseButton.setVisibility(View.GONE);
      } else if (view == deleteIdcardBackButton) {
          this.removeUploadItem(String.valueOf(2));
          idcardBackImage.setImageResource(R.drawable.btn_add_license);
          idcardBackBitmap = null;
          deleteIdcardBackButton.setVisibility(View.GONE);
          reuploadIdcardBackButton.setVisibility(View.GONE);

      } else if (view == deleteIdcardFrontButton) {
          this.removeUploadItem(String.valueOf(1));
          idcardFrontImage.setImageResource(R.drawable.btn_add_license);
          idcardFrontBitmap = null;
          deleteIdcardFrontButton.setVisibility(View.GONE);
          reuploadIdcardFrontButton.setVisibility(View.GONE);
      } else if (view == deleteMoreCredit1Button) {
          this.removeUploadItem(String.valueOf(3));
          moreCredit1Image.setImageResource(R.drawable.btn_add_license);
          moreCredit1Bitmap = null;
          deleteMoreCredit1Button.setVisibility(View.GONE);
          reuploadMoreCredit1Button.setVisibility(View.GONE);
      } else if (view == deleteMoreCredit2Button) {
          this.removeUploadItem(String.valueOf(4));
          moreCredit2Image.setImageResource(R.drawable.btn_add_license);
          moreCredit2Bitmap = null;
          deleteMoreCredit2Button.setVisibility(View.GONE);
          reuploadMoreCredit2Button.setVisibility(View.GONE);
      } else if (view == deleteMoreCredit3Button) {
          this.removeUploadItem(String.valueOf(5));
          moreCredit3Image.setImageResource(R.drawable.btn_add_license);
          moreCredit3Bitmap = null;
          deleteMoreCredit3Button.setVisibility(View.GONE);
          reuploadMoreCredit3Button.setVisibility(View.GONE);
      } else if (view == reuploadLicenseButton) {
          // Re-upload sets the slot even though it is filled; saveBitmap then replaces the old
          // list entry of the same name.
          this.pendingSlot = 0;
          showPhotoDialog(2, 1, 480, 240);
      } else if (view == reuploadIdcardBackButton) {
          this.pendingSlot = 2;
          showPhotoDialog(2, 1, 480, 240);
      } else if (view == reuploadIdcardFrontButton) {
          this.pendingSlot = 1;
          showPhotoDialog(2, 1, 480, 240);
      } else if (view == reuploadMoreCredit1Button) {
          this.pendingSlot = 3;
          showPhotoDialog(2, 1, 480, 240);
      } else if (view == reuploadMoreCredit2Button) {
          this.pendingSlot = 4;
          showPhotoDialog(2, 1, 480, 240);
      } else if (view == reuploadMoreCredit3Button) {
          this.pendingSlot = 5;
          showPhotoDialog(2, 1, 480, 240);
      }
  }

    /**
     * 网络请求监听
     */
    @Override
    public void onHttpRequestCompleted(ApiResult apiResult, int requestCode) {
        // The result is handled by ResponseHandlerTask on the UI thread.
        activity.runOnUiThread( new ResponseHandlerTask(this, apiResult));
    }

    /**
     * Each HTTP error, whatever its codes, is handled by TimeoutErrorTask on the UI thread.
     */
    @Override
    public void onHttpRequestError(int i, int i2, String s) {
        activity.runOnUiThread( new TimeoutErrorTask(this));
    }

    /**
     * Each code received here, whatever its value, is shown as a network error through
     * CreditUploadNetworkErrorTask on the UI thread.
     */
    @Override
    public void onCode(int i) {
        activity.runOnUiThread( new CreditUploadNetworkErrorTask(this));
    }




}
