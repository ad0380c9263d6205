package webservice;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the recharge web service, which can't be had here: a small HTTP server on
 * 127.0.0.1 that keeps accounts, transactions and statements in memory and answers the service
 * methods the app calls (path /WebService/AppsSecureServiceupdate.asmx/Name). The methods of
 * RoundpayServices answer plain text, those of EndPointInterface JSON. The catalogue lists
 * (operators, plans, gift cards, card PINs, games, SuperNet, exchange rates) are seed data in
 * Catalogue.
 */
public class RechargeWebService {

    static final String PATH = "/WebService/AppsSecureServiceupdate.asmx/";
    static final String NBSP = "\u00A0";
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm", Locale.US);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);
    /** Roles that may not create users. */
    static final List<Integer> NO_USER_CREATION = List.of(1, 3, 4, 7);

    /** A login of the service; the members an account creates are its downline. */
    public static class Account {
        public final String mobile;
        final String name, parent;
        final int role;
        final boolean needsOtp;
        String password, session = "";
        BigDecimal balance;
        final List<Map<String, Object>> recharges = new ArrayList<>(), ledger = new ArrayList<>(),
                funds = new ArrayList<>(), disputes = new ArrayList<>(), paymentRequests = new ArrayList<>();

        Account(String mobile, String password, String name, int role, String balance, boolean needsOtp, String parent) {
            this.mobile = mobile;
            this.password = password;
            this.name = name;
            this.role = role;
            this.balance = new BigDecimal(balance);
            this.needsOtp = needsOtp;
            this.parent = parent;
        }

        public String balance() {
            return amount(balance);
        }

        public String password() {
            return password;
        }

        public String parentMobile() {
            return parent;
        }

        /** A recorded recharge, newest first. */
        public Map<String, Object> recharge(int index) {
            return recharges.get(index);
        }

        public void setBalance(String balance) {
            this.balance = new BigDecimal(balance);
        }
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Bank accounts that payment requests may name. */
    final List<Map<String, Object>> banks = List.of(
            row("ID", "1", "BankName", "KBZ", "AccountNo", "1200345678"),
            row("ID", "2", "BankName", "AYA Bank", "AccountNo", "2200987654"));
    final Random random = new Random();
    private int nextId = 1000;
    private HttpServer server;

    public RechargeWebService() {
        // seed accounts: a retailer who may create users, its downline member, an account with OTP
        add(new Account("9000000001", "1234", "Main Retailer", 2, "10000", false, null));
        add(new Account("9000000002", "5678", "Downline Shop", 4, "500", false, "9000000001"));
        add(new Account("9000000003", "4321", "Secure User", 3, "2000", true, null));
    }

    private void add(Account account) {
        accounts.put(account.mobile, account);
    }

