/*
 * Stand-in for the media drive device, used by tests and the run command only: the operations that
 * write files (playlists, folders, deletions) and read or change the in-memory settings.
 */
package mediadrive;

import static mediadrive.Library.object;
import static mediadrive.Library.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

final class Changes {

    private final Library library;
    private final JsonObject settings;
    private final String address;
    private final Map<String, Integer> versions = new HashMap<>();
    private final List<JsonObject> recent = new ArrayList<>();

    Changes(Library library, String address) {
        this.library = library;
        this.settings = library.settings;
        this.address = address;
    }

    void register(Map<String, DeviceStandIn.Operation> operations) {
        operations.put("createPlaylist", p -> createPlaylist(p, "m3u", "songs"));
        operations.put("createPhotoPlaylist", p -> createPlaylist(p, "ppls", "Photos"));
        operations.put("enableEditPlaylist", p -> object("versionNo", version(playlist(p))));
        operations.put("enableEditPhotoPlaylist", p -> object("versionNo", version(playlist(p))));
        operations.put("editPlaylist", p -> editPlaylist(p, "songs"));
        operations.put("editPhotoPlaylist", p -> editPlaylist(p, "Photos"));
        operations.put("fileOperation", this::deletePlaylists);
        operations.put("deleteAlbum", this::deleteAlbum);
        operations.put("createFolder", this::createFolder);
        operations.put("addToRecentList", p -> {
            recent.add(0, object("type", p.get("type"), "url", p.required("url")));
            return object("recent", recent);
        });
        operations.put("getInfo", p -> object("version", setting("firmware"), "revision", setting("apiVersion"),
                "UID", setting("uid"), "DB_version", setting("dbVersion"), "picVersion", setting("picVersion")));
        operations.put("getChannel", p -> object("channel", setting("channel")));
        operations.put("getSSID", p -> object("ssid", setting("ssid")));
        operations.put("getConnectedClients", p -> {
            JsonArray clients = array("clients").deepCopy();
            clients.add(object("ip_address", p.remoteAddress, "mac_address", null));
            return object("clients", clients);
        });
        operations.put("getConnectedNetwork", p ->
                object("ssid", setting("connectedNetwork"), "connected", !setting("connectedNetwork").isJsonNull()));
        operations.put("getDataRates", p -> object("rates", array("dataRates"), "current", setting("dataRate")));
        operations.put("econoModeStatus", p -> object("enabled", isTrue(setting("econoMode"))));
        operations.put("getDropboxStatus", p -> {
            JsonObject dropbox = cloud("name", "Dropbox");
            return object("isLinked", dropbox != null && linked(dropbox) ? 1 : 0,
                    "email", dropbox == null ? null : dropbox.get("email"));
        });
        operations.put("getCloudAuthUrl", p -> object("url", address + "/cloud/auth/" + str(cloud(p), "serviceID")));
        operations.put("getCloudFolders", this::cloudFolders);
        operations.put("getCloudsSyncStatus", p -> {
            JsonArray services = new JsonArray();
            for (JsonElement cloud : array("clouds")) {
                if (linked(cloud.getAsJsonObject())) {
                    services.add(object("serviceID", cloud.getAsJsonObject().get("serviceID"),
                            "newSyncActivity", 0, "syncInProgress", 0));
                }
            }
            return object("services", services);
        });
        operations.put("switch-to-ap", p -> {
            settings.add("connectedNetwork", JsonNull.INSTANCE);
            return change("mode", "ap");
        });
        operations.put("forget-network", this::forgetNetwork);
        operations.put("enableDownloadAndPlay", p -> change("downloadAndPlay", true));
        operations.put("disableSatelliteEncryption", p -> {
            if (!Objects.equals(str(settings, "encryptionPassword"), p.get("oldPassword"))) {
                throw new DeviceError("WRONG_PASSWORD", "The old password does not match");
            }
            return change("encryptionPassword", null);
        });
        operations.put("disableDropbox", p -> unlink(cloud("name", "Dropbox")));
        operations.put("disableCloud", p -> unlink(cloud(p)));
        operations.put("scanNetworks", p -> {
            if (isTrue(setting("scanError"))) {
                if (setting("scanError").getAsJsonPrimitive().isNumber()) {
                    change("scanError", setting("scanError").getAsInt() - 1);
                }
                throw new DeviceError("SCAN_FAILED", "The network scan failed");
            }
            return object("networks", array("networks"));
        });
    }

