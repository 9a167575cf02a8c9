// Stand-in replacement for the app's appointments/health web service (CitasWS_EEL), written for
// running and testing the app here. This file holds the 15 endpoints declared in the app's
// sollenia.data.ws.api.CalmeDexApi; each answer is computed from the request and the Store.
//
// Reply conventions (from the app's data sources and Gson entities):
//  - every reply carries codError ("0" = success, otherwise a numeric string) and desError (Spanish);
//  - codes: "1" not found, "2" invalid data, "3" not allowed, "4" duplicate, "5" unknown option;
//  - payloads go under dataItem, except listarCalculo whose scalar values sit at the top level;
//  - replies whose dataItem the app dereferences even on error always carry it (lists empty).
package calmedexws;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import static calmedexws.Store.fmt;
import static calmedexws.Store.isBlank;
import static calmedexws.Store.str;

final class Endpoints {

    private static final Locale ES = new Locale("es", "PE");
    private static final DateTimeFormatter DATE_CODE = DateTimeFormatter.ofPattern("uuuuMMdd");
    private static final String[] APPT_STATUS = {"CANCELADA", "PENDIENTE", "CONFIRMADA", "EN ESPERA",
            "EN PROCESO", "LISTA DE ESPERA"};

    private final Store st;
    final Map<String, Function<JsonObject, JsonObject>> all = new LinkedHashMap<>();

    Endpoints(Store store) {
        this.st = store;
        all.put("getLoginMovil", this::login);
        all.put("getDatosCentroAsis", this::center);
        all.put("getParamSolicitud", this::apptParams);
        all.put("getListaSolicitud", this::apptList);
        all.put("getCrearSolicitud", this::createAppt);
        all.put("getCancelaSolicitud", this::cancelAppt);
        all.put("getListaReferencia", this::refList);
        all.put("calculaHgb", this::calculateHemoglobin);
        all.put("listarCalculo", this::screeningValues);
        all.put("listarMenu", this::controls);
        all.put("listaHistHierro", this::historyHe);
        all.put("calculaGotas", this::drops);
        all.put("getMsgLactancia", this::lactation);
        all.put("inmunizacionCartilla", this::vaccineCard);
        all.put("inmunizacionAsociado", this::associates);
    }

    // ================================================================ common pieces

    static JsonObject reply(String code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("codError", code);
        r.addProperty("desError", message);
        return r;
    }

    static JsonObject ok(String message) {
        return reply("0", message);
    }

    private static JsonObject withData(JsonObject reply, JsonObject dataItem) {
        if (dataItem != null) reply.add("dataItem", dataItem);
        return reply;
    }

    private static JsonObject data(String key, JsonArray list) {
        JsonObject d = new JsonObject();
        d.add(key, list);
        return d;
    }

    /** Outcome of finding the person a request names: either the person or an error reply. */
    private static final class Who {
        final JsonObject person;
        final JsonObject error;

        Who(JsonObject person, JsonObject error) {
            this.person = person;
            this.error = error;
        }
    }

    /**
     * Finds the person by document. With strictType the document type must be the person's own;
     * otherwise it only has to be a known type code (some app calls pair the owner's type with an
     * associate's number).
     */
    private Who person(String docType, String docNumber, boolean strictType) {
        if (isBlank(docNumber)) return new Who(null, reply("2", "Debe indicar el número de documento."));
        if (isBlank(docType)) return new Who(null, reply("2", "Debe indicar el tipo de documento."));
        JsonObject type = st.docTypes.get(docType);
        if (type == null) return new Who(null, reply("2", "Tipo de documento no válido: " + docType + "."));
        JsonObject p = st.people.get(docNumber);
        if (strictType) {
            if (!docNumber.matches(str(type, "pattern"))) {
                return new Who(null, reply("2", "El " + str(type, "name") + " debe tener "
                        + str(type, "formato") + "."));
            }
            if (p != null && !docType.equals(str(p, "codTipoDoc"))) p = null;
        }
        if (p == null) {
            return new Who(null, reply("1", "No se encontró a ninguna persona con " + str(type, "name")
                    + " " + docNumber + "."));
        }
        return new Who(p, null);
    }

    // ================================================================ getLoginMovil
    // Reads codOpcion ("1"), codTipDoc, numDoc, fecNacimiento (dd/mm/yyyy). Replies dataItem = UserApi.

