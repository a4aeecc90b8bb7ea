/*
 * Holds one news item as a mutable bean. Its fields mirror the snake_case keys of the item data,
 * plus three values filled in locally: the article body text, the dictionary text and a resolved
 * image address. The address helpers build the page, image and dictionary URLs from news_id and a
 * shared base URL, and build the audio URL from news_id on a fixed host. The object moves between
 * components as a Parcelable, so writeToParcel and the Parcel constructor must handle the same
 * fields in the same order. It can also become JSON through the inherited Gson-based toJson, or be
 * copied with clone.
 */
package com.dratedex.nhkradio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratedex.nhkradio.api.RetrofitClient;

/**
 * Cloneable is implemented so that the clone override can call Object.clone without it throwing.
 */
public class Article extends BaseModel implements Parcelable, Cloneable{

    /**
     * Field-by-field shallow copy from Object.clone. Every field is a boolean, String or Long, all
     * immutable, so the copy and the original share nothing either can change. The declared
     * exception cannot occur while the class stays Cloneable.
     */
    @Override
    public Article clone() throws CloneNotSupportedException {
        return (Article) super.clone();
    }

    /**
     * Boxed, so it is null until set. It is not written to the parcel, so it is lost across a
     * Parcel round trip.
     */
    private Long id;

    private boolean has_news_easy_image;
    private boolean has_news_easy_movie;
    private boolean has_news_easy_voice;
    private boolean has_news_web_image;
    private boolean has_news_web_movie;
    private String news_creation_time;
    private boolean news_display_flag;
    private String news_easy_image_uri;
    private String news_easy_movie_uri;
    private String news_easy_voice_uri;
    private boolean news_file_ver;
    private String news_id;
    /**
     * The times are kept as raw strings. getDate depends on news_prearranged_time having its date
     * part before the first space.
     */
    private String news_prearranged_time;
    private String news_preview_time;
    private String news_priority_number;
    private boolean news_publication_status;
    private String news_publication_time;
    private String news_web_image_uri;
    private String news_web_movie_uri;
    private String news_web_url;
    private String title;
    private String title_with_ruby;
    /**
     * Like id and dicDetail, this is not written to the parcel, so an article rebuilt from a
     * Parcel has it null.
     */
    private String articleDetail;

    private String dicDetail;
    /**
     * Starts as an empty string, so the getter returns "" rather than null until it is set. The
     * Parcel constructor overwrites it with whatever was written, which may be null.
     */
    private String realImageAddress= "";

    public String getRealImageAddress() {
        return realImageAddress;
    }


    public void setRealImageAddress(String realImageAddress) {
        this.realImageAddress = realImageAddress;
    }

    /**
     * Leaves id, every other String field and every boolean at its default (null or false), except
     * realImageAddress, which stays "". Fields are then filled through the setters.
     */
    public Article() {
    }





    /**
     * Reads the values back in exactly the order writeToParcel wrote them. Each boolean is one
     * byte, and any nonzero byte reads as true. Adding, removing or moving a field here without
     * the same change in writeToParcel shifts every later read onto the wrong value.
     */
    protected Article(Parcel in) {
        has_news_easy_image = in.readByte() != 0;
        has_news_easy_movie = in.readByte() != 0;
        has_news_easy_voice = in.readByte() != 0;
        has_news_web_image = in.readByte() != 0;
        has_news_web_movie = in.readByte() != 0;
        news_creation_time = in.readString();
        news_display_flag = in.readByte() != 0;
        news_easy_image_uri = in.readString();
        news_easy_movie_uri = in.readString();
        news_easy_voice_uri = in.readString();
        news_file_ver = in.readByte() != 0;
        news_id = in.readString();
        news_prearranged_time = in.readString();
        news_preview_time = in.readString();
        news_priority_number = in.readString();
        news_publication_status = in.readByte() != 0;
        news_publication_time = in.readString();
        news_web_image_uri = in.readString();
        news_web_movie_uri = in.readString();
        news_web_url = in.readString();
        title = in.readString();
        title_with_ruby = in.readString();
        // Read last because writeToParcel writes it last.
        realImageAddress = in.readString();

    }

