/*
 * Converts response objects from two remote APIs into the app's internal models: users, grouped
 * and flat cover lists, detail covers with seasons and episodes, and playable links. The
 * DM-suffixed inputs go through the to* methods and the UDD-suffixed inputs through the map* and
 * parse* methods, and both end in the same User, Cover, CoversTyped, Season, Episode and Link
 * types, so callers can treat either source alike. List mappers delegate item by item to
 * single-item mappers, which call small string-to-enum parsers for status, host, language and
 * quality. All methods are static; the only shared state is the two image constants read from
 * system properties at class load, plus the app context that toCoverFromParent reads for season
 * titles. Most mappers return an empty object or empty list for null input, while the link and
 * host mappers return null so the list mappers can filter those entries out.
 */
package es.britevel.tvdede.data.mapper;

import es.britevel.tvdede.App;
import es.britevel.tvdede.R;
import es.britevel.tvdede.util.Converter;
import es.britevel.tvdede.data.model.dixmax.CaratulaDM;
import es.britevel.tvdede.data.model.dixmax.CaratulaParentDM;
import es.britevel.tvdede.data.model.dixmax.EpisodeParentDM;
import es.britevel.tvdede.data.model.dixmax.FichasDM;
import es.britevel.tvdede.data.model.dixmax.LinkDM;
import es.britevel.tvdede.data.model.dixmax.SeasonDM;
import es.britevel.tvdede.data.model.dixmax.UserDM;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.CoversTyped;
import es.britevel.tvdede.data.model.internal.Episode;
import es.britevel.tvdede.data.model.internal.Host;
import es.britevel.tvdede.data.model.internal.Language;
import es.britevel.tvdede.data.model.internal.Link;
import es.britevel.tvdede.data.model.internal.Season;
import es.britevel.tvdede.data.model.internal.Status;
import es.britevel.tvdede.data.model.internal.Type;
import es.britevel.tvdede.data.model.internal.User;
import es.britevel.tvdede.data.model.internal.VideoQ;
import es.britevel.tvdede.data.model.ultradede.EpisodeUDD;
import es.britevel.tvdede.data.model.ultradede.FichaDetalleUDD;
import es.britevel.tvdede.data.model.ultradede.FichaUDD;
import es.britevel.tvdede.data.model.ultradede.GetFichasUDD;
import es.britevel.tvdede.data.model.ultradede.LinkUDD;
import es.britevel.tvdede.data.model.ultradede.MediaListUDD;
import es.britevel.tvdede.data.model.ultradede.SeasonUDD;
import es.britevel.tvdede.data.model.ultradede.UserUDD;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Maps API models to internal models.
 */
public class ModelMapper {

    /**
     * Base address prepended to the relative poster and cover paths of DM covers; the
     * "tvdede.images" system property overrides the built-in default, and it is read only once
     * when the class loads.
     */
    private static final String IMAGES = System.getProperty("tvdede.images", "https://image.tmdb.org");

    /**
     * Image used for both cover and background when an item has neither image; it can be
     * overridden through the "tvdede.placeholder" system property.
     */
    private static final String PLACEHOLDER = System.getProperty("tvdede.placeholder",
            "http://rutasysenderosdealmeria.es/media/competiciones/Cartel_no_disponible_1.jpg");

    /**
     * Builds a User from a DM login response; a null input yields an empty User rather than null,
     * so callers never need a null check on the result.
     */
    public static User toUser(UserDM user) {
        User userNew = new User();

        if (user != null) {
            userNew.setUsername(user.getUsername());

            // When the API sends no email, the username is stored in its place, so the email field
            // is filled whenever a user object was present.
            if (user.getEmail() != null) {
                userNew.setEmail(user.getEmail());
            } else {
                userNew.setEmail(user.getUsername());
            }

            userNew.setPassword(user.getPassword());
            // The session token is kept as the user's hash, the value later requests presumably
            // authenticate with.
            userNew.setHash(user.getToken());
        }

        return userNew;
    }