    private JsonElement setting(String key) {
        return settings.has(key) ? settings.get(key) : JsonNull.INSTANCE;
    }

    private JsonArray array(String key) {
        if (!setting(key).isJsonArray()) {
            settings.add(key, new JsonArray());
        }
        return settings.getAsJsonArray(key);
    }

    private static boolean isTrue(JsonElement value) {
        return value.isJsonPrimitive()
                && (value.getAsJsonPrimitive().isBoolean() ? value.getAsBoolean() : value.getAsInt() != 0);
    }

    private JsonObject change(String key, Object value) {
        JsonObject changed = object(key, value);
        settings.add(key, changed.get(key));
        return changed;
    }

    private JsonObject createPlaylist(Params params, String extension, String key) throws IOException {
        String name = params.required("url").substring(params.required("url").lastIndexOf('/') + 1);
        name += name.toLowerCase(Locale.ROOT).endsWith("." + extension) ? "" : "." + extension;
        String path = "Playlists/" + name;
        if (name.equals("." + extension) || library.file(path) == null) {
            throw DeviceError.invalid("Bad playlist name: " + params.get("url"));
        }
        if (library.file(path).exists() && !params.isTrue("force_flag")) {
            throw new DeviceError("ALREADY_EXISTS", "The playlist exists: " + name);
        }
        write(path, params, key);
        versions.put(path, 1);
        return object("url", Library.url(path), "versionNo", 1);
    }