    private JsonObject login(JsonObject rq) {
        String option = str(rq, "codOpcion");
        if (!"1".equals(option)) return reply("5", "Opción de ingreso no válida: " + option + ".");
        Who who = person(str(rq, "codTipDoc"), str(rq, "numDoc"), true);
        if (who.error != null) {
            if ("1".equals(str(who.error, "codError"))) {
                return reply("1", "No se encontró un asegurado con el documento ingresado. "
                        + "Verifique el tipo y el número de documento.");
            }
            return who.error;
        }
        LocalDate birth = Store.parseDate(str(rq, "fecNacimiento"));
        if (birth == null) return reply("2", "La fecha de nacimiento debe tener el formato dd/mm/aaaa.");
        JsonObject p = who.person;
        if (!birth.equals(Store.parseDate(str(p, "fecNac")))) {
            return reply("2", "La fecha de nacimiento no coincide con la registrada para el documento ingresado.");
        }
        JsonObject u = new JsonObject();
        u.addProperty("autogenerado", str(p, "autogenerado"));
        u.addProperty("codTipoDoc", str(p, "codTipoDoc"));
        u.addProperty("numDoc", str(p, "numDoc"));
        for (String k : new String[]{"priNombre", "segNombre", "apePaterno", "apeMaterno"}) {
            u.addProperty(k, str(p, k) == null ? "" : str(p, k));
        }
        u.addProperty("fecNac", str(p, "fecNac"));
        u.addProperty("codCentro", str(p, "codCentro"));
        u.addProperty("desCentro", st.centerName(p.get("codCentro")));
        u.addProperty("flagIndicadorActivo", Store.isInsured(p) ? "1" : "0");
        u.addProperty("codEstadoConsulta", st.statusCode(p));
        u.addProperty("desEstadoConsulta", st.statusDescription(p));
        return withData(ok("Bienvenido(a), " + str(p, "priNombre") + "."), u);
    }

    // ================================================================ getDatosCentroAsis
    // Reads codCentro. Replies dataItem = HealthCenterApi (the code goes under "centerCode").

    private JsonObject center(JsonObject rq) {
        String code = str(rq, "codCentro");
        JsonObject c = st.center(code);
        if (c == null) return reply("1", "No se encontró el centro asistencial con código " + code + ".");
        JsonObject d = new JsonObject();
        d.addProperty("centerCode", str(c, "codCentro"));
        d.addProperty("codCentro", str(c, "codCentro"));
        d.addProperty("nombreCentro", str(c, "nombreCentro"));
        d.addProperty("direccion", str(c, "direccion"));
        d.addProperty("telefono1", str(c, "telefono1") == null ? "" : str(c, "telefono1"));
        d.addProperty("telefono2", str(c, "telefono2") == null ? "" : str(c, "telefono2"));
        d.addProperty("flgEmergencia", str(c, "flgEmergencia"));
        d.addProperty("flgUrgencia", str(c, "flgUrgencia"));
        if (c.has("latitud") && c.has("longitud")) { // a center without coordinates omits both
            d.addProperty("latitud", c.get("latitud").getAsDouble());
            d.addProperty("longitud", c.get("longitud").getAsDouble());
        }
        d.addProperty("fotoUrl", str(c, "fotoUrl"));
        return withData(ok("Consulta realizada correctamente."), d);
    }

    // ================================================================ getParamSolicitud
    // Reads codCentro. Replies dataItem.{dataParmServicioHosp, dataParmFechaDeseada, dataParmTurnoDeseado}.

    private JsonObject apptParams(JsonObject rq) {
        String code = str(rq, "codCentro");
        JsonObject c = st.center(code);
        JsonObject d = new JsonObject();
        JsonArray services = new JsonArray(), dates = new JsonArray(), turns = new JsonArray();
        d.add("dataParmServicioHosp", services);
        d.add("dataParmFechaDeseada", dates);
        d.add("dataParmTurnoDeseado", turns);
        if (c == null) {
            return withData(reply("1", "No se encontró el centro asistencial con código " + code + "."), d);
        }
        for (JsonElement e : c.getAsJsonArray("especialidades")) {
            services.add(pair("codServicioHosp", str(e.getAsJsonObject(), "cod"),
                    "desServicioHosp", str(e.getAsJsonObject(), "des")));
        }
        for (LocalDate day : comingDates()) {
            dates.add(pair("codFechaDeseada", day.format(DATE_CODE), "desFechaDeseada", describe(day)));
        }
        for (JsonElement e : st.turnsOf(c)) {
            turns.add(pair("codTurnoDeseado", str(e.getAsJsonObject(), "cod"),
                    "desTurnoDeseado", str(e.getAsJsonObject(), "des")));
        }
        return withData(ok("Parámetros de solicitud de " + str(c, "nombreCentro") + "."), d);
    }

    /** The next working days (Monday to Saturday) from tomorrow on; the count comes from the seed. */
    private List<LocalDate> comingDates() {
        List<LocalDate> days = new java.util.ArrayList<>();
        LocalDate d = st.today;
        while (days.size() < st.setting("diasProgramacion", 6)) {
            d = d.plusDays(1);
            if (d.getDayOfWeek() != DayOfWeek.SUNDAY) days.add(d);
        }
        return days;
    }