    /**
     * Produces up to five groups in a fixed order: film favorites, film pending, series favorites,
     * series pending and series following. A group is added only when its source list is non-null,
     * so an empty source list still yields an empty group while a missing one yields no group at
     * all.
     */
    public static List<CoversTyped> toCoverGroups(FichasDM coversExternal) {
        List<CoversTyped> covers = new ArrayList<>();

        List<Cover> folders;

        if (coversExternal != null) {
            if (coversExternal.getMovie() != null) {
                if (coversExternal.getMovie().getFavorite() != null) {
                    folders = new ArrayList<>();
                    for (CaratulaParentDM favorite : coversExternal.getMovie().getFavorite()) {
                        folders.add(ModelMapper.toCoverFromParent(favorite));
                    }
                    // Each group is tagged with its type and status here rather than from the
                    // items, so every cover in it shares the same grouping even if its own status
                    // differs.
                    covers.add(new CoversTyped(folders, Type.FILM, Status.FAVORITE));
                }

                if (coversExternal.getMovie().getPending() != null) {
                    folders = new ArrayList<>();
                    for (CaratulaParentDM pending : coversExternal.getMovie().getPending()) {
                        folders.add(ModelMapper.toCoverFromParent(pending));
                    }
                    covers.add(new CoversTyped(folders, Type.FILM, Status.PENDING));
                }
            }

            if (coversExternal.getSeries() != null) {
                if (coversExternal.getSeries().getFavorite() != null) {
                    folders = new ArrayList<>();
                    for (CaratulaParentDM favorite : coversExternal.getSeries().getFavorite()) {
                        folders.add(ModelMapper.toCoverFromParent(favorite));
                    }
                    covers.add(new CoversTyped(folders, Type.SERIE, Status.FAVORITE));
                }

                if (coversExternal.getSeries().getPending() != null) {
                    folders = new ArrayList<>();
                    for (CaratulaParentDM pending : coversExternal.getSeries().getPending()) {
                        folders.add(ModelMapper.toCoverFromParent(pending));
                    }
                    covers.add(new CoversTyped(folders, Type.SERIE, Status.PENDING));
                }

                if (coversExternal.getSeries().getFollowing() != null) {
                    folders = new ArrayList<>();
                    for (CaratulaParentDM follow : coversExternal.getSeries().getFollowing()) {
                        folders.add(ModelMapper.toCoverFromParent(follow));
                    }
                    covers.add(new CoversTyped(folders, Type.SERIE, Status.FOLLOWING));
                }
            }
        }

        return covers;
    }

    /**
     * Null or empty input gives an empty list; otherwise there is one Cover per element, in input
     * order, including empty Covers for null elements.
     */
    public static List<Cover> toCoverList(List<CaratulaDM> covers) {
        List<Cover> coverOutput = new ArrayList<>();
        if (covers != null && !covers.isEmpty()) {
            for (CaratulaDM cover : covers) {
                coverOutput.add(toCover(cover));
            }
        }
        return coverOutput;
    }

    public static List<Cover> toCoverListFromParents(List<CaratulaParentDM> covers) {
        List<Cover> coverOutput = new ArrayList<>();
        if (covers != null && !covers.isEmpty()) {
            for (CaratulaParentDM cover : covers) {
                coverOutput.add(toCoverFromParent(cover));
            }
        }
        return coverOutput;
    }