    /**
     * Sets every field, including the three the parcel does not carry (id, articleDetail,
     * dicDetail). Arguments are stored as given, without checks.
     */
    public Article(Long id, boolean has_news_easy_image,
                   boolean has_news_easy_movie, boolean has_news_easy_voice,
                   boolean has_news_web_image, boolean has_news_web_movie,
                   String news_creation_time, boolean news_display_flag,
                   String news_easy_image_uri, String news_easy_movie_uri,
                   String news_easy_voice_uri, boolean news_file_ver,
                   String news_id, String news_prearranged_time,
                   String news_preview_time, String news_priority_number,
                   boolean news_publication_status, String news_publication_time,
                   String news_web_image_uri, String news_web_movie_uri,
                   String news_web_url, String title, String title_with_ruby,
                   String articleDetail, String dicDetail,
                   String realImageAddress) {
        this.id = id;
        this.has_news_easy_image = has_news_easy_image;
        this.has_news_easy_movie = has_news_easy_movie;
        this.has_news_easy_voice = has_news_easy_voice;
        this.has_news_web_image = has_news_web_image;
        this.has_news_web_movie = has_news_web_movie;
        this.news_creation_time = news_creation_time;
        this.news_display_flag = news_display_flag;
        this.news_easy_image_uri = news_easy_image_uri;
        this.news_easy_movie_uri = news_easy_movie_uri;
        this.news_easy_voice_uri = news_easy_voice_uri;
        this.news_file_ver = news_file_ver;
        this.news_id = news_id;
        this.news_prearranged_time = news_prearranged_time;
        this.news_preview_time = news_preview_time;
        this.news_priority_number = news_priority_number;
        this.news_publication_status = news_publication_status;
        this.news_publication_time = news_publication_time;
        this.news_web_image_uri = news_web_image_uri;
        this.news_web_movie_uri = news_web_movie_uri;
        this.news_web_url = news_web_url;
        this.title = title;
        this.title_with_ruby = title_with_ruby;
        this.articleDetail = articleDetail;
        this.dicDetail = dicDetail;
        this.realImageAddress = realImageAddress;
    }




    public boolean isHas_news_easy_image() {
        return has_news_easy_image;
    }

    public void setHas_news_easy_image(boolean has_news_easy_image) {
        this.has_news_easy_image = has_news_easy_image;
    }

    public boolean isHas_news_easy_movie() {
        return has_news_easy_movie;
    }

    public void setHas_news_easy_movie(boolean has_news_easy_movie) {
        this.has_news_easy_movie = has_news_easy_movie;
    }

    public boolean isHas_news_easy_voice() {
        return has_news_easy_voice;
    }

    public void setHas_news_easy_voice(boolean has_news_easy_voice) {
        this.has_news_easy_voice = has_news_easy_voice;
    }

    public boolean isHas_news_web_image() {
        return has_news_web_image;
    }

    public void setHas_news_web_image(boolean has_news_web_image) {
        this.has_news_web_image = has_news_web_image;
    }

    public boolean isHas_news_web_movie() {
        return has_news_web_movie;
    }

    public void setHas_news_web_movie(boolean has_news_web_movie) {
        this.has_news_web_movie = has_news_web_movie;
    }

    public String getNews_creation_time() {
        return news_creation_time;
    }

    public void setNews_creation_time(String news_creation_time) {
        this.news_creation_time = news_creation_time;
    }

    public boolean isNews_display_flag() {
        return news_display_flag;
    }

    public void setNews_display_flag(boolean news_display_flag) {
        this.news_display_flag = news_display_flag;
    }

    public String getNews_easy_image_uri() {
        return news_easy_image_uri;
    }

    public void setNews_easy_image_uri(String news_easy_image_uri) {
        this.news_easy_image_uri = news_easy_image_uri;
    }

    public String getNews_easy_movie_uri() {
        return news_easy_movie_uri;
    }

    public void setNews_easy_movie_uri(String news_easy_movie_uri) {
        this.news_easy_movie_uri = news_easy_movie_uri;
    }

    public String getNews_easy_voice_uri() {
        return news_easy_voice_uri;
    }

