package dmtserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's money-transfer server (the real one can't be had here).
 * One Java file, JDK only: {@code java stubs/dmtserver/DmtServer.java [port]} prints its port and
 * every OTP it "sends" by SMS. The app's http://*.example URLs reach it through the JVM proxy
 * settings http.proxyHost=127.0.0.1 and http.proxyPort=<port>; only the path is read, its case ignored.
 *
 * State is kept in memory and made by the calls: customers (senders), their beneficiaries, OTP
 * requests, balances and transactions. Seed data: the retailer below, the banks, the accounts
 * VerifyAccount knows and the company's bank account.
 * Charge rule: 1% of the amount, at least Rs 10. Monthly limit: Rs 25,000 per customer each
 * calendar month; a transfer must fit in what is left of it (the available balance).
 */
public class DmtServer {

    public static final String RETAILER_MOBILE = "9898989898";
    public static final int MONTHLY_LIMIT = 25000;

    /** BankName, ShortCode, can verify an account, IFSC needed. */
    static final String[][] BANKS = {
            {"State Bank of India", "SBIN", "True", "False"},
            {"HDFC Bank", "HDFC", "True", "True"},
            {"Punjab National Bank", "PUNB", "False", "True"},
            {"Bank of Baroda", "BARB", "False", "False"},
    };
    /** BankCode, AccountNo, holder, IFSC: the accounts VerifyAccount knows. */
    static final String[][] ACCOUNTS = {
            {"SBIN", "30001234567", "Ramesh Kumar", "SBIN0001234"},
            {"HDFC", "50100012345678", "Sunita Sharma", "HDFC0000123"},
    };
    static final String[] COMPANY_ACCOUNT = {"1", "State Bank of India", "30099887766",
            "DemoPay Services Pvt Ltd, Ahmedabad Main Branch, IFSC SBIN0000001"};

    static class Beneficiary {
        String id, mobile, name, bankName, account, ifsc;
        boolean otpVerified, validated;
    }

    static class Customer {
        String mobile, name;
        boolean verified;
        String month;
        int used;
        final List<Beneficiary> beneficiaries = new ArrayList<>();
        final List<Map<String, Object>> transactions = new ArrayList<>();
    }

    static class OtpRequest {
        String customer, purpose, otp;
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Customer> customers = new HashMap<>();
    private final Map<String, OtpRequest> otpRequests = new HashMap<>();
    private final Map<String, String> lastOtp = new HashMap<>();
    private String retailerPin = "1234";
    private int sequence = 1000;

