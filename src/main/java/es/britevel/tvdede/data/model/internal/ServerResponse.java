/*
 * Holds two parts, each with a getter and setter. ServerDescriptors holds an HTTP method, URL and
 * encoding as strings, maps of parameters and extra headers, two Boolean flags and a nested
 * ServerResponseData. ServerResult holds a URL and its own map of extra headers. Every field
 * starts null until set.
 */
package es.britevel.tvdede.data.model.internal;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

@Keep
public class ServerResponse implements Serializable {
    private ServerDescriptors descriptors;
    private ServerResult result;

    public ServerResult getResult() {
        return result;
    }

    public void setResult(ServerResult result) {
        this.result = result;
    }

    public ServerDescriptors getDescriptors() {
        return descriptors;
    }

    public void setDescriptors(ServerDescriptors descriptors){
        this.descriptors = descriptors;
    }

    /**
     * Non-static inner class: each instance holds a reference to the ServerResponse that created
     * it and cannot be built without one, and Java serialization writes that outer object too.
     */
    @Keep
    public class ServerDescriptors implements Serializable {
        private String httpMethod;
        private String httpURL;
        /**
         * Kept as a raw string; nothing in this class checks its value.
         */
        private String encoding;
        /**
         * Both maps are kept by reference, not copied or checked, and a null map is a different
         * state from an empty one.
         */
        private Map<String, String> httpParams;
        private Map<String, String> httpAditionalHeaders;
        /**
         * Boolean wrappers rather than boolean, so an absent value stays null; testing one
         * directly in an if unboxes it and throws NullPointerException when it is null.
         */
        private Boolean newApiCall;
        private Boolean newHttpCall;
        private ServerResponseData responseData;

        public String getEncoding() {
            return encoding;
        }

        public void setEncoding(String encoding){
            this.encoding = encoding;
        }

        public Map<String, String> getHttpAditionalHeaders() {
            return httpAditionalHeaders;
        }

        public void setHttpAditionalHeaders(Map<String, String> httpAditionalHeaders) {
            this.httpAditionalHeaders = httpAditionalHeaders;
        }

        public String getHttpMethod() {
            return httpMethod;
        }

        public void setHttpMethod(String httpMethod){
            this.httpMethod = httpMethod;
        }

        public Map<String, String> getHttpParams() {
            return httpParams;
        }

        public void setHttpParams(Map<String, String> httpParams) {
            this.httpParams = httpParams;
        }

        public String getHttpURL() {
            return httpURL;
        }

        public void setHttpURL(String httpURL){
            this.httpURL = httpURL;
        }

        public Boolean getNewApiCall() {
            return newApiCall;
        }

        public void setNewApiCall(Boolean newApiCall) {
            this.newApiCall = newApiCall;
        }

        public Boolean getNewHttpCall() {
            return newHttpCall;
        }

        public void setNewHttpCall(Boolean newHttpCall){
            this.newHttpCall = newHttpCall;
        }

        public ServerResponseData getResponseData() {
            return responseData;
        }

        public void setResponseData(ServerResponseData responseData){
            this.responseData = responseData;
        }

        /**
         * Nested one level deeper, so each instance references its ServerDescriptors, which in
         * turn references the ServerResponse.
         */
        @Keep
        public class ServerResponseData implements Serializable {
            /**
             * A Boolean wrapper, with the same null rule as the flags above.
             */
            private Boolean content;
            private String contentWithRegex;

            public Boolean getContent() {
                return content;
            }

            public void setContent(Boolean content) {
                this.content = content;
            }

            public String getContentWithRegex() {
                return contentWithRegex;
            }

            public void setContentWithRegex(String contentWithRegex) {
                this.contentWithRegex = contentWithRegex;
            }
        }
    }

    /**
     * Also an inner class, so it carries a reference to its enclosing ServerResponse, and
     * serializing it writes that response too.
     */
    @Keep
    public class ServerResult implements Serializable {
        private String url;
        private Map<String, String> aditionalHeaders;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Map<String, String> getAditionalHeaders() {
            return aditionalHeaders;
        }

        public void setAditionalHeaders(Map<String, String> aditionalHeaders) {
            this.aditionalHeaders = aditionalHeaders;
        }
    }
}
