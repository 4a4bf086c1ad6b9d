package tv.privara.frontstagesdk.cache;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import tv.privara.frontstagesdk.requests.RequestManager;
import tv.privara.frontstagesdk.requests.service.BaseRequest;
import tv.privara.frontstagesdk.requests.service.RequestResultReceiver;
import tv.privara.frontstagesdk.util.DetachableRequestResultReceiver;
import tv.privara.frontstagesdk.util.MiscHelper;
import tv.privara.frontstagesdk.util.EquatableWeakReference;
import tv.privara.frontstagesdk.util.ExceptionWithErrorCode;

/**
 * Кеш ответа на запрос.
 * Если кешированное значение доступно - сразу возвращает его.
 * Запускает обновление в фоновом режиме и оповещает наблюдателей о новом значении, когда поступят данные с сервера.
 * @param <T> тип кешируемого значения
 */
public abstract class ResponseCache<T> implements RequestResultReceiver {

    /**
     * Read without a lock from request callbacks, posted runnables and callers, so it is volatile;
     * null means "no value".
     */
    protected volatile T mCachedValue;

    private DetachableRequestResultReceiver mResultReceiver;
    /**
     * Observers are held weakly, so a caller must keep its own strong reference or the observer is
     * dropped after collection. Entries are compared through EquatableWeakReference, so the same
     * observer is registered once.
     */
    private Set<EquatableWeakReference<Observer<T>>> mObserversRefs =
            Collections.newSetFromMap(new ConcurrentHashMap<EquatableWeakReference<Observer<T>>, Boolean>());
    /**
     * Set while a request is in flight so that repeated update() calls start only one request.
     * Cleared on finish, error and reset.
     */
    private volatile boolean mUpdateStarted = false;

    private void clearResultReceiver() {
        // The field is nulled before destroy(), so the next getResultReceiver() builds a fresh
        // receiver instead of returning a destroyed one.
        DetachableRequestResultReceiver resultReceiver = mResultReceiver;
        mResultReceiver = null;
        if (resultReceiver != null)
            resultReceiver.destroy();
    }

    /**
     * Сообщает подписчикам об ошибке.
     */
    private void postError(final ExceptionWithErrorCode e) {
        MiscHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Notification runs on the main thread. Collected observers are pruned during the
                // same pass.
                for (Iterator<EquatableWeakReference<Observer<T>>> it = mObserversRefs.iterator(); it.hasNext();) {
                    Observer<T> observer = it.next().get();
                    // корректируем (Observer могут быть garbage-collected)
                    if (observer == null)
                        it.remove();
                    else
                        observer.onError(e);
                }
            }
        });
    }

    /**
     * Вызывает для подписчиков {@link Observer#onNext}, если значение доступно.
     */
    protected void tryPostValue() {
        MiscHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Read when the runnable runs, not when it is posted: a clear() in between
                // suppresses notification, and a null value notifies nobody.
                T value = mCachedValue;
                if (value != null) {
                    for (Iterator<EquatableWeakReference<Observer<T>>> it = mObserversRefs.iterator(); it.hasNext();) {
                        Observer<T> observer = it.next().get();
                        // корректируем (Observer могут быть garbage-collected)
                        if (observer == null)
                            it.remove();
                        else
                            observer.onNext(value);
                    }
                }
            }
        });
    }

    /**
     * Сбрасывает кеш. После вызова этого метода {@link #getValue} возвращает null
     * до поступления новых данных.
     */
    public void clear() {
        mCachedValue = null;
    }

    /**
     * Удаляет наблюдателя из списка.
     */
    public void removeObserver(Observer<T> observer) {
        mObserversRefs.remove(new EquatableWeakReference<>(observer));
    }

    /**
     * Сбрасывает кеш: отменяет все запросы, запущенные этим кешем, отсоединяет
     * DetachableRequestResultReceiver этого класса и очищает значение.
     */
    public void reset() {
        // The receiver is detached first so callbacks of requests already in flight no longer
        // reach this cache. Then the requests are cancelled and the flag reset so the next
        // update() can start.
        clearResultReceiver();
        RequestManager.cancelRequestsByOwner(this);
        mUpdateStarted = false;
        clear();
    }

    /**
     * Запускает обновление данных, если их нет в кеше
     *
     * @return true, если обновление было запущено
     */
    public boolean updateIfEmpty() {
        // Returns true whenever the cache is empty, even if a request is already running and
        // update() starts nothing new.
        if (mCachedValue == null) {
            update();
            return true;
        }
        return false;
    }

    /**
     * Принудительно запускает обновление данных, независимо от наличия кешированных данных.
     */
    public void update() {
        // Ignored while a request is in flight.
        if (!mUpdateStarted) {
            mUpdateStarted = true;
            update(getResultReceiver());
        }
    }

    /**
     * Подписывает наблюдателя на изменения этого кеша, при поступлении данных метод {@link Observer#onNext} вызывается в GDX-потоке.
     * Если данные уже были загружены или кешированны ранее, {@link Observer#onNext} вызывается сразу,
     * иначе - после загрузки данных.
     * При возникновении ошибки загрузки, вызывается метод {@link Observer#onError}
     * @param observer подписчик на события этого кеша.
     */
    public void observeOnGdxThread(final Observer<T> observer) {
        // add() returns false for an observer that is already registered, so a repeated
        // subscription gets no second immediate onNext. The immediate onNext runs on the calling
        // thread.
        if (mObserversRefs.add(new EquatableWeakReference<>(observer))) {
            T value = mCachedValue;
            if (value != null)
                observer.onNext(value);
        }
    }

    /**
     * Возвращает кешированное значение, вернет null, если нет значения
     */
    public T getValue() {
        return mCachedValue;
    }

    @Override
    public void onRequestFinished(BaseRequest<?> request, String requestId, Object result, long arg1, int arg2) {
        // The value is stored before posting because the posted runnable reads mCachedValue, not
        // the request result. result must be of type T or the cast fails later at the
        // observer.
        mUpdateStarted = false;
        setValue((T) result);
        tryPostValue();
    }

    @Override
    public void onRequestError(BaseRequest<?> request, String requestId, ExceptionWithErrorCode error, long arg1, int arg2) {
        mUpdateStarted = false;
        postError(error);
    }

    /**
     * Запускает обновление данных
     */
    protected abstract void update(RequestResultReceiver resultReceiver);

    protected RequestResultReceiver getResultReceiver() {
        // Created once and reused until reset() detaches it.
        if (mResultReceiver == null)
            synchronized (this) {
                if (mResultReceiver == null)
                    mResultReceiver = new DetachableRequestResultReceiver(this);
            }
        return mResultReceiver;
    }

    public void setValue(T value) {
        mCachedValue = value;
    }

    public interface Observer<T> {
        /**
         * Этот метод вызывается при поступлении новых данных.
         */
        void onNext(T notification);
        /**
         * Этот метод запускается при ошибке.
         */
        void onError(ExceptionWithErrorCode e);
    }
}
