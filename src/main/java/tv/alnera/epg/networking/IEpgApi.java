/*
 * Retrofit declaration of three EPG GET endpoints. Each returns the raw ResponseBody, so callers
 * such as EpgRequest parse the JSON themselves, and each sends the User-Agent as a per-call
 * header. The paths have no leading slash, so Retrofit resolves them under the base URL's path.
 */
package tv.alnera.epg.networking;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface IEpgApi {

    @GET("all")
    Call<ResponseBody> getEpgListAllChannels(@Query("hash") String md5Hash,
                                             @Query("msk") int msk,
                                             @Query("tz") int tz,
                                             @Query("region") int region,
                                             @Header("User-Agent") String userAgent);

    @GET("get-epg")
    Call<ResponseBody> getEpgListForChannelID(@Query("id") long channelId,
                                              @Query("msk") int msk,
                                              @Query("tz") int tz,
                                              @Query("region") int region,
                                              @Header("User-Agent") String userAgent);

    /**
     * Here id is a programme id, whereas in get-epg it is a channel id.
     */
    @GET("get-epg-description")
    Call<ResponseBody> getEpgDescription(@Query("id") long epgId,
                                         @Header("User-Agent") String userAgent);


}
