// Stands in for the app's own server (not available): system codes, the version check and the uploads.
package server;

import com.alibaba.fastjson.JSONObject;
import com.misano.circle.V500.ForceUpdateType;

import java.net.URLConnection;

final class SystemApi {
    private SystemApi() {
    }

    static void register(AppServer server) {
        final Store store = server.store;

        server.on("constants/getAll.json", AppServer.Kind.SIGNED, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                return Reply.ok("", store.systemCodes);
            }
        });

        // A plain form POST of the common parameters; version_code says which client asks.
        server.on("client/version/upgrade.json", AppServer.Kind.FORM, new Handler() {
            @Override
            public JSONObject handle(Request req) {
                int versionCode;
                try {
                    versionCode = Integer.parseInt(req.get("version_code"));
                } catch (NumberFormatException e) {
                    versionCode = 0;
                }
                JSONObject newVersion = store.newerVersion(versionCode);
                if (newVersion == null) {
                    newVersion = new JSONObject();
                    newVersion.put("apkDownloadUrl", "");
                    newVersion.put("upgradeType", ForceUpdateType.NO.getValue());
                }
                JSONObject data = new JSONObject();
                data.put("newVersion", newVersion);
                return Reply.ok(newVersion.getString("apkDownloadUrl").isEmpty() ? "已是最新版本" : "有新版本", data);
            }
        });

        server.on("upload/img.json", AppServer.Kind.UPLOAD, new Upload("picUrl", store));
        server.on("upload/audio.json", AppServer.Kind.UPLOAD, new Upload("audioUrl", store));
    }

    /** Keeps the uploaded file and answers the URL it is served under, in the field the app reads. */
    private static class Upload implements Handler {
        private final String field;
        private final Store store;

        Upload(String field, Store store) {
            this.field = field;
            this.store = store;
        }

        @Override
        public JSONObject handle(Request req) {
            if (req.fileBytes.length == 0) {
                return Reply.fail("上传的文件为空");
            }
            String type = req.fileName == null ? null : URLConnection.guessContentTypeFromName(req.fileName);
            String name = store.putFile(req.fileName, req.fileBytes, type == null ? "application/octet-stream" : type);
            JSONObject data = new JSONObject();
            data.put(field, req.serverUrl + "files/" + name);
            return Reply.ok("上传成功", data);
        }
    }
}
