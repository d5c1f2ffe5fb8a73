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

import java.util.ArrayList;
import java.util.List;

public class ModelMapper {

    private static final String IMAGES = System.getProperty("tvdede.images", "https://image.tmdb.org");

    private static final String PLACEHOLDER = System.getProperty("tvdede.placeholder",
            "http://rutasysenderosdealmeria.es/media/competiciones/Cartel_no_disponible_1.jpg");

    public static User toUser(UserDM user) {
        User userNew = new User();

        if (user != null) {
            userNew.setUsername(user.getUsername());

            if (user.getEmail() != null) {
                userNew.setEmail(user.getEmail());
            } else {
                userNew.setEmail(user.getUsername());
            }

            userNew.setPassword(user.getPassword());
            userNew.setHash(user.getToken());
        }

        return userNew;
    }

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

    public static Cover toCover(CaratulaDM cover) {
        Cover coverOutput = new Cover();
        if (cover != null) {
            coverOutput.setId(cover.getId());
            coverOutput.setTitle(cover.getTitle());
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

            coverOutput.setSlug(cover.getId());
            coverOutput.setDescription(cover.getSinopsis());
            coverOutput.setType((cover.getIsSerie().equals("1") ? Type.SERIE : Type.FILM));
            coverOutput.setStatus(toStatus(cover.getType()));
            coverOutput.setRating(Converter.parseNumber(cover.getRating()));
            coverOutput.setDate(cover.getYear());
            coverOutput.setDuration(Converter.parseNumber(cover.getDuration()));
        }
        return coverOutput;
    }

    public static Cover toCoverFromParent(CaratulaParentDM cover) {
        Cover coverOutput = new Cover();
        if (cover != null) {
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
                coverOutput.setStatus(toStatus(cover.getType()));
                coverOutput.setRating(Converter.parseNumber(cover.getInfo().getRating()));
                coverOutput.setDate(cover.getInfo().getYear());
                coverOutput.setDuration(Converter.parseNumber(cover.getInfo().getDuration()));
            }

            if (cover.getEpisodes() != null && !cover.getEpisodes().isEmpty()) {
                List<Season> cachedSeasons = new ArrayList<>();

                for (int i = 0; i < cover.getEpisodes().size(); i++) {
                    SeasonDM season = cover.getEpisodes().get(i);

                    if (season != null) {
                        Season seasonNew = new Season();
                        seasonNew.setSeasonNumber(i);
                        seasonNew.setId(season.getSeason());
                        String title = App.getContext().getResources().getString(R.string.season_extra);
                        if (seasonNew.getSeasonNumber() > 0) {
                            title = App.getContext().getResources().getString(R.string.season_title) + seasonNew.getSeasonNumber();
                        }
                        seasonNew.setTitle(title);

                        if (season.getEpisodesList() != null) {
                            List<Episode> cachedEpisodes = new ArrayList<>();

                            for (int j = 0; j < season.getEpisodesList().size(); j++) {
                                EpisodeParentDM episodeParentDM = season.getEpisodesList().get(j);
                                if (episodeParentDM != null && episodeParentDM.getEpisode() != null) {
                                    Episode episode = new Episode();

                                    episode.setSeasonIndex(i);
                                    episode.setSeasonNumber(seasonNew.getSeasonNumber());
                                    episode.setStatus((episodeParentDM.getViewed() == 1 ? Status.SEEN : Status.UNSEEN));
                                    episode.setEpisodeIndex(j);
                                    episode.setEpisodeNumber(Converter.parseNumber(episodeParentDM.getEpisode().getEpisode()));
                                    episode.setId(episodeParentDM.getEpisode().getId());
                                    episode.setDate(episodeParentDM.getEpisode().getDateText());
                                    episode.setTitle(episodeParentDM.getEpisode().getName());
                                    // Builds a "SxEE - name" label
                                    String text = episode.getSeasonNumber() + "x";
                                    if (episode.getEpisodeNumber() < 10) {
                                        text += "0";
                                    }
                                    text += episode.getEpisodeNumber() + " - " + episode.getTitle();
                                    episode.setTitle(text);
                                    episode.setCoverImage(IMAGES + "/t/p/w300/" + episodeParentDM.getEpisode().getCover());

                                    cachedEpisodes.add(episode);
                                }
                            }

                            seasonNew.setEpisodes(cachedEpisodes);
                        }

                        cachedSeasons.add(seasonNew);
                    }
                }

                coverOutput.setSeasons(cachedSeasons);
            }
        }
        return coverOutput;
    }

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

    public static List<Link> toLinks(List<LinkDM> links) {
        List<Link> linkS = new ArrayList<>();
        if (links != null && !links.isEmpty()) {
            for (LinkDM link : links) {
                Link linkNew = toLink(link);
                if (linkNew != null && linkNew.getHost() != null) linkS.add(linkNew);
            }
        }
        return linkS;
    }

    public static Link toLink(LinkDM linkO) {
        if (linkO != null) {
            Link linkN = new Link();
            linkN.setHost(toHost(linkO.getHost()));
            linkN.setId(linkO.getId());
            linkN.setLanguage(toLanguage(linkO.getAudio()));
            linkN.setServerURL(linkO.getLink());
            linkN.setSublanguage(toLanguage(linkO.getSub()));
            linkN.setVideoQuality(toVideoQ(linkO.getCalidad()));
            if (linkN.getServerURL() == null || linkN.getServerURL().isEmpty()) {
                //No valido
                return null;
            }
            return linkN;
        }
        return null;
    }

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
}
