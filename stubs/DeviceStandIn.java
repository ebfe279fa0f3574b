// A plain stand-in for the audio processor: parameters, meters and routing control on 127.0.0.1.
//
// Run: java stubs/DeviceStandIn.java [--port 4545] [--routing-port 93] [--account level=password]...
//      [--session id=level]... [--styles fm,hdfm,declip,gforce] [--verbose]
// Parameters listen on --port, meters on --port + 1, routing control on --routing-port.
// It keeps everything in memory and runs until killed.

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Consumer;
import java.util.regex.*;

/**
 * Serves a line protocol on the loopback address: main reads the options, seeds the factory
 * presets and starts an accept thread for the parameter, meter and routing ports, with each
 * connection handled on a thread of its own. A parameter connection must first give a session id
 * known from --session or LOGIN; until then its framed lines are ignored. After that its framed
 * commands read and write the shared value store and the stored presets or IO configurations under
 * the lock. Each write or load then sends "o id value" frames to every session observing a changed
 * id. A meter connection that names a known session gets a frame of drifting random meter values
 * every 100 ms. The routing port keeps two sources and two destinations in arrays, answers SRC or
 * DST with a BEGIN ... END listing, and overwrites those arrays from the lines of a BEGIN ... END
 * block.
 */
public class DeviceStandIn {
    static final Map<String, String> accounts = new ConcurrentHashMap<>(), sessions = new ConcurrentHashMap<>();
    static final List<Conn> conns = new CopyOnWriteArrayList<>();
    static final Random rnd = new Random();
    static final Object lock = new Object();   // guards the value store, the stored entries and the current names
    static final Map<String, String> values = new HashMap<>();
    static final Map<String, Map<String, String>> factP = new TreeMap<>(), userP = new TreeMap<>(),
            factI = new TreeMap<>(), userI = new TreeMap<>();
    static String curP = "CHR", curI = "Default";
    static volatile String styles;              // "fm hdfm declip gforce", null until finalized
    static boolean verbose;

    public static void main(String[] args) throws IOException {
        int port = 4545, routingPort = 93;
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            if (a.equals("--verbose")) { verbose = true; continue; }
            String v = i + 1 < args.length ? args[++i] : "";
            switch (a) {
                case "--port" -> port = Integer.parseInt(v);
                case "--routing-port" -> routingPort = Integer.parseInt(v);
                case "--account" -> pair(accounts, v);
                case "--session" -> pair(sessions, v);
                case "--styles" -> {
                    if (!v.matches("[01],[01],[01],[01]")) usage("--styles takes four 0/1 values, e.g. 1,1,0,0");
                    styles = v.replace(',', ' ');
                }
                default -> usage("unknown option " + a);
            }
        }
        factP.put("CHR", Map.of("lo_gain", "3.0", "hi_gain", "2.0"));
        factP.put("AC", Map.of("lo_gain", "-2.0", "md_gain", "1.5"));
        factP.put("RockNRoll", Map.of("lo_gain", "4.5", "hf_gain", "3.0"));
        factI.put("Default", Map.of());
        load('P', factP.get(curP));

