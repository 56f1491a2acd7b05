/*
 * Streams a remote file over HTTP on a background thread, handing each chunk to the data listener
 * and retrying failed downloads from the byte offset already received. open encodes the URL and
 * starts the thread; download opens the connection, reports type and length, then readStream reads
 * until the length is reached, the stream ends or a read fails. Failures go through handleError,
 * which either restarts on a new thread or reports the error once retries run out.
 */
package unnamed;

import android.util.Log;

import com.iflytek.http.MultiInputStream;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpAudioPlayer extends AudioPlayer implements Runnable
{
    private URL url;
    private volatile MultiInputStream input;
    private Thread thread;
    private byte[] buffer;
    /**
     * Running count of bytes received over all attempts; each new connection starts at this
     * offset, so a retry resumes instead of starting over.
     */
    private long bytesDownloaded;
    private volatile boolean eof;
    private volatile boolean stopped;
    private int bufferSize;
    private int retries;
    /**
     * With 3, a download gets its first try plus up to three restarts before the error is
     * reported.
     */
    private int maxRetries = 3;

    private boolean fragmentDownload;

    private void setup(String url, int bufferSize)
    {
        try
        {
            String encodeUrl = encodeUrl(url);
            // A malformed URL is printed and reported as an error, and no thread is started.
            this.url = new URL(encodeUrl);
        }
        catch(MalformedURLException exp)
        {
            exp.printStackTrace();
            thread = null;
            notifyError(0);
            return;
        }
        // These resets happen only in setup, so restarts from startThread keep bytesDownloaded and
        // retries.
        bytesDownloaded = 0L;
        eof = false;
        stopped = false;
        this.bufferSize = bufferSize;
        buffer = new byte[this.bufferSize];
        retries = 0;
        thread = new Thread(this);
    }

    private void notifyStreamInfo(String contentType, long length, String realUrl)
    {
        // Skipped after stop. The base class passes the content type on only once per player, but
        // length is reported again after each successful reconnect.
        if(!stopped)
        {
            notifyContentType(contentType);
            notifyLength(length);
        }
    }

    // 将URL中的中文字符按GBK编码
    private String encodeUrl(String url)
    {
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]"); 
        Matcher matcher = pattern.matcher(url); 
        String encodedUrl = url;
        String value;
        // Each find replaces every occurrence of the matched character with its percent-encoded
        // GBK bytes; a repeated character is handled on its first find, and later finds of it
        // replace nothing because it is already gone.
        while(matcher.find())
        {
            value = matcher.group();
            try
            {
                encodedUrl = encodedUrl.replaceAll(value, URLEncoder.encode(value, "gbk"));
            }
            catch(UnsupportedEncodingException exp)
            {
                exp.printStackTrace();
            }
        }
        return encodedUrl;
    }

    // 未停止时处理错误
    private void handleError(int error)
    {
        // Once stopped, failures are dropped here instead of being retried or reported.
        if(!stopped)
        {
            retryOrFail(error);
        }
    }

    // 读取HTTP数据，直到读完、出错或停止
    private void readStream(long length)
    {
        while(true)
        {
            // eof is raised by finish, so a stop or a retry ends this loop before its next read.
            if(isEof())
            {
                break;
            }
            Log.i("StreamAudioPlayer", "\u6b63\u5728\u5c1d\u8bd5\u8bfb\u53d6HTTP\u6570\u636e");
            if(bytesDownloaded >= length)
            {
                Log.i("StreamAudioPlayer", "HTTP\u8bfb\u53d6\u6570\u636e\uff1a\u8bfb\u53d6\u5b8c\u6210");
                notifyStop();
                break;
            }
            try
            {
                Log.i("StreamAudioPlayer", ">>> prepare read http date");
                int c = input.read(buffer);
                Log.i("StreamAudioPlayer", ">>> read bytes: " + c);
                if(c != -1)
                {
                    Log.i("StreamAudioPlayer", "HTTP\u8bfb\u53d6\u6570\u636e\uff1acall notifyStreamData");
                    bytesDownloaded = bytesDownloaded + c;
                    notifyData(buffer, c);
                    continue;
                }
                Log.i("StreamAudioPlayer", "HTTP\u8bfb\u53d6\u6570\u636e\uff1abreak");
                notifyStop();
            }
            catch(IOException ioexp)
            {
                handleError(0);
                Log.i("StreamAudioPlayer", "HTTP\u8bfb\u53d6\u6570\u636e\uff1a\u5f02\u5e381");
                ioexp.printStackTrace();
                // This thread is done after handleError; a retry runs on a new thread.
                break;
            }
            catch(Exception exp)
            {
                Log.i("StreamAudioPlayer", "HTTP\u8bfb\u53d6\u6570\u636e\uff1a\u5f02\u5e382, and call break, exp = " + exp.toString());
                exp.printStackTrace();
            }
            break;
        }
    }


    // 结束下载并关闭输入流，exit为true时标记为已停止
    private void finish(boolean exit)
    {
        // Setting stopped before closing the stream makes handleError ignore the IOException that
        // the close causes in a pending read.
        if(exit)
            stopped = true;
        setEof(true);
        closeStream(exit);
    }

    // 未超过重试次数时重新下载，否则通知错误
    private void retryOrFail(int error)
    {
        if(stopped)
            return;
        
        // With retries starting at 0, failures one to three each restart, taking retries to 1, 2
        // and 3, and the fourth failure reports the error.
        if(retries < maxRetries)
        {
            // Closing the stream and raising eof ends the failing thread's loop; startThread
            // clears eof again for the new thread.
            finish(false);
            startThread();
        }
        else
        {
            finish(false);
            notifyError(error);
        }
    }

    // 关闭输入流
    private void closeStream(boolean exit)
    {
        try
        {
            if(input != null)
                input.close();
        }
        catch(IOException exp)
        {
            exp.printStackTrace();
        }
        if(exit)
        {
            notifyPause();
        }
    }

    // 打开HTTP连接，返回码为200或206时返回true
    private boolean openConnection(boolean isResume) throws IOException
    {
        boolean exitCode = true;
        // 从已下载的位置开始请求
        input = new MultiInputStream(url, bytesDownloaded, null);
        input.setUseFragmentDownload(fragmentDownload);
        input.open();
        // stop may run while open blocks; the new stream is then closed and false returned with no
        // error report.
        if(stopped)
        {
            input.close();
            return false;
        }
        input.setRetryCount(50);
        int code = input.getResponseCode();
        System.out.println("\u7f51\u7edc\u8bf7\u6c42\u8fd4\u56de\u7801-->" + code);
        // Both 200 and 206 are accepted, so a full response and a partial one from a resumed
        // offset both pass.
        if(code == 200 || code == 206)
        {
            exitCode = true;
        }
        else if(code == 404)
        {
            // A 404 goes to handleError as code 1 and any other status as code 0; either may lead
            // to a retry.
            exitCode = false;
            handleError(1);
        }
        else
        {
            exitCode = false;
            handleError(0);
        }
        return exitCode;
    }

    // 下载线程的主体
    private void download()
    {
        try 
        {
            if(this.openConnection(true))
            {
                long length = input.getContentLength();
                Log.i("StreamAudioPlayer", ">>> total length: " + length);
                // A zero or negative length counts as a failure and goes to handleError.
                if(length > 0L)
                {
                    notifyStreamInfo(input.getContentType(), length, input.getRealUrl());
                    readStream(length);
                }
                else
                {
                    handleError(0);
                }
            }
        }
        catch(IOException exp)
        {
            System.out.println("HttpDownload:" + exp);
            handleError(0);
            exp.printStackTrace();
        }
        catch(Exception exp)
        {
            System.out.println("HttpDownload:" + exp);
            handleError(0);
            exp.printStackTrace();
        }
    }

    // 重新启动下载线程
    private void startThread()
    {
        this.thread = new Thread(this);

        this.retries++;

        // eof must be cleared after finish raised it, or the new readStream would exit at once.
        setEof(false);
        this.thread.start();
    }

    @Override
    public void open(String path, int size, boolean isResume)
    {
        this.fragmentDownload = isResume;
        setup(path, size);
        try
        {
            if(thread != null)
                this.thread.start();
        }
        catch(Exception exp)
        {
            exp.printStackTrace();
        }
    }

    public void setEof(boolean state)
    {
        this.eof = state;
    }

    @Override
    public void close()
    {
        this.stop();
    }

    public boolean isEof()
    {
        return this.eof;
    }

    public void stop()
    {
        this.finish(true);
    }

    @Override
    public void run()
    {
        this.download();
    }
}
