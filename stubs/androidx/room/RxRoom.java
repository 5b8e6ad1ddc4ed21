/*
 * Stand-in written for this project (com.cydavia.buxi) for androidx.room.RxRoom of Room's RxJava 2
 * support (room-rxjava2), which the app's generated *_Dao_Impl classes call. createObservable
 * runs the query when subscribed and again each time Room's InvalidationTracker reports a change
 * in one of the given tables; disposing stops the observation. Queries run on the database's
 * query executor (its transaction executor when inTransaction is true); a query result of null
 * is skipped.
 */
package androidx.room;

import androidx.annotation.NonNull;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class RxRoom {

    /** The item emitted for "the tables changed" before the query is run again. */
    public static final Object NOTHING = new Object();

    private RxRoom() {
    }

    public static <T> Observable<T> createObservable(final RoomDatabase database,
            final boolean inTransaction, final String[] tableNames, final Callable<T> callable) {
        Executor executor = inTransaction
                ? database.getTransactionExecutor() : database.getQueryExecutor();
        Scheduler scheduler = Schedulers.from(executor);
        final Maybe<T> query = Maybe.fromCallable(callable);
        return tableChanges(database, tableNames)
                .subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(scheduler)
                .flatMapMaybe(new Function<Object, MaybeSource<T>>() {
                    @Override
                    public MaybeSource<T> apply(Object ignored) {
                        return query;
                    }
                });
    }

    /** NOTHING once at subscription, then once per invalidation of any of the tables. */
    private static Observable<Object> tableChanges(final RoomDatabase database,
            final String[] tableNames) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                final InvalidationTracker.Observer observer =
                        new InvalidationTracker.Observer(tableNames) {
                            @Override
                            public void onInvalidated(@NonNull Set<String> tables) {
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(NOTHING);
                                }
                            }
                        };
                final InvalidationTracker tracker = database.getInvalidationTracker();
                tracker.addObserver(observer);
                emitter.setDisposable(Disposables.fromAction(new Action() {
                    @Override
                    public void run() {
                        tracker.removeObserver(observer);
                    }
                }));
                if (!emitter.isDisposed()) {
                    emitter.onNext(NOTHING);
                }
            }
        });
    }
}