    public Account account(String mobile) {
        return accounts.get(mobile);
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL for the app. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] reply;
        try {
            Map<String, String> fields = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), fields);
            try (InputStream in = exchange.getRequestBody()) {
                parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), fields);
            }
            String path = exchange.getRequestURI().getPath();
            Object answer = null;
            if (path.startsWith(PATH)) {
                synchronized (this) {
                    answer = answer(path.substring(PATH.length()), fields);
                }
            }
            if (answer == null) {
                code = 404;
                answer = "Not found";
            }
            boolean json = answer instanceof Map;
            reply = (json ? new Gson().toJson(answer) : answer.toString()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", (json ? "application/json" : "text/plain") + "; charset=utf-8");
        } catch (RuntimeException ex) {
            code = 500;
            reply = String.valueOf(ex).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static void parse(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The parts of a credential, as sent or decoded from the Base64 the app sometimes sends. */
    static String[] parts(String value) {
        value = value == null ? "" : value;
        if (!value.contains(NBSP)) {
            try {
                String decoded = new String(Base64.getMimeDecoder().decode(value.trim()), StandardCharsets.UTF_8);
                value = decoded.contains(NBSP) ? decoded : value;
            } catch (IllegalArgumentException ex) {
                // not Base64: taken as sent
            }
        }
        return value.split(NBSP, -1);
    }

    /**
     * The account named by UMobile ("app id NBSP mobile NBSP key") whose password opens Password
     * ("password NBSP session"); a session, when sent, must be the account's open one.
     */
    Account caller(Map<String, String> f, boolean login) {
        String[] user = parts(f.get("UMobile"));
        String[] pass = parts(f.get("Password"));
        Account account = user.length > 1 ? accounts.get(user[1].trim()) : null;
        if (account == null || !account.password.equals(pass[0])) {
            return null;
        }
        String session = pass.length > 1 ? pass[1].trim() : "";
        return login || session.isEmpty() || session.equals(account.session) ? account : null;
    }

    static String amount(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    /** A positive amount, or null. */
    static BigDecimal money(String value) {
        try {
            BigDecimal amount = new BigDecimal(value.trim());
            return amount.signum() > 0 ? amount : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /** A JSON reply with the status fields the screens read: "1" success, "0" failure. */
    static Map<String, Object> reply(String status, String message, Object... more) {
        Map<String, Object> reply = row("RESPONSESTATUS", status, "STATUS", status, "MESSAGE", message, "message", message);
        reply.putAll(row(more));
        return reply;
    }

    String id() {
        return String.valueOf(nextId++);
    }

    static String now() {
        return LocalDateTime.now().format(DATE);
    }

    /** Takes or gives money and writes the ledger line. */
    void book(Account account, BigDecimal amount, boolean credit, String description) {
        account.balance = credit ? account.balance.add(amount) : account.balance.subtract(amount);
        account.ledger.add(0, row("DESCRIPTION", description, "STATUS", credit ? "CREDIT" : "DEBIT",
                "AMOUNT", amount(amount), "BALANCEAMOUNT", account.balance(), "TDATE", now()));
    }

    /**
     * A recharge or purchase paid from the balance, recorded as a transaction: SUCCESS when the
     * balance covers it, FAILED (balance untouched) when it doesn't.
     */
    Map<String, Object> purchase(Account account, String number, BigDecimal amount, String operator) {
        boolean paid = account.balance.compareTo(amount) >= 0;
        String tid = "TX" + id();
        if (paid) {
            book(account, amount, false, operator + " recharge of " + number + " TID " + tid);
        }
        Map<String, Object> record = row("RID", id(), "TID", tid, "RDATE", now(), "RECHARGENO", number,
                "AMOUNT", amount(amount), "BALAMT", account.balance(), "OPID", paid ? "OP" + id() : "NA",
                "STATUS", paid ? "SUCCESS" : "FAILED", "OPNAME", operator, "ISDISPUTABLE", paid ? "1" : "0");
        account.recharges.add(0, record);
        return record;
    }

    /** A recharge paid by account mobile, as the Recharge method makes it; returns its status. */
    public synchronized String recharge(String mobile, String number, String amount, String operatorId) {
        return (String) purchase(account(mobile), number, money(amount), Catalogue.operatorName(operatorId)).get("STATUS");
    }

    /**
     * Moves money from an account to a member of its downline, writing both ledgers and the
     * receiver's statement; returns null when it went through, else why it didn't.
     */
    public synchronized String transfer(String from, String toMobile, String value) {
        Account me = account(from), to = account(toMobile == null ? "" : toMobile.trim());
        BigDecimal amount = money(value == null ? "" : value);
        if (to == null || !me.mobile.equals(to.parent) || amount == null) {
            return amount == null ? "Enter a valid amount" : "Receiver is not in your downline";
        }
        if (me.balance.compareTo(amount) < 0) {
            return "Insufficient balance to transfer Ks " + amount(amount);
        }
        String tid = "FT" + id();
        book(me, amount, false, "Fund transfer to " + to.mobile + " TID " + tid);
        book(to, amount, true, "Fund received from " + me.mobile + " TID " + tid);
        to.funds.add(0, row("FDATE", now(), "TID", tid, "FROM", me.mobile, "AMOUNT", amount(amount)));
        return null;
    }

    Object answer(String method, Map<String, String> f) {
        switch (method) {
            case "HelloWorld":
                return "Hello World";
            case "SecureLogin":
                return login(caller(f, true));
            case "Signup":
                return addAccount(f.get("UserName"), f.get("MobileNo"), f.get("UserPIN"), null);
        }
        Account me = caller(f, false);
        if (me == null) {
            return TextMethods.NAMES.contains(method) ? TextMethods.refused(method) : reply("0", "Invalid login or session");
        }
        Object answer = TextMethods.answer(method, f, me, this);
        if (answer == null) {
            answer = JsonMethods.answer(method, f, me, this);
        }
        return answer != null ? answer : Catalogue.answer(method, f);
    }

    Map<String, Object> login(Account account) {
        if (account == null) {
            return reply("0", "Invalid mobile number or password");
        }
        account.session = "S" + (100000 + random.nextInt(900000));
        return reply("1", "Login successful", "Status", "1", "Role", String.valueOf(account.role),
                "SessionID", account.session, "OTPSts", account.needsOtp ? "True" : "False",
                "OTP", String.valueOf(1000 + random.nextInt(9000)), "Token", "T" + random.nextInt(1000000));
    }

    /** Sign-up (no parent) or a user created by a retailer (its downline). */
    String addAccount(String name, String mobile, String password, Account parent) {
        mobile = mobile == null ? "" : mobile.trim();
        if (!mobile.matches("\\d{10}")) {
            return "Enter a valid 10 digit mobile number";
        }
        if (accounts.containsKey(mobile)) {
            return "Mobile number " + mobile + " is already registered";
        }
        if (password == null || password.trim().isEmpty()) {
            return "Enter a password";
        }
        add(new Account(mobile, password.trim(), name == null ? "" : name.trim(), 4, "0", false,
                parent == null ? null : parent.mobile));
        return parent == null ? "Signup successful for " + mobile + ". You can login now"
                : "User " + mobile + " created successfully";
    }

    /** The rows dated on or after fromDate ("dd MMM yyyy"); all rows when it is empty. */
    static List<Map<String, Object>> since(List<Map<String, Object>> rows, String field, String fromDate) {
        if (fromDate == null || fromDate.trim().isEmpty()) {
            return rows;
        }
        LocalDate from = LocalDate.parse(fromDate.trim(), DAY);
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (!LocalDateTime.parse((String) row.get(field), DATE).toLocalDate().isBefore(from)) {
                kept.add(row);
            }
        }
        return kept;
    }
}