    /**
     * Turns a flat DM cover into a Cover, building absolute image addresses from the relative
     * paths and filling gaps so both image fields end up non-null.
     */
    public static Cover toCover(CaratulaDM cover) {
        Cover coverOutput = new Cover();
        if (cover != null) {
            coverOutput.setId(cover.getId());
            coverOutput.setTitle(cover.getTitle());
            // The poster becomes the full-size background, while the cover below uses the 300-wide
            // variant; empty strings are treated like missing values.
            if (cover.getPoster() != null && !cover.getPoster().isEmpty()) {
                coverOutput.setBackgroundImage(IMAGES + "/t/p/original/" + cover.getPoster());
            }
            if (cover.getCover() != null && !cover.getCover().isEmpty()) {
                coverOutput.setCoverImage(IMAGES + "/t/p/w300/" + cover.getCover());
            }

            // Fall back to whichever image is present, or a placeholder when both are missing
            if (coverOutput.getBackgroundImage() != null && coverOutput.getCoverImage() == null) {
                coverOutput.setCoverImage(coverOutput.getBackgroundImage());
            }
            if (coverOutput.getBackgroundImage() == null && coverOutput.getCoverImage() != null) {
                coverOutput.setBackgroundImage(coverOutput.getCoverImage());
            }
            if (coverOutput.getBackgroundImage() == null && coverOutput.getCoverImage() == null) {
                coverOutput.setBackgroundImage(PLACEHOLDER);
                coverOutput.setCoverImage(PLACEHOLDER);
            }

            // The slug is simply the id, since this source supplies no separate slug.
            coverOutput.setSlug(cover.getId());
            coverOutput.setDescription(cover.getSinopsis());
            // Only the exact string "1" marks a series; any other value, including "0" or "true",
            // gives a film.
            coverOutput.setType((cover.getIsSerie().equals("1") ? Type.SERIE : Type.FILM));
            coverOutput.setStatus(toStatus(cover.getUserStatus()));
            // Rating and duration arrive as strings and are converted through
            // Converter.parseNumber.
            coverOutput.setRating(Converter.parseNumber(cover.getRating()));
            coverOutput.setDate(cover.getYear());
            coverOutput.setDuration(Converter.parseNumber(cover.getDuration()));
        }
        return coverOutput;
    }

