/*
 * Turns a host and a server page URL into a playable StreamURL through a stepwise exchange with a
 * remote resolver service. resolveStream posts a ServerBody of url, step and data to the
 * host-specific endpoint that callServer picks. Each reply may ask the client to fetch a page
 * itself, by GET through downloadText or by POST through Jsoup, and the fetched text goes back as
 * data in the next step. The loop stops when a reply carries a result, whose URL and headers are
 * then merged with the headers of the last GET. Every call blocks on network I/O, so on Android it
 * belongs off the main thread.
 */
package es.dorvaro.tvdede.data.remote;

import es.britevel.tvdede.data.model.internal.Host;
import es.britevel.tvdede.data.model.internal.ServerBody;
import es.britevel.tvdede.data.model.internal.ServerResponse;
import es.britevel.tvdede.data.model.internal.StreamURL;
import es.britevel.tvdede.data.remote.kocomp.DescriptorRetrofit;
import es.britevel.tvdede.data.remote.kocomp.TvDeDeServersClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Response;

public class StreamResolver {

    /**
     * Returns null for a non-200 or empty reply, for any exception raised inside the loop and for
     * an Error during a POST. Steps start at 1 and rise by one per reply. The loop ends only when
     * a reply carries a result or a call fails.
     */
    public static StreamURL resolveStream(Host host, String serverUrl) {

        TvDeDeServersClient serverClient = new DescriptorRetrofit().getRetrofit().create(TvDeDeServersClient.class);
        ServerResponse serverResponse = null;
        ServerBody body = new ServerBody();
        body.setUrl(serverUrl);
        // data starts empty for step 1. Later steps send the page text fetched on the previous
        // step, and it stays unchanged when a reply asks for no fetch.
        body.setData("");

        // Holds the headers from the most recent GET instruction; at the end they are copied into
        // the result's headers.
        Map<String, String> additionalHeaders = new HashMap<>();

        int step = 1;
        // Repeats until a successful reply has a non-null result. Example: the step 1 reply asks
        // for a GET, so the page text goes into data; the step 2 reply has a result, so the loop
        // exits with step at 3.
        while (serverResponse == null || serverResponse.getResult() == null) {
            body.setStep(step);

            Call<ServerResponse> call = callServer(serverClient, host, body);

            try {
                Response<ServerResponse> clientCall = call.execute();
                if (clientCall.code() == 200 && clientCall.body() != null) {
                    serverResponse = clientCall.body();

                    ServerResponse.ServerDescriptors descriptors = serverResponse.getDescriptors();
                    // When no new HTTP call is requested, the next step is sent with the same data
                    // as before.
                    if (descriptors.getNewHttpCall()) {
                        if (descriptors.getHttpMethod().equals("GET")) {
                            // The map is replaced, not merged, so only the last GET's headers
                            // reach the final StreamURL.
                            additionalHeaders = descriptors.getHttpAditionalHeaders();
                            body.setData(downloadText(descriptors.getHttpURL(), descriptors.getHttpAditionalHeaders()));
                        } else if (descriptors.getHttpMethod().equals("POST")) {
                            // For POST, each httpParams entry becomes a form field. Values are
                            // cast to String, so a non-String value throws ClassCastException,
                            // which the outer catch turns into a null return.
                            Connection conn = Jsoup.connect(descriptors.getHttpURL());
                            if (descriptors.getHttpParams() != null) {
                                for (String key : descriptors.getHttpParams().keySet()) {
                                    conn.data(key, (String) descriptors.getHttpParams().get(key));
                                }
                            }
                            try {
                                // Times out after 3 seconds. The parsed Document's toString, its
                                // HTML, becomes the data for the next step.
                                body.setData(conn.timeout(3000).post().toString());
                            } catch (Error e) {
                                e.printStackTrace();
                                return null;
                            }
                        }
                    }
                    // The step advances after every successful reply, including the one that
                    // carries the result.
                    step++;
                } else {
                    // A non-200 status or an empty body ends resolution with null.
                    System.out.println("no tengo respuesta del servidor");
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        // Result headers, when present, replace the StreamURL's header map, and then the last GET
        // headers are put on top. For example, result {Referer: a} plus GET {Referer: b, Cookie:
        // c} gives Referer b and Cookie c.
        StreamURL response = new StreamURL();
        response.setUrl(serverResponse.getResult().getUrl());
        if (serverResponse.getResult().getAditionalHeaders() != null) {
            response.setHeaders(serverResponse.getResult().getAditionalHeaders());
        }
        if (additionalHeaders != null) {
            for (String key : additionalHeaders.keySet()) {
                response.getHeaders().put(key, additionalHeaders.get(key));
            }
        }

        return response;
    }

    /**
     * Maps each listed Host constant to its matching client endpoint. Any host not listed falls
     * through to the streamcloud endpoint.
     */
    private static Call<ServerResponse> callServer(TvDeDeServersClient serverClient, Host host, ServerBody body) {

        Call<ServerResponse> response;

        switch (host) {
            case OPENLOAD:
                response = serverClient.openload(body);
                break;
            case GAMOVIDEO:
                response = serverClient.gamovideo(body);
                break;
            case POWVIDEO:
                response = serverClient.powvideo(body);
                break;
            case STREAMANGO:
                response = serverClient.streamango(body);
                break;
            case VIDOZA:
                response = serverClient.vidoza(body);
                break;
            case STREAMPLAY:
                response = serverClient.streamplay(body);
                break;
            case CLIPWATCHING:
                response = serverClient.clipwatching(body);
                break;
            case STREAMCHERRY:
                response = serverClient.streamcherry(body);
                break;
            case VERYSTREAM:
                response = serverClient.verystream(body);
                break;
            case GOUNLIMITED:
                response = serverClient.gounlimited(body);
                break;
            case RAPIDVIDEO:
                response = serverClient.rapidvideo(body);
                break;
            case CLOUDVIDEO:
                response = serverClient.cloudvideo(body);
                break;
            case ONLYSTREAM:
                response = serverClient.onlystream(body);
                break;
            default:
                response = serverClient.streamcloud(body);
                break;
        }

        return response;
    }

    /**
     * Reads the whole body at url with the platform default charset, after adding each given
     * header as a request property. Any failure, including a malformed URL or an HTTP error on
     * getInputStream, is rethrown as a RuntimeException, which resolveStream's catch turns into
     * null.
     */
    private static String downloadText(String url, Map<String, String> aditionalHeaders) {
        StringBuilder txt = new StringBuilder();

        try {
            URL wsUrl = new URL(url);
            URLConnection wsConn = wsUrl.openConnection();

            if (aditionalHeaders != null) {
                for (String key : aditionalHeaders.keySet()) {
                    wsConn.addRequestProperty(key, aditionalHeaders.get(key));
                }
            }

            if (wsConn != null) {
                // The read timeout is 60 000 ms. No connect timeout is set here.
                wsConn.setReadTimeout(60000);//1minute
            }
            InputStreamReader in = null;
            if (wsConn != null && wsConn.getInputStream() != null) {
                in = new InputStreamReader(wsConn.getInputStream(), Charset.defaultCharset());
                BufferedReader br = new BufferedReader(in);
                try {
                    int cp;
                    // Reads one char at a time. BufferedReader serves these reads from its buffer,
                    // so each one is not a separate network read.
                    while ((cp = br.read()) != -1) {
                        txt.append((char) cp);
                    }
                } finally {
                    br.close();
                }
            }
            in.close();
        } catch (Exception e) {
            throw new RuntimeException("Exception gatDataFromUrl:" + url, e);
        }
        return txt.toString();
    }
}
