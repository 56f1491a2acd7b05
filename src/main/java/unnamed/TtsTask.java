/*
 * Media source that first asks a server to synthesize speech and then plays the returned audio
 * URL. The constructor builds a non-cacheable request from the text and ids, init saves the
 * context and sends the request with this object as listener, and the result callbacks either
 * store the URL that getPath returns or log the failure and report an error; release cancels a
 * pending request.
 */
package unnamed;

import android.content.Context;

import com.iflytek.shring.R;
import com.iflytek.ui.SMSHelperService;

/**
 * TTS语音合成播放类
 */
public class TtsTask extends UrlBasedSource implements HttpRequestListener
{
    private DiyRingByTtsRequest request = null;
    private Context context;
    private String resultText = null;
    private HttpRequest requestHandle = null; //send listener

    /**
     * 构造函数
     */
    public TtsTask(String textContent, String anchorId, String bgAudioUrl, String id, String url)
    {
        // The url given here goes to the base class, while isSameSource compares the request's own
        // base URL.
        super(url);
        
        this.request = new DiyRingByTtsRequest();
        
        //设置不使用缓存
        this.request.setCacheable(false);
        
        //设置用户参数
        this.request.setTextContent(textContent);
        this.request.setAnchorId(anchorId);
        this.request.setBgAudioUrl(bgAudioUrl);
        this.request.setId(id);
    }

    /**
     * 记录异常日志发送结果
     */
    private void sendResult(String result, String errCode)
    {
        // Logging needs the context saved by init, so failures before init are not recorded.
        if(context != null)
        {
            String errTime = DateUtil.nowDateTime(); //现在时间
            // Each entry is tagged "tts" with the current time, then the description and code in
            // that order.
            ExceptionLogEntry entry = new ExceptionLogEntry("tts",
                                    errTime,
                                    result,
                                    errCode);
            SMSHelperService.addLog(context, entry);
        }
    }
    
    /**
     * 获取要播放的音频源
     */
    @Override
    public String getPath()
    {
        // Null until a successful request supplies an audio URL.
        return resultText;
    }

    /**
     * 初始化合成整个流程
     */
    @Override
    public void init(Context context, SourceErrorListener listener)
    {
        super.init(context, listener);
        
        //保存context
        this.context = context;
        
        //发起请求
        if(this.request != null)
        {
            String baseUrl = this.request.getBaseUrl(); //base url
            // The handle is kept so that release can cancel the request.
            this.requestHandle = RequestSender.sendRequest(this.request, this, baseUrl, context);
        }
    }

    /**
     * 判断是否同一项资源
     */
    @Override
    protected boolean isSameSource(MediaSource a)
    {
        boolean result = false;
        if(a != null && (a instanceof TtsTask))
        {
            TtsTask tts = (TtsTask)a;
            // Two tasks count as the same when their request base URLs match ignoring case; text
            // and other parameters are not compared.
            result = this.request.getBaseUrl().equalsIgnoreCase(tts.request.getBaseUrl());
        }
        return result;
    }

    /**
     * 释放资源
     */
    @Override
    public void release()
    {
        super.release();
        if(requestHandle != null)
            requestHandle.cancel();
    }

    /**
     * 获取类型:TTS
     */
    @Override
    public MediaSourceType getType()
    {
        return MediaSourceType.Type_TTS;
    }

    /**
     * 获取媒体类型：TTS
     */
    @Override
    public MediaType getKind()
    {
        return MediaType.TypeTTS;
    }

    /**
     * 判断当前是否使用非Wifi网络
     */
    @Override
    public boolean isAllowedOnNetwork()
    {
        boolean result = true;
        // Returns true when no context is set; otherwise true only when the trimmed network name
        // is not "Wifi" in any case. A null name counts as "Wifi", so null, "WIFI " and "wifi"
        // give false and "mobile" gives true.
        if(context != null)
        {
            String name = NetworkUtil.getNetworkName(context);
            if(name == null)
                name = "Wifi";
            result = !("Wifi".equalsIgnoreCase(name.trim()));
        }
        return result;
    }

    /**
     * 判断是否需要向服务器请求资源
     */
    @Override
    public boolean isRemote()
    {
        return true;
    }

    /////////////////////////////////////////////////////
    // 实现HTTP请求监听器接口
    ////////////////////////////////////////////////////
    @Override
    public void onHttpRequestCompleted(ApiResult result, int size)
    {
        if(result != null)
        {
            if(result.isSuccess())
            {
                //保存返回音频的URL地址
                String resultAudioUrl = ((TtsResult)result).getAudioUrl();
                // Stored before the null check, so a success without a URL leaves getPath
                // returning null.
                resultText = resultAudioUrl;
                
                //判断是否成功
                if(resultAudioUrl != null)
                {
                    // A present URL goes to notifyError with code 0 and no message, while every
                    // failure path passes null with -1.
                    notifyError(resultAudioUrl, 0, null);
                }
                else
                {
                    //请求返回结果中包含的异常信息：<returnDesc>
                    String errDesc = result.getReturnDesc();
                    String errCode = result.getReturnCode();

                    //上报服务器返回的异常信息
                    sendResult(errDesc, errCode);
                    
                    //通知播放器错误信息
                    notifyError(null, -1, result.getReturnCode());
                }
            }
            else
            {
                //请求返回结果中包含的异常信息：<returnDesc>
                String errDesc = result.getReturnDesc();
                String errCode = result.getReturnCode();
                
                //上报服务器返回的异常信息
                sendResult(errDesc, errCode);

                //通知播放器错误信息
                notifyError(null, -1, result.getReturnCode());
            }
        }
        else
        {
            // A null result is logged with fixed text and reported with the localized network
            // message, or with null when there is no context.
            String errorInfo = null;
            if(context != null)
            {
                //获取网络异常提示信息
                errorInfo = context.getString(R.string.network_exception_retry_later);
            }
            
            //记录异常日志
            sendResult("-100000", "tts result is null");
            
            //通知播放器错误信息
            notifyError(null, -1, errorInfo);
        }
    }

    @Override
    public void onHttpRequestError(int httpResponseCode, int resultCode, String httpResponseMsg)
    {
        // The HTTP status becomes the logged description and the response message the logged code;
        // resultCode is not used.
        String errDesc = httpResponseCode + "";//网络请求异常
        String errCode = httpResponseMsg; //异常提示信息

        //记录错误日志
        sendResult(errDesc, errCode);
        
        //回调出错接口
        String errorInfo = null;
        if(context != null)
        {
            //获取网络异常提示信息
            errorInfo = context.getString(R.string.network_exception_retry_later);
        }
    
        // The player sees only the localized retry message, not the status or the response
        // message.
        notifyError(null, -1, errorInfo);
    }
}
