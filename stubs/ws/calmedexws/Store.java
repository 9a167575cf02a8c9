// Stand-in replacement for the app's appointments/health web service (CitasWS_EEL), written for
// running and testing the app here. This file holds the in-memory state: the seed (seed.json) plus
// whatever the requests change while one server instance runs.
package calmedexws;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Pattern;

/** State of one server instance: built from a fresh copy of the seed each time. */
final class Store {

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/uuuu");
    private static final DateTimeFormatter[] INPUT_DATES = {
            DateTimeFormatter.ofPattern("d/M/uuuu").withResolverStyle(ResolverStyle.STRICT),
            DateTimeFormatter.ofPattern("d-M-uuuu").withResolverStyle(ResolverStyle.STRICT),
            DateTimeFormatter.ofPattern("uuuu-MM-dd").withResolverStyle(ResolverStyle.STRICT)};
    private static final Pattern RELATIVE_DATE = Pattern.compile("^@[+-]?\\d+$");

    final LocalDate today;
    final JsonObject seed;
    final Map<String, JsonObject> docTypes = new LinkedHashMap<>();
    /** People by document number (DNI and CE numbers never collide: 8 vs 9 characters). */
    final Map<String, JsonObject> people = new LinkedHashMap<>();
    /** Centers by numeric code, so "0512" and "512" are the same center. */
    final Map<Integer, JsonObject> centers = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> appts = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> refs = new LinkedHashMap<>();
    final Map<String, List<String>> associates = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> vaccines = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> exams = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> iron = new LinkedHashMap<>();
    final Map<String, JsonObject> lactation = new LinkedHashMap<>();
    final Map<Integer, JsonObject> populations = new LinkedHashMap<>();
    final Map<String, String> vaccineCatalog = new LinkedHashMap<>();
    private long nextApptNumber;

    Store(JsonObject rawSeed, LocalDate today) {
        this.today = today;
        this.seed = resolveDates(rawSeed.deepCopy()).getAsJsonObject();
        for (Entry<String, JsonElement> e : seed.getAsJsonObject("docTypes").entrySet()) {
            docTypes.put(e.getKey(), e.getValue().getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("centros")) {
            JsonObject c = e.getAsJsonObject();
            centers.put(Integer.parseInt(str(c, "codCentro")), c);
        }
        for (JsonElement e : seed.getAsJsonArray("personas")) {
            JsonObject p = e.getAsJsonObject();
            people.put(str(p, "numDoc"), p);
        }
        long maxAppt = 100000;
        for (JsonElement e : seed.getAsJsonArray("solicitudes")) {
            JsonObject a = e.getAsJsonObject();
            listOf(appts, str(a, "numDoc")).add(a);
            maxAppt = Math.max(maxAppt, Long.parseLong(str(a, "numSolicitud")));
        }
        nextApptNumber = maxAppt + 1;
        for (JsonElement e : seed.getAsJsonArray("referencias")) {
            JsonObject r = e.getAsJsonObject();
            listOf(refs, str(r, "numDoc")).add(r);
        }
        for (Entry<String, JsonElement> e : seed.getAsJsonObject("asociados").entrySet()) {
            List<String> docs = new ArrayList<>();
            for (JsonElement d : e.getValue().getAsJsonArray()) docs.add(d.getAsString());
            associates.put(e.getKey(), docs);
        }
        loadLists(seed.getAsJsonObject("vacunas"), vaccines);
        loadLists(seed.getAsJsonObject("examenes"), exams);
        loadLists(seed.getAsJsonObject("hierro"), iron);
        for (JsonElement e : seed.getAsJsonArray("lactancia")) {
            JsonObject m = e.getAsJsonObject();
            lactation.put(str(m, "numDoc"), m);
        }
        for (JsonElement e : seed.getAsJsonArray("poblaciones")) {
            JsonObject p = e.getAsJsonObject();
            populations.put(p.get("codPob").getAsInt(), p);
        }
        for (Entry<String, JsonElement> e : seed.getAsJsonObject("catalogoVacunas").entrySet()) {
            vaccineCatalog.put(e.getKey(), e.getValue().getAsString());
        }
    }

    // ---------------------------------------------------------------- seed loading

    /** Class path resource calmedexws/seed.json, else the file stubs/ws/calmedexws/seed.json. */
    static JsonObject loadDefaultSeed() {
        try (InputStream in = CalmeDexWsServer.class.getResourceAsStream("seed.json")) {
            if (in != null) return parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("No se pudo leer seed.json del class path", e);
        }
        for (String candidate : new String[]{"stubs/ws/calmedexws/seed.json", "stubs/ws/seed.json"}) {
            Path p = Paths.get(candidate);
            if (Files.isRegularFile(p)) return loadSeed(p);
        }
        throw new IllegalStateException("seed.json no encontrado (class path calmedexws/seed.json "
                + "ni stubs/ws/calmedexws/seed.json)");
    }

    static JsonObject loadSeed(Path file) {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return parse(r);
        } catch (IOException e) {
            throw new IllegalStateException("No se pudo leer " + file, e);
        }
    }