        listen(port, s -> new Conn(s).run());
        listen(port + 1, DeviceStandIn::meters);
        try {
            listen(routingPort, DeviceStandIn::routing);
        } catch (IOException e) {
            System.out.println("routing port " + routingPort + " not available: " + e.getMessage());
        }
        System.out.println("stand-in on 127.0.0.1: parameters " + port + ", meters " + (port + 1)
                + ", routing " + routingPort + "; sessions " + sessions.keySet() + ", accounts " + accounts.keySet());
    }

    static void pair(Map<String, String> m, String v) {
        int i = v.indexOf('=');
        if (i <= 0) usage("expected name=value, got " + v);
        m.put(v.substring(0, i), v.substring(i + 1));
    }

    static void usage(String msg) {
        System.err.println(msg + "\nusage: java stubs/DeviceStandIn.java [--port P] [--routing-port R] "
                + "[--account level=password]... [--session id=level]... [--styles fm,hdfm,declip,gforce] [--verbose]");
        System.exit(2);
    }

    static void listen(int port, Consumer<Socket> handler) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        new Thread(() -> {
            while (true) {
                try {
                    Socket s = ss.accept();
                    new Thread(() -> handler.accept(s)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
    }

    static BufferedReader reader(Socket s) throws IOException {
        return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
    }

    static Writer writer(Socket s) throws IOException {
        return new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
    }

    // ---- frames ----

    static String checksum(String text) {
        int sum = 0;
        for (int i = 0; i < text.length(); i++) sum += text.charAt(i);
        return Integer.toString(sum % 65536);
    }

    /** "( word body | len sum": the space before '|' is needed, the client drops the char before it. */
    static String frame(String word, String body) {
        String text = " " + word + " " + body + " ";
        return "(" + text + "| " + text.length() + " " + checksum(text);
    }

    /** The commands of a frame with a right checksum (the first word skipped), else null. */
    static String unframe(String line) {
        int a = line.indexOf('('), b = line.lastIndexOf('|');
        if (a < 0 || b < a) return null;
        String text = line.substring(a + 1, b);
        String[] tail = line.substring(b + 1).trim().split("\\s+");
        if (tail.length < 2 || !tail[1].equals(checksum(text))) return null;
        text = text.trim();
        int sp = text.indexOf(' ');
        return sp < 0 ? "" : text.substring(sp + 1);
    }

    // ---- value store ----

    static String def(String id) {
        if (id.endsWith("_q")) return "1.0";
        return switch (id.startsWith("HD_") ? id.substring(3) : id) {
            case "in_source", "O11hdfm_out_hd_pol" -> "1";
            case "lf_freq" -> "50.0";
            case "lo_freq" -> "100.0";
            case "md_freq" -> "1000.0";
            case "hi_freq" -> "5000.0";
            case "hf_freq" -> "10000.0";
            case "loagc_xovr" -> "150";
            case "mlagc_xovr" -> "450";
            case "mhagc_xovr" -> "2500";
            default -> "0";
        };
    }

    static String get(String id) {
        return values.getOrDefault(id, def(id));
    }

    /** 'I' for IO configuration ids, ' ' for settings kept by neither list, 'P' for preset ids. */
    static char kind(String id) {
        if (id.matches("(in_|O11|IOB_).*")) return 'I';
        return id.matches("(fp_|snmp_|preset_protection|overall_).*") ? ' ' : 'P';
    }

    static Map<String, String> snapshot(char k) {
        Map<String, String> m = new HashMap<>();
        values.forEach((id, v) -> { if (kind(id) == k) m.put(id, v); });
        return m;
    }

    /** Sets every id of kind k to the snapshot's value (or its default); returns the changed ones. */
    static Map<String, String> load(char k, Map<String, String> snap) {
        Set<String> ids = new HashSet<>(snap.keySet());
        for (String id : values.keySet()) if (kind(id) == k) ids.add(id);
        Map<String, String> changed = new HashMap<>();
        for (String id : ids) {
            String v = snap.getOrDefault(id, def(id));
            if (!v.equals(get(id))) changed.put(id, v);
            values.put(id, v);
        }
        return changed;
    }

    /** Sends "o id value" for the changed ids to every session observing them. */
    static void broadcast(Map<String, String> changed) {
        for (Conn c : conns) {
            if (c.ses == null) continue;
            List<String> out = new ArrayList<>();
            changed.forEach((id, v) -> { if (c.obs.contains(id)) out.add("o " + id + " " + v); });
            if (!out.isEmpty()) c.send(frame("X", String.join(";", out)));
        }
    }

    // ---- parameter port ----

    static class Conn {
        final Socket s;
        final Set<String> obs = ConcurrentHashMap.newKeySet();
        volatile String ses;
        Writer out;

        Conn(Socket s) { this.s = s; }

        void run() {
            conns.add(this);
            try (s) {
                out = writer(s);
                BufferedReader in = reader(s);
                for (String line; (line = in.readLine()) != null; ) {
                    if (verbose) System.out.println("<- " + line);
                    if (!line.isBlank()) handle(line.trim());
                }
            } catch (IOException e) {
                // connection gone
            } finally {
                conns.remove(this);
            }
        }

        synchronized void send(String line) {
            if (verbose) System.out.println("-> " + line);
            try {
                out.write(line + "\n");
                out.flush();
            } catch (IOException e) {
                try { s.close(); } catch (IOException ignored) { }
            }
        }

        void handle(String line) {
            String[] t = line.split("\\s+");
            switch (t[0]) {
                case "LOGIN" -> {
                    boolean ok = t.length == 3 && t[2].equals(accounts.get(t[1]));
                    String id = String.format("%08x", rnd.nextInt());
                    if (ok) sessions.put(id, t[1]);
                    send(ok ? "SESID " + id : "SESID_ERR");
                }
                case "SESID" -> {
                    String level = t.length == 2 ? sessions.get(t[1]) : null;
                    ses = level == null ? null : t[1];
                    if (level == null) { send("SESID_ERR"); return; }
                    send("SESID_OK " + level);
                    synchronized (lock) { send(frame("X", "l P " + curP + ";l I " + curI)); }
                }
                case "STYLES" -> send(styles == null ? "STYLES_NONE" : "STYLES " + styles);
                case "FINALIZE" -> {
                    if (line.matches("FINALIZE( [01]){4}")) styles = line.substring(9);
                }
                default -> {
                    String body = ses == null ? null : unframe(line);
                    if (body == null) return;     // no session or wrong checksum: ignored
                    List<String> reply = new ArrayList<>();
                    synchronized (lock) {
                        for (String c : body.split(";")) if (!c.isBlank()) command(c.trim(), reply);
                    }
                    if (!reply.isEmpty()) send(frame("X", String.join(";", reply)));
                }
            }
        }

        void command(String c, List<String> reply) {
            String[] t = c.split("\\s+", 3);
            if (t[0].matches("[ouw]") && t.length > 1 && !t[1].matches("\\w+")) {
                reply.add("e MSGERR: bad parameter id: " + t[1]);
                return;
            }
            switch (t[0]) {
                case "o" -> {
                    if (t.length < 2) { reply.add("e MSGERR: observe without a parameter id"); return; }
                    obs.add(t[1]);
                    reply.add("o " + t[1] + " " + get(t[1]));
                }
                case "u" -> { if (t.length > 1) obs.remove(t[1]); }
                case "w" -> {
                    if (t.length < 3) { reply.add("e MSGERR: write without a value: " + c); return; }
                    String v = t[2];
                    // numbers are kept as the device keeps them: whole ones without a fraction
                    try { double d = Double.parseDouble(v); if (d == Math.rint(d) && Math.abs(d) < 1e9) v = Long.toString((long) d); } catch (NumberFormatException e) { }
                    values.put(t[1], v);
                    broadcast(Map.of(t[1], v));
                }
                case "n", "l", "s", "d" -> storage(t, reply);
                default -> reply.add("e MSGERR: unknown command: " + c);
            }
        }

        void storage(String[] t, List<String> reply) {
            if (t.length < 2 || !t[1].matches("[PI]")) { reply.add("e MSGERR: expected P or I: " + String.join(" ", t)); return; }
            char k = t[1].charAt(0);
            Map<String, Map<String, String>> fact = k == 'P' ? factP : factI, user = k == 'P' ? userP : userI;
            String name = t.length > 2 ? t[2].split("\\s+")[0] : "", what = k == 'P' ? "preset" : "IO configuration";
            switch (t[0]) {
                case "n" -> reply.add("n " + k + " [ " + String.join(" ", fact.keySet()) + " ] [ "
                        + String.join(" ", user.keySet()) + " ]");
                case "l" -> {
                    Map<String, String> snap = fact.containsKey(name) ? fact.get(name) : user.get(name);
                    if (snap == null) { reply.add("e MSGERR: no " + what + " named '" + name + "'"); return; }
                    broadcast(load(k, snap));
                    setCurrent(k, name);
                    reply.add("l " + k + " " + name);
                }
                case "s" -> {
                    if (name.isEmpty()) { reply.add("e MSGERR: a " + what + " needs a name"); return; }
                    if (fact.containsKey(name)) { reply.add("e MSGERR: '" + name + "' is a factory " + what); return; }
                    user.put(name, snapshot(k));
                    setCurrent(k, name);
                    reply.add("s " + k + " " + name);
                }
                default -> {
                    if (fact.containsKey(name)) reply.add("e MSGERR: a factory " + what + " cannot be deleted");
                    else if (user.remove(name) == null) reply.add("e MSGERR: no user " + what + " named '" + name + "'");
                    else reply.add("d " + k + " " + name);
                }
            }
        }

        void setCurrent(char k, String name) {
            if (k == 'P') curP = name; else curI = name;
        }
    }

    // ---- meter port ----

    static final String[] METERS = ("in_l in_r out_l out_r out_ana out_aes1 out_aes2 out_lwr1 out_lwr2 "
            + "agc_lo agc_ml agc_mh agc_hi agc_sh lim_sl lim_lo lim_ml lim_mh lim_hi lim_sh "
            + "lo_dyneq ml_dyneq mh_dyneq hi_dyneq sh_dyneq").split(" ");

    static void meters(Socket s) {
        try (s) {
            String first = reader(s).readLine();
            String[] t = first == null ? new String[0] : first.trim().split("\\s+");
            if (t.length != 2 || !t[0].equals("SESID") || !sessions.containsKey(t[1])) return;
            Writer out = writer(s);
            int n = METERS.length;
            double[] v = new double[n], lo = new double[n], hi = new double[n], mid = new double[n];
            int[] gated = new int[n];
            for (int i = 0; i < n; i++) {
                String id = METERS[i];
                boolean gr = id.startsWith("agc_") || id.startsWith("lim_"), eq = id.endsWith("_dyneq");
                lo[i] = eq ? -15 : gr ? -20 : -60;
                hi[i] = eq ? 15 : 0;
                v[i] = mid[i] = eq ? 0 : gr ? -5 : -14;
            }
            while (true) {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < n; i++) {
                    if (METERS[i].startsWith("agc_") && gated[i] == 0 && rnd.nextInt(150) == 0) gated[i] = 10 + rnd.nextInt(30);
                    if (gated[i] > 0) gated[i]--;
                    else v[i] = Math.max(lo[i], Math.min(hi[i], v[i] + 0.05 * (mid[i] - v[i]) + rnd.nextGaussian()));
                    if (i > 0) b.append(';');
                    b.append(METERS[i]).append(' ').append(String.format(Locale.ROOT, "%.1f", v[i]));
                    if (gated[i] > 0) b.append(" g");
                }
                out.write(frame("M", b.toString()) + "\n");
                out.flush();
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // connection gone
        }
    }

    // ---- routing-control port ----

    // sources 85, 86: name, RTP enable, RTP packets, address; destinations 118, 119: name, address, channels
    static final String[][] src = { { "Program 1", "1", "12", "239.192.0.101" }, { "Program 2", "0", "240", "239.192.0.102" } };
    static final String[][] dst = { { "Feed 1", "239.192.0.201", "2" }, { "Feed 2", "255.255.255.255", "2" } };
    static final List<String> SRC_KEYS = List.of("PSNM", "RTPE", "RTPP", "RTPA"), DST_KEYS = List.of("NAME", "ADDR", "NCHN");
    static final Pattern HEAD = Pattern.compile("^(SRC|DST)\\s+(\\S+)"), ATTR = Pattern.compile("(\\w+):(\"([^\"]*)\"|(\\S+))");

    static void routing(Socket s) {
        try (s) {
            BufferedReader in = reader(s);
            Writer out = writer(s);
            boolean block = false;
            int row = 0;
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.equals("BEGIN")) { block = true; row = 0; }
                else if (line.equals("END")) block = false;
                else if (block) routingWrite(line, row++);
                else if (line.equals("SRC") || line.equals("DST")) {
                    out.write(routingRead(line.equals("SRC")));
                    out.flush();
                }
                // LOGIN and anything else: no answer
            }
        } catch (IOException e) {
            // connection gone
        }
    }

    static synchronized String routingRead(boolean isSrc) {
        StringBuilder b = new StringBuilder("BEGIN\r\n");
        for (int i = 0; i < 2; i++) {
            if (isSrc) b.append("SRC ").append(85 + i).append(" PSNM:\"").append(src[i][0]).append("\" RTPE:").append(src[i][1])
                    .append(" RTPP:").append(src[i][2]).append(" RTPA:\"").append(src[i][3]).append("\"\r\n");
            else b.append("DST ").append(118 + i).append(" NAME:\"").append(dst[i][0]).append("\" ADDR:\"").append(dst[i][1])
                    .append(" <rtp>\" NCHN:").append(dst[i][2]).append("\r\n");
        }
        return b.append("END\r\n").toString();
    }

    /** One line of a BEGIN ... END block, e.g. SRC 85 RTPE:1 RTPA:"239.192.0.5" or DST 118 ADDR:"". */
    static synchronized void routingWrite(String line, int row) {
        Matcher m = HEAD.matcher(line);
        if (!m.find()) return;
        boolean isSrc = m.group(1).equals("SRC");
        int slot;
        try {
            slot = Integer.parseInt(m.group(2)) - (isSrc ? 85 : 118);
        } catch (NumberFormatException e) {
            slot = row;                       // an unset number is sent as "null": go by position
        }
        if (slot < 0 || slot > 1) return;
        Matcher a = ATTR.matcher(line.substring(m.end()));
        while (a.find()) {
            String val = a.group(3) != null ? a.group(3) : a.group(4);
            int k = (isSrc ? SRC_KEYS : DST_KEYS).indexOf(a.group(1));
            if (k < 0) continue;
            if (isSrc) src[slot][k] = val;
            else dst[slot][k] = k == 1 && val.isBlank() ? "255.255.255.255" : val;
        }
    }
}
