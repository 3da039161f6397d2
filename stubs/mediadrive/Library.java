/*
 * Stand-in for the media drive device, used by tests and the run command only: the library folder
 * and its index, the file objects and song groups made from them, and sorted pages of lists.
 */
package mediadrive;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Library {

    static final Comparator<JsonObject> BY_TITLE = Comparator.comparing(o -> lower(str(o, "title")));
    static final Comparator<JsonObject> SONGS = Comparator.comparingInt(Library::track).thenComparing(BY_TITLE);
    static final Comparator<JsonObject> FOLDERS = Comparator.<JsonObject, Boolean>comparing(o -> !isFolder(o))
            .thenComparing(o -> lower(str(o, "name"))).thenComparing(o -> str(o, "id"));
    static final Comparator<JsonObject> NEWEST = Comparator.<JsonObject>comparingLong(o -> number(o, "creationTime"))
            .reversed().thenComparing(FOLDERS);

    private static final Map<String, String> KINDS = Map.of("MUSIC", " mp3 m4a aac flac wav ogg ",
            "VIDEO", " mp4 mkv avi mov m4v ", "PHOTO", " jpg jpeg png gif bmp ",
            "DOCUMENT", " pdf doc docx txt xls xlsx ppt pptx ", "PLAYLIST", " m3u ppls ");

    private final Path root;
    final Map<String, JsonObject> songs = new HashMap<>();
    final JsonObject settings;

    Library(File folder) throws IOException {
        root = folder.getCanonicalFile().toPath();
        if (!Files.isDirectory(root)) {
            throw new IOException("Not a folder: " + folder);
        }
        Path indexFile = root.resolve("index.json");
        JsonObject index = Files.isRegularFile(indexFile)
                ? JsonParser.parseString(Files.readString(indexFile, StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        if (index.has("songs")) {
            index.getAsJsonObject("songs").entrySet().forEach(e -> songs.put(e.getKey(), (JsonObject) e.getValue()));
        }
        settings = index.has("settings") ? index.getAsJsonObject("settings").deepCopy() : new JsonObject();
    }

    /** @return a JSON object of key/value pairs; a value is a JSON element, string, number, boolean, list or null. */
    static JsonObject object(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], DeviceStandIn.GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot + 1) : "";
    }

    static String kind(String name) {
        String extension = " " + extension(name).toLowerCase(Locale.ROOT) + " ";
        return KINDS.keySet().stream().filter(kind -> KINDS.get(kind).contains(extension)).findFirst().orElse("OTHER");
    }

    static String url(String relativePath) {
        return relativePath.isEmpty() ? "/files" : "/files/" + relativePath;
    }

    /** @return the file or folder at the path, or null when the path leaves the library or names the index. */
    File file(String relativePath) {
        Path path = root.resolve(relativePath).normalize();
        return path.startsWith(root) && !path.equals(root.resolve("index.json")) ? path.toFile() : null;
    }

    /** @return the file object of what is at the path, or null when there is nothing. */
    JsonObject find(String relativePath) {
        File file = file(relativePath);
        return file != null && file.exists() ? json(file) : null;
    }

    /** @return the folder named by the url parameter (it wins) or else by dirId; the root when neither is given. */
    JsonObject folder(Params params) {
        String url = params.get("url");
        String path = url == null ? params.get("dirId", "") : url.matches("/files(/.*)?") ? url.substring(6) : null;
        JsonObject folder = path == null ? null : find(path.replaceAll("^/+|/+$", ""));
        if (folder == null || !isFolder(folder)) {
            throw DeviceError.notFound("No such folder: " + (url != null ? url : path));
        }
        return folder;
    }

    List<JsonObject> children(JsonObject folder) {
        File[] files = file(str(folder, "id")).listFiles();
        List<JsonObject> children = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            if (file(root.relativize(file.toPath()).toString()) != null) {
                children.add(json(file));
            }
        }
        return children;
    }

    /** @return every file and folder under the folder, at any depth. */
    List<JsonObject> under(JsonObject folder) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject child : children(folder)) {
            all.add(child);
            if (isFolder(child)) {
                all.addAll(under(child));
            }
        }
        return all;
    }

    List<JsonObject> all() {
        return under(find(""));
    }

    JsonObject json(File file) {
        String path = root.relativize(file.toPath()).toString().replace(File.separatorChar, '/');
        boolean folder = file.isDirectory();
        String name = file.getName();
        String kind = folder ? "FOLDER" : kind(name);
        JsonObject song = kind.equals("MUSIC") ? songs.get(path) : null;
        String title = str(song, "title") != null ? str(song, "title")
                : folder || extension(name).isEmpty() ? name : name.substring(0, name.lastIndexOf('.'));
        JsonObject o = object("id", path, "url", url(path), "name", name, "title", title, "type", kind,
                "extension", folder ? "" : extension(name), "size", folder ? 0 : file.length(),
                "creationTime", file.lastModified(), "isFolder", folder,
                "dirId", path.isEmpty() ? null : path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "");
        if (kind.equals("MUSIC")) {
            for (String key : List.of("album", "artist", "genre", "year", "length")) {
                o.addProperty(key, str(song, key));
            }
            o.addProperty("trackno", str(song, "track"));
            for (String key : List.of("dropboxSync", "googleDriveSync")) {
                o.addProperty(key, str(song, key) == null ? 0 : song.get(key).getAsInt());
            }
        } else if (kind.equals("PHOTO") || kind.equals("VIDEO")) {
            Instant modified = Instant.ofEpochMilli(file.lastModified());
            o.addProperty("dateTaken", LocalDate.ofInstant(modified, ZoneOffset.UTC).toString());
            o.addProperty("thumbUrl", url(path));
        }
        return o;
    }

    static List<JsonObject> ofType(List<JsonObject> items, String... types) {
        return filter(items, o -> List.of(types).contains(str(o, "type")));
    }

    static <T> List<T> filter(List<T> items, Predicate<T> keep) {
        return items.stream().filter(keep).collect(Collectors.toList());
    }

    /** @return the songs grouped by the value of key, songs without one left out; each group in song order. */
    private static Map<String, List<JsonObject>> group(List<JsonObject> songs, String key) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject song : sort(songs, SONGS)) {
            String value = str(song, key);
            if (value != null && !value.isEmpty()) {
                groups.computeIfAbsent(value, k -> new ArrayList<>()).add(song);
            }
        }
        return groups;
    }

    static List<JsonObject> albums(List<JsonObject> songs) {
        List<JsonObject> albums = new ArrayList<>();
        group(songs, "album").forEach((name, list) -> albums.add(object("url", url(str(list.get(0), "dirId")),
                "name", name, "album", name, "title", name, "artist", str(list.get(0), "artist"),
                "year", str(list.get(0), "year"), "noOfSongs", list.size(), "thumbUrl", null)));
        return sort(albums, BY_TITLE);
    }

    static List<JsonObject> artists(List<JsonObject> songs) {
        List<JsonObject> artists = new ArrayList<>();
        group(songs, "artist").forEach((name, list) -> {
            List<JsonObject> albums = albums(list);
            String folder = albums.isEmpty() ? url(str(list.get(0), "dirId")) : str(albums.get(0), "url");
            artists.add(object("url", folder.equals("/files") ? folder : folder.substring(0, folder.lastIndexOf('/')),
                    "artist", name, "title", name, "noOfAlbum", albums.size(), "noOfSongs", list.size(),
                    "thumbUrl1", null));
        });
        return sort(artists, BY_TITLE);
    }

    static List<JsonObject> genres(List<JsonObject> songs) {
        List<JsonObject> genres = new ArrayList<>();
        group(songs, "genre").forEach((name, list) ->
                genres.add(object("title", name, "name", name, "genre", name, "noOfSongs", list.size())));
        return sort(genres, BY_TITLE);
    }

    static List<JsonObject> sort(List<JsonObject> items, Comparator<JsonObject> order) {
        List<JsonObject> sorted = new ArrayList<>(items);
        sorted.sort(order);
        return sorted;
    }

    /** Sorts by the order (or ordered) and orderby parameters; natural is the list's own order. */
    static List<JsonObject> sort(List<JsonObject> items, Params params, Comparator<JsonObject> natural) {
        String orderBy = params.get("orderby", "DEFAULT").toUpperCase(Locale.ROOT);
        Comparator<JsonObject> order = switch (orderBy) {
            case "ALPHA" -> BY_TITLE;
            case "TRACKNO" -> SONGS;
            case "DATE", "DATETIME" -> Comparator.comparingLong(o -> number(o, "creationTime"));
            case "SIZE" -> Comparator.comparingLong(o -> number(o, "size"));
            case "EXT" -> Comparator.<JsonObject, String>comparing(o -> lower(str(o, "extension")))
                    .thenComparing(o -> lower(str(o, "name")));
            case "DEFAULT" -> natural;
            default -> throw DeviceError.invalid("Unknown orderby: " + orderBy);
        };
        String direction = params.get("order", params.get("ordered", "DEFAULT")).toUpperCase(Locale.ROOT);
        if (!List.of("ASC", "DESC", "DEFAULT").contains(direction)) {
            throw DeviceError.invalid("Unknown order: " + direction);
        }
        order = order.thenComparing(natural);
        return sort(items, direction.equals("DESC") ? order.reversed() : order);
    }

    static JsonObject page(List<? extends JsonElement> items, long from, int count) {
        JsonArray page = new JsonArray();
        long end = count > 0 ? Math.min(items.size(), from + count) : items.size();
        for (long i = Math.max(0, from); i < end; i++) {
            page.add(items.get((int) i));
        }
        return object("total", items.size(), "items", page);
    }

    /** Sorts, then pages by start (a page index) and count. */
    static JsonObject list(List<JsonObject> items, Params params, Comparator<JsonObject> natural) {
        int count = params.getInt("count", 0);
        return page(sort(items, params, natural), count > 0 ? (long) params.getInt("start", 0) * count : 0, count);
    }

    static boolean contains(String text, String part) {
        return text != null && lower(text).contains(lower(part));
    }

    static boolean isFolder(JsonObject o) {
        return o.get("isFolder").getAsBoolean();
    }

    static String str(JsonObject o, String key) {
        JsonElement value = o == null ? null : o.get(key);
        return value == null || value.isJsonNull() ? null
                : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static long number(JsonObject o, String key) {
        return str(o, key) == null ? 0 : o.get(key).getAsLong();
    }

    private static int track(JsonObject o) {
        try {
            return Integer.parseInt(str(o, "trackno"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String lower(String text) {
        return text == null ? "" : text.toLowerCase(Locale.ROOT);
    }
}