    private void write(String path, Params params, String key) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String id : params.dataList(key, key)) {
            lines.add(id.startsWith("/files/") ? id.substring("/files/".length()) : id);
        }
        for (String id : lines) {
            JsonObject entry = library.find(id);
            if (entry == null || Library.isFolder(entry)) {
                throw DeviceError.invalid("No such file: " + id);
            }
        }
        File file = library.file(path);
        Files.createDirectories(file.getParentFile().toPath());
        Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
    }

    /** @return the relative path of a playlist named by its url or by its name in Playlists; null when unknown. */
    private String findPlaylist(String url) {
        String path = url.startsWith("/files/") ? url.substring("/files/".length()) : "Playlists/" + url;
        JsonObject playlist = library.find(path);
        return playlist != null && str(playlist, "type").equals("PLAYLIST") ? path : null;
    }

    private String playlist(Params params) {
        String path = findPlaylist(params.required("url"));
        if (path == null) {
            throw DeviceError.notFound("No such playlist: " + params.get("url"));
        }
        return path;
    }

    private int version(String path) {
        return versions.computeIfAbsent(path, p -> 1);
    }

    private JsonObject editPlaylist(Params params, String key) throws IOException {
        String path = playlist(params);
        int version = version(path);
        if (params.getInt("versionNo", -1) != version) {
            throw new DeviceError("VERSION_MISMATCH", "The playlist is at version " + version);
        }
        write(path, params, key);
        versions.put(path, version + 1);
        return object("versionNo", version + 1);
    }

    private JsonObject deletePlaylists(Params params) throws IOException {
        boolean deleteFiles = "DELETE".equals(params.get("operation"));
        if (!deleteFiles && !"DELETEPLAYLIST".equals(params.get("operation"))) {
            throw DeviceError.invalid("Unknown operation: " + params.get("operation"));
        }
        int deleted = 0;
        for (String url : params.dataList("url", "files")) {
            String path = !deleteFiles ? findPlaylist(url)
                    : url.startsWith("/files/") ? url.substring("/files/".length()) : null;
            JsonObject entry = path == null ? null : library.find(path);
            if (deleteFiles && (entry == null || Library.isFolder(entry))) {
                continue;
            }
            if (deleteFiles) {
                library.songs.remove(path);
            }
            if (path != null) {
                Files.delete(library.file(path).toPath());
                versions.remove(path);
                deleted++;
            }
        }
        return object("deleted", deleted);
    }

    private JsonObject deleteAlbum(Params params) throws IOException {
        List<String> names = params.dataList("albumToDelete", "albums");
        List<String> found = new ArrayList<>();
        for (String path : new ArrayList<>(library.songs.keySet())) {
            String album = str(library.songs.get(path), "album");
            File file = library.file(path);
            boolean media = List.of("MUSIC", "VIDEO").contains(Library.kind(path));
            if (names.contains(album) && media && file != null && file.isFile()) {
                Files.delete(file.toPath());
                library.songs.remove(path);
                found.add(album);
            }
        }
        return object("deleted", Library.filter(names, found::contains));
    }

    private JsonObject createFolder(Params params) {
        JsonElement folders = params.json("folders");
        if (!folders.isJsonArray()) {
            throw DeviceError.invalid("folders is not a JSON array");
        }
        JsonArray created = new JsonArray();
        JsonArray failed = new JsonArray();
        for (int i = 0; i < folders.getAsJsonArray().size(); i++) {
            String requested = folders.getAsJsonArray().get(i).getAsString();
            String path = requested.replaceAll("^/+|/+$", "");
            File folder = library.file(path);
            int failCode = folder == null ? 2 : folder.exists() ? 1 : folder.mkdirs() ? 0 : 2;
            if (failCode == 0) {
                created.add(str(library.find(path), "url"));
            } else {
                failed.add(object("inputIndex", i, "requestedPath", requested, "failCode", failCode));
            }
        }
        return object("created", created, "failedFolders", failed);
    }

    private JsonObject cloud(String key, String value) {
        for (JsonElement cloud : array("clouds")) {
            if (value.equalsIgnoreCase(str(cloud.getAsJsonObject(), key))) {
                return cloud.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject cloud(Params params) {
        JsonObject cloud = cloud("serviceID", params.required("serviceID"));
        if (cloud == null) {
            throw DeviceError.notFound("No such cloud service: " + params.get("serviceID"));
        }
        return cloud;
    }

    private static boolean linked(JsonObject cloud) {
        return cloud.has("isLinked") && isTrue(cloud.get("isLinked"));
    }

    private static JsonObject unlink(JsonObject cloud) {
        if (cloud == null) {
            throw DeviceError.notFound("No Dropbox service");
        }
        cloud.addProperty("isLinked", 0);
        return cloud.deepCopy();
    }

    private JsonObject cloudFolders(Params params) {
        cloud(params);
        JsonArray folders = new JsonArray();
        for (JsonObject child : Library.sort(library.children(library.find("")), Library.FOLDERS)) {
            if (Library.isFolder(child)) {
                folders.add(object("url", child.get("url"), "name", child.get("name"), "sync", 0));
            }
        }
        return object("folders", folders);
    }

    private JsonObject forgetNetwork(Params params) {
        String ssid = params.required("ssid");
        JsonArray networks = array("networks");
        for (int i = 0; i < networks.size(); i++) {
            if (ssid.equals(str(networks.get(i).getAsJsonObject(), "ssid"))) {
                networks.remove(i);
                if (ssid.equals(str(settings, "connectedNetwork"))) {
                    settings.add("connectedNetwork", JsonNull.INSTANCE);
                }
                return object("networks", networks, "connectedNetwork", setting("connectedNetwork"));
            }
        }
        throw DeviceError.notFound("No such network: " + ssid);
    }
}