    @SuppressWarnings("deprecation") // JsonParser instance API: the only one present in Gson 2.8.5
    private static JsonObject parse(Reader r) {
        return new JsonParser().parse(r).getAsJsonObject();
    }

    /** Replaces every "@+N"/"@-N" string by today +/- N days, formatted dd/MM/yyyy. */
    private JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(resolveDates(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()
                && RELATIVE_DATE.matcher(e.getAsString()).matches()) {
            return new JsonPrimitive(fmt(today.plusDays(Long.parseLong(e.getAsString().substring(1).replace("+", "")))));
        }
        return e;
    }

    private static void loadLists(JsonObject src, Map<String, List<JsonObject>> dst) {
        if (src == null) return;
        for (Entry<String, JsonElement> e : src.entrySet()) {
            List<JsonObject> list = listOf(dst, e.getKey());
            for (JsonElement x : e.getValue().getAsJsonArray()) list.add(x.getAsJsonObject());
        }
    }

    static <T> List<T> listOf(Map<String, List<T>> map, String key) {
        return map.computeIfAbsent(key, k -> new ArrayList<>());
    }

    // ---------------------------------------------------------------- lookups

    JsonObject center(String code) {
        Integer n = toInt(code);
        return n == null ? null : centers.get(n);
    }

    String centerName(JsonElement code) {
        JsonObject c = code == null || code.isJsonNull() ? null : center(code.getAsString());
        return c == null ? "" : str(c, "nombreCentro");
    }

    JsonArray turnsOf(JsonObject center) {
        JsonArray t = center.getAsJsonArray("turnos");
        return t != null ? t : seed.getAsJsonArray("turnos");
    }

    int setting(String key, int def) {
        JsonElement e = seed.get(key);
        return e == null ? def : e.getAsInt();
    }

    synchronized String newApptNumber() {
        return String.valueOf(nextApptNumber++);
    }

    /** A person may use the app's services: insured and with request status "0". */
    String statusCode(JsonObject p) {
        if (!isInsured(p)) return "2";
        String s = str(p, "codEstadoConsulta");
        return s == null || s.isEmpty() ? "0" : s;
    }

    String statusDescription(JsonObject p) {
        if (!isInsured(p)) {
            return "No cuenta con acreditación vigente como asegurado; no puede solicitar citas. "
                    + "Acérquese a su centro asistencial para regularizar su acreditación.";
        }
        String s = str(p, "desEstadoConsulta");
        return s == null || s.isEmpty() ? "Puede solicitar citas en su centro asistencial." : s;
    }

    static boolean isInsured(JsonObject p) {
        JsonElement e = p.get("asegurado");
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static String fullName(JsonObject p) {
        StringBuilder sb = new StringBuilder();
        for (String k : new String[]{"priNombre", "segNombre", "apePaterno", "apeMaterno"}) {
            String v = str(p, k);
            if (v != null && !v.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(v);
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- dates and ages

    static String fmt(LocalDate d) {
        return d.format(DMY);
    }

    /** Parses d/M/yyyy (as the app's sign-in form sends it), d-M-yyyy or yyyy-MM-dd; else null. */
    static LocalDate parseDate(String s) {
        if (s == null) return null;
        for (DateTimeFormatter f : INPUT_DATES) {
            try {
                return LocalDate.parse(s.trim(), f);
            } catch (DateTimeParseException ignored) {
                // try the next format
            }
        }
        return null;
    }

    Period age(LocalDate birth) {
        return Period.between(birth, today);
    }

    long ageInMonths(LocalDate birth) {
        return age(birth).toTotalMonths();
    }

    // ---------------------------------------------------------------- JSON helpers

    /** The value as a trimmed string (numbers too), or null when absent or JSON null. */
    static String str(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    static Integer toInt(String s) {
        if (s == null || !s.trim().matches("\\d{1,9}")) return null;
        return Integer.parseInt(s.trim());
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
