package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's backend server, which can't be had here: a small working replacement on
 * loopback that serves the endpoints of APIService that the app calls. The retailer's account and
 * the bank list come from stubs/retailer.json; customers, beneficiaries, the wallet and the
 * transactions are kept in memory while it runs. OTPs are printed on its console in place of an SMS.
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=backend.Backend -Dexec.classpathScope=test -Dport=8080
 */
public class Backend {
    static final int PAGE_SIZE = 10;
    final JsonObject account;
    final HttpServer server;
    final Set<String> tokens = new HashSet<>();
    final List<Map<String, Object>> customers = new ArrayList<>();
    final List<Map<String, Object>> beneficiaries = new ArrayList<>();
    final List<Map<String, Object>> transactions = new ArrayList<>();
    final Map<Object, String> otps = new HashMap<>();
    final Random random = new Random();
    BigDecimal balance;

    Backend(int port) throws IOException {
        account = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs", "retailer.json")), StandardCharsets.UTF_8), JsonObject.class);
        balance = new BigDecimal(account.get("balance").getAsString());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(Integer.getInteger("port", 8080));
        System.out.println("Backend stand-in on " + backend.url());
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> in = form(exchange.getRequestURI().getRawQuery());
        in.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        Map<String, Object> out;
        if (route.equals("POST /api/login/")) {
            out = login(in);
        } else if (!tokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replaceFirst("^token ", ""))) {
            send(exchange, 401, answer(401, "Authentication required"));
            return;
        } else {
            out = route(route, in);
        }
        send(exchange, out == null ? 404 : 200, out == null ? answer(404, "Not found") : out);
    }

    Map<String, Object> route(String route, Map<String, String> in) {
        switch (route) {
            case "POST /api/cash-deposit/": return cashDeposit(in.get("mobile"));
            case "POST /api/customer-registrations/": return registration(in);
            case "POST /api/list-of-customer/": return answer(200, "Customers", "list_of_existing_customer", registeredCustomers());
            case "GET /api/add-beneficiary/": return answer(200, "Banks", "list_of_bank", account.get("banks"));
            case "POST /api/add-beneficiary/": return addBeneficiary(in);
            case "GET /api/list-of-beneficiary/": return answer(200, "Beneficiaries", "benificiray_details", beneficiariesOf(in.get("custome_id")));
            case "POST /api/list-of-beneficiary/":
                Map<String, Object> customer = find(customers, "mobile_number", in.get("ben_mobile"));
                return answer(200, "Beneficiaries", "list_of_existing_customer", customer == null ? new ArrayList<>() : beneficiariesOf(String.valueOf(customer.get("id"))));
            case "GET /api/pay-now/": return payee(in.get("benid"));
            case "POST /api/pay-now/": return pay(in);
            case "POST /api/transection-history/": return history(in);
            case "GET /api/receipt": return receipt(find(transactions, "id", in.get("id")));
            default: return null;
        }
    }

    Map<String, Object> login(Map<String, String> in) {
        if (!account.get("email").getAsString().equalsIgnoreCase(String.valueOf(in.get("email")))
                || !account.get("password").getAsString().equals(in.get("password"))) {
            return answer(400, "Invalid email or password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        return answer(200, "Login successful", "token", token);
    }

    Map<String, Object> cashDeposit(String mobile) {
        if (mobile == null || !mobile.matches("[6-9][0-9]{9}")) {
            return answer(400, "Invalid mobile number");
        }
        Map<String, Object> customer = find(customers, "mobile_number", mobile);
        if (customer == null) {
            customer = record("id", customers.size() + 1, "mobile_number", mobile, "first_name", "", "last_name", "", "registered", false);
            customers.add(customer);
        }
        boolean registered = (Boolean) customer.get("registered");
        return answer(registered ? 300 : 200, registered ? "Customer is registered" : "Customer is not registered", "data", customer);
    }

    Map<String, Object> registration(Map<String, String> in) {
        Map<String, Object> customer = find(customers, "id", in.get("id"));
        if (customer == null) {
            return answer(404, "Customer not found");
        }
        switch (String.valueOf(in.get("type"))) {
            case "next":
                for (String field : new String[]{"first_name", "last_name", "dob", "address", "pincode"}) {
                    if (in.get(field) == null || in.get(field).trim().isEmpty()) {
                        return answer(400, field + " is required");
                    }
                    customer.put(field, in.get(field).trim());
                }
                otps.put(customer.get("id"), String.format("%06d", random.nextInt(1000000)));
                return answer(200, "Details saved", "details", record("first_name", customer.get("first_name"),
                        "last_name", customer.get("last_name"), "mobile", customer.get("mobile_number"), "otp", otps.get(customer.get("id"))));
            case "send_otp":
                if (otps.get(customer.get("id")) == null) {
                    return answer(400, "No OTP issued");
                }
                System.out.println("SMS to " + customer.get("mobile_number") + ": your OTP is " + otps.get(customer.get("id")));
                return answer(200, "OTP sent");
            case "verify_otp":
                if (otps.get(customer.get("id")) == null || !otps.get(customer.get("id")).equals(in.get("otp"))) {
                    return answer(400, "Invalid OTP");
                }
                customer.put("registered", true);
                otps.remove(customer.get("id"));
                return answer(200, "Customer registered");
            default:
                return answer(400, "Unknown type");
        }
    }

    List<Map<String, Object>> registeredCustomers() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> customer : customers) {
            if ((Boolean) customer.get("registered")) {
                list.add(customer);
            }
        }
        return list;
    }

    Map<String, Object> addBeneficiary(Map<String, String> in) {
        if (find(customers, "id", in.get("id")) == null) {
            return answer(404, "Customer not found");
        }
        Map<String, Object> beneficiary = record("id", beneficiaries.size() + 1, "customer_id", Integer.parseInt(in.get("id")), "is_payment_verifyed", false);
        for (String field : new String[]{"beneficiary_name", "beneficiary_mobile", "bank", "ifsc_code", "account_no", "branch_name", "aadhar_no", "address"}) {
            beneficiary.put(field, in.get(field));
        }
        beneficiaries.add(beneficiary);
        return answer(200, "Beneficiary added");
    }

    List<Map<String, Object>> beneficiariesOf(String customerId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> beneficiary : beneficiaries) {
            if (String.valueOf(beneficiary.get("customer_id")).equals(customerId)) {
                list.add(beneficiary);
            }
        }
        return list;
    }

    Map<String, Object> payee(String benid) {
        Map<String, Object> beneficiary = find(beneficiaries, "id", benid);
        if (beneficiary == null) {
            return answer(404, "Beneficiary not found");
        }
        Map<String, Object> out = answer(200, "Beneficiary", "benificiray_details", beneficiary);
        out.put("check_balance_details", record("amount", balance.toPlainString()));
        return out;
    }

    Map<String, Object> pay(Map<String, String> in) {
        Map<String, Object> beneficiary = find(beneficiaries, "id", in.get("benid"));
        if (beneficiary == null) {
            return answer(404, "Beneficiary not found");
        }
        if (!account.get("mpin").getAsString().equals(in.get("mpin"))) {
            return answer(400, "Invalid mPin");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(String.valueOf(in.get("amount")).trim());
        } catch (NumberFormatException e) {
            return answer(400, "Invalid amount");
        }
        if (amount.signum() <= 0) {
            return answer(400, "Invalid amount");
        }
        if (amount.compareTo(balance) > 0) {
            return answer(400, "Insufficient wallet balance");
        }
        balance = balance.subtract(amount);
        int id = transactions.size() + 1;
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        String reference = String.format("%012d", Math.abs(random.nextLong()) % 1000000000000L);
        transactions.add(record("id", id, "created", now.toString(), "create_date", LocalDate.now().toString(),
                "feSessionId", "FS" + reference, "code", "00", "messageText", "Transaction Successful",
                "responseTimestamp", now.toString(), "externalRefNo", account.get("bca").getAsString() + reference,
                "tranId", "T" + reference, "rrn", reference, "amount", amount.toPlainString(), "charges", "0.00",
                "beneName", beneficiary.get("beneficiary_name"), "beneficiary", beneficiary.get("id"),
                "customer", beneficiary.get("customer_id"), "date", LocalDate.now()));
        beneficiary.put("is_payment_verifyed", true);
        return receipt(transactions.get(id - 1));
    }

    Map<String, Object> receipt(Map<String, Object> transaction) {
        if (transaction == null) {
            return answer(404, "Transaction not found");
        }
        Map<String, Object> beneficiary = new LinkedHashMap<>(find(beneficiaries, "id", String.valueOf(transaction.get("beneficiary"))));
        Map<String, Object> customer = find(customers, "id", String.valueOf(beneficiary.get("customer_id")));
        beneficiary.put("customer_details", record("first_name", customer.get("first_name"), "last_name", customer.get("last_name"), "mobile", customer.get("mobile_number")));
        Map<String, Object> payment = new LinkedHashMap<>(transaction);
        payment.remove("date");
        Map<String, Object> out = answer(200, "Transaction Successful", "bca", account.get("bca").getAsString());
        out.put("payment_details", payment);
        out.put("benificiray_details", beneficiary);
        return out;
    }

    Map<String, Object> history(Map<String, String> in) {
        List<Map<String, Object>> page = new ArrayList<>();
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-M-d");
        LocalDate from, to;
        int number;
        try {
            from = LocalDate.parse(String.valueOf(in.get("DateFrom")), format);
            to = LocalDate.parse(String.valueOf(in.get("DateTo")), format);
            number = Integer.parseInt(String.valueOf(in.get("page")));
        } catch (RuntimeException e) {
            return answer(400, "Invalid dates or page", "list_of_today_transection_with_page", page);
        }
        int skip = (number - 1) * PAGE_SIZE;
        for (Map<String, Object> transaction : transactions) {
            LocalDate date = (LocalDate) transaction.get("date");
            if (!date.isBefore(from) && !date.isAfter(to) && skip-- <= 0 && page.size() < PAGE_SIZE) {
                Map<String, Object> row = new LinkedHashMap<>(transaction);
                row.remove("date");
                page.add(row);
            }
        }
        return answer(200, "Transactions", "list_of_today_transection_with_page", page);
    }

    static Map<String, Object> find(List<Map<String, Object>> records, String field, String value) {
        for (Map<String, Object> record : records) {
            if (String.valueOf(record.get(field)).equals(value)) {
                return record;
            }
        }
        return null;
    }

    static Map<String, Object> record(Object... pairs) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            record.put((String) pairs[i], pairs[i + 1]);
        }
        return record;
    }

    static Map<String, Object> answer(int code, String message, Object... pairs) {
        Map<String, Object> out = record(pairs);
        out.put("code", code);
        out.put("message", message);
        return out;
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    static void send(HttpExchange exchange, int status, Map<String, Object> body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
