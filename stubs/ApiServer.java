// Stand-in for the app's HTTP API server, written only from the app's callers (APIinterface.java
// and the screens and adapters that read the replies). It is not the real server.
// JDK 17 only. Run from the project folder:  java stubs/ApiServer.java [port]   (default 8085)
// It listens on 127.0.0.1 only, reads stubs/data.txt and stubs/placeholder.png at start and keeps
// users, logs, reports and uploaded pictures in memory until it stops.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.*;

public class ApiServer {

    // ---- reference data (data.txt) ----
    record Brand(String id, String name, String image) {}
    record Insentive(String id, String name) {}
    record Target(String id, long target, long lastYear) {}
    record Doc(String type, String title, String pdf, String image) {}

    static final Map<String, String> locations = new LinkedHashMap<>();      // name -> id
    static final List<Brand> brands = new ArrayList<>();
    static final List<Insentive> insentives = new ArrayList<>();
    static final Map<String, Target> targets = new HashMap<>();               // loc|period|brand
    static final Map<String, Long> areaTargets = new HashMap<>();             // loc|brand -> monthly
    static final List<Doc> docs = new ArrayList<>();
    static final Set<String> knownImages = new HashSet<>(Set.of("placeholder.png"));
    static byte[] placeholder;

    // ---- state kept in memory ----
    static class User { String id, email, address, country, password, phone, name, image; }
    /** A sale log (shift set) or an insentive log (shift null): parallel lists of ids, qty, value. */
    static class Log { String id, user, loc, shift, totalQty, totalValue; LocalDate date; List<String> ids, qty, val; }
    static class Report { String id, user, loc, type, desc, image; LocalDate date; List<String> plu; }

    static final Map<String, User> users = new LinkedHashMap<>();
    static final List<Log> sales = new ArrayList<>(), insentiveLogs = new ArrayList<>();
    static final List<Report> reports = new ArrayList<>();
    static final Map<String, byte[]> uploads = new HashMap<>();
    static int seq = 0;
    static int port;

    // ---- requests and JSON ----
    record Req(Map<String, String> f, byte[] file, String base) {}
    record J(String s) {}                                  // raw JSON text
    @SuppressWarnings("serial") static class Bad extends RuntimeException { Bad(String m) { super(m); } }

