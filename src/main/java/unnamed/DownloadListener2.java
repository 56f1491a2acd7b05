package unnamed;

public abstract interface DownloadListener2
{
  public abstract void onStop();

  public abstract void onComplete();

  public abstract void onError(String errorMsg);
}
