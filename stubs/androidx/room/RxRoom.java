// Stand-in for androidx.room.RxRoom (room-rxjava2, not served): a Flowable that runs the query
// on subscription and again each time Room's InvalidationTracker reports a change to the tables.
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxRoom {
	private static final Object CHANGED = new Object();

	private RxRoom() {
	}

	public static <T> Flowable<T> createFlowable(final RoomDatabase database, final String[] tableNames, Callable<T> callable) {
		Flowable<Object> changes = Flowable.create(new FlowableOnSubscribe<Object>() {
			@Override
			public void subscribe(final FlowableEmitter<Object> emitter) {
				final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
					@Override
					public void onInvalidated(Set<String> tables) {
						if (!emitter.isCancelled()) emitter.onNext(CHANGED);
					}
				};
				database.getInvalidationTracker().addObserver(observer);
				emitter.setDisposable(Disposables.fromAction(new Action() {
					@Override
					public void run() {
						database.getInvalidationTracker().removeObserver(observer);
					}
				}));
				if (!emitter.isCancelled()) emitter.onNext(CHANGED);
			}
		}, BackpressureStrategy.LATEST);
		Scheduler scheduler = Schedulers.from(database.getQueryExecutor());
		final Maybe<T> query = Maybe.fromCallable(callable);
		return changes.subscribeOn(scheduler).unsubscribeOn(scheduler).observeOn(scheduler)
				.flatMapMaybe(new Function<Object, MaybeSource<T>>() {
					@Override
					public MaybeSource<T> apply(Object change) {
						return query;
					}
				});
	}
}
