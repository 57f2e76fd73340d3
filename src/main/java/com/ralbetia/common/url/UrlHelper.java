package com.ralbetia.common.url;

import com.ralbetia.common.utils.EncodingHelper;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class to manipulate urls.
 */
public final class UrlHelper {

    private static Log _logger = LogFactory.getLog(UrlHelper.class);

    /**
     * Private constructor
     */
    private UrlHelper() {

    }

    /**
     * Builds a url based on the receiving url string and a map of string
     * parameters (key/value).
     * 
     * @param p_string
     * @param p_parameters
     * @return
     */
    public static String getStringURL(final String p_string,
            final Map<String, String> p_parameters) {
        StringBuilder urlSb = new StringBuilder();
        // The base string is appended as given; it is neither encoded nor checked for an existing
        // query part.
        urlSb.append(p_string);
        // An empty map is treated like null, so no bare "?" is appended to the base string.
        if (p_parameters != null && p_parameters.size() > 0) {
            urlSb.append("?");
            urlSb.append(encodeParameters(p_parameters));
        }
        return urlSb.toString();
    }

    /**
     * Builds a URL object from the url string and the map of string
     * parameters (key/value).
     * 
     * @param p_string
     * @param p_parameters
     * @return
     */
    public static URL encodeURL(final String p_string,
            final Map<String, String> p_parameters) {

        // The parameters are encoded before the URL object is built, so any MalformedURLException
        // comes from the base string.
        String url = getStringURL(p_string, p_parameters);
        try {
            return new URL(url);
        } catch (MalformedURLException mue) {
            _logger.fatal("Error building url from the string :: " + url, mue);

            // The checked exception is wrapped, so callers need no throws clause; the full string
            // is logged first.
            throw new RuntimeException(mue);
        }
    }

    /**
     * Returns the parameter list encoded so the url can be built.
     * 
     * @param p_parameters
     * @return
     */
    public static String encodeParameters(
            final Map<String, String> p_parameters) {
        // Pairs follow the map's own iteration order. A HashMap gives no fixed order, so use a
        // LinkedHashMap when order matters.
        StringBuilder params = new StringBuilder();
        Iterator<Map.Entry<String, String>> iter =
            p_parameters.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> parameter = iter.next();
            params.append(encodeParameter(parameter.getKey(), parameter
                .getValue()));
            // The separator goes only between pairs. For example, {a=1, b=2} gives "a=1&b=2", with
            // no trailing "&".
            if (iter.hasNext()) {
                params.append("&");
            }
        }
        return params.toString();
    }

    /**
     * Gets a key/value pair and returns it encoded properly as for a
     * parameter in a URL.
     * 
     * @param p_key
     * @param p_value
     * @return
     */
    public static String encodeParameter(final String p_key,
            final String p_value) {
        StringBuilder param = new StringBuilder();

        // Key and value are encoded separately, so an "=" or "&" inside either becomes an escape
        // sequence and cannot split the pair.
        param.append(urlEncode(p_key)).append("=");
        // A null value still writes "key=", so null and empty values both decode to an empty
        // string.
        if (p_value != null) {
            param.append(urlEncode(p_value));
        }

        return param.toString();
    }

    /**
     * Decodes a Strings of parameters encoded as in a URL into a map of
     * strings.
     * 
     * @param p_parameters
     * @return
     */
    public static Map<String, String> decodeParameters(
            final String p_parameters) {
        Map<String, String> result = new HashMap<String, String>();
        if (p_parameters != null) {
            // A leading, trailing or doubled "&" yields empty pieces, which the loop skips.
            String[] codedParameters = p_parameters.split("&");
            for (String parameter : codedParameters) {
                // Check if it is empty string
                if (parameter == null || parameter.length() == 0) {
                    continue;
                }
                // The limit of 2 keeps any later "=" in the value. For example, "a=b=c" gives key
                // "a" and value "b=c".
                String[] key_value = parameter.split("=", 2);
                // A repeated key keeps its last value, because later puts overwrite earlier ones.
                // A bare name, with no "=", gets the empty value.
                result.put(urlDecode(key_value[0]), key_value.length > 1 ? urlDecode(key_value[1]) : "");
            }
        }
        return result;
    }

    /**
     * Returns the decoded value of a parameter received in a URL
     * 
     * @param p_string
     * @return
     */
    public static String urlDecode(final String p_string) {
        try {
            // Decoding must use the same charset as urlEncode, so that a value encoded here
            // round-trips to the same string.
            return URLDecoder.decode(p_string, EncodingHelper
                .defaultEncoding());
        } catch (UnsupportedEncodingException uee) {
            _logger.fatal(uee);
            throw new RuntimeException(uee);
        }
    }

    /**
     * Returns the encoded String of a string to be received as a parameter
     * in a URL
     * 
     * @param p_string
     * @return
     */
    private static String urlEncode(final String p_string) {
        try {
            // URLEncoder turns a space into "+", and URLDecoder turns it back. A non-ASCII
            // character becomes one %XX per byte in the helper's charset.
            return URLEncoder.encode(p_string, EncodingHelper
                .defaultEncoding());
        } catch (UnsupportedEncodingException uee) {
            _logger.fatal(uee);
            throw new RuntimeException(uee);
        }
    }
}
