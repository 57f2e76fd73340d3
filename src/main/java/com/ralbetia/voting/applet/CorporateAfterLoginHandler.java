/*
 * After login, sends the browser frame to the client start page under the applet code base, with
 * the serialized user token as the token parameter.
 */
package com.ralbetia.voting.applet;

import com.ralbetia.common.url.UrlHelper;

import java.applet.AppletContext;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import com.ralbetia.common.domain.token.PnyxProtocolTokenData;

/**
 * Redirects the browser to the corporate start page, passing the user token as request parameter.
 */
public class CorporateAfterLoginHandler implements AfterLoginHandler {

    public static final String CORPORATE_AFTER_LOGIN_PAGE = "client_start.html";


    private final AppletContext _appletContext;
    private final URL _codeBase;

    public CorporateAfterLoginHandler(final AppletContext appletContext, final URL codeBase) {
        this._appletContext = appletContext;
        this._codeBase = codeBase;
    }

    /**
     * UrlHelper joins the page name and the token parameter, and the result is resolved relative
     * to the code base. A malformed result is rethrown unchecked as IllegalArgumentException.
     */
    @Override
    public void doAfterLogin(PnyxProtocolTokenData token) {
        final Map<String, String> allParams = new HashMap<String, String>();
        allParams.put("token", token.serializeAsURLParameter());
        try {
            _appletContext.showDocument(new URL(_codeBase, UrlHelper.getStringURL(CORPORATE_AFTER_LOGIN_PAGE, allParams)), "browser");
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
