/*
 * Retrofit declarations for the compilation screens, returning the compilation list and the tiles
 * of one compilation.
 */
package app.api.service;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import tv.privara.aca.api.model.ResponseCompilations;
import tv.privara.aca.api.model.ResponseGeneralCompilations;

public interface CompilationsApi {

    @GET("Subscriber/services/nsi/v1/screens/MobileVod/compilations")
    Flowable<List<ResponseCompilations>> getCompilations();

    /**
     * The path fixes kind and skip, and take is appended as a query parameter to limit how many
     * tiles come back.
     */
    @GET("Subscriber/services/nsi/v1/compilations/{compilationId}/tiles?kind=GENERAL&skip=0&")
    Flowable<List<ResponseGeneralCompilations>> getCompilationTiles(
            @Path("compilationId") String categoryId, @Query("take") int take);
}
