/*
 * Link record whose field names keep underscores, such as _id and sub_language. The getters use
 * the same names, and @Keep stops shrinking from renaming them.
 */
package es.britevel.tvdede.data.model.ultradede;

import androidx.annotation.Keep;

@Keep
public class LinkUDD {
    private String _id;
    private String host;
    private String url;
    private String language;
    private String sub_language;
    private String video;

    public String get_id() {
        return _id;
    }

    public String getHost() {
        return host;
    }

    public String getUrl() {
        return url;
    }

    public String getLanguage() {
        return language;
    }

    public String getSub_language() {
        return sub_language;
    }

    public String getVideo() {
        return video;
    }
}
