/*
 * Base type for HTTP requests: the constructors build the full request URL from the provisioning
 * server address plus a page path. The two-argument form also appends preview and document sizes
 * for either portrait or landscape. Each instance also holds a timeout, a response listener and
 * the parsed result. Subclasses override parseRecvData to turn the response text into an object
 * and store it with setParsedData, and callers then read it through getParsedData.
 */
package com.samsung.android.snote.control.core.download.http.base;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.download.http.DownloadUtil;

@SuppressWarnings("unused")
public class BaseReq {
    public static final int	TEMPLATE_API_VERSION	= 2;
    /**
     * These sizes are read from integer resources once, when the class is first loaded, so the
     * SNote application instance must already exist by then.
     */
    public static final int	DOC_WIDTH				= getValueFromDimens(R.integer.portrait_document_width);
    public static final int	DOC_HEIGHT				= getValueFromDimens(R.integer.portrait_document_height);
    public static final int	LAND_DOC_WIDTH			= getValueFromDimens(R.integer.landscape_document_width);
    public static final int	LAND_DOC_HEIGHT			= getValueFromDimens(R.integer.landscape_document_height);
    public static final int	TH_IMG_WIDTH			= getValueFromDimens(R.integer.thumbnail_width);
    public static final int	TH_IMG_HEIGHT			= getValueFromDimens(R.integer.thumbnail_height);
    public static final int	PRE_IMG_WIDTH			= getValueFromDimens(R.integer.portrait_preview_width);
    public static final int	PRE_IMG_HEIGHT			= getValueFromDimens(R.integer.portrait_preview_height);
    public static final int	LAND_PRE_IMG_WIDTH		= getValueFromDimens(R.integer.landscape_preview_width);
    public static final int	LAND_PRE_IMG_HEIGHT		= getValueFromDimens(R.integer.landscape_preview_height);

    protected HttpManager.INetListener	m_lNetListener	= null;
    /**
     * Stays null until a subclass calls setParsedData, normally from its parseRecvData override.
     */
    protected Object			m_cParsedData			= null;

    private String				m_strPageUrl			= "";
    /**
     * Timeout in milliseconds; 20 * 1000 gives a default of 20000.
     */
    private int					m_nTimeOut				= 20 * 1000;
    /**
     * Nothing in this class sets it to true, so it stays false unless a subclass changes it.
     */
    protected boolean			m_bRunnable				= false;
    protected boolean			m_bLand					= false;

    protected BaseReq() {
    }

    /**
     * When the server address is null the URL stays empty and the test-mode suffix is not added.
     * Example: server "S" with page "/p?a=1" gives "S/p?a=1", or "S/p?a=1&status=9" in test mode.
     */
    protected BaseReq(String pageUrl) {
        String uri = DownloadUtil.getProvisioningServerUrl();
        if (uri == null) {
            m_strPageUrl = "";
            return;
        }
        m_strPageUrl = uri + pageUrl;
        if (DownloadUtil.CONTENT_TEST_MODE) {
            m_strPageUrl += "&status=9";
        }
    }

    protected BaseReq(String pageUrl, boolean bLand) {
        m_bLand = bLand;
        String uri = DownloadUtil.getProvisioningServerUrl();
        if (uri == null) {
            m_strPageUrl = "";
            return;
        }

        // Every parameter is joined with "&", so pageUrl is expected to already carry a query
        // string. The landscape flag only decides which preview and document sizes are sent.
        if (m_bLand) {
            m_strPageUrl = uri + pageUrl + "&prwidth=" + Integer.toString(LAND_PRE_IMG_WIDTH) + "&prheight="
                    + Integer.toString(LAND_PRE_IMG_HEIGHT) + "&width=" + Integer.toString(LAND_DOC_WIDTH)
                    + "&height=" + Integer.toString(LAND_DOC_HEIGHT) + "&contenttype=json";
        } else {
            m_strPageUrl = uri + pageUrl + "&prwidth=" + Integer.toString(PRE_IMG_WIDTH) + "&prheight="
                    + Integer.toString(PRE_IMG_HEIGHT) + "&width=" + Integer.toString(DOC_WIDTH) + "&height="
                    + Integer.toString(DOC_HEIGHT) + "&contenttype=json";
        }
        if (DownloadUtil.CONTENT_TEST_MODE) {
            m_strPageUrl += "&status=9";
        }
    }

    /**
     * Reads the value through the application singleton's resources, so the resource ID must refer
     * to an integer resource.
     */
    private final static int getValueFromDimens(final int resID) {
        return SNote.getInstance().getResources().getInteger(resID);
    }

    public String getPageUrl() {
        return m_strPageUrl;
    }

    public int getTimeOut() {
        return m_nTimeOut;
    }

    /**
     * Zero or negative values are ignored and the previous timeout is kept.
     */
    public void setTimeOut(int timemilli) {
        if (timemilli > 0) {
            m_nTimeOut = timemilli;
        }
    }

    public void setNetListener(HttpManager.INetListener l) {
        m_lNetListener = l;
    }

    public HttpManager.INetListener getNetListener() {
        return m_lNetListener;
    }

    // sub class에서 해당 req에 맞게 응답받은 데이타를 파싱한다.
    protected int parseRecvData(String recvData) {
        // The base version parses nothing and reports success, leaving the parsed data unchanged.
        return HttpManager.E_SUCCESS;
    }

    // 파싱한 데이타를 넣는다.
    protected void setParsedData(Object parsedData) {
        m_cParsedData = parsedData;
    }

    // 파싱된 데이타를 가져간다.
    public Object getParsedData() {
        return m_cParsedData;
    }

    public boolean isRunnable() {
        return m_bRunnable;
    }

    public boolean isLand() {
        return m_bLand;
    }
}