    static final Pattern API = Pattern.compile("^/[^/]+/app/([a-z_]+)/?$");
    static final String[] MONTH_NAMES = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};

    public static void main(String[] args) throws Exception {
        port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        Path dir = baseDir();
        load(dir.resolve("data.txt"));
        placeholder = Files.readAllBytes(dir.resolve("placeholder.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("API stand-in listening on http://127.0.0.1:" + port + "/ (data from " + dir + ")");
    }

    /** The folder holding data.txt: the source file's folder, else ./stubs, else the working dir. */
    static Path baseDir() {
        List<Path> tries = new ArrayList<>();
        ProcessHandle.current().info().arguments().ifPresent(a -> {
            for (String s : a) if (s.endsWith("ApiServer.java")) tries.add(Path.of(s).toAbsolutePath().getParent());
        });
        tries.add(Path.of("stubs").toAbsolutePath());
        tries.add(Path.of("").toAbsolutePath());
        for (Path p : tries) if (p != null && Files.isRegularFile(p.resolve("data.txt"))) return p;
        throw new IllegalStateException("data.txt not found in " + tries);
    }

    static void load(Path file) throws IOException {
        int n = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            n++;
            if (line.isBlank() || line.stripLeading().startsWith("#")) continue;
            String[] c = line.split("\t", -1);
            for (int i = 0; i < c.length; i++) c[i] = c[i].trim();
            try {
                switch (c[0]) {
                    case "location" -> { cols(c, 3); locations.put(c[2], c[1]); }
                    case "brand" -> { cols(c, 4); brands.add(new Brand(c[1], c[2], c[3])); knownImages.add(c[3]); }
                    case "insentive" -> { cols(c, 3); insentives.add(new Insentive(c[1], c[2])); }
                    case "target" -> {
                        cols(c, 6); knownLoc(c[1]); knownBrand(c[3]);
                        if (!List.of("MTD", "QTY", "FYTD").contains(c[2])) throw new Bad("period must be MTD, QTY or FYTD");
                        targets.put(c[1] + "|" + c[2] + "|" + c[3], new Target(String.valueOf(n), Long.parseLong(c[4]), Long.parseLong(c[5])));
                    }
                    case "areatarget" -> { cols(c, 4); knownLoc(c[1]); knownBrand(c[2]); areaTargets.put(c[1] + "|" + c[2], Long.parseLong(c[3])); }
                    case "doc" -> { cols(c, 5); docs.add(new Doc(c[1], c[2], c[3], c[4])); knownImages.add(c[4]); }
                    case "user" -> { cols(c, 4); User u = newUser(c[1], c[2]); u.name = c[3]; }
                    default -> throw new Bad("unknown record kind " + c[0]);
                }
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(file + " line " + n + ": " + e.getMessage(), e);
            }
        }
        if (locations.isEmpty() || brands.isEmpty()) throw new IllegalArgumentException(file + ": needs locations and brands");
    }

    static void cols(String[] c, int k) { if (c.length != k) throw new Bad("expected " + k + " columns, got " + c.length); }
    static void knownLoc(String l) { if (!locations.containsKey(l)) throw new Bad("unknown location " + l); }
    static void knownBrand(String b) { if (brands.stream().noneMatch(x -> x.id.equals(b))) throw new Bad("unknown brand id " + b); }

    // ---- HTTP plumbing ----
    static synchronized void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath(), method = x.getRequestMethod();
            String host = x.getRequestHeaders().getFirst("Host");
            if (host == null || !host.matches("[A-Za-z0-9.:\\-\\[\\]]+")) host = "127.0.0.1:" + port;
            String base = "http://" + host;
            Matcher m = API.matcher(path);
            if (method.equals("GET") && path.startsWith("/images/")) {
                String name = path.substring(8);
                if (uploads.containsKey(name)) send(x, 200, imageType(uploads.get(name)), uploads.get(name));
                else if (knownImages.contains(name)) send(x, 200, "image/png", placeholder);
                else notFound(x);
            } else if (method.equals("GET") && path.startsWith("/docs/")) {
                String name = path.substring(6);
                Optional<Doc> d = docs.stream().filter(o -> o.pdf.equals(name)).findFirst();
                if (d.isPresent()) send(x, 200, "application/pdf", pdf(d.get().title));
                else notFound(x);
            } else if (method.equals("POST") && m.matches()) {
                Req r = parse(x, base);
                J out;
                try { out = route(m.group(1), r); } catch (Bad b) { out = fail(b.getMessage()); }
                json(x, out == null ? 404 : 200, out == null ? fail("Not found") : out);
            } else notFound(x);
        } catch (Bad b) {
            json(x, 400, fail(b.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            json(x, 500, fail("Server error: " + e));
        }
    }

    static void notFound(HttpExchange x) throws IOException { json(x, 404, fail("Not found")); }

    static void json(HttpExchange x, int code, J j) throws IOException {
        send(x, code, "application/json; charset=utf-8", j.s.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        try (OutputStream o = x.getResponseBody()) { o.write(body); }
    }

    static Req parse(HttpExchange x, String base) throws IOException {
        byte[] body = x.getRequestBody().readAllBytes();
        String ct = Objects.requireNonNullElse(x.getRequestHeaders().getFirst("Content-Type"), "");
        Map<String, String> f = new HashMap<>();
        if (!ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return new Req(f, null, base);
        }
        Matcher bm = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!bm.find()) throw new Bad("multipart body without boundary");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] file = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;                                               // CRLF after the boundary line
            int next = indexOf(body, delim, start);
            if (next < 0) throw new Bad("multipart body is cut short");
            int end = Math.max(start, next - 2);                      // CRLF before the next boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd <= end) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                String name = attr(head, "name"), fn = attr(head, "filename");
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
                if (fn != null) { if ("file".equals(name) && data.length > 0) file = data; }
                else if (name != null) f.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return new Req(f, file, base);
    }

    static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
            b.append(c == '"' ? "\\\"" : c == '\\' ? "\\\\" : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }

    /** obj("k", v, ...): a String value is quoted (null becomes ""), a J is inserted as is. */
    static J obj(Object... kv) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        for (int i = 0; i < kv.length; i += 2)
            j.add(q((String) kv[i]) + ":" + (kv[i + 1] instanceof J r ? r.s : q(kv[i + 1] == null ? "" : kv[i + 1].toString())));
        return new J(j.toString());
    }

    static J arr(List<J> items) {
        StringJoiner j = new StringJoiner(",", "[", "]");
        for (J i : items) j.add(i.s);
        return new J(j.toString());
    }

    static J ok(String message, List<J> detail) { return obj("status", "Success", "message", message, "detail", arr(detail)); }
    static J ok(String message) { return obj("status", "Success", "message", message); }
    static J fail(String message) { return obj("status", "Failure", "message", message, "detail", arr(List.of())); }

    // ---- small helpers ----
    static String opt(Req r, String key) { String v = r.f.get(key); return v == null || v.isBlank() ? null : v.trim(); }
    static String str(Req r, String key) { return Objects.requireNonNullElse(opt(r, key), ""); }

    static String need(Req r, String key) { return Optional.ofNullable(opt(r, key)).orElseThrow(() -> new Bad(key + " is required")); }
    static User user(Req r) { return Optional.ofNullable(users.get(need(r, "user_id"))).orElseThrow(() -> new Bad("Unknown user_id " + opt(r, "user_id"))); }
    static String id() { return String.valueOf(++seq); }

    static String loc(String name) {
        if (name != null && !locations.containsKey(name)) throw new Bad("Unknown location " + name);
        return name;
    }

    static User newUser(String email, String password) {
        User u = new User();
        u.id = id(); u.email = email; u.password = password;
        u.name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        users.put(u.id, u);
        return u;
    }

    /** "[3, , 7]" -> ["3", "", "7"]; a blank or missing text -> []. */
    static List<String> list(String s) {
        String in = s == null ? "" : s.trim().replaceFirst("^\\[", "").replaceFirst("]$", "");
        List<String> out = new ArrayList<>();
        if (!in.isBlank()) for (String p : in.split(",", -1)) out.add(p.trim());
        return out;
    }

    static double num(String s) {
        try { return s == null || s.isBlank() ? 0 : Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    static String fmt(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
        return java.math.BigDecimal.valueOf(d).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String at(List<String> l, int i) { return i < l.size() ? l.get(i) : ""; }
    static double sumOf(List<String> l) { return l.stream().mapToDouble(ApiServer::num).sum(); }

    static final List<DateTimeFormatter> DATES = List.of(DateTimeFormatter.ofPattern("yyyy-M-d"), DateTimeFormatter.ofPattern("d/M/yyyy"));

    static LocalDate date(String s) {
        if (s != null) for (DateTimeFormatter f : DATES) try { return LocalDate.parse(s.trim(), f); } catch (Exception ignored) { }
        return null;
    }

    static LocalDate needDate(Req r, String key, boolean todayIfMissing) {
        if (todayIfMissing && opt(r, key) == null) return LocalDate.now();
        LocalDate d = date(need(r, key));
        if (d == null) throw new Bad(key + " must be yyyy-MM-dd or dd/MM/yyyy");
        return d;
    }

    /** Month from a full English name (or the date), year from the year field, the date, or else
     *  the latest such month not after today. */
    static YearMonth ym(String month, String year, String dateText) {
        LocalDate d = date(dateText), today = LocalDate.now();
        Month m = null;
        if (month != null) for (int i = 0; i < 12; i++) if (MONTH_NAMES[i].equalsIgnoreCase(month.trim())) m = Month.of(i + 1);
        if (m == null && month != null && month.trim().matches("\\d{1,2}")) m = Month.of(Integer.parseInt(month.trim()));
        if (m == null) m = d != null ? d.getMonth() : today.getMonth();
        int y;
        if (year != null && year.trim().matches("\\d{4}")) y = Integer.parseInt(year.trim());
        else if (d != null) y = d.getYear();
        else y = m.getValue() > today.getMonthValue() ? today.getYear() - 1 : today.getYear();
        return YearMonth.of(y, m);
    }

    /** [start, end) of the MTD / QTY / FYTD period containing today; quarters start Jul, Oct, Jan, Apr. */
    static LocalDate[] period(String option) {
        LocalDate t = LocalDate.now();
        switch (option.toUpperCase(Locale.ROOT)) {
            case "MTD": { LocalDate s = t.withDayOfMonth(1); return new LocalDate[]{s, s.plusMonths(1)}; }
            case "QTY": { LocalDate s = LocalDate.of(t.getYear(), (t.getMonthValue() - 1) / 3 * 3 + 1, 1); return new LocalDate[]{s, s.plusMonths(3)}; }
            case "FYTD": { LocalDate s = LocalDate.of(t.getMonthValue() >= 7 ? t.getYear() : t.getYear() - 1, 7, 1); return new LocalDate[]{s, s.plusYears(1)}; }
            default: throw new Bad("target_option must be MTD, QTY or FYTD");
        }
    }

    static LocalDate[] range(YearMonth m) { return new LocalDate[]{m.atDay(1), m.plusMonths(1).atDay(1)}; }
    static LocalDate[] year(Req r) {
        String y = str(r, "years");
        LocalDate s = LocalDate.of(y.matches("\\d{4}") ? Integer.parseInt(y) : LocalDate.now().getYear(), 1, 1);
        return new LocalDate[]{s, s.plusYears(1)};
    }

    /** {qty, value} summed over logs; a null filter matches everything. */
    static double[] sum(List<Log> logs, String user, String loc, LocalDate[] span, String item) {
        double qty = 0, val = 0;
        for (Log l : logs) {
            if ((user != null && !user.equals(l.user)) || (loc != null && !loc.equals(l.loc))) continue;
            if (l.date.isBefore(span[0]) || !l.date.isBefore(span[1])) continue;
            for (int i = 0; i < l.ids.size(); i++)
                if (item == null || item.equals(l.ids.get(i))) { qty += num(at(l.qty, i)); val += num(at(l.val, i)); }
        }
        return new double[]{qty, val};
    }

    static String img(Req r, String name) { return r.base + "/images/" + (name == null ? "placeholder.png" : name); }
    static String brandName(String id) { return brands.stream().filter(b -> b.id.equals(id)).map(Brand::name).findFirst().orElse(id); }
    static long monthly(String loc, String brand) { return areaTargets.getOrDefault(loc + "|" + brand, 0L); }

    /** Keeps an uploaded file (any kind: a gallery may hold HEIC too); returns its /images/ name, or old when none came. */
    static String storeUpload(Req r, String old) {
        if (r.file == null) return old;
        String type = imageType(r.file), name = "upload" + id() + (type.startsWith("image/") ? "." + type.substring(6) : "");
        uploads.put(name, r.file);
        return name;
    }

    static String imageType(byte[] b) {
        String head = new String(b, 0, Math.min(b.length, 12), StandardCharsets.ISO_8859_1);
        if (head.startsWith("\u0089PNG")) return "image/png";
        if (head.startsWith("\u00ff\u00d8")) return "image/jpeg";
        if (head.startsWith("GIF8")) return "image/gif";
        if (head.startsWith("RIFF") && head.endsWith("WEBP")) return "image/webp";
        return "application/octet-stream";
    }

    /** A one-page PDF showing the title, for document links that name a file rather than a URL. */
    static byte[] pdf(String title) {
        String text = title.replaceAll("[^ -~]", "?").replaceAll("([()\\\\])", "\\\\$1");
        String stream = "BT /F1 24 Tf 72 760 Td (" + text + ") Tj ET";
        String[] o = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[o.length];
        for (int i = 0; i < o.length; i++) { off[i] = b.length(); b.append(i + 1).append(" 0 obj\n").append(o[i]).append("\nendobj\n"); }
        int xref = b.length();
        b.append("xref\n0 ").append(o.length + 1).append("\n0000000000 65535 f \n");
        for (int v : off) b.append(String.format("%010d 00000 n \n", v));
        b.append("trailer\n<< /Size ").append(o.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- endpoints: one case per path; each reply carries the keys its callers read ----
    static J route(String name, Req r) {
        switch (name) {
            case "login_api": {
                String email = need(r, "email"), password = need(r, "password");
                User u = byEmail(email);
                if (u == null) return fail("This email is not registered");
                return u.password.equals(password) ? ok("Login successful", List.of(userJson(r, u))) : fail("Wrong password");
            }
            case "userregister": {
                String email = need(r, "email"), password = need(r, "password");
                if (!email.matches("[^@\\s]+@[^@\\s]+")) return fail("Please enter a valid email address");
                if (byEmail(email) != null) return fail("This email is already registered");
                User u = newUser(email, password);
                u.address = opt(r, "address"); u.country = opt(r, "country"); u.phone = opt(r, "phonenumber");
                return ok("Registration successful", List.of(userJson(r, u)));
            }
            case "display_profile": {
                User u = user(r);
                return ok("Profile found", List.of(obj("user_id", u.id, "image", img(r, u.image), "name", u.name, "email", u.email)));
            }
            case "user_profile_edit": {                        // EditProfile toasts "detail", so it is text here
                User u = users.get(str(r, "user_id"));
                if (u == null) return obj("status", "Failure", "message", "Unknown user_id", "detail", "Unknown user_id");
                if (opt(r, "username") != null) u.name = opt(r, "username");
                u.image = storeUpload(r, u.image);
                return obj("status", "Success", "message", "Profile updated successfully", "detail", "Profile updated successfully");
            }
            case "change_password": {
                User u = user(r);
                String old = need(r, "password"), now = need(r, "new_password");
                if (!u.password.equals(old)) return fail("Old password is incorrect");
                u.password = now;
                return ok("Password changed");
            }
            case "location_api": {
                List<J> rows = new ArrayList<>();
                locations.forEach((n, id) -> rows.add(obj("id", id, "location", n)));
                return ok("Locations found", rows);
            }
            case "sale_insentive_logs_brands": {
                List<J> rows = new ArrayList<>();
                for (Brand b : brands) rows.add(obj("id", b.id, "name", b.name, "image", img(r, b.image)));
                return ok("Brands found", rows);
            }
            case "global_brand_data": return globalBrands(r);
            case "location_data": return locationData(r);
            case "ind_target_brand_sale_month_wise": return areaBrands(r, false);
            case "total_sale_brand_target_sum": return areaBrands(r, true);
            case "personal_area_target_total_sum_shifts":      // this reply spells the key "taget"
            case "total_sale_ind_target_sum": {
                boolean month = name.startsWith("personal");
                User u = user(r);
                String loc = loc(need(r, month ? "location" : "target_location"));
                LocalDate[] span = month ? range(ym(opt(r, "months"), opt(r, "years"), opt(r, "date"))) : year(r);
                long target = brands.stream().mapToLong(b -> monthly(loc, b.id)).sum() * (month ? 1 : 12);
                return ok("Target figures", List.of(obj(month ? "taget" : "target", fmt(target), "done", fmt(sum(sales, u.id, loc, span, null)[1]))));
            }
            case "daily_sale_log_data_show": {
                User u = user(r);
                String loc = loc(need(r, "location"));
                LocalDate[] span = range(ym(opt(r, "month"), null, opt(r, "date")));
                List<J> rows = new ArrayList<>();
                for (Insentive i : insentives) {
                    double[] s = sum(insentiveLogs, u.id, loc, span, i.id);
                    rows.add(obj("id", i.id, "name", i.name, "qty", fmt(s[0]), "value", fmt(s[1])));
                }
                return ok("Insentive figures", rows);
            }
            case "sale_insentive_logs_insentives": {           // the stored log of that day prefills the rows
                Log l = find(insentiveLogs, str(r, "user_id"), str(r, "location"), null, date(opt(r, "date")));
                List<J> rows = new ArrayList<>();
                for (Insentive i : insentives) {
                    int k = l == null ? -1 : l.ids.indexOf(i.id);
                    rows.add(obj("id", i.id, "insentive", i.name, "total_qty", k < 0 ? "" : at(l.qty, k), "total_value", k < 0 ? "" : at(l.val, k)));
                }
                return ok(l == null ? "No insentive log for this date" : "Insentive log found", rows);
            }
            case "daily_sale_log_data": {
                Log l = upsert(sales, r, need(r, "shift").toUpperCase(Locale.ROOT), needDate(r, "sale_insentive_datee", true), "brands_id", "brand_value");
                return obj("status", "Success", "message", "Sale log saved", "id", l.id);
            }
            case "daily_sale_log_data_insentives": {
                Log l = upsert(insentiveLogs, r, null, needDate(r, "date_insentive", true), "insentive_id", "value");
                return obj("status", "Success", "message", "Insentive log saved", "id", l.id);
            }
            case "daily_target_sales_log_data_view": {         // id, date and totals are read even when empty
                String asked = Objects.requireNonNullElse(opt(r, "date"), LocalDate.now().toString());
                Log l = find(sales, str(r, "user_id"), str(r, "location"), str(r, "shift").toUpperCase(Locale.ROOT), date(asked));
                if (l == null)
                    return obj("status", "Success", "message", "No sale log for this shift and date", "id", "", "date", asked,
                            "total_qty", "0", "total_value", "0", "detail", arr(List.of()));
                List<J> rows = new ArrayList<>();
                for (int i = 0; i < l.ids.size(); i++)
                    rows.add(obj("brand_id", l.ids.get(i), "name", brandName(l.ids.get(i)), "qty", at(l.qty, i), "value", at(l.val, i)));
                return obj("status", "Success", "message", "Sale log found", "id", l.id, "date", l.date.toString(),
                        "total_qty", l.totalQty, "total_value", l.totalValue, "detail", arr(rows));
            }
            case "daily_target_sales_log_data_view_update": {  // rows come in the order the history listed them
                String id = need(r, "id");
                Log l = sales.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
                if (l == null) return fail("No sale log with id " + id);
                if (!l.user.equals(user(r).id)) return fail("This sale log belongs to another user");
                List<String> qty = list(r.f.get("qty")), val = list(r.f.get("brand_value"));
                if (qty.size() != l.ids.size() || val.size() != l.ids.size())
                    return fail("qty and brand_value must have " + l.ids.size() + " entries, in the order the history listed them");
                l.qty = qty; l.val = val;
                l.totalQty = Objects.requireNonNullElse(opt(r, "total_updated_qty"), fmt(sumOf(qty)));
                l.totalValue = Objects.requireNonNullElse(opt(r, "total_updated_value"), fmt(sumOf(val)));
                return ok("Sale log updated");
            }
            case "frag_reports_out_of_stock": {
                Report p = upsertReport(r);
                p.plu = list(r.f.get("plu"));
                return obj("status", "Success", "message", "Report saved", "data_id", p.id);
            }
            case "frag_reports_out_of_stock_view": {           // read: data_id first, then "message" as the row array
                Report p = findReport(r, "type");
                List<J> rows = new ArrayList<>();
                if (p != null && p.plu != null) for (String s : p.plu) rows.add(obj("plu", s));
                return obj("status", "Success", "data_id", p == null ? "" : p.id, "message", arr(rows));
            }
            case "frag_reports_out_of_stock_update": {
                byId(r, "stock_report").plu = list(r.f.get("plu"));
                return ok("Report updated");
            }
            case "frag_reports_incident_report": {
                Report p = upsertReport(r);
                p.desc = str(r, "desc");
                p.image = storeUpload(r, p.image);
                return obj("status", "Success", "message", "Incident report saved", "data_id", p.id);
            }
            case "frag_reports_incident_report_update": {      // an empty "file" keeps the old picture
                Report p = byId(r, "incident_report");
                if (r.f.containsKey("desc")) p.desc = str(r, "desc");
                p.image = storeUpload(r, p.image);
                return ok("Incident report updated");
            }
            case "frag_reports_incident_report_view": {
                Report p = findReport(r, "type");
                return p == null ? ok("No incident report for this date", List.of())
                        : ok("Incident report found", List.of(obj("data_id", p.id, "Description", p.desc, "image", img(r, p.image))));
            }
            case "apt_view": {
                String type = need(r, "type");
                List<J> rows = new ArrayList<>();
                for (Doc d : docs)
                    if (d.type.equalsIgnoreCase(type))
                        rows.add(obj("image", img(r, d.image), "pdf", d.pdf.matches("(?i)https?://.*") ? d.pdf : r.base + "/docs/" + d.pdf, "pdf_title", d.title));
                return ok(rows.isEmpty() ? "No documents of type " + type : "Documents found", rows);
            }
            case "heroes_sale_data_records": return heroes(r, sales);
            case "heroes_sale_data_records_incentives_wise": return heroes(r, insentiveLogs);
            default: return null;
        }
    }

    static J userJson(Req r, User u) {
        return obj("user_id", u.id, "name", u.name, "email", u.email, "address", u.address, "country", u.country,
                "phonenumber", u.phone, "image", img(r, u.image));
    }

    static User byEmail(String email) { return users.values().stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null); }

    /** Per brand: targets and last-year sale from data.txt, done from every user's sale logs in the period. */
    static J globalBrands(Req r) {
        String opt = need(r, "target_option").toUpperCase(Locale.ROOT), loc = loc(opt(r, "location"));
        LocalDate[] span = period(opt);
        List<J> rows = new ArrayList<>();
        for (Brand b : brands) {
            long target = 0, last = 0;
            String targetId = null;
            for (String l : locations.keySet()) {
                Target t = targets.get(l + "|" + opt + "|" + b.id);
                if (t == null || (loc != null && !loc.equals(l))) continue;
                target += t.target; last += t.lastYear; targetId = loc != null ? t.id : "all";
            }
            if (targetId == null) continue;
            double done = sum(sales, null, loc, span, b.id)[1];
            rows.add(obj("target_id", targetId, "target_option", opt, "location", loc == null ? "All locations" : loc,
                    "brands", b.name, "lasty_year_sale", fmt(last), "less_value", fmt(target - done),
                    "trend_vs", last == 0 ? "" : fmt((done - last) * 100 / last), "brand_image", img(r, b.image),
                    "targets", fmt(target), "type", fmt(done)));
        }
        return ok(rows.isEmpty() ? "No brand targets for this location" : "Brand figures", rows);
    }

    static J locationData(Req r) {
        String opt = need(r, "target_option").toUpperCase(Locale.ROOT), loc = loc(opt(r, "target_location"));
        LocalDate[] span = period(opt);
        long target = 0, last = 0;
        boolean any = false;
        for (Map.Entry<String, Target> e : targets.entrySet()) {
            String[] k = e.getKey().split("\\|");
            if (!k[1].equals(opt) || (loc != null && !loc.equals(k[0]))) continue;
            target += e.getValue().target; last += e.getValue().lastYear; any = true;
        }
        if (!any) return ok("No targets for this location", List.of());
        return ok("Location figures", List.of(obj("target_id", loc == null ? "all" : locations.get(loc), "target_option", opt,
                "target_location", loc == null ? "All locations" : loc, "lasty_year_sale", fmt(last),
                "done", fmt(sum(sales, null, loc, span, null)[1]), "targets", fmt(target))));
    }

    /** Per brand: the user's own target (monthly, or 12 x monthly for the year) and the user's done. */
    static J areaBrands(Req r, boolean yearly) {
        User u = user(r);
        String loc = loc(need(r, "target_location"));
        LocalDate[] span = yearly ? year(r) : range(ym(opt(r, "months"), opt(r, "years"), null));
        List<J> rows = new ArrayList<>();
        for (Brand b : brands)
            if (areaTargets.containsKey(loc + "|" + b.id))
                rows.add(obj("brand_id", b.id, "name", b.name, "target", fmt(monthly(loc, b.id) * (yearly ? 12 : 1)),
                        "mtd", fmt(sum(sales, u.id, loc, span, b.id)[1]), "image", img(r, b.image)));
        return ok(rows.isEmpty() ? "No targets for this location" : "Brand figures", rows);
    }

    static Log find(List<Log> logs, String user, String loc, String shift, LocalDate d) {
        return logs.stream().filter(l -> l.user.equals(user) && l.loc.equals(loc) && Objects.equals(l.shift, shift) && l.date.equals(d))
                .findFirst().orElse(null);
    }

    /** Stores or replaces the log of user/location/shift/date with the bracketed lists in the request. */
    static Log upsert(List<Log> logs, Req r, String shift, LocalDate d, String idKey, String valKey) {
        User u = user(r);
        String loc = loc(need(r, "location"));
        List<String> ids = list(r.f.get(idKey)), qty = list(r.f.get("qty")), val = list(r.f.get(valKey));
        if (ids.isEmpty()) throw new Bad(idKey + " is required");
        if (ids.size() != qty.size() || ids.size() != val.size())
            throw new Bad(idKey + ", qty and " + valKey + " must have the same number of entries");
        Log l = find(logs, u.id, loc, shift, d);
        if (l == null) {
            l = new Log();
            l.id = id(); l.user = u.id; l.loc = loc; l.shift = shift; l.date = d;
            logs.add(l);
        }
        l.ids = ids; l.qty = qty; l.val = val;
        l.totalQty = Objects.requireNonNullElse(opt(r, "total_qty"), fmt(sumOf(qty)));
        l.totalValue = Objects.requireNonNullElse(opt(r, "total_value"), fmt(sumOf(val)));
        return l;
    }

    static Report findReport(Req r, String typeKey) {
        LocalDate d = date(opt(r, "date"));
        return reports.stream().filter(p -> p.user.equals(str(r, "user_id")) && p.loc.equals(str(r, "location")) && p.date.equals(d)
                && p.type.equalsIgnoreCase(str(r, typeKey))).findFirst().orElse(null);
    }

    /** The report of user/location/date/type_of_report, created when missing, after checking the fields. */
    static Report upsertReport(Req r) {
        Report p = new Report();
        p.user = user(r).id; p.loc = loc(need(r, "location")); p.date = needDate(r, "date", false); p.type = need(r, "type_of_report");
        Report old = findReport(r, "type_of_report");
        if (old != null) return old;
        p.id = id();
        reports.add(p);
        return p;
    }

    static Report byId(Req r, String defaultType) {
        String id = need(r, "data_id"), type = Objects.requireNonNullElse(opt(r, "type"), defaultType);
        Report p = reports.stream().filter(x -> x.id.equals(id) && x.type.equalsIgnoreCase(type)).findFirst().orElse(null);
        if (p == null) throw new Bad("No report with data_id " + id);
        if (!p.user.equals(user(r).id)) throw new Bad("This report belongs to another user");
        return p;
    }

    /** Every user's summed logs at the location in that month, ranked by value. */
    static J heroes(Req r, List<Log> logs) {
        String loc = loc(need(r, "location"));
        LocalDate[] span = range(ym(need(r, "month"), opt(r, "years"), null));
        Map<String, double[]> per = new LinkedHashMap<>();
        for (Log l : logs)
            if (l.loc.equals(loc) && !l.date.isBefore(span[0]) && l.date.isBefore(span[1])) {
                double[] t = per.computeIfAbsent(l.user, k -> new double[2]);
                t[0] += sumOf(l.qty); t[1] += sumOf(l.val);
            }
        List<Map.Entry<String, double[]>> ranked = new ArrayList<>(per.entrySet());
        ranked.sort((a, b) -> a.getValue()[1] != b.getValue()[1] ? Double.compare(b.getValue()[1], a.getValue()[1])
                : Double.compare(b.getValue()[0], a.getValue()[0]));
        List<J> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : ranked)
            rows.add(obj("sno", String.valueOf(rows.size() + 1), "user_id", e.getKey(), "username", users.get(e.getKey()).name,
                    "quantity", fmt(e.getValue()[0]), "value", fmt(e.getValue()[1])));
        return ok(rows.isEmpty() ? "No records for " + MONTH_NAMES[span[0].getMonthValue() - 1] + " " + span[0].getYear() : "Records found", rows);
    }
}
