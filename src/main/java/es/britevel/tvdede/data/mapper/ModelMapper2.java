package es.britevel.tvdede.data.mapper;

import es.britevel.tvdede.util.Converter;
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
public class ModelMapper2 {

    private static final String PLACEHOLDER = System.getProperty("tvdede.placeholder",
            "http://rutasysenderosdealmeria.es/media/competiciones/Cartel_no_disponible_1.jpg");

    /*
     * Map API user data to internal user data
     */
    public static User mapUser(UserUDD userEntity){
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
            cover.setCoverImage(fichaEntity.getFile_medium());
            cover.setBackgroundImage(fichaEntity.getFile_medium());
            if(fichaEntity.getFile_big() != null){
                cover.setBackgroundImage(fichaEntity.getFile_big());
            }
        }
        return cover;
    }

    public static Cover mapDetailCover(FichaDetalleUDD fichaVistaEntity, Type type){
        Cover cover = new Cover();
        if(fichaVistaEntity != null){
            cover.setId(fichaVistaEntity.getId());
            cover.setTitle(fichaVistaEntity.getNombre());
            cover.setDescription(fichaVistaEntity.getPlot());
            cover.setBackgroundImage(fichaVistaEntity.getFile_big() );
            cover.setCoverImage(fichaVistaEntity.getFile_medium() );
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
                List<Season> seasons = new ArrayList<>();

                for (SeasonUDD seasonObjectEntity:fichaVistaEntity.getSeasons()){
                    Season season = new Season();
                    season.setSeasonNumber(seasonObjectEntity.getSeason());
                    season.setId(seasonObjectEntity.getSeason());
                    season.setTitle(seasonObjectEntity.getNombre());

                    seasons.add(season);
                }

                for(Map<String, List<EpisodeUDD>> refSeason:fichaVistaEntity.getEpisodes() ){
                    if (refSeason == null || refSeason.keySet() == null){
                        continue;
                    }
                    int refSeasonNumber = 0;
                    for(String season: refSeason.keySet()){
                        List<Episode> episodes = null;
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
                                episode.setCoverImage(cover.getBackgroundImage());
                                String formatedName = episode.getSeasonNumber()+"x";
                                if(episode.getEpisodeNumber() < 10) formatedName += "0";
                                formatedName += episode.getEpisodeNumber() + " - " + episode.getTitle();
                                episode.setTitle(formatedName);

                                episodes.add(episode);
                            }
                        }
                        if(episodes != null && ! episodes.isEmpty()){
                            for(Season listedSeason:seasons){
                                if(listedSeason.getSeasonNumber() == episodes.get(0).getSeasonNumber()){
                                    listedSeason.setEpisodes(episodes);
                                    break;
                                }
                            }
                        }
                        refSeasonNumber++;
                    }
                }

                cover.setSeasons(seasons);
            }
        }
        return cover;
    }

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
        switch (language_api.toLowerCase()){
            case "1": return Language.ES;
            case "2": return Language.EN;
            case "3": return Language.LAT;
            case "0": return null;
            default: return Language.UNKNOWN;
        }
    }
}
