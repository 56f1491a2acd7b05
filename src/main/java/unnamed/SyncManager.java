/*
 * Gathers pending option and script changes from two local stores into one request and sends it,
 * one batch at a time. Each add or remove on a store, and unpausing, calls startSync, and
 * performSync collects the items, sets syncing and starts the request. Reply callbacks post
 * runnables that record a status for every item via finishItems, clear syncing and call startSync
 * again, so rounds continue until the stores report nothing pending. It is a lazily created
 * singleton bound to the first context passed in.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SyncManager implements HttpRequestListener
{
  Context context;
  /**
   * Registered CacheSource objects; addListener keeps each one only once.
   */
  private List pendingItems = new ArrayList();
  private Handler handler = new Handler();

  private ScriptCache remoteStore;
  private OptionStore localStore;
  /**
   * Request for the batch in flight; finishItems reads its items and clears it.
   */
  private ScriptOptRequest syncBatch = null;
  private HttpRequest task = null;
  private static SyncManager instance;
  /**
   * Set by performSync until a reply runnable clears it; blocks overlapping batches.
   */
  boolean syncing = false;
  /**
   * While set, startSync does nothing; setPaused(false) starts the skipped round.
   */
  private boolean paused = false;

  private SyncManager()
  {
  }

  /**
   * Only the first call's context is used; later contexts are ignored until reset.
   */
  public static SyncManager getInstance(Context context)
  {
    if (instance == null)
    {
      instance = new SyncManager();
      instance.init(context);
    }
    return instance;
  }

  private void init(Context context)
  {
    this.context = context;
    this.localStore = OptionStore.getInstance(context);
    this.remoteStore = ScriptCache.getInstance(context);
  }

  final void startSync()
  {
    if (this.paused) {
      return;
    }
    if (!this.syncing) {
      performSync();
    }else
    	Logger.log("sync", "正在同步，请耐心等待");
  }

  private void performSync() {
    List items = new ArrayList();
    // Both stores append to one list, option items first.
    this.localStore.collectPending(items);
    this.remoteStore.collectPending(items);
    if (items.size() <= 0)
    {
      Logger.log("sync", "列表为空，不需要进行同步");
      return;
    }
    Logger.log("sync", "开始同步了: 同步个数为" + items.size());
    // syncing is set only when there is something to send, so an empty round leaves it clear.
    this.syncing = true;
    this.syncBatch = new ScriptOptRequest();
    AppConfig account = AccountSession.getInstance().getAccount();
    this.syncBatch.setTag(account.getCaller());
    this.syncBatch.setItems(items);
    // The returned handle is kept so that cancelSync can cancel it.
    this.task = new ConfigUpdateHandler(null).start(this.syncBatch, this, this.syncBatch.getBaseUrl(), this.context);
  }

  /**
   * Applies one status to every item of the batch and clears it, so a second call for the same
   * batch does nothing. Index 1 or 2 goes to the option store, 3 or 4 to the script cache, and
   * other values are skipped. This class uses 0 after an error or failed reply and 2 after a
   * non-empty list.
   */
  void finishItems(int status)
  {
    if (this.syncBatch == null) {
      return;
    }
    List items = this.syncBatch.getItems();
    this.syncBatch = null;
    int size = items.size();
    for (int i = 0; i < size; i++)
    {
      ScriptItem item = (ScriptItem)items.get(i);
      switch (item.index)
      {
      case 1:
      case 2:
        this.localStore.setOpt(item.name, status);
        break;
      case 3:
      case 4:
        this.remoteStore.updateState(item.name, status);
        break;
      default:
        break;
      }
    }
  }

  /**
   * Posts to the handler, so the batch is finished on the thread that created this manager.
   */
  public void onHttpRequestCompleted(ApiResult result, int requestId)
  {
    this.handler.post(new SyncCompleteRunnable(this, result));
  }

  public void onHttpRequestError(int errorCode, int requestId, String message)
  {
    this.handler.post(new SyncErrorRunnable(this));
  }

  public void onItemsLoaded(List items, int requestId, Context context)
  {
    // Runs at once: SyncCompleteRunnable starts the next batch right after, and a posted marking
    // would land on that batch.
    new SyncListRunnable(this, items).run();
  }

  public void addListener(CacheSource source)
  {
    if (this.pendingItems.indexOf(source) < 0)
      this.pendingItems.add(source);
  }

  /**
   * Each store change triggers a sync attempt, which is skipped while paused or syncing.
   */
  public void removeEntry(ScriptDetail detail)
  {
    this.remoteStore.removeQuietly(detail);
    startSync();
  }

  public void addEntry(ScriptDetail detail)
  {
    this.remoteStore.add(detail);
    startSync();
  }

  public void addItem(OptEntry entry)
  {
    this.localStore.add(entry);
    startSync();
  }

  public void removeListener(CacheSource source)
  {
    this.pendingItems.remove(source);
  }

  public void setPaused(boolean paused)
  {
    this.paused = paused;
    if (!this.paused)
      startSync();
  }

  /**
   * Only drops the static reference; the next getInstance builds a new manager.
   */
  public void reset()
  {
    instance = null;
  }

  /**
   * Saves both stores. An exception of these three kinds is printed, and one from the local save
   * skips the remote save.
   */
  public void loadStores(Context context)
  {
    try
    {
      this.localStore.save(context);
      this.remoteStore.saveAll(context);
    }catch (IllegalArgumentException e){
    	e.printStackTrace();
    }catch (IllegalStateException e){
    	e.printStackTrace();
    }catch (IOException e){
    	e.printStackTrace();
    }
  }

  /**
   * Cancels the in-flight request, if any, and forgets the handle.
   */
  public void cancelSync()
  {
    if (this.task != null)
    {
      this.task.cancel();
      this.task = null;
    }
  }
}
