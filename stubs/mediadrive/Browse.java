/*
 * Stand-in for the media drive device, used by tests and the run command only: the operations that
 * read the library (music groups, folders, search and filters).
 */
package mediadrive;

import static mediadrive.Library.FOLDERS;
import static mediadrive.Library.SONGS;
import static mediadrive.Library.filter;
import static mediadrive.Library.isFolder;
import static mediadrive.Library.list;
import static mediadrive.Library.object;
import static mediadrive.Library.ofType;
import static mediadrive.Library.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Browse {

    private static final List<String> CATEGORIES = List.of("MUSIC", "VIDEO", "PHOTO", "DOCUMENT", "OTHER");

    private final Library library;

    Browse(Library library) {
        this.library = library;
    }

    void register(Map<String, DeviceStandIn.Operation> operations) {
        operations.put("getAlbum", p -> list(named(Library.albums(songs()), p), p, Library.BY_TITLE));
        operations.put("getArtist", p -> list(named(Library.artists(songs()), p), p, Library.BY_TITLE));
        operations.put("getArtistDetail", p -> {
            String name = p.required("name");
            return list(filter(songs(), o -> name.equals(str(o, "artist")) || name.equals(str(o, "album"))), p, SONGS);
        });
        operations.put("getAlbumDetail", this::getAlbumDetail);
        operations.put("getCategoryCount", p -> {
            List<JsonObject> categories = new ArrayList<>();
            for (String category : CATEGORIES) {
                int count = filter(library.all(), o -> category.equals(category(o))).size();
                categories.add(object("category", category, "count", count));
            }
            return object("categories", categories);
        });
        operations.put("directoryList", p -> list(named(library.children(library.folder(p)), p), p, FOLDERS));
        operations.put("folderbrowse", p -> {
            String type = p.get("type");
            return list(filter(library.children(library.folder(p)),
                    o -> type == null || isFolder(o) || type.equalsIgnoreCase(str(o, "type"))), p, FOLDERS);
        });
        operations.put("folderViewAllFiles", p -> {
            JsonObject folder = library.folder(p);
            boolean folders = p.isTrue("folderOnly");
            JsonObject result = list(named(filter(library.under(folder), o -> isFolder(o) == folders), p), p, FOLDERS);
            result.add("folder", folder);
            return result;
        });
        operations.put("folderViewSpecific", p -> {
            String type = p.required("type").toUpperCase(Locale.ROOT);
            if (!CATEGORIES.contains(type)) {
                throw DeviceError.invalid("Unknown type: " + type);
            }
            return list(named(filter(library.under(library.folder(p)), o -> type.equals(category(o))), p), p, FOLDERS);
        });
        operations.put("advancedSearch", this::advancedSearch);
        operations.put("getFilteredItems", this::getFilteredItems);
    }

    private List<JsonObject> songs() {
        return ofType(library.all(), "MUSIC");
    }

    /** @return the category of a file: its kind, with playlists counted as OTHER. */
    private static String category(JsonObject file) {
        return str(file, "type").equals("PLAYLIST") ? "OTHER" : str(file, "type");
    }

    /** Keeps the items whose name contains the name parameter and whose title begins as startwith says. */
    private static List<JsonObject> named(List<JsonObject> items, Params params) {
        String name = params.get("name");
        String start = params.get("startwith");
        return filter(items, o -> {
            String title = str(o, "title");
            return (name == null || Library.contains(str(o, o.has("name") ? "name" : "title"), name))
                    && (start == null || (start.equals("#") ? !Character.isLetter(title.charAt(0))
                            : title.regionMatches(true, 0, start, 0, start.length())));
        });
    }

    private JsonElement getAlbumDetail(Params params) {
        String name = params.required("name");
        List<JsonObject> songs = filter(songs(), o -> name.equals(str(o, "album")));
        if (songs.isEmpty()) {
            throw DeviceError.notFound("No such album: " + name);
        }
        JsonObject album = Library.albums(songs).get(0);
        album.add("song_list", list(songs, params, SONGS).get("items"));
        return object("total", songs.size(), "items", List.of(album));
    }

    private JsonElement advancedSearch(Params params) throws IOException {
        String url = params.isTrue("everywhere") ? null : params.get("url");
        JsonObject target = url != null && url.startsWith("/files/") ? library.find(url.substring(7)) : null;
        List<JsonObject> items = new ArrayList<>();
        if (target != null && str(target, "type").equals("PLAYLIST")) {
            for (String line : Files.readAllLines(library.file(str(target, "id")).toPath(), StandardCharsets.UTF_8)) {
                JsonObject entry = line.isBlank() || line.startsWith("#") ? null : library.find(line.trim());
                if (entry != null && !isFolder(entry)) {
                    items.add(entry);
                }
            }
        } else {
            List<JsonObject> files = url == null ? library.all() : library.under(library.folder(params));
            String code = params.get("searchType", "1");
            items = switch (code) {
                case "401", "4", "904" -> ofType(files, "MUSIC");
                case "201", "2", "902" -> ofType(files, "VIDEO");
                case "301", "3", "903" -> ofType(files, "PHOTO");
                case "501", "5", "905" -> ofType(files, "DOCUMENT");
                case "405" -> filter(files, o -> "m3u".equalsIgnoreCase(str(o, "extension")));
                case "303" -> filter(files, o -> "ppls".equalsIgnoreCase(str(o, "extension")));
                case "402" -> Library.albums(ofType(files, "MUSIC"));
                case "403" -> Library.artists(ofType(files, "MUSIC"));
                case "404" -> Library.genres(ofType(files, "MUSIC"));
                case "1" -> filter(files, o -> !isFolder(o));
                case "6" -> files;
                default -> throw DeviceError.invalid("Unknown searchType: " + code);
            };
            if (!List.of("402", "403", "404").contains(code)) {
                items = Library.sort(items, List.of("401", "4", "904").contains(code) ? SONGS : FOLDERS);
            }
        }
        String text = params.get("text");
        items = filter(named(items, params), o -> text == null || Library.contains(str(o, "title"), text)
                || Library.contains(str(o, "name"), text));
        // A stable sort: what the order leaves equal keeps the order found above.
        return Library.page(Library.sort(items, params, (a, b) -> 0), params.getInt("offset", 0),
                params.getInt("count", 0));
    }

    private JsonElement getFilteredItems(Params params) {
        int code = params.getInt("filterType", 0);
        if (code < 2 || code > 5) {
            throw DeviceError.invalid("Unknown filterType: " + code);
        }
        String type = List.of("VIDEO", "PHOTO", "MUSIC", "DOCUMENT").get(code - 2);
        JsonElement filters = params.get("filters") == null ? new JsonObject() : params.json("filters");
        if (!filters.isJsonObject()) {
            throw DeviceError.invalid("filters is not a JSON object");
        }
        List<JsonObject> items = ofType(library.all(), type);
        for (Map.Entry<String, JsonElement> filter : filters.getAsJsonObject().entrySet()) {
            if (!filter.getValue().isJsonArray()) {
                throw DeviceError.invalid("Filter " + filter.getKey() + " is not an array");
            }
            List<String> values = new ArrayList<>();
            filter.getValue().getAsJsonArray().forEach(value -> values.add(value.getAsString()));
            items = filter(items, o -> str(o, filter.getKey()) != null && values.contains(str(o, filter.getKey())));
        }
        return Library.page(Library.sort(items, params, type.equals("MUSIC") ? SONGS : FOLDERS),
                params.getInt("offset", 0), params.getInt("count", 0));
    }
}