    /**
     * Like toCover, but reads the metadata from the nested info object and the user status from
     * the wrapper, and also builds seasons and episodes from the wrapper's episode lists. Calling
     * it needs App.getContext() to be available because season titles come from string resources.
     */
    public static Cover toCoverFromParent(CaratulaParentDM cover) {
        Cover coverOutput = new Cover();
        if (cover != null) {
            // Without an info object the metadata fields stay unset, but seasons are still built
            // below if episodes are present.
            if (cover.getInfo() != null) {
                coverOutput.setId(cover.getInfo().getId());
                coverOutput.setTitle(cover.getInfo().getTitle());
                if (cover.getInfo().getPoster() != null && !cover.getInfo().getPoster().isEmpty()) {
                    coverOutput.setBackgroundImage(IMAGES + "/t/p/original/" + cover.getInfo().getPoster());
                }
                if (cover.getInfo().getCover() != null && !cover.getInfo().getCover().isEmpty()) {
                    coverOutput.setCoverImage(IMAGES + "/t/p/w300/" + cover.getInfo().getCover());
                }

                if (coverOutput.getBackgroundImage() != null && coverOutput.getCoverImage() == null) {
                    coverOutput.setCoverImage(coverOutput.getBackgroundImage());
                }
                if (coverOutput.getBackgroundImage() == null && coverOutput.getCoverImage() != null) {
                    coverOutput.setBackgroundImage(coverOutput.getCoverImage());
                }
                if (coverOutput.getBackgroundImage() == null && coverOutput.getCoverImage() == null) {
                    coverOutput.setBackgroundImage(PLACEHOLDER);
                    coverOutput.setCoverImage(PLACEHOLDER);
                }

                coverOutput.setSlug(cover.getInfo().getId());
                coverOutput.setDescription(cover.getInfo().getSinopsis());
                coverOutput.setType(((cover.getInfo().getIsSerie().equals("1")) ? Type.SERIE : Type.FILM));
                coverOutput.setStatus(toStatus(cover.getUserStatus()));
                coverOutput.setRating(Converter.parseNumber(cover.getInfo().getRating()));
                coverOutput.setDate(cover.getInfo().getYear());
                coverOutput.setDuration(Converter.parseNumber(cover.getInfo().getDuration()));
            }

            // The outer list is indexed by position: index 0 is treated as the extras season and
            // index n as season n. A null entry is skipped but still uses up its index, so later
            // seasons keep their numbers.
            if (cover.getEpisodes() != null && !cover.getEpisodes().isEmpty()) {
                List<Season> cachedSeasons = new ArrayList<>();

                for (int i = 0; i < cover.getEpisodes().size(); i++) {
                    SeasonDM season = cover.getEpisodes().get(i);

                    if (season != null) {
                        Season seasonNew = new Season();
                        // The season number is the list position, not a value from the API; the
                        // API's own season value is only stored as the id.
                        seasonNew.setSeasonNumber(i);
                        seasonNew.setId(season.getSeason());
                        // Position 0 gets the extras title; position 2 gets the season_title
                        // resource followed by "2", for example "Season 2" if that resource reads
                        // "Season ".
                        String title = App.getContext().getResources().getString(R.string.season_extra);
                        if (seasonNew.getSeasonNumber() > 0) {
                            title = App.getContext().getResources().getString(R.string.season_title) + seasonNew.getSeasonNumber();
                        }
                        seasonNew.setTitle(title);

                        if (season.getEpisodesList() != null) {
                            List<Episode> cachedEpisodes = new ArrayList<>();

                            for (int j = 0; j < season.getEpisodesList().size(); j++) {
                                EpisodeParentDM episodeParentDM = season.getEpisodesList().get(j);
                                // Entries with no episode payload are dropped, but episode indexes
                                // still follow list positions, so a gap leaves a jump in
                                // episodeIndex.
                                if (episodeParentDM != null && episodeParentDM.getEpisode() != null) {
                                    Episode episode = new Episode();

                                    episode.setSeasonIndex(i);
                                    episode.setSeasonNumber(seasonNew.getSeasonNumber());
                                    // Only a viewed value of exactly 1 counts as seen; every other
                                    // value is unseen.
                                    episode.setStatus((episodeParentDM.getViewed() == 1 ? Status.SEEN : Status.UNSEEN));
                                    episode.setEpisodeIndex(j);
                                    episode.setEpisodeNumber(Converter.parseNumber(episodeParentDM.getEpisode().getEpisode()));
                                    episode.setId(episodeParentDM.getEpisode().getId());
                                    episode.setDate(episodeParentDM.getEpisode().getDateText());
                                    episode.setTitle(episodeParentDM.getEpisode().getName());
                                    // Builds a "SxEE - name" label
                                    String text = episode.getSeasonNumber() + "x";
                                    // Episode numbers below 10 get a leading zero: season 2,
                                    // episode 5 named "Pilot" becomes "2x05 - Pilot", while
                                    // episode 12 becomes "2x12 - Pilot". Larger numbers are not
                                    // padded further.
                                    if (episode.getEpisodeNumber() < 10) {
                                        text += "0";
                                    }
                                    text += episode.getEpisodeNumber() + " - " + episode.getTitle();
                                    episode.setTitle(text);
                                    // Unlike the cover images, this address is built without an
                                    // empty check, so a missing episode cover still yields a base
                                    // address with a trailing path.
                                    episode.setCoverImage(IMAGES + "/t/p/w300/" + episodeParentDM.getEpisode().getCover());

                                    cachedEpisodes.add(episode);
                                }
                            }

                            seasonNew.setEpisodes(cachedEpisodes);
                        }

                        cachedSeasons.add(seasonNew);
                    }
                }

                // Seasons are set only when the episode list is non-empty; otherwise the Cover
                // keeps whatever default its class gives.
                coverOutput.setSeasons(cachedSeasons);
            }
        }
        return coverOutput;
    }

    /**
     * Maps the DM user-status strings onto Status; null and unrecognised values, including
     * differently cased ones, give NOTHING.
     */
    public static Status toStatus(String statusDM) {
        if (statusDM == null) return Status.NOTHING;
        switch (statusDM) {
            case "viewed":
                return Status.SEEN;
            case "favorite":
                return Status.FAVORITE;
            case "pending":
                return Status.PENDING;
            case "following":
                return Status.FOLLOWING;
            default:
                return Status.NOTHING;
        }
    }