    private static String describe(LocalDate d) {
        String day = d.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, ES);
        return Character.toUpperCase(day.charAt(0)) + day.substring(1) + " " + fmt(d);
    }

    private static JsonObject pair(String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        return o;
    }

    // ================================================================ getListaSolicitud
    // Reads codTipDoc, numDoc. Replies dataItem.dataListaSolicitudes (ApptApi list; empty when none).

    private JsonObject apptList(JsonObject rq) {
        JsonArray list = new JsonArray();
        JsonObject d = data("dataListaSolicitudes", list);
        Who who = person(str(rq, "codTipDoc"), str(rq, "numDoc"), true);
        if (who.error != null) return withData(who.error, d);
        List<JsonObject> mine = st.appts.get(str(who.person, "numDoc"));
        if (mine != null) {
            List<JsonObject> sorted = new java.util.ArrayList<>(mine); // newest request first
            sorted.sort(java.util.Comparator.comparing((JsonObject a) -> Store.parseDate(str(a, "fechaSolicitud")))
                    .thenComparing(a -> Long.parseLong(str(a, "numSolicitud"))).reversed());
            for (JsonObject a : sorted) list.add(toApptApi(a));
        }
        return withData(ok(list.size() == 0 ? "No registra solicitudes de cita."
                : "Se encontraron " + list.size() + " solicitud(es)."), d);
    }

    private JsonObject toApptApi(JsonObject a) {
        JsonObject o = new JsonObject();
        String status = str(a, "codEstadoSolicitud");
        JsonObject c = st.center(str(a, "codCentro"));
        o.addProperty("numSolicitud", str(a, "numSolicitud"));
        o.addProperty("fechaSolicitud", str(a, "fechaSolicitud"));
        o.addProperty("codCentroSolCita", str(a, "codCentro"));
        o.addProperty("desServicioHospSolicitado", lookup(c == null ? null : c.getAsJsonArray("especialidades"),
                str(a, "codServicioHosp")));
        o.addProperty("desTurnoDeseado", lookup(c == null ? st.seed.getAsJsonArray("turnos") : st.turnsOf(c),
                str(a, "codTurnoDeseado")));
        o.addProperty("codEstadoSolicitud", status);
        int s = Integer.parseInt(status);
        o.addProperty("desEstadoSolicitud", s >= 0 && s < APPT_STATUS.length ? APPT_STATUS[s] : "EN ESPERA");
        for (String k : new String[]{"fechaCita", "horaCita", "consultorio", "apeNomProfAsistencial"}) {
            o.addProperty(k, str(a, k) == null ? "" : str(a, k));
        }
        return o;
    }

    /** Description of the {cod, des} entry with the given code, or the code itself. */
    private static String lookup(JsonArray codes, String code) {
        if (codes != null) {
            for (JsonElement e : codes) {
                if (String.valueOf(code).equals(str(e.getAsJsonObject(), "cod"))) return str(e.getAsJsonObject(), "des");
            }
        }
        return code;
    }

    // ================================================================ getCrearSolicitud
    // Reads codTipDoc, numDoc, codCentro, codServicioHosp, codFechaDeseada, codTurnoDeseado,
    // numCelular, email. Replies dataItem.numSolicitudCreada (a number).

    private JsonObject createAppt(JsonObject rq) {
        JsonObject empty = new JsonObject();
        Who who = person(str(rq, "codTipDoc"), str(rq, "numDoc"), true);
        if (who.error != null) return withData(who.error, empty);
        JsonObject p = who.person;
        if (!"0".equals(st.statusCode(p))) return withData(reply("3", st.statusDescription(p)), empty);
        String centerCode = str(rq, "codCentro");
        JsonObject c = st.center(centerCode);
        if (c == null) {
            return withData(reply("1", "No se encontró el centro asistencial con código " + centerCode + "."), empty);
        }
        if (c != st.center(str(p, "codCentro"))) {
            return withData(reply("3", "Solo puede solicitar citas en su centro asistencial de adscripción: "
                    + st.centerName(p.get("codCentro")) + "."), empty);
        }
        String service = str(rq, "codServicioHosp");
        String serviceName = lookup(c.getAsJsonArray("especialidades"), service);
        if (isBlank(service) || serviceName.equals(service)) {
            return withData(reply("2", "Seleccione una especialidad que se atienda en " + str(c, "nombreCentro") + "."), empty);
        }
        String dateCode = str(rq, "codFechaDeseada");
        LocalDate wanted = null;
        for (LocalDate d : comingDates()) if (d.format(DATE_CODE).equals(dateCode)) wanted = d;
        if (wanted == null) return withData(reply("2", "Seleccione una de las fechas disponibles para solicitar la cita."), empty);
        String turn = str(rq, "codTurnoDeseado");
        if (isBlank(turn) || lookup(st.turnsOf(c), turn).equals(turn)) {
            return withData(reply("2", "Seleccione uno de los turnos disponibles en " + str(c, "nombreCentro") + "."), empty);
        }
        String phone = str(rq, "numCelular");
        if (phone == null || !phone.matches("^9\\d{8}$")) {
            return withData(reply("2", "Ingrese un número de celular válido (9 dígitos, empieza con 9)."), empty);
        }
        String email = str(rq, "email");
        if (email == null || !email.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")) {
            return withData(reply("2", "Ingrese un correo electrónico válido."), empty);
        }
        List<JsonObject> mine = Store.listOf(st.appts, str(p, "numDoc"));
        int recent = 0, max = st.setting("maxSolicitudes30Dias", 2);
        JsonObject ongoing = null; // a request of the same specialty still in course (1, 3, 4, 5)
        for (JsonObject a : mine) {
            String s = str(a, "codEstadoSolicitud");
            if ("0".equals(s)) continue;
            if (!"2".equals(s) && service.equals(str(a, "codServicioHosp"))) ongoing = a;
            LocalDate created = Store.parseDate(str(a, "fechaSolicitud"));
            if (created != null && !created.isBefore(st.today.minusDays(30))) recent++;
        }
        if (recent >= max) {
            return withData(reply("3", "Ya registró " + recent + " solicitudes en los últimos 30 días; "
                    + "puede crear hasta " + max + " citas por mes."), empty);
        }
        if (ongoing != null) {
            return withData(reply("4", "Ya tiene la solicitud N° " + str(ongoing, "numSolicitud")
                    + " en curso para " + serviceName + "."), empty);
        }
        JsonObject a = new JsonObject();
        String number = st.newApptNumber();
        a.addProperty("numDoc", str(p, "numDoc"));
        a.addProperty("numSolicitud", number);
        a.addProperty("codEstadoSolicitud", "1");
        a.addProperty("fechaSolicitud", fmt(st.today));
        a.addProperty("codCentro", str(c, "codCentro"));
        a.addProperty("codServicioHosp", service);
        a.addProperty("codTurnoDeseado", turn);
        a.addProperty("codFechaDeseada", dateCode);
        a.addProperty("numCelular", phone);
        a.addProperty("email", email);
        mine.add(a);
        JsonObject d = new JsonObject();
        d.addProperty("numSolicitudCreada", Long.parseLong(number));
        return withData(ok("Su solicitud N° " + number + " de " + serviceName + " para el " + describe(wanted)
                + " (turno " + lookup(st.turnsOf(c), turn) + ") fue registrada. Recibirá la confirmación en "
                + email + "."), d);
    }

    // ================================================================ getCancelaSolicitud
    // Reads codTipDoc, numDoc, numSolicitud. Only a pending (status 1) request of that person.

    private JsonObject cancelAppt(JsonObject rq) {
        JsonObject empty = new JsonObject();
        Who who = person(str(rq, "codTipDoc"), str(rq, "numDoc"), true);
        if (who.error != null) return withData(who.error, empty);
        String number = str(rq, "numSolicitud");
        if (isBlank(number)) return withData(reply("2", "Debe indicar el número de solicitud."), empty);
        List<JsonObject> mine = st.appts.get(str(who.person, "numDoc"));
        JsonObject found = null;
        if (mine != null) for (JsonObject a : mine) if (number.equals(str(a, "numSolicitud"))) found = a;
        if (found == null) return withData(reply("1", "No se encontró la solicitud N° " + number + " entre sus solicitudes."), empty);
        String status = str(found, "codEstadoSolicitud");
        if (!"1".equals(status)) {
            return withData(reply("3", "Solamente se puede anular una solicitud pendiente; la solicitud N° "
                    + number + " está " + str(toApptApi(found), "desEstadoSolicitud") + "."), empty);
        }
        found.addProperty("codEstadoSolicitud", "0");
        JsonObject d = new JsonObject();
        d.addProperty("numSolicitud", number);
        d.addProperty("codEstadoSolicitud", "0");
        return withData(ok("La solicitud N° " + number + " fue anulada correctamente."), d);
    }

    // ================================================================ getListaReferencia
    // Reads codTipDoc, numDoc. Replies dataItem.dataListaReferencia (ReferenceApi list).

    private JsonObject refList(JsonObject rq) {
        JsonArray list = new JsonArray();
        JsonObject d = data("dataListaReferencia", list);
        Who who = person(str(rq, "codTipDoc"), str(rq, "numDoc"), true);
        if (who.error != null) return withData(who.error, d);
        List<JsonObject> mine = st.refs.get(str(who.person, "numDoc"));
        if (mine != null) {
            for (JsonObject r : mine) {
                JsonObject o = r.deepCopy();
                o.remove("numDoc");
                list.add(o);
            }
        }
        return withData(ok(list.size() == 0 ? "No registra referencias." : "Se encontraron " + list.size()
                + " referencia(s)."), d);
    }

    // ================================================================ population and thresholds

    /**
     * Population by age and gender: 1 under 5 years (6-59 months; younger babies are also put
     * here), 2 from 5 to 11 years, 3 from 12 to 14, 4 women 15+, 5 men 15+ (6 = pregnant women,
     * chosen in calculaHgb by flgGes).
     */
    private int populationOf(LocalDate birth, String gender) {
        Period age = st.age(birth);
        if (age.toTotalMonths() < 60) return 1;
        if (age.getYears() < 12) return 2;
        if (age.getYears() < 15) return 3;
        return "F".equals(gender) ? 4 : 5;
    }

    private static String oneDecimal(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    private JsonObject thresholdsRow(JsonObject pop) {
        double sev = pop.get("limSevera").getAsDouble(), mod = pop.get("limModerada").getAsDouble(),
                mild = pop.get("limLeve").getAsDouble();
        JsonObject r = new JsonObject();
        r.addProperty("poblacion", str(pop, "poblacion"));
        r.addProperty("severa", "< " + oneDecimal(sev));
        r.addProperty("moderada", oneDecimal(sev) + " - " + oneDecimal(mod - 0.1));
        r.addProperty("leve", oneDecimal(mod) + " - " + oneDecimal(mild - 0.1));
        r.addProperty("conAnemia", "< " + oneDecimal(mild));
        r.addProperty("sinAnemia", ">= " + oneDecimal(mild));
        return r;
    }

    /** "M"/"F"; also accepts words starting with those letters (MASCULINO, FEMENINO). */
    private static String gender(String g) {
        if (isBlank(g)) return null;
        char c = Character.toUpperCase(g.trim().charAt(0));
        return c == 'M' || c == 'F' ? String.valueOf(c) : null;
    }

    // ================================================================ listarCalculo
    // Reads codCas (center), fecNac, genero, opcion ("1"); codDep/codPrv/codDis (the app sends "")
    // are ignored. Replies at top level: codDep, codPrv, codDis (names), numEda + desUnd ("meses" under
    // 5 years, else "años"), flgGes ("1" = woman 12-49, pregnancy applies), numAlt, factor (tenths of
    // g/dL, integer text), nivel, codPob (number); dataItem.bDataCalculo = thresholds table.

    private JsonObject screeningValues(JsonObject rq) {
        JsonObject r = reply("0", "");
        for (String k : new String[]{"codDep", "codPrv", "codDis", "numEda", "desUnd", "flgGes", "numAlt", "factor", "nivel"}) {
            r.addProperty(k, "");
        }
        r.addProperty("codPob", 0);
        JsonArray table = new JsonArray();
        r.add("dataItem", data("bDataCalculo", table));
        if (!"1".equals(str(rq, "opcion"))) return fail(r, "5", "Opción no válida: " + str(rq, "opcion") + ".");
        String code = str(rq, "codCas");
        JsonObject c = st.center(code);
        if (c == null) return fail(r, "1", "No se encontró el centro asistencial con código " + code + ".");
        LocalDate birth = Store.parseDate(str(rq, "fecNac"));
        if (birth == null || birth.isAfter(st.today)) return fail(r, "2", "La fecha de nacimiento no es válida.");
        String g = gender(str(rq, "genero"));
        if (g == null) return fail(r, "2", "El género debe ser M o F.");
        Period age = st.age(birth);
        boolean months = age.toTotalMonths() < 60;
        int pop = populationOf(birth, g);
        boolean pregnancy = "F".equals(g) && age.getYears() >= 12 && age.getYears() <= 49;
        int altitude = c.get("altitud").getAsInt();
        r.addProperty("codDep", str(c, "departamento"));
        r.addProperty("codPrv", str(c, "provincia"));
        r.addProperty("codDis", str(c, "distrito"));
        r.addProperty("numEda", String.valueOf(months ? age.toTotalMonths() : age.getYears()));
        r.addProperty("desUnd", months ? "meses" : "años");
        r.addProperty("flgGes", pregnancy ? "1" : "0");
        r.addProperty("numAlt", String.valueOf(altitude));
        r.addProperty("factor", String.valueOf(c.get("factor").getAsInt()));
        r.addProperty("nivel", altitude < 1000 ? "Menos de 1000 msnm" : altitude < 3000 ? "De 1000 a 2999 msnm"
                : "De 3000 msnm a más");
        r.addProperty("codPob", pop);
        table.add(thresholdsRow(st.populations.get(pop)));
        if (pregnancy) table.add(thresholdsRow(st.populations.get(6)));
        r.addProperty("desError", "Valores para el tamizaje de " + str(st.populations.get(pop), "poblacion") + ".");
        return r;
    }

    private static JsonObject fail(JsonObject r, String code, String message) {
        r.addProperty("codError", code);
        r.addProperty("desError", message);
        return r;
    }

    // ================================================================ calculaHgb
    // Reads cntObs (g/dL), codPob, flgGes ("1"/"0"), factor (tenths of g/dL). Replies cntAju
    // (adjusted = observed - factor / 10, one decimal) and resultado (Spanish text), top level.

    private JsonObject calculateHemoglobin(JsonObject rq) {
        Double observed = number(str(rq, "cntObs"));
        if (observed == null || observed < 1 || observed > 25) {
            return reply("2", "Ingrese un valor de hemoglobina observada entre 1 y 25 g/dL.");
        }
        Integer factor = Store.toInt(str(rq, "factor"));
        if (factor == null || factor > 60) return reply("2", "El factor de ajuste por altitud no es válido.");
        Integer popCode = Store.toInt(str(rq, "codPob"));
        JsonObject pop = popCode == null ? null : st.populations.get(popCode);
        if (pop == null) return reply("1", "Población no válida: " + str(rq, "codPob") + ".");
        String preg = str(rq, "flgGes");
        if (!"1".equals(preg) && !"0".equals(preg)) return reply("2", "El indicador de gestación debe ser 1 o 0.");
        if ("1".equals(preg)) {
            if (popCode != 3 && popCode != 4 && popCode != 6) {
                return reply("3", "La condición de gestante no aplica para " + str(pop, "poblacion") + ".");
            }
            pop = st.populations.get(6);
        }
        double adjusted = Math.round((observed - factor / 10.0) * 10) / 10.0;
        String level;
        if (adjusted < pop.get("limSevera").getAsDouble()) level = "ANEMIA SEVERA";
        else if (adjusted < pop.get("limModerada").getAsDouble()) level = "ANEMIA MODERADA";
        else if (adjusted < pop.get("limLeve").getAsDouble()) level = "ANEMIA LEVE";
        else level = "NORMAL (SIN ANEMIA)";
        JsonObject r = ok("Cálculo realizado correctamente.");
        r.addProperty("cntAju", adjusted);
        r.addProperty("resultado", "Hemoglobina observada: " + oneDecimal(observed) + " g/dL. Ajuste por altitud: "
                + oneDecimal(factor / 10.0) + " g/dL. Hemoglobina ajustada: " + oneDecimal(adjusted)
                + " g/dL. Resultado para " + str(pop, "poblacion") + ": " + level + ".");
        r.addProperty("nivel", level);
        return r;
    }

    private static Double number(String s) {
        if (isBlank(s)) return null;
        try {
            return Double.parseDouble(s.replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ================================================================ listarMenu
    // Reads tipDoc, numDoc, fecNac, genero, opcion ("L"). Replies dataItem.bDataTipos.
    // Rule: 1718 Vacunas for everyone (everyone has a vaccination card); 1719 Anemia for children
    // under 12 years and for women of fertile age (12 to 49); 1720 Control de mamas for women 40+;
    // 1721 Papanicolaou for women 25 to 64. Birth date/gender fall back to the stored ones.

    private JsonObject controls(JsonObject rq) {
        JsonArray list = new JsonArray();
        JsonObject d = data("bDataTipos", list);
        if (!"L".equals(str(rq, "opcion"))) return withData(reply("5", "Opción no válida: " + str(rq, "opcion") + "."), d);
        Who who = person(str(rq, "tipDoc"), str(rq, "numDoc"), false);
        if (who.error != null) return withData(who.error, d);
        String birthText = isBlank(str(rq, "fecNac")) ? str(who.person, "fecNac") : str(rq, "fecNac");
        LocalDate birth = Store.parseDate(birthText);
        if (birth == null || birth.isAfter(st.today)) return withData(reply("2", "La fecha de nacimiento no es válida."), d);
        String g = gender(isBlank(str(rq, "genero")) ? str(who.person, "genero") : str(rq, "genero"));
        if (g == null) return withData(reply("2", "El género debe ser M o F."), d);
        int years = st.age(birth).getYears();
        boolean woman = "F".equals(g);
        list.add(control(1718, "Vacunas"));
        if (years < 12 || (woman && years <= 49)) list.add(control(1719, "Anemia"));
        if (woman && years >= 40) list.add(control(1720, "Control de mamas"));
        if (woman && years >= 25 && years <= 64) list.add(control(1721, "Papanicolaou (PAP)"));
        return withData(ok("Controles de " + Store.fullName(who.person) + "."), d);
    }

    private static JsonObject control(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("codTipo", id);
        o.addProperty("desTipo", name);
        return o;
    }

    // ================================================================ listaHistHierro
    // Reads codCen, tipDoc, numDoc, fecNac, genero, codAut, opcion: "1" = iron supplementation
    // (treatment) -> bDataHierro, "2" = screening exams -> bDataExamenes. Both arrays always present;
    // the one not asked for is empty (the app shows exams whenever that list is non-empty). codCen,
    // fecNac, genero and codAut do not filter.

    private JsonObject historyHe(JsonObject rq) {
        JsonArray examRows = new JsonArray(), ironRows = new JsonArray();
        JsonObject d = new JsonObject();
        d.add("bDataExamenes", examRows);
        d.add("bDataHierro", ironRows);
        String option = str(rq, "opcion");
        if (!"1".equals(option) && !"2".equals(option)) {
            return withData(reply("5", "Opción no válida: " + option + " (1 = hierro, 2 = tamizaje)."), d);
        }
        Who who = person(str(rq, "tipDoc"), str(rq, "numDoc"), false);
        if (who.error != null) return withData(who.error, d);
        boolean ironAsked = "1".equals(option);
        List<JsonObject> rows = (ironAsked ? st.iron : st.exams).get(str(who.person, "numDoc"));
        JsonArray target = ironAsked ? ironRows : examRows;
        if (rows != null) {
            for (JsonObject row : rows) {
                JsonObject o = row.deepCopy();
                o.addProperty("desCen", st.centerName(row.get("codCen")));
                target.add(o);
            }
        }
        return withData(ok(target.size() == 0 ? "No registra historial." : "Se encontraron "
                + target.size() + " registro(s)."), d);
    }

    // ================================================================ calculaGotas
    // Reads numPes (kg, text), anemia ("0" prevention 2 mg/kg/day, "1" treatment 3 mg/kg/day),
    // opcion ("1"). Drops = round(weight * dose / 1.25 mg per drop). The app shows only desError,
    // so the result (and any error) is the desError text; codError "0" on success.

    private JsonObject drops(JsonObject rq) {
        if (!"1".equals(str(rq, "opcion"))) return reply("5", "Opción de cálculo no válida: " + str(rq, "opcion") + ".");
        JsonObject cfg = st.seed.getAsJsonObject("gotas");
        Double kg = number(str(rq, "numPes"));
        double min = cfg.get("pesoMinKg").getAsDouble(), max = cfg.get("pesoMaxKg").getAsDouble();
        if (kg == null || kg < min || kg > max) {
            return reply("2", "Ingrese un peso válido entre " + oneDecimal(min) + " y " + oneDecimal(max) + " kg.");
        }
        String anemia = str(rq, "anemia");
        if (!"0".equals(anemia) && !"1".equals(anemia)) return reply("2", "Indique si la niña o niño tiene anemia.");
        boolean treatment = "1".equals(anemia);
        double dose = cfg.get(treatment ? "mgKgTratamiento" : "mgKgPrevencion").getAsDouble();
        double perDrop = cfg.get("mgPorGota").getAsDouble();
        double mg = kg * dose;
        long dropsPerDay = Math.max(1, Math.round(mg / perDrop));
        return ok("Para un peso de " + oneDecimal(kg) + " kg " + (treatment ? "con anemia (tratamiento"
                : "sin anemia (prevención") + ": " + oneDecimal(dose) + " mg de hierro por kg al día) le corresponden "
                + oneDecimal(mg) + " mg de hierro al día, es decir " + dropsPerDay
                + " gotas diarias de sulfato ferroso (" + perDrop + " mg de hierro por gota), en una sola toma.");
    }

    // ================================================================ getMsgLactancia
    // Reads codTipDoc, numDoc. Replies dataItem.lacsmart[0].{estado, banco, fechapago}; a DNI not in
    // the registry gets estado "noencontrado"; an invalid document gets codError "2".

    private JsonObject lactation(JsonObject rq) {
        String type = str(rq, "codTipDoc"), number = str(rq, "numDoc");
        JsonObject t = type == null ? null : st.docTypes.get(type);
        if (t == null) return reply("2", "Tipo de documento no válido: " + type + ".");
        if (number == null || !number.matches(str(t, "pattern"))) {
            return reply("2", "El " + str(t, "name") + " debe tener " + str(t, "formato") + ".");
        }
        JsonObject m = st.lactation.get(number);
        JsonObject row = new JsonObject();
        row.addProperty("numDoc", number);
        row.addProperty("estado", m == null ? "noencontrado" : str(m, "estado"));
        row.addProperty("nombre", m == null ? "" : str(m, "nombre"));
        row.addProperty("banco", m == null || str(m, "banco") == null ? "" : str(m, "banco"));
        row.addProperty("fechapago", m == null || str(m, "fechapago") == null ? "" : str(m, "fechapago"));
        JsonArray arr = new JsonArray();
        arr.add(row);
        return withData(ok(m == null ? "No se encuentra información de la madre." : "Consulta realizada."),
                data("lacsmart", arr));
    }

    // ================================================================ inmunizacionCartilla
    // Reads tipoDoc, numDoc, codCps, codDosis, flgAct ("1"/"0"), opcion: L lists numDoc's card (rows
    // codCps, desCps, codDosis, desDosis, fecVacuna when applied, flgAct "1"/"0"),
    // U sets the reminder flag of (codCps, codDosis). The app sends the owner's numDoc on U, so a
    // vaccine not on that card is looked for on the cards of the owner's associates (first match).
    // Replies dataItem.{bDataCartillaVacuna, bDataAsociado (empty)}.

    private JsonObject vaccineCard(JsonObject rq) {
        JsonArray vaccineRows = new JsonArray();
        JsonObject d = immunizationData(vaccineRows, new JsonArray());
        String option = str(rq, "opcion");
        if (!"L".equals(option) && !"U".equals(option)) {
            return withData(reply("5", "Opción no válida: " + option + " (use L o U)."), d);
        }
        Who who = person(str(rq, "tipoDoc"), str(rq, "numDoc"), false);
        if (who.error != null) return withData(who.error, d);
        String doc = str(who.person, "numDoc");
        if ("L".equals(option)) {
            addVaccines(vaccineRows, doc);
            return withData(ok(vaccineRows.size() == 0 ? "La cartilla de vacunación está vacía."
                    : "Cartilla de vacunación de " + Store.fullName(who.person) + "."), d);
        }
        String code = str(rq, "codCps"), flag = str(rq, "flgAct");
        Integer dose = Store.toInt(str(rq, "codDosis"));
        if (!"1".equals(flag) && !"0".equals(flag)) return withData(reply("2", "El indicador de recordatorio debe ser 1 o 0."), d);
        String holder = null;
        JsonObject vaccine = findVaccine(doc, code, dose);
        if (vaccine != null) holder = doc;
        else {
            for (String assoc : st.associates.getOrDefault(doc, java.util.Collections.emptyList())) {
                vaccine = findVaccine(assoc, code, dose);
                if (vaccine != null) {
                    holder = assoc;
                    break;
                }
            }
        }
        if (vaccine == null) {
            return withData(reply("1", "No se encontró la vacuna " + code + " (dosis " + str(rq, "codDosis")
                    + ") en la cartilla."), d);
        }
        vaccine.addProperty("flgAct", flag);
        addVaccines(vaccineRows, holder);
        return withData(ok("Se " + ("1".equals(flag) ? "activó" : "desactivó") + " el recordatorio de "
                + st.vaccineCatalog.getOrDefault(code, code) + " (dosis " + dose + ")."), d);
    }

    private JsonObject findVaccine(String doc, String code, Integer dose) {
        for (JsonObject v : st.vaccines.getOrDefault(doc, java.util.Collections.emptyList())) {
            if (String.valueOf(code).equals(str(v, "codCps")) && dose != null && dose == v.get("codDosis").getAsInt()) return v;
        }
        return null;
    }

    private void addVaccines(JsonArray rows, String doc) {
        for (JsonObject v : st.vaccines.getOrDefault(doc, java.util.Collections.emptyList())) {
            JsonObject o = new JsonObject();
            String code = str(v, "codCps");
            o.addProperty("codCps", code);
            o.addProperty("desCps", st.vaccineCatalog.getOrDefault(code, code));
            o.addProperty("codDosis", v.get("codDosis").getAsInt());
            o.addProperty("desDosis", "Dosis " + v.get("codDosis").getAsInt());
            if (str(v, "fecVacuna") != null) o.addProperty("fecVacuna", str(v, "fecVacuna"));
            o.addProperty("flgAct", "1".equals(str(v, "flgAct")) ? "1" : "0");
            rows.add(o);
        }
    }

    private static JsonObject immunizationData(JsonArray vaccineRows, JsonArray assocRows) {
        JsonObject d = new JsonObject();
        d.add("bDataCartillaVacuna", vaccineRows);
        d.add("bDataAsociado", assocRows);
        return d;
    }

    // ================================================================ inmunizacionAsociado
    // Reads tipoDoc, numDoc (owner), tipoDocRel, numDocRel, nombre (unused: the name comes from the
    // registry), opcion: L lists, I inserts, D deletes. The list starts with the owner; every reply
    // carries bDataAsociado (owner + associates) and bDataCartillaVacuna (owner's card).

    private JsonObject associates(JsonObject rq) {
        JsonArray vaccineRows = new JsonArray(), assocRows = new JsonArray();
        JsonObject d = immunizationData(vaccineRows, assocRows);
        String option = str(rq, "opcion");
        if (!"L".equals(option) && !"I".equals(option) && !"D".equals(option)) {
            return withData(reply("5", "Opción no válida: " + option + " (use L, I o D)."), d);
        }
        Who who = person(str(rq, "tipoDoc"), str(rq, "numDoc"), true);
        if (who.error != null) return withData(who.error, d);
        String owner = str(who.person, "numDoc");
        List<String> mine = Store.listOf(st.associates, owner);
        String message = "Personas asociadas a " + Store.fullName(who.person) + ".";
        if (!"L".equals(option)) {
            String relType = str(rq, "tipoDocRel"), relDoc = str(rq, "numDocRel");
            JsonObject t = relType == null ? null : st.docTypes.get(relType);
            if (t == null) return withData(reply("2", "Tipo de documento no válido: " + relType + "."), d);
            if (relDoc == null || !relDoc.matches(str(t, "pattern"))) {
                return withData(reply("2", "El " + str(t, "name") + " debe tener " + str(t, "formato") + "."), d);
            }
            if (relDoc.equals(owner)) {
                return withData(reply("I".equals(option) ? "4" : "3", "I".equals(option)
                        ? "No puede asociarse a sí mismo." : "No puede eliminar al titular de la cuenta."), d);
            }
            if ("I".equals(option)) {
                JsonObject rel = st.people.get(relDoc);
                if (rel == null || !relType.equals(str(rel, "codTipoDoc"))) {
                    return withData(reply("1", "No se encontró a ninguna persona con " + str(t, "name") + " " + relDoc
                            + " en el registro."), d);
                }
                if (mine.contains(relDoc)) {
                    return withData(reply("4", "La persona con " + str(t, "name") + " " + relDoc
                            + " ya se encuentra asociada."), d);
                }
                if (mine.size() >= st.setting("maxAsociados", 8)) {
                    return withData(reply("3", "Alcanzó el máximo de " + st.setting("maxAsociados", 8)
                            + " personas asociadas."), d);
                }
                mine.add(relDoc);
                message = "Se asoció a " + Store.fullName(rel) + " correctamente.";
            } else {
                if (!mine.remove(relDoc)) {
                    return withData(reply("1", "La persona con " + str(t, "name") + " " + relDoc
                            + " no se encuentra entre sus asociados."), d);
                }
                message = "Se eliminó la persona asociada con " + str(t, "name") + " " + relDoc + ".";
            }
        }
        assocRows.add(assocRow(who.person, true));
        for (String doc : mine) {
            JsonObject p = st.people.get(doc);
            if (p != null) assocRows.add(assocRow(p, false));
        }
        addVaccines(vaccineRows, owner);
        return withData(ok(message), d);
    }

    private static JsonObject assocRow(JsonObject p, boolean owner) {
        JsonObject o = new JsonObject();
        int type = Integer.parseInt(str(p, "codTipoDoc"));
        o.addProperty("numDocRel", str(p, "numDoc"));
        o.addProperty("tipoDoc", type);
        o.addProperty("tipoDocRel", type);
        o.addProperty("nomPer", Store.fullName(p));
        o.addProperty("fecNac", str(p, "fecNac"));
        o.addProperty("genero", str(p, "genero"));
        o.addProperty("flgTitular", owner ? "1" : "0");
        return o;
    }
}
