package unnamed;

import android.widget.Toast;

import com.iflytek.shring.R;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;

public class BaseBLISetRingtoneTask implements Runnable
{
	final BaseBLIViewEntity entity;
	final String url;

	public BaseBLISetRingtoneTask(BaseBLIViewEntity entity, String url)
	{
		this.entity = entity;
		this.url = url;
	}
	
	@Override
	public void run()
	{
		// -1 表示当前无网络连接
		if (-1 == NetworkMonitor.getInstance(entity.context).getConnectedType())
		{
			Toast.makeText(entity.context, entity.context.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
		}
		else
		{
			// An empty URL fails before any storage check or uploader setup.
			if (url == null || "".equals(url.trim()))
			{
				Toast.makeText(entity.context, "设置失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			else
			{
				if (SdCardUtils.checkStorageAvailable(entity.context))
				{
					// isDefault is true only for ring set type "0".
					boolean isDefault = "0".equals(entity.ringSetType);
					// The uploader is created once and reconfigured on later runs.
					if (entity.uploader == null)
					{
						entity.startUploader(isDefault);
					}
					else
					{
						entity.uploader.setKeepPartial(isDefault);
						entity.uploader.setCallback(entity.popupMenu);
						entity.uploader.setMessage(entity.ringSetType);
					}
					// Asterisks become x, then a dot and the URL's file name follow. For example,
					// "a*b" with a file name of "c.mp3" gives "axb.c.mp3".
					String filename = entity.selectedItem.name.replaceAll("[*]", "x") + "." + FileNameUtils.getSuffix(url);
					DownloadInfo download = new DownloadInfo();
					download.setUrl(url);
					download.setFileName(filename);
					entity.uploader.startDownload(download);
				}
			}
		}
	}
}