    /**
     * Keeps only links that mapped successfully and have a recognised host, so entries with an
     * empty URL or an unknown host name disappear from the result.
     */
    public static List<Link> toLinks(List<LinkDM> links) {
        List<Link> result = new ArrayList<>();
        if (links != null && !links.isEmpty()) {
            for (LinkDM link : links) {
                Link linkNew = toLink(link);
                if (linkNew != null && linkNew.getHost() != null) result.add(linkNew);
            }
        }
        return result;
    }

    /**
     * Returns null for a null input or for a link whose URL is null or empty, which lets toLinks
     * filter it; all fields are mapped before that check.
     */
    public static Link toLink(LinkDM linkDM) {
        if (linkDM != null) {
            Link link = new Link();
            link.setHost(toHost(linkDM.getHost()));
            link.setId(linkDM.getId());
            link.setLanguage(toLanguage(linkDM.getAudio()));
            link.setServerURL(linkDM.getLink());
            link.setSublanguage(toLanguage(linkDM.getSub()));
            link.setVideoQuality(toVideoQ(linkDM.getCalidad()));
            if (link.getServerURL() == null || link.getServerURL().isEmpty()) {
                //No valido
                return null;
            }
            return link;
        }
        return null;
    }

    /**
     * Only the exact strings "HD 1080" and "HD 720" give an HD quality; null and anything else
     * fall back to RIP.
     */
    public static VideoQ toVideoQ(String quality) {
        if (quality == null) return VideoQ.RIP;
        switch (quality) {
            case "HD 1080":
                return VideoQ.HD1080;
            case "HD 720":
                return VideoQ.HD720;
            default:
                return VideoQ.RIP;
        }
    }

    /**
     * Matching is exact and case-sensitive, so only lowercase names are recognised; unknown names
     * give null, which toLinks then treats as unusable.
     */
    public static Host toHost(String host) {
        if (host == null) return null;
        switch (host) {
            case "openload":
                return Host.OPENLOAD;
            case "gamovideo":
                return Host.GAMOVIDEO;
            case "streamango":
                return Host.STREAMANGO;
            case "powvideo":
                return Host.POWVIDEO;
            case "vidoza":
                return Host.VIDOZA;
            case "streamplay":
                return Host.STREAMPLAY;
            case "clipwatching":
                return Host.CLIPWATCHING;
            case "streamcherry":
                return Host.STREAMCHERRY;
            case "verystream":
                return Host.VERYSTREAM;
            case "gounlimited":
                return Host.GOUNLIMITED;
            case "rapidvideo":
                return Host.RAPIDVIDEO;
            case "cloudvideo":
                return Host.CLOUDVIDEO;
            case "onlystream":
                return Host.ONLYSTREAM;
            default:
                return null;
        }
    }

    /**
     * Accepts only the exact Spanish language names; null or any other spelling gives UNKNOWN.
     */
    public static Language toLanguage(String language) {
        if (language == null) return Language.UNKNOWN;
        switch (language) {
            case "Latino":
                return Language.LAT;
            case "Castellano":
                return Language.ES;
            case "Ingles":
                return Language.EN;
            default:
                return Language.UNKNOWN;
        }
    }

    /*
     * Map API user data to internal user data
     */
    public static User mapUser(UserUDD userEntity){
        // Same shape as toUser but for the UDD source: the avatar is also copied and the session
        // id is stored as the hash.
        User user = new User();
        if(userEntity != null){
            user.setUsername(userEntity.getUsername());
            if(userEntity.getEmail() != null)
                user.setEmail(userEntity.getEmail());
            else
                user.setEmail( userEntity.getUsername() );
            user.setAvatar( userEntity.getAvatar() );
            user.setPassword( userEntity.getPassword() );
            user.setHash( userEntity.getSid() );
        }
        return user;
    }