    public DmtServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        DmtServer s = new DmtServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("DmtServer listening on 127.0.0.1:" + s.port() + " (retailer " + RETAILER_MOBILE + ", PIN 1234)");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last OTP sent for that customer's mobile, where a test reads the "SMS". */
    public synchronized String lastOtp(String mobile) {
        return lastOtp.get(mobile);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String op = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body;
        String type = "application/json";
        if (op.equals("apis.aspx")) {
            body = changePin(q);
            type = "text/plain";
        } else if (!RETAILER_MOBILE.equals(q.get("MobileNo")) || !retailerPin.equals(q.get("PinNo"))) {
            body = reply(false, "Invalid retailer mobile number or PIN");
        } else {
            body = call(op, q);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers one call of a signed-in retailer; a test may override it to stand for a failing server. */
    protected String call(String op, Map<String, String> q) {
        switch (op) {
            case "validatecustomer": return validateCustomer(q.get("mobilenumber"));
            case "createaccount": return createAccount(q);
            case "resendotp": return resendOtp(q.get("mobilenumber"), q.get("requestfor"));
            case "verifycustomer": return verifyCustomer(q);
            case "addrecipient": return addRecipient(q);
            case "verifybeneficiary": return verifyBeneficiary(q);
            case "validatebeneficiary": return validateBeneficiary(q);
            case "verifydeletebenrequest": return deleteBeneficiary(q);
            case "dmrcharges": return charges(q.get("Amount"));
            case "sendmoney": return sendMoney(q);
            case "transactionlist": return transactionList(q);
            case "banklist": return bankList();
            case "allbankdetailbyekoapi": return bankDetail(q.get("BankCode"));
            case "verifyaccount": return verifyAccount(q);
            case "addbeneficiary": return addBeneficiary(q);
            case "bankdetails":
                return json(obj("Status", "True", "Message", "Bank details", "Data", List.of(obj("Id", COMPANY_ACCOUNT[0],
                        "BankName", COMPANY_ACCOUNT[1], "AccountNumber", COMPANY_ACCOUNT[2], "CommonBankDetails", COMPANY_ACCOUNT[3]))));
            default: return reply(false, "Unknown method " + op);
        }
    }

    // ---- customers and OTPs ----

    private String validateCustomer(String mobile) {
        Customer c = customers.get(mobile);
        if (c == null) return reply(false, "Customer not found, please register");
        if (!c.verified) return reply(false, "Customer not verified");
        return json(obj("Status", "True", "Message", "Customer found", "Data", List.of(senderData(c))));
    }

    private String createAccount(Map<String, String> q) {
        String mobile = q.get("mobilenumber");
        Customer existing = customers.get(mobile);
        if (existing != null && existing.verified) return reply(false, "Customer already registered");
        if (mobile == null || !mobile.matches("\\d{10}") || blank(q.get("FirstName")) || blank(q.get("benname"))
                || blank(q.get("AccNumber")) || blank(q.get("IFSC"))) {
            return reply(false, "Incomplete registration details");
        }
        Customer c = new Customer();
        c.mobile = mobile;
        c.name = q.get("FirstName") + " " + q.getOrDefault("LastName", "");
        customers.put(mobile, c);
        Beneficiary b = addBene(c, q.get("benname"), q.get("benmobileno"), q.get("AccNumber"), q.get("IFSC"), null);
        String rcode = sendOtp(mobile, "CUSTVERIFICATION");
        return json(obj("Status", "True", "Message", "Customer registered, OTP sent to " + mobile,
                "Data", List.of(obj("benId", b.id, "Rcode", rcode))));
    }

    private String resendOtp(String mobile, String purpose) {
        Customer c = customers.get(mobile);
        if (c == null) return reply(false, "Customer not found");
        String rcode = sendOtp(mobile, purpose);
        String benId = c.beneficiaries.isEmpty() ? "" : c.beneficiaries.get(c.beneficiaries.size() - 1).id;
        return json(obj("Status", "True", "Message", "OTP sent to " + mobile, "Data", List.of(obj("Rcode", rcode, "benId", benId))));
    }

    private String verifyCustomer(Map<String, String> q) {
        OtpRequest r = otpRequests.get(q.get("reqno"));
        Customer c = customers.get(q.get("mobilenumber"));
        if (c == null || r == null || !r.customer.equals(c.mobile) || !r.otp.equals(q.get("otp"))) {
            return json(obj("Status", "False", "Message", "Invalid OTP", "Data", obj("Status", "False", "Message", "Invalid OTP")));
        }
        otpRequests.remove(q.get("reqno"));
        c.verified = true;
        Beneficiary b = find(c, q.get("benid"));
        if (b != null) b.otpVerified = true;
        return json(obj("Status", "True", "Message", "OTP verified", "Data", obj("Status", "True", "Message", "Customer verified")));
    }

    private String sendOtp(String mobile, String purpose) {
        OtpRequest r = new OtpRequest();
        r.customer = mobile;
        r.purpose = purpose;
        r.otp = String.format("%06d", random.nextInt(1000000));
        String rcode = String.valueOf(++sequence);
        otpRequests.put(rcode, r);
        lastOtp.put(mobile, r.otp);
        System.out.println("SMS to " + mobile + ": OTP " + r.otp + " (" + purpose + ", request " + rcode + ")");
        return rcode;
    }

    /** The OTP request named reqno, when the otp given is its OTP; it is used up. */
    private Customer checkOtp(Map<String, String> q) {
        OtpRequest r = otpRequests.get(q.get("reqno"));
        if (r == null || !r.otp.equals(q.get("otp"))) return null;
        otpRequests.remove(q.get("reqno"));
        return customers.get(r.customer);
    }

    // ---- beneficiaries ----

    private String addRecipient(Map<String, String> q) {
        Customer c = customers.get(q.get("mobilenumber"));
        if (c == null) return reply(false, "Customer not found");
        if (blank(q.get("benname")) || blank(q.get("accountno")) || blank(q.get("ifsc"))) {
            return reply(false, "Incomplete beneficiary details");
        }
        Beneficiary b = addBene(c, q.get("benname"), q.get("benmobileno"), q.get("accountno"), q.get("ifsc"), null);
        String rcode = sendOtp(c.mobile, "BENVERIFICATION");
        return json(obj("Status", "True", "Message", "Beneficiary added, OTP sent to " + c.mobile,
                "Data", List.of(obj("benId", b.id, "Rcode", rcode))));
    }

    private String verifyBeneficiary(Map<String, String> q) {
        Customer c = checkOtp(q);
        Beneficiary b = c == null || !c.mobile.equals(q.get("mobilenumber")) ? null : find(c, q.get("benid"));
        if (b == null) return reply(false, "Invalid OTP");
        b.otpVerified = true;
        return json(obj("Status", "True", "Message", "Beneficiary verified", "Data", List.of(obj("BENEFICIARY_DATA", beneData(c)))));
    }

    private String validateBeneficiary(Map<String, String> q) {
        if (!retailerPin.equals(q.get("pinnno"))) return reply(false, "Invalid PIN");
        Customer c = customers.get(q.get("mobilenumber"));
        Beneficiary b = c == null ? null : find(c, q.get("recipientid"));
        if (b == null) return reply(false, "Beneficiary not found");
        b.validated = true;
        return reply(true, "Beneficiary " + b.name + " validated");
    }

    private String deleteBeneficiary(Map<String, String> q) {
        Customer c = checkOtp(q);
        Beneficiary b = c == null ? null : find(c, q.get("benid"));
        if (b == null) return reply(false, "Invalid OTP or beneficiary");
        c.beneficiaries.remove(b);
        return json(obj("Status", "True", "Message", "Beneficiary deleted", "Data", List.of(obj("BENEFICIARY_DATA", beneData(c)))));
    }

    private String addBeneficiary(Map<String, String> q) {
        Customer c = customers.get(q.get("CustomerMobileNo"));
        String bank = bankName(q.get("BankCode"));
        if (c == null || bank == null || blank(q.get("Name")) || blank(q.get("AccountNo"))) {
            return json(obj("Status", "True", "Message", "Done", "Data", obj("Status", "False", "Message", "Beneficiary not added")));
        }
        addBene(c, q.get("Name"), q.get("MobileNumber"), q.get("AccountNo"), q.getOrDefault("IfscCode", ""), bank);
        return json(obj("Status", "True", "Message", "Done", "Data", obj("Status", "True", "Message", "Beneficiary added")));
    }

    private Beneficiary addBene(Customer c, String name, String mobile, String account, String ifsc, String bank) {
        Beneficiary b = new Beneficiary();
        b.id = String.valueOf(++sequence);
        b.name = name;
        b.mobile = mobile == null ? "" : mobile;
        b.account = account;
        b.ifsc = ifsc.toUpperCase(Locale.ROOT);
        b.bankName = bank != null ? bank : bankName(b.ifsc.length() >= 4 ? b.ifsc.substring(0, 4) : "");
        if (b.bankName == null) b.bankName = "";
        c.beneficiaries.add(b);
        return b;
    }

    private static Beneficiary find(Customer c, String id) {
        for (Beneficiary b : c.beneficiaries) if (b.id.equals(id)) return b;
        return null;
    }

    // ---- money ----

    private String charges(String amount) {
        double a = parse(amount);
        if (a <= 0) return json(obj("Status", "False", "Message", "Invalid amount", "DMRCharge", "0.00"));
        return json(obj("Status", "True", "Message", "Charges", "DMRCharge", money(charge(a))));
    }

    static double charge(double amount) {
        return Math.max(10, Math.round(amount) / 100.0);
    }

    private String sendMoney(Map<String, String> q) {
        if (!retailerPin.equals(q.get("tpinno"))) return reply(false, "Invalid transaction PIN");
        Customer c = customers.get(q.get("mobilenumber"));
        Beneficiary b = c == null || !c.verified ? null : find(c, q.get("recipientid"));
        if (b == null) return reply(false, "Beneficiary not found");
        double amount = parse(q.get("amount"));
        if (amount <= 0) return reply(false, "Invalid amount");
        if (amount > available(c)) return reply(false, "Amount exceeds the available balance of Rs " + money(available(c)));
        c.used += (int) Math.ceil(amount);
        String channel = q.getOrDefault("channel", "IMPS");
        String txn = "TXN" + (++sequence);
        c.transactions.add(obj("Id", String.valueOf(c.transactions.size() + 1), "MobileNo", c.mobile, "RecipientId", b.id,
                "recipient_name", b.name, "accountno", b.account, "bankName", b.bankName, "recipient_id_type", "acc_ifsc",
                "ifsc", b.ifsc, "Amount", money(amount), "ServiceId", channel.equals("NEFT") ? "2" : "1", "ServiceName", channel,
                "CreatedDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")),
                "RechargeId", String.valueOf(sequence), "TransactionId", txn, "TransactionStatus", "Success"));
        return reply(true, "Rs " + money(amount) + " sent to " + b.name + " by " + channel + ", transaction " + txn);
    }

