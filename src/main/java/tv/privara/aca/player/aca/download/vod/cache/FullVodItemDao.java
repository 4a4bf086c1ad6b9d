/*
 * Declares access to FullVodItemEntity rows: RxJava lookups by id, a delete by id and subId, a
 * batch insert-or-replace, and a Flowable of all rows.
 */
package tv.privara.aca.player.aca.download.vod.cache;

import java.util.List;

public interface FullVodItemDao {
    io.reactivex.Single<FullVodItemEntity> findById(long vodId);
    
    void deleteById(long id, long subId);

    /**
     * Insert or replace item
     */
    void insertAll(FullVodItemEntity... item);
    
    io.reactivex.Single<List<FullVodItemEntity>> findListById(long vodId);
    
    io.reactivex.Flowable<List<FullVodItemEntity>> getAll();
}