    /**
     * The three lists in the response are assigned FAVORITE, PENDING and FOLLOWING by their
     * position, and every group gets the type the caller passes in. Missing lists add no group, so
     * the result holds zero to three groups in that order.
     */
    public static List<CoversTyped> mapCoverGroups(GetFichasUDD response, Type type){
        List<CoversTyped> typedCovers = new ArrayList<>();
        if(response!= null && response.getData() != null){
            if(response.getData().getFichasFirst() != null){
                List<Cover> covers = new ArrayList<>();
                for(FichaUDD ficha:response.getData().getFichasFirst()){
                    covers.add(mapCover(ficha));
                }
                typedCovers.add(new CoversTyped(covers, type, Status.FAVORITE));
            }
            if(response.getData().getFichasSecond() != null){
                List<Cover> covers = new ArrayList<>();
                for(FichaUDD ficha:response.getData().getFichasSecond()){
                    covers.add(mapCover(ficha));
                }
                typedCovers.add(new CoversTyped(covers, type, Status.PENDING));
            }
            if(response.getData().getFichasThird() != null){
                List<Cover> covers = new ArrayList<>();
                for(FichaUDD ficha:response.getData().getFichasThird()){
                    covers.add(mapCover(ficha));
                }
                typedCovers.add(new CoversTyped(covers, type, Status.FOLLOWING));
            }
        }
        return typedCovers;
    }
    /*
     * Map api cover list to internal cover list
     */
    public static List<Cover> mapCoverList(MediaListUDD coversEntity){
        // Returns one Cover per ficha in input order, or an empty list when the entity or its list
        // is null or empty.
        List<Cover> covers = new ArrayList<>();
        if(coversEntity != null && coversEntity.getFichas() != null){
            if(!coversEntity.getFichas().isEmpty()){
                for(FichaUDD ficha:coversEntity.getFichas()){
                    covers.add(mapCover(ficha));
                }
            }
        }
        return covers;
    }

    /*
     * Map api ficha to internal cover
     */
    public static Cover mapCover(FichaUDD fichaEntity){
        // Maps a UDD list item to a Cover. Unlike the DM mappers it stores image addresses as
        // given and applies no placeholder, so images stay null when both files are absent.
        Cover cover = new Cover();
        if(fichaEntity != null){
            cover.setId(fichaEntity.getId());
            cover.setTitle(fichaEntity.getNombre());

            /*
             * Model "4" or route "peli" are film types,
             * anything else is a series; the route wins when present
             */
            if((fichaEntity.getRef_model() != null) && fichaEntity.getRef_model().equals("4")){
                cover.setType(Type.FILM);
            }
            else{
                cover.setType(Type.SERIE);
            }
            // The route check runs after the model check and overrides it whenever a route is
            // present: model "4" with route "serie" ends as a series, while model "7" with route
            // "peli" ends as a film.
            if(fichaEntity.getRoute() != null){
                if(fichaEntity.getRoute().equals("peli")){
                    cover.setType(Type.FILM);
                }
                else{
                    cover.setType(Type.SERIE);
                }
            }
            cover.setDescription(fichaEntity.getPlot());
            cover.setDate(fichaEntity.getYear());
            // Both images start as the medium file; the background is then upgraded to the big
            // file when one exists.
            cover.setCoverImage(fichaEntity.getFile_medium());
            cover.setBackgroundImage(fichaEntity.getFile_medium());
            if(fichaEntity.getFile_big() != null){
                cover.setBackgroundImage(fichaEntity.getFile_big());
            }
        }
        return cover;
    }

