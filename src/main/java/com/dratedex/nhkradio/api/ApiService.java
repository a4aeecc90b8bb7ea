/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable that sends
 * its request only when subscribed. Methods returning String hand back the raw body for the caller
 * to parse. The others are turned into model objects by the converter on the Retrofit instance.
 * Methods taking @Url get a full or relative address instead of a fixed path, so one declaration
 * serves any feed shaped like its return type.
 */
package com.dratedex.nhkradio.api;

import com.dratedex.nhkradio.model.Items;
import com.dratedex.nhkradio.model.KijiMain;
import com.dratedex.nhkradio.model.NewsUpNews;
import com.dratedex.nhkradio.model.Notice;
import com.dratedex.nhkradio.model.Radio;
import com.dratedex.nhkradio.model.SpecialNews;
import com.dratedex.nhkradio.model.TokushuNews;
import com.dratedex.nhkradio.model.VideoNews;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The requests the app makes; each caller sets the matching base URL on RetrofitClient first.
 */
public interface ApiService {
    /** NHK easy news list (nhkWebBaseUrl): dates, each with its articles. */
    @GET("news/easy/news-list.json")
    Observable<String> getEasyNewsList();

    /** News API records of one category (newsApiBaseUrl), paged by start and count. */
    @GET("v1/records")
    Observable<String> getArticle(@Query("time") String dateTime, @Query("format") String format,
                                  @Query("category") String category, @Query("count") String count,
                                  @Query("start") String start, @Query("date") String date);

    /**
     * page and size go out as plain integers beside genre, e.g. genre=x&page=1&size=20.
     */
    @GET("api/kiji")
    Observable<KijiMain> getKiji(@Query("genre") String genre, @Query("page") int page, @Query("size") int size);

    @GET
    Observable<VideoNews> getVideoNews(@Url String url);

    @GET
    Observable<NewsUpNews> getNewsUp(@Url String url);

    @GET
    Observable<TokushuNews> getTokushuNews(@Url String url);

    @GET
    Observable<SpecialNews> getSpecial(@Url String url);

    @GET("api/shasetsu")
    Observable<Items> getShasetsu(@Query("page") int page, @Query("size") int size);

    @GET("api/notice")
    Observable<Notice> getNotice();

    @GET("api/radio")
    Observable<List<Radio>> getRadioList();

    /**
     * Every parameter is passed through unchanged, so the caller supplies the key and the format
     * values.
     */
    @GET("openapi.do")
    Observable<String> getYoudaoResult(@Query("keyfrom") String keyfrom, @Query("key") String key,
                                       @Query("type") String type, @Query("doctype") String doctype,
                                       @Query("version") String version, @Query("q") String q);

    /**
     * salt and sign come from the caller; nothing here computes them.
     */
    @GET("api/trans/vip/translate")
    Observable<String> getBaiduResult(@Query("q") String q, @Query("from") String from, @Query("to") String to,
                                      @Query("appid") String appid, @Query("salt") String salt,
                                      @Query("sign") String sign);
}
