/*
 * Checks the server end of the app's request protocol against the app's own client code.
 * BaseRemoteService builds an encrypted getParams query, which the server must read back to the
 * same parameters, and must refuse once the sign or a value is changed. A hand-built multipart
 * upload must be answered with a URL that serves the same bytes. The h5 pages named by AppConfig
 * and by the store's notices must come back as HTML, while an unknown page name gets 404.
 */
package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.misano.circle.V500.AppConfig;
import com.misano.circle.V500.BaseRemoteService;
import com.misano.circle.V500.HttpHelper;
import com.misano.circle.V500.QueryCipher;
import com.misano.circle.V500.ResultCode;
import com.misano.circle.V500.ValidCodeApi;
import com.zenvetro.hm.model.ResponseVO;
import com.zenvetro.hm.model.myself.PhotoBO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/** The server reads the app's signed, encrypted query; refuses a tampered one; keeps and serves uploads and its pages. */
@RunWith(RobolectricTestRunner.class)
public class AppServerTest {
    /**
     * Passed to QueryCipher whenever the tamper test decrypts or re-encrypts a query.
     */
    private static final String IV = "1111111111111111";

    /** The encrypted query (getParams) BaseRemoteService builds for these parameters. */
    private static String encryptedQuery(Hashtable<String, String> params) throws Exception {
        // buildRequestUrl gives "?getParams=" followed by the URL-encoded cipher text; cutting the
        // prefix and decoding leaves the raw cipher text.
        String url = new BaseRemoteService(RuntimeEnvironment.getApplication()).buildRequestUrl(params);
        return URLDecoder.decode(url.substring("?getParams=".length()), "UTF-8");
    }

    @Test
    public void signedQueryReadsBackToTheSameParameters() throws Exception {
        AppServer server = TestServer.get();
        BaseRemoteService service = new BaseRemoteService(RuntimeEnvironment.getApplication());
        Hashtable<String, String> params = service.buildCommonParams();
        params.put("mobile", "13800000001");
        // The nickname holds "&" and "=", which would split the plain query unless encoded, and it
        // is encoded here as the app encodes values.
        params.put("nickname", URLEncoder.encode("小明 & 小红=好", "UTF-8"));
        String query = encryptedQuery(params);

        // Encoded once more so the query string arrives in the same form as a real request line.
        Map<String, String> read = server.readSignedQuery("getParams=" + URLEncoder.encode(query, "UTF-8"));

        // The server returns decoded values, so each expected value, common parameters included,
        // is decoded once.
        Map<String, String> expected = new HashMap<String, String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            expected.put(e.getKey(), URLDecoder.decode(e.getValue(), "UTF-8"));
        }
        assertEquals(expected, read);
        assertEquals("小明 & 小红=好", read.get("nickname"));
    }

    @Test
    public void tamperedQueryIsRefused() throws Exception {
        AppServer server = TestServer.get();
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("mobile", "13800000002");
        params.put("passwd", "00");
        // Decrypted to the plain signed query so one part can be changed and the result encrypted
        // again.
        String plain = QueryCipher.decrypt(encryptedQuery(params), IV);
        String url = AppConfig.getInstance().baseUrl + "V120/user/mobile/login.json";

        // The first variant swaps only the sign; the second changes only the mobile and keeps the
        // old sign.
        String otherSign = plain.replaceAll("sign=[^&]*", "sign=0123456789abcdef");
        String otherValue = plain.replace("13800000002", "13800000003");
        for (String tampered : new String[]{otherSign, otherValue}) {
            // Each variant is sent to the login endpoint as a real HTTP request, and both must get
            // status -1 with the sign error message.
            JSONObject reply = JSON.parseObject(HttpHelper.request(url, null, QueryCipher.encrypt(tampered, IV), "UTF-8"));
            assertEquals(-1, reply.getIntValue("status"));
            assertEquals("签名错误", reply.getString("msg"));
        }
        // Text that is not cipher text reads back as null.
        assertNull(server.readSignedQuery("getParams=not-a-cipher-text"));
    }

    @Test
    public void uploadedPictureIsKeptAndServedAtTheAnsweredUrl() throws Exception {
        TestServer.get();
        // The picture bytes include CR LF, so the server must end the part at the boundary line
        // and not at the first line break.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3, '\r', '\n'};
        String boundary = "----b0undary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n").getBytes("UTF-8"));
        body.write(picture);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        HttpURLConnection post = (HttpURLConnection) new URL(AppConfig.getInstance().baseUrl + "upload/img.json").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream os = post.getOutputStream();
        os.write(body.toByteArray());
        os.close();
        // The reply is parsed by ValidCodeApi, the same parser the app uses for its uploads.
        ResponseVO<PhotoBO> reply = new ValidCodeApi(RuntimeEnvironment.getApplication())
                .uploadPhotoResult(new String(readAll(post.getInputStream()), "UTF-8"));

        assertEquals(ResultCode.Success.getCode(), reply.getStatus());
        InputStream served = new URL(reply.getData().getPic()).openStream();
        // The served bytes must match the upload byte for byte.
        assertArrayEquals(picture, readAll(served));
    }

    /** AppConfig's pages and the page a new server's notice links to are the server's HTML; other names are not. */
    @Test
    public void h5PagesAreServed() throws Exception {
        TestServer.get();
        AppConfig c = AppConfig.getInstance();
        List<String> pages = new ArrayList<String>(Arrays.asList(c.helpUrl, c.aboutUrl, c.protocolUrl, c.yyHelpUrl,
                c.billSearchUrl, c.vipIntroUrl, c.activeIntroUrl));
        // A new AppServer is built only to read the notices its store starts with; each notice's
        // linkPoint is resolved against baseUrl.
        for (JSONObject notice : new AppServer().store.notices) {
            pages.add(c.baseUrl + notice.getString("linkPoint"));
        }
        for (String page : pages) {
            HttpURLConnection get = (HttpURLConnection) new URL(page).openConnection();
            // The page URL is the assertion message, so a failure names the page.
            assertEquals(page, 200, get.getResponseCode());
            assertEquals("text/html; charset=utf-8", get.getContentType());
        }
        // A page name the server doesn't hold is answered with 404.
        assertEquals(404, ((HttpURLConnection) new URL(c.baseUrl + "h5/none.html").openConnection()).getResponseCode());
    }

    /**
     * Reads to the end in 1024-byte chunks and closes the stream before returning the bytes.
     */
    private static byte[] readAll(InputStream is) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        is.close();
        return bos.toByteArray();
    }
}