    public static Cover mapDetailCover(FichaDetalleUDD fichaVistaEntity, Type type){
        // Builds a detail Cover for the UDD source; the type is supplied by the caller instead of
        // derived from the entity.
        Cover cover = new Cover();
        if(fichaVistaEntity != null){
            cover.setId(fichaVistaEntity.getId());
            cover.setTitle(fichaVistaEntity.getNombre());
            cover.setDescription(fichaVistaEntity.getPlot());
            cover.setBackgroundImage(fichaVistaEntity.getFile_big() );
            cover.setCoverImage(fichaVistaEntity.getFile_medium() );
            // The same fill-in rules as toCover: a single available image is copied to the other
            // field, and the placeholder is used only when both are missing.
            if(cover.getCoverImage() != null && cover.getBackgroundImage() == null){
                cover.setBackgroundImage(cover.getCoverImage());
            }
            if(cover.getCoverImage() == null && cover.getBackgroundImage() != null){
                cover.setCoverImage(cover.getBackgroundImage());
            }
            if(cover.getCoverImage() == null && cover.getBackgroundImage() == null){
                cover.setBackgroundImage(PLACEHOLDER);
                cover.setCoverImage(PLACEHOLDER);
            }
            cover.setType( type );
            cover.setStatus( parseStatus( fichaVistaEntity.getUser_status() ) );
            cover.setDate(fichaVistaEntity.getYear());
            cover.setDuration(Converter.parseNumber( fichaVistaEntity.getRuntime() ));
            /*
             * Sum up all episodes to the seasons
             */
            if(fichaVistaEntity.getSeasons() != null && fichaVistaEntity.getEpisodes() != null){
                // Seasons are created first from the season list, then episodes are attached to
                // them. Both lists must be present, otherwise no seasons are set at all.
                List<Season> seasons = new ArrayList<>();

                for (SeasonUDD seasonObjectEntity:fichaVistaEntity.getSeasons()){
                    Season season = new Season();
                    season.setSeasonNumber(seasonObjectEntity.getSeason());
                    season.setId(seasonObjectEntity.getSeason());
                    season.setTitle(seasonObjectEntity.getNombre());

                    seasons.add(season);
                }

                // Each list element is a map from a season key to that season's episodes; null
                // maps are skipped.
                for(Map<String, List<EpisodeUDD>> refSeason:fichaVistaEntity.getEpisodes() ){
                    if (refSeason == null || refSeason.keySet() == null){
                        continue;
                    }
                    // This counter restarts for each map and counts keys in the map's iteration
                    // order, so it becomes the episode's season index within that map, not the
                    // season number.
                    int refSeasonNumber = 0;
                    for(String season: refSeason.keySet()){
                        List<Episode> episodes = null;
                        // A null episode list leaves episodes null, so nothing is attached for
                        // that key, but the counter below still advances.
                        if(refSeason.get(season) != null ){
                            episodes = new ArrayList<>();
                            for(int episodeNumber = 0; episodeNumber < refSeason.get(season).size(); episodeNumber++){
                                EpisodeUDD episodeAPI = refSeason.get(season).get(episodeNumber);
                                Episode episode = new Episode();
                                episode.setId(episodeAPI.getId());
                                episode.setTitle(episodeAPI.getNombre());
                                episode.setDate(episodeAPI.getFirstaired());
                                episode.setSeasonIndex(refSeasonNumber);
                                episode.setSeasonNumber(episodeAPI.getSeason());
                                episode.setEpisodeIndex(episodeNumber);
                                episode.setEpisodeNumber(episodeAPI.getEpisode());
                                // Episodes carry no image of their own here; each reuses the
                                // cover's background, which the earlier fill-in has already made
                                // non-null.
                                episode.setCoverImage(cover.getBackgroundImage());
                                String formatedName = episode.getSeasonNumber()+"x";
                                // Same label format as the DM path: season 1, episode 3 "Intro"
                                // becomes "1x03 - Intro".
                                if(episode.getEpisodeNumber() < 10) formatedName += "0";
                                formatedName += episode.getEpisodeNumber() + " - " + episode.getTitle();
                                episode.setTitle(formatedName);

                                episodes.add(episode);
                            }
                        }
                        if(episodes != null && ! episodes.isEmpty()){
                            for(Season listedSeason:seasons){
                                // The target season is chosen by the first episode's season
                                // number, not by the map key. If no season has that number the
                                // episodes are dropped; if a later key matches the same season,
                                // its list replaces the earlier one.
                                if(listedSeason.getSeasonNumber() == episodes.get(0).getSeasonNumber()){
                                    listedSeason.setEpisodes(episodes);
                                    break;
                                }
                            }
                        }
                        refSeasonNumber++;
                    }
                }

                // Seasons appear in the order of the API season list, and seasons that received no
                // episodes are still included.
                cover.setSeasons(seasons);
            }
        }
        return cover;
    }

