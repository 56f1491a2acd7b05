/*
 * Downloads one file of at most 2,048,000 bytes into a directory, resuming from a partial temp
 * file. run checks storage and returns at once when the final file already exists. Otherwise it
 * loops disconnect, connect and download until the temp file reaches the reported length or
 * running turns false. connect requests a range from the current file length and reads the total
 * size from the reply; download appends chunks, updates DownloadInfo progress and, when complete,
 * renames the temp file to a free final name.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class HttpDownloadTask extends UrlConnectionTask implements Runnable{

	private InputStream inputStream; //连接的输入流
	private BufferedInputStream bufferedStream; //缓存的输入流
	private RandomAccessFile randomFile;  //写入存储卡的文件对象
	private File file;
	
	private static final String defaultDir = StoragePaths.getInstance().getRingDir();//默认下载路径
	private String saveDir = defaultDir;
	private long resumeOffset; //断点续传起始地址
	private int fileLength; //文件总长度
	/**
	 * Starts at 50 KB for the first range request; after an accepted reply it becomes the whole
	 * file length.
	 */
	private long rangeSize; //每次下载数据的分片字节范围
	private DownloadInfo info;
	HttpDownloadCallback listener;
	private int sleepInterval = 50;
	private Context context;
	private String tempFileName; //文件名称
	public boolean running = false;
	
	/**
	 * tempFileName keeps the final name while DownloadInfo switches to the name written during
	 * transfer, e.g. "a.mp3" is written as "a.mp3.temp".
	 */
	public HttpDownloadTask(DownloadInfo info,Context context,String path){
		if(path != null){
			this.saveDir = path;
		}
		this.context= context;
		this.info = info;
		this.running = true;
		this.tempFileName = this.info.getFileName();
		this.info.setFileName(this.tempFileName+".temp");
	}
	
	/**
	 * Picks the first unused name of the form title(n).ext, e.g. song.mp3 becomes song(1).mp3,
	 * then song(2).mp3; the name must contain a dot.
	 */
	private void findAvailableName(File originalFile){
		int index = 0;
		String name = originalFile.getName();
		String extension = name.substring(name.lastIndexOf('.'));
		String title = name.substring(0, name.lastIndexOf('.'));
		File newFile = null;
		do {
			index ++;
			String temp = saveDir + title + "(" + index +")"  + extension;
			newFile = new File(temp);
		} while (newFile.exists());
		tempFileName = newFile.getName();
		
	}
	
	/**
	 * On success DownloadInfo takes the final name; on failure the partial file is deleted and the
	 * listener gets onError, and download then withholds onComplete because the names differ.
	 */
	private void renameToTarget(){
		
		String apkPath = info.getFileName();
		File source = new File(saveDir+apkPath);
		File target = new File(saveDir+tempFileName);
		
		//如果目标文件名存在的话，则查找可用的文件名
		if(target.exists()){
			findAvailableName(target);
			target = new File(saveDir+tempFileName);
		}
		
		boolean result = source.renameTo(target);
		
		if(result){
			info.setFileName(tempFileName);
		}else{
			source.delete();
			if(listener != null){
				listener.onError();
			}
		}
	}
	
	/**
	 * Used for any failed connect or oversized file; clearing running ends the loops in run and
	 * download.
	 */
	private void abort(){
		this.running = false;
		disconnect();
		if(listener != null){
			listener.onError();
		}
	}

	@Override
	public void disconnect() {
		if (connection != null) {
			connection.disconnect();
		}
		
		if (inputStream != null) {
			try {
				inputStream.close();
				inputStream = null;
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		
		if(randomFile != null){
			try {
				randomFile.close();
				randomFile = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if(bufferedStream != null){
			try {
				bufferedStream.close();
				bufferedStream = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The range header is sent only off Wifi; on Wifi the server returns the whole file with 200,
	 * which connect handles by restarting the temp file.
	 */
	@Override
	public void configureRange(long start, long end) {
		String netStyle = NetworkUtil.getNetworkName(context);
		netStyle = netStyle == null ? "Wifi":netStyle;
		netStyle = netStyle.trim();
		boolean isWifi = "Wifi".equalsIgnoreCase(netStyle);
		if (!isWifi) {
			this.connection.setRequestProperty("range", "bytes= " + start
					+ "-" + end);
		}
	}

	public void setListener(HttpDownloadCallback listener) {
		this.listener = listener;
	}
	

	/**
	 * A proxy is used when there is no context, no network name, or a name containing "wap" in any
	 * case.
	 */
	@Override
	public boolean useProxy() {
		boolean result = true;
		if(context != null){
			String apn = NetworkUtil.getNetworkName(context);
			if(apn == null)
				return result;
			
			if(!apn.toLowerCase().contains("wap")){
				result = false;
			}else{
				result = true;
			}
		}
		
		return result;
	}
	
	public void download(){
		
		if(!StoragePaths.getInstance().isStorageAvailable()){
			if(this.listener != null){
				listener.onNetworkUnavailable();
			}
			this.running = false;
			return;
		}
		StoragePaths.getInstance().ensureRingDir();
		
		int downloadSize = 0; //已下载的字节数
		byte buffer[] = new byte[51200]; //50k
		this.bufferedStream = new BufferedInputStream(inputStream);
		if(file==null)
			file = new File(this.saveDir+this.info.getFileName());
		try {
			if (!file.exists() && this.running) {
				file.createNewFile();
			}
			
			//已下载字节数
			downloadSize = this.info.getDownloadedSize();
			this.randomFile = new RandomAccessFile(file, "rw");
			this.randomFile.seek(file.length());
			
			int numRead = -1;
			DecimalFormat decimalFormat = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
			boolean isFinished = false; //标记是否下载完毕
			float value = 0.0f;
			int fileSize = 0;
			
			while (this.running && (numRead = bufferedStream.read(buffer)) != -1) {
				if(this.sleepInterval > 0){
					Thread.sleep(sleepInterval);
				}
				
				if(!StoragePaths.getInstance().isStorageAvailable()){
					abort();
					throw new IOException();
				}
				
				// Compares free space with the bytes still expected; e.g. 300,000 total with
				// 100,000 done needs 200,000 free.
				fileSize = info.getFileSize();
				fileSize -= downloadSize;
				if (getAvailableSpace() < fileSize) {
					this.running = false;
					if (listener != null) {
						listener.onInsufficientSpace();
						throw new IOException();
					}
				}
				
				randomFile.write(buffer, 0, numRead);
				
				//已下载字节数 += 本次读取的字节数
				downloadSize += numRead;
				if (downloadSize >= info.getFileSize()) {
					isFinished = true;
					downloadSize = info.getFileSize();
				}
				// Progress is a percentage with two decimals: 25,600 of 102,400 bytes gives 0.25,
				// formatted "25.00" and stored as 25.0.
				value = (float) downloadSize / this.info.getFileSize();
				String result = decimalFormat.format((value * 100));
				this.info.setProgress(Double.parseDouble(result));
				
				this.info.setDownloadedSize(downloadSize);
				if (isFinished) {
					renameToTarget();
					this.running = false;
					// onComplete fires only if renameToTarget succeeded and gave DownloadInfo the
					// final name.
					if (listener != null && tempFileName.equals(info.getFileName())) {
						listener.onComplete();
					}
					return;
				}
				this.listener.onProgress(this.info);
			}
		}  catch (FileNotFoundException exception) {
			exception.printStackTrace();
		} catch (IOException exception) {
			exception.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			disconnect();
		}
	}

	public void stop(){
		this.running = false;
	}
	
	/**
	 * Opens the connection for the next range, starting at the temp file's length; DownloadInfo's
	 * downloaded size is first reset to that length.
	 */
	public void connect() {
		try {
			//如果存储卡不存在或有其它异常则抛出异常
			File dirFile = new File(saveDir);
			if(!dirFile.exists()){
				dirFile.mkdirs();
			}
			
			file = new File(saveDir+info.getFileName());
			if (!file.exists()&&this.running) {
				file.createNewFile();
			}
			info.setDownloadedSize((int)file.length());
			this.resumeOffset = file.length();
			
			if (this.rangeSize <= 0) {
				//手机联网的分片大小,不是wifi情况下以50K为单位读数据
				rangeSize = 50*1024; 
			}
			//起始点为已下载文件长度，结尾为起点加分片大小
			
			open(UrlCodec.encodeUtf8(info.getUrl()), resumeOffset, (resumeOffset+rangeSize));
			
			Logger.debug("DownloadUrl= ", info.getUrl());
			int responeCode = this.connection.getResponseCode();
			
			if (HttpURLConnection.HTTP_OK == responeCode || HttpURLConnection.HTTP_PARTIAL == responeCode) {
				
				String contentRange = this.connection
						.getHeaderField("Content-Range");
				
				// With a Content-Range such as "bytes 0-51199/204800", the total after the slash
				// (204800) is used; otherwise the body length is used.
				if (null == contentRange) {
					fileLength = this.connection.getContentLength();
				} else {
					fileLength = Integer.parseInt(contentRange
							.substring(contentRange.indexOf("/") + 1));
				}
				Logger.debug("zhangsan", "网络返回文件大小" + fileLength);
				// 如果文件不存在，或文件大于2M，则停止下载
				if (fileLength <= 1024 * 1000 * 2 && fileLength != -1) {
					// Files over 2,048,000 bytes or of unknown length abort the task; accepted
					// files make the next range span the whole file.
					rangeSize = fileLength;
				} else {
					abort();
					return;
				}
				// A 200 reply carries the whole file from byte 0, so the partial bytes are dropped.
				if (HttpURLConnection.HTTP_OK == responeCode && resumeOffset > 0) {
					file.delete();
					file.createNewFile();
					info.setDownloadedSize(0);
				}
				inputStream = this.connection.getInputStream();

				if (fileLength != -1) {
					info.setFileSize(fileLength);
				}
			} else {
				abort();
			}
		} catch (final MalformedURLException e) {
			e.printStackTrace();
			abort();
		} catch (IOException e) {
			e.printStackTrace();
			abort();
		}
	}
	
	/**
	 * 获得可用空间数，单位为字节
	 */
	public long getAvailableSpace() {
		// Free bytes on external storage are available blocks times block size, e.g. 1,000 blocks
		// of 4,096 bytes give 4,096,000.
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		long blockSize = statFs.getBlockSize();
		long availableBlocks = statFs.getAvailableBlocks();
		return (availableBlocks * blockSize);
	}

	
	/**
	 * The context must be an Activity, because notifications are posted to its UI thread.
	 */
	@Override
	public void run() {
		//判断存储是否可用及是否有剩余空间
		if(!StoragePaths.getInstance().isStorageAvailable() || getAvailableSpace()<=0){
			((Activity)context).runOnUiThread(new NetworkUnavailableNotifier(this));
			disconnect();
		}else{
			File temp = new File(saveDir+tempFileName);
			if(temp.exists()){
				disconnect();
				this.info.setFileName(tempFileName);
				listener.onComplete();
			}else{
				connect();
				if(getAvailableSpace()<info.getFileSize()){
					((Activity)context).runOnUiThread(new InsufficientSpaceNotifier(this));
				}
				//通知下载开始
				if(this.running && listener!=null){
					listener.onDownloadStart();
				}
				// Each pass reconnects from the current temp length, so an interrupted read
				// resumes where it stopped; the loop ends when the file reaches the reported
				// length or running is cleared.
				while(this.running&&file!=null&&file.length()<fileLength){
					disconnect();
					connect();
					download();
				}
				file = null;
			}
		}
	}
}
