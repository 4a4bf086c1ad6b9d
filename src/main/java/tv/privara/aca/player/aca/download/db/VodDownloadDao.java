/*
 * Declares the operations on VOD download rows: insert, update by key, lookups as a list, Flowable
 * or Single, and bulk deletion by URL.
 */
package tv.privara.aca.player.aca.download.db;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

abstract public interface VodDownloadDao {
    void insert(final VodDownloadEntity entity);

    /**
     * Takes the key pair and the new values as separate arguments rather than an entity.
     */
    void update(
            final long id, final long subId,
            final String originalUrl, final long offlineAccessDate,
            final String vodProviderKey);

    Flowable<List<VodDownloadEntity>> getAll();

    List<VodDownloadEntity> loadAll();

    Single<VodDownloadEntity> findSingleByKey(final long id, final long subId);

    void deleteByOriginalUrl(final String originalUrl);
}
