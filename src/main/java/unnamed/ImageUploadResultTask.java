/*
 * Handles the server reply to an avatar or background image upload on the page's thread. It first
 * clears the page's upload state. It then reads the whole reply into memory and parses it as a
 * user-info response. On success it updates the page's and the saved account's user data, shows a
 * toast and renames the local temporary image to the server's file name. On a failed response it
 * redraws the old image and shows the return code. A null parse result, or any exception, ends in
 * the page's onError(-1).
 */
package unnamed;

import android.widget.Toast;

import com.iflytek.ui.MenuActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

class ImageUploadResultTask
  implements Runnable
{
  final MainPageViewEntity page;
  final InputStream stream;

  ImageUploadResultTask(MainPageViewEntity page, InputStream stream)
  {
    this.page = page;
    this.stream = stream;
  }

  /**
   * Shared by all three catch blocks; it hides the loading indicator only when no other request is
   * counted as pending.
   */
  private void reportFailure()
  {
    if (this.page.requestCount <= 0)
      this.page.dismissLoading();
    this.page.onError(-1);
  }

  @Override
  public void run()
  {
    try
    {
      // Cleared before reading, so even a parse failure leaves the page free to start another
      // upload.
      this.page.imageUploader = null;
      this.page.uploading = false;
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      while (true)
      {
        int read = this.stream.read();
        if (read == -1)
          break;
        output.write(read);
      }
      Logger.log("图片上传result", "result -->" + output.toString());
      UserInfoResponseParser parser = new UserInfoResponseParser();
      UserInfoResponse response = (UserInfoResponse)parser.parse(output);
      // The loading indicator stays up while requestCount is above zero, because other requests
      // still own it.
      if (this.page.requestCount <= 0)
        this.page.dismissLoading();
      if (response != null)
      {
        if (response.isSuccess())
        {
          this.page.pendingHolder = response;
          if (this.page.bindInfo != null)
          {
            this.page.bindInfo.accountInfo.backgroundImage = this.page.pendingHolder.getAccountInfo().backgroundImage;
            this.page.bindInfo.accountInfo.avatarImage = this.page.pendingHolder.getAccountInfo().avatarImage;
          }
          this.page.pageUser = response.getAccountInfo();
          // pickType 2 means the background image; any other value is treated as the avatar.
          String message = this.page.pickType == 2 ? "背景修改成功" : "头像修改成功";
          Toast.makeText(this.page.context, message, Toast.LENGTH_SHORT).show();
          // The new account info and user business are written into the shared account config and
          // saved, and pageUser is then re-read from that config.
          AppConfig config = AccountSession.getInstance().getAccount();
          config.setExtra(response.getAccountInfo());
          config.addUserBusiness(response.getUserInfo());
          this.page.pageUser = config.getExtra();
          AppConfig.saveConfig(this.page.context, config);
          // For avatar changes the activity must be a MenuActivity; otherwise the cast throws and
          // the generic catch reports error -1.
          if (this.page.pickType != 2)
            ((MenuActivity)this.page.activity).refreshUserInfo();
          // rename the uploaded temporary image to its final name
          File file = new File(this.page.getImagePath(null, this.page.pickType));
          String name = this.page.pickType == 2 ? this.page.pageUser.backgroundImage : this.page.pageUser.avatarImage;
          file.renameTo(new File(this.page.getImagePath(name, this.page.pickType)));
          return;
        }
        // Failure path: pickType 1 redraws the avatar from the unchanged pageUser, and any other
        // type redraws the background.
        if (this.page.pickType == 1)
          this.page.displayAvatar(this.page.pageUser);
        else
          this.page.showBackground(this.page.pageUser);
        Toast.makeText(this.page.context, response.getReturnCode(), Toast.LENGTH_SHORT).show();
        return;
      }
      // A null parse result reports error -1, as do the exceptions caught below.
      this.page.onError(-1);
      return;
    }
    catch (XmlPullParserException e)
    {
      e.printStackTrace();
      reportFailure();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      reportFailure();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      reportFailure();
    }
  }
}