    private String transactionList(Map<String, String> q) {
        Customer c = customers.get(q.get("MobileNumber"));
        String from = q.getOrDefault("StartDate", ""), to = q.getOrDefault("EndDate", "");
        List<Object> list = new ArrayList<>();
        if (c != null) {
            for (Map<String, Object> t : c.transactions) {
                String day = ((String) t.get("CreatedDate")).substring(0, 10);
                if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) list.add(t);
            }
        }
        return json(obj("Status", "True", "Message", list.size() + " transactions", "Data", list));
    }

    private int available(Customer c) {
        String month = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM"));
        if (!month.equals(c.month)) {
            c.month = month;
            c.used = 0;
        }
        return MONTHLY_LIMIT - c.used;
    }

    // ---- banks ----

    private String bankList() {
        List<Object> list = new ArrayList<>();
        for (String[] b : BANKS) list.add(obj("BankName", b[0], "ShortCode", b[1]));
        return json(obj("Status", "True", "Message", "Bank list", "Data", list));
    }

    private String bankDetail(String code) {
        for (String[] b : BANKS) {
            if (b[1].equals(code)) {
                return json(obj("Status", "True", "Message", b[0],
                        "Data1", obj("Status", b[2], "Message", b[2].equals("True") ? "Account verification available" : "Account verification not available"),
                        "Data2", obj("Status", b[3], "Message", b[3].equals("True") ? "IFSC required" : "IFSC not required")));
            }
        }
        return json(obj("Status", "False", "Message", "Unknown bank", "Data1", obj("Status", "False", "Message", "Unknown bank"),
                "Data2", obj("Status", "False", "Message", "Unknown bank")));
    }