    public void setNews_easy_voice_uri(String news_easy_voice_uri) {
        this.news_easy_voice_uri = news_easy_voice_uri;
    }

    public boolean isNews_file_ver() {
        return news_file_ver;
    }

    public void setNews_file_ver(boolean news_file_ver) {
        this.news_file_ver = news_file_ver;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_prearranged_time() {
        return news_prearranged_time;
    }

    public void setNews_prearranged_time(String news_prearranged_time) {
        this.news_prearranged_time = news_prearranged_time;
    }

    public String getNews_preview_time() {
        return news_preview_time;
    }

    public void setNews_preview_time(String news_preview_time) {
        this.news_preview_time = news_preview_time;
    }

    public String getNews_priority_number() {
        return news_priority_number;
    }

    public void setNews_priority_number(String news_priority_number) {
        this.news_priority_number = news_priority_number;
    }

    public boolean isNews_publication_status() {
        return news_publication_status;
    }

    public void setNews_publication_status(boolean news_publication_status) {
        this.news_publication_status = news_publication_status;
    }

    public String getNews_publication_time() {
        return news_publication_time;
    }

    public void setNews_publication_time(String news_publication_time) {
        this.news_publication_time = news_publication_time;
    }

    public String getNews_web_image_uri() {
        return news_web_image_uri;
    }

    public void setNews_web_image_uri(String news_web_image_uri) {
        this.news_web_image_uri = news_web_image_uri;
    }

    public String getNews_web_movie_uri() {
        return news_web_movie_uri;
    }

    public void setNews_web_movie_uri(String news_web_movie_uri) {
        this.news_web_movie_uri = news_web_movie_uri;
    }

    public String getNews_web_url() {
        return news_web_url;
    }

    public void setNews_web_url(String news_web_url) {
        this.news_web_url = news_web_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_with_ruby() {
        return title_with_ruby;
    }

    public void setTitle_with_ruby(String title_with_ruby) {
        this.title_with_ruby = title_with_ruby;
    }

    /**
     * Joins the base URL, "news/easy/", news_id as a folder, and news_id again as the file name.
     * For news_id "abc" this gives base + "news/easy/abc/abc.html". A null news_id is concatenated
     * as the text "null".
     */
    public String getWebAddress() {

        return RetrofitClient.nhkWebBaseUrl + "news/easy/" + this.news_id + "/" + this.news_id + ".html";
    }

    /**
     * Uses a fixed host rather than the shared base URL and names the HLS master playlist for the
     * item's .mp4. For news_id "abc" the path ends in "news/easy/abc.mp4/master.m3u8".
     */
    public String getAudioAddress() {
        return "https://nhks-vh.akamaihd.net/i/news/easy/" + this.news_id + ".mp4/master.m3u8";

    }

    /**
     * Same folder pattern as getWebAddress, with a .jpg file name. It is computed only from
     * news_id and does not read realImageAddress or news_web_image_uri.
     */
    public String getImageAddress(){
        return  RetrofitClient.nhkWebBaseUrl + "news/easy/"+ this.news_id + "/" + this.news_id + ".jpg";
    }

    /**
     * Same folder pattern again with a ".out.dic" file name. For news_id "abc" the path is
     * "news/easy/abc/abc.out.dic".
     */
    public String getDicAddress(){
        return RetrofitClient.nhkWebBaseUrl + "news/easy/"+ this.news_id + "/" + this.news_id + ".out.dic";
    }

    /**
     * Returns the text before the first space of news_prearranged_time: "D T" gives "D". A value
     * with no space comes back whole, and "" gives "" because split returns a one-element array. A
     * null prearranged time throws NullPointerException.
     */
    public String getDate() {
        return this.getNews_prearranged_time().split(" ")[0];

    }
    /**
     * Writes 23 of the 26 fields, in the order the Parcel constructor reads them. id,
     * articleDetail and dicDetail are left out. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (has_news_easy_image ? 1 : 0));
        dest.writeByte((byte) (has_news_easy_movie ? 1 : 0));
        dest.writeByte((byte) (has_news_easy_voice ? 1 : 0));
        dest.writeByte((byte) (has_news_web_image ? 1 : 0));
        dest.writeByte((byte) (has_news_web_movie ? 1 : 0));
        dest.writeString(news_creation_time);
        dest.writeByte((byte) (news_display_flag ? 1 : 0));
        dest.writeString(news_easy_image_uri);
        dest.writeString(news_easy_movie_uri);
        dest.writeString(news_easy_voice_uri);
        dest.writeByte((byte) (news_file_ver ? 1 : 0));
        dest.writeString(news_id);
        dest.writeString(news_prearranged_time);
        dest.writeString(news_preview_time);
        dest.writeString(news_priority_number);
        dest.writeByte((byte) (news_publication_status ? 1 : 0));
        dest.writeString(news_publication_time);
        dest.writeString(news_web_image_uri);
        dest.writeString(news_web_movie_uri);
        dest.writeString(news_web_url);
        dest.writeString(title);
        dest.writeString(title_with_ruby);
        dest.writeString(realImageAddress);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel machinery finds this factory by the name CREATOR. ArticleList also passes it to
     * createTypedArrayList to rebuild its list.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            // Only allocates the array; every slot starts null.
            return new Article[size];
        }
    };

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Reads the same field as isHas_news_easy_image. Each get-prefixed boolean accessor below
     * duplicates its is-prefixed twin above, so either naming pattern gives the same value.
     */
    public boolean getHas_news_easy_image() {
        return this.has_news_easy_image;
    }

    public boolean getHas_news_easy_movie() {
        return this.has_news_easy_movie;
    }

    public boolean getHas_news_easy_voice() {
        return this.has_news_easy_voice;
    }

    public boolean getHas_news_web_image() {
        return this.has_news_web_image;
    }

    public boolean getHas_news_web_movie() {
        return this.has_news_web_movie;
    }

    public boolean getNews_display_flag() {
        return this.news_display_flag;
    }

    public boolean getNews_file_ver() {
        return this.news_file_ver;
    }

    public boolean getNews_publication_status() {
        return this.news_publication_status;
    }

    /**
     * Null unless set through the full constructor or the setter, and never restored from a
     * parcel.
     */
    public String getArticleDetail() {
        return this.articleDetail;
    }

    public void setArticleDetail(String articleDetail) {
        this.articleDetail = articleDetail;
    }


    public String getDicDetail() {
        return this.dicDetail;
    }

    public void setDicDetail(String dicDetail) {
        this.dicDetail = dicDetail;
    }



    /**
     * Prints all 26 fields, including articleDetail and dicDetail in full, so the string grows
     * with the article body.
     */
    @Override
    public String toString() {
        return "Article{" +
                "id=" + id +
                ", has_news_easy_image=" + has_news_easy_image +
                ", has_news_easy_movie=" + has_news_easy_movie +
                ", has_news_easy_voice=" + has_news_easy_voice +
                ", has_news_web_image=" + has_news_web_image +
                ", has_news_web_movie=" + has_news_web_movie +
                ", news_creation_time='" + news_creation_time + '\'' +
                ", news_display_flag=" + news_display_flag +
                ", news_easy_image_uri='" + news_easy_image_uri + '\'' +
                ", news_easy_movie_uri='" + news_easy_movie_uri + '\'' +
                ", news_easy_voice_uri='" + news_easy_voice_uri + '\'' +
                ", news_file_ver=" + news_file_ver +
                ", news_id='" + news_id + '\'' +
                ", news_prearranged_time='" + news_prearranged_time + '\'' +
                ", news_preview_time='" + news_preview_time + '\'' +
                ", news_priority_number='" + news_priority_number + '\'' +
                ", news_publication_status=" + news_publication_status +
                ", news_publication_time='" + news_publication_time + '\'' +
                ", news_web_image_uri='" + news_web_image_uri + '\'' +
                ", news_web_movie_uri='" + news_web_movie_uri + '\'' +
                ", news_web_url='" + news_web_url + '\'' +
                ", title='" + title + '\'' +
                ", title_with_ruby='" + title_with_ruby + '\'' +
                ", articleDetail='" + articleDetail + '\'' +
                ", dicDetail='" + dicDetail + '\'' +
                ", realImageAddress='" + realImageAddress + '\'' +
                '}';
    }
}
