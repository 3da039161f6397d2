/*
 * Stand-in for the media drive device, used by tests and the run command only: photos and videos
 * grouped by the day they were taken.
 */
package mediadrive;

import static mediadrive.Library.object;
import static mediadrive.Library.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

final class Moments {

    private final Library library;

    Moments(Library library) {
        this.library = library;
    }

    void register(Map<String, DeviceStandIn.Operation> operations) {
        operations.put("getMomentsCheckValue", p -> object("checkValue", checkValue()));
        operations.put("getMomentsDates", this::dates);
        operations.put("getMomentsSummary", this::dates);
        operations.put("getMomentsSummaryDetails", this::summaryDetails);
        operations.put("getMomentDetails", this::momentDetails);
    }

    /** @return the photos and videos (one kind when filter is PHOTO or VIDEO) by date, newest date and item first. */
    private Map<String, List<JsonObject>> byDate(String filter) {
        boolean oneKind = "PHOTO".equals(filter) || "VIDEO".equals(filter);
        List<JsonObject> media = Library.sort(Library.ofType(library.all(),
                oneKind ? new String[] {filter} : new String[] {"PHOTO", "VIDEO"}), Library.NEWEST);
        Map<String, List<JsonObject>> dates = new TreeMap<>(Collections.reverseOrder());
        media.forEach(o -> dates.computeIfAbsent(str(o, "dateTaken"), date -> new ArrayList<>()).add(o));
        return dates;
    }

    private String checkValue() {
        return hash(byDate(null).entrySet().stream().map(e -> e.getKey() + "=" + e.getValue().size())
                .collect(Collectors.joining(",")));
    }

    private static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            return HexFormat.of().formatHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonElement dates(Params params) {
        List<JsonObject> items = new ArrayList<>();
        byDate(params.get("filter")).forEach((date, list) ->
                items.add(object("date", date, "itemsCount", list.size())));
        return object("pageToken", checkValue(), "items", items);
    }

    private void check(Params params) {
        String password = str(library.settings, "encryptionPassword");
        if (password != null && !password.isEmpty()) {
            throw new DeviceError("PASSWORD_NOT_PROVIDED", "The drive is protected by a password");
        }
        String datesCheckValue = params.get("datesCheckValue");
        if (datesCheckValue != null && !datesCheckValue.equals(checkValue())) {
            throw DeviceError.invalid("The moments have changed: datesCheckValue " + datesCheckValue);
        }
    }

    private static JsonObject moment(String date, List<JsonObject> items, long from, int count) {
        return object("date", date, "itemsCount", items.size(), "momentsTopItemsCheckValue",
                hash(items.stream().map(o -> str(o, "id")).collect(Collectors.joining("\n"))),
                "momentItems", Library.page(items, from, count).get("items"));
    }

    private JsonElement summaryDetails(Params params) {
        check(params);
        String newest = params.get("newestDate", "9999-12-31");
        String oldest = params.get("oldestDate", "0000-01-01");
        boolean inclusive = !"NO".equalsIgnoreCase(params.get("inclusive"));
        List<JsonObject> items = new ArrayList<>();
        byDate(params.get("filter")).forEach((date, list) -> {
            if (inclusive ? date.compareTo(newest) <= 0 && date.compareTo(oldest) >= 0
                    : date.compareTo(newest) < 0 && date.compareTo(oldest) > 0) {
                items.add(moment(date, list, 0, params.getInt("dayLimit", 0)));
            }
        });
        return object("items", items);
    }

    private JsonElement momentDetails(Params params) {
        check(params);
        String date = params.required("date");
        List<JsonObject> items = byDate(params.get("filter")).get(date);
        if (items == null) {
            throw DeviceError.notFound("No photos or videos on " + date);
        }
        return object("items", List.of(
                moment(date, items, params.getInt("offset", 0), params.getInt("count", 0))));
    }
}