    private String verifyAccount(Map<String, String> q) {
        for (String[] a : ACCOUNTS) {
            if (a[0].equals(q.get("BankCode")) && a[1].equals(q.get("AccountNo"))) {
                return json(obj("Status", "True", "Message", "Done", "Data", obj("Status", "True",
                        "Message", "Account verified", "RecipientName", a[2], "IFSC", a[3])));
            }
        }
        return json(obj("Status", "True", "Message", "Done", "Data", obj("Status", "False",
                "Message", "Invalid account number", "RecipientName", "", "IFSC", "")));
    }

    private static String bankName(String code) {
        for (String[] b : BANKS) if (b[1].equalsIgnoreCase(code)) return b[0];
        return null;
    }

    // ---- PIN ----

    private String changePin(Map<String, String> q) {
        String[] words = q.getOrDefault("message", "").trim().split("\\s+");
        if (words.length != 3 || !words[0].equalsIgnoreCase("Chgpin")) return "Invalid command";
        if (!RETAILER_MOBILE.equals(q.get("Mob")) || !words[1].equals(retailerPin)) return "PIN not changed: wrong old PIN";
        retailerPin = words[2];
        return "Your PIN change successfully";
    }

    // ---- replies ----

    private Map<String, Object> senderData(Customer c) {
        return obj("SENDER_MONTHLYBAL", money(MONTHLY_LIMIT), "SENDER_AVAILBAL", money(available(c)), "BENEFICIARY_DATA", beneData(c));
    }

    private static List<Object> beneData(Customer c) {
        List<Object> list = new ArrayList<>();
        for (Beneficiary b : c.beneficiaries) {
            list.add(obj("BENE_ID", b.id, "BENE_MOBILENO", b.mobile, "BENE_NAME", b.name, "BENE_NICKNAME", b.name,
                    "BENE_BANKNAME", b.bankName, "BANK_ACCOUNTNO", b.account, "BANKIFSC_CODE", b.ifsc, "BENE_MMID", "",
                    "BENE_OTP_VERIFIED", b.otpVerified, "IS_BENEVERIFIED", b.validated));
        }
        return list;
    }

    private static String reply(boolean ok, String message) {
        return json(obj("Status", ok ? "True" : "False", "Message", message));
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object o) {
        if (o instanceof Map) {
            StringBuilder s = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (s.length() > 1) s.append(',');
                s.append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return s.append('}').toString();
        }
        if (o instanceof List) {
            StringBuilder s = new StringBuilder("[");
            for (Object e : (List<?>) o) {
                if (s.length() > 1) s.append(',');
                s.append(json(e));
            }
            return s.append(']').toString();
        }
        if (o instanceof Boolean) return o.toString();
        StringBuilder s = new StringBuilder("\"");
        for (char ch : String.valueOf(o).toCharArray()) {
            if (ch == '"' || ch == '\\') s.append('\\').append(ch);
            else if (ch < 0x20) s.append(String.format("\\u%04x", (int) ch));
            else s.append(ch);
        }
        return s.append('"').toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            q.put(key, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8).trim());
        }
        return q;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }
}