    /**
     * Same string-to-status mapping as toStatus, applied to the UDD user status; null and
     * unrecognised values give NOTHING.
     */
    public static Status parseStatus(String status_api) {
        if(status_api == null)
            return Status.NOTHING;
        switch (status_api){
            case "following":
                return Status.FOLLOWING;
            case "pending":
                return Status.PENDING;
            case "viewed":
                return Status.SEEN;
            case "favorite":
                return Status.FAVORITE;
            default: //not recognized
                return Status.NOTHING;
        }
    }

    /*
     * Map api list of links to internal links (for hosting)
     */
    public static List<Link> mapLinks(List<LinkUDD> rawLinks){
        List<Link> links = new ArrayList<>();
        if(rawLinks != null && !rawLinks.isEmpty()){
            for(LinkUDD rawLink:rawLinks){
                Link link = mapLink(rawLink);
                // A link is kept only if mapLink accepted it and its host name is recognised;
                // other entries are silently left out.
                if(link != null && link.getHost() != null){
                    links.add(link);
                }
            }
        }
        return links;
    }

    /*
     * Map api link to internal link
     */
    public static Link mapLink(LinkUDD rawLink){
        // The validity check here is on the id rather than the URL, so a link with an id but an
        // empty URL is still returned.
        if(rawLink != null){
            Link link = new Link();
            link.setHost(parseHost(rawLink.getHost()));
            link.setId(rawLink.get_id());
            link.setLanguage( parseLanguage( rawLink.getLanguage() ) );
            link.setServerURL(rawLink.getUrl());
            link.setSublanguage( parseLanguage( rawLink.getSub_language() ) );
            link.setVideoQuality( parseVideoQuality( rawLink.getVideo() ) );
            if(link.getId() != null && !link.getId().isEmpty()){
                return link;
            }
        }
        return null;
    }

    /**
     * Same quality mapping as toVideoQ; the explicit "RIP" case simply falls through to the
     * default.
     */
    public static VideoQ parseVideoQuality(String video) {
        if(video == null)
            return VideoQ.RIP;
        switch (video){
            case "HD 1080":
                return VideoQ.HD1080;
            case "HD 720":
                return VideoQ.HD720;
            case "RIP":
                //fall down
            default:
                return VideoQ.RIP;
        }
    }


    /*
     * Parse into the host enumeration the name used by the API
     */
    public static Host parseHost(String host) {
        if(host == null)
            return null;
        // The name is lowercased before matching, so "OpenLoad" and "openload" give the same host;
        // unknown names give null.
        switch (host.toLowerCase()){
            case "openload":
                return Host.OPENLOAD;
            case "streamango":
                return Host.STREAMANGO;
            case "verystream":
                return Host.VERYSTREAM;
            case "powvideo":
                return Host.POWVIDEO;
            case "gamovideo":
                return Host.GAMOVIDEO;
            case "streamplay":
                return Host.STREAMPLAY;
            case "vidoza":
                return Host.VIDOZA;
            case "gounlimited":
                return Host.GOUNLIMITED;
            case "onlystream":
                return Host.ONLYSTREAM;
            case "streamcherry":
                return Host.STREAMCHERRY;
            case "clipwatching":
                return Host.CLIPWATCHING;
            case "rapidvideo":
                return Host.RAPIDVIDEO;
            case "cloudvideo":
                return Host.CLOUDVIDEO;
            default:
                return null;
        }
    }

    public static Language parseLanguage(String language_api) {
        if(language_api == null)
            return Language.UNKNOWN;
        // This source sends numeric language codes; "0" yields null rather than UNKNOWN, so a link
        // can end up with a null language or sublanguage, while any other unknown code gives
        // UNKNOWN.
        switch (language_api.toLowerCase()){
            case "1": return Language.ES;
            case "2": return Language.EN;
            case "3": return Language.LAT;
            case "0": return null;
            default: return Language.UNKNOWN;
        }
    }
}
