/*
 * Stands in for the app's own backend (the hosts behind RestClient, KYCBikeRestClient,
 * BimalRestClient, DealerRestClient and the breakdown quote URL), which can't be reached from here.
 * It answers the app's calls on 127.0.0.1 with the JSON its response classes read, keeps what the
 * app posts in memory and answers reads from that and from stubs/server/catalogue.json.
 * The app is pointed at it with -Dcarbuddy.backend=<baseUrl()>.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    public static final String DEFAULT_CATALOGUE = "stubs/server/catalogue.json";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject catalogue;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Map<String, Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1001;
    private HttpServer http;
    private ExecutorService executor;

    /** Starts on a free loopback port with the catalogue at DEFAULT_CATALOGUE (relative to the project). */
    public static BackendServer start() throws IOException {
        return start(Paths.get(DEFAULT_CATALOGUE), 0);
    }

    public static BackendServer start(Path catalogue, int port) throws IOException {
        BackendServer server = new BackendServer(catalogue);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.executor = Executors.newCachedThreadPool();
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::dispatch);
        server.http.start();
        return server;
    }

    /** java backend.BackendServer [catalogue.json] [port]: runs until killed. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(Paths.get(args.length > 0 ? args[0] : DEFAULT_CATALOGUE),
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("backend stand-in at " + server.baseUrl() + "  (run the app with -Dcarbuddy.backend=" + server.baseUrl() + ")");
    }

    private BackendServer(Path cataloguePath) throws IOException {
        catalogue = JsonParser.parseString(new String(Files.readAllBytes(cataloguePath), StandardCharsets.UTF_8)).getAsJsonObject();
        // BimalApiService (BimalRestClient, DealerRestClient): snake_case keys, read through @Expose fields only
        post("verification/generateotp.json", this::generateOtp);
        post("verification/verifyotp.json", this::verifyOtp);
        post("customerprofile/updateuserdetails.json", this::userDetails);
        get("brands/fetchbrands.json", this::brands);
        get("modelvariant/fetchvariants.json", this::variants);
        post("carinfo/postcardetails.json", this::postCar);
        get("carinfo/fetchusercars.json", this::userCars);
        post("expensedetails/postexpense.json", this::postExpense);
        get("expensedetails/getexpense.json", this::expenses);
        post("carinfo/postdocument.json", this::postDocument);
        get("outlet/getalldatalist.json", this::outlets);
        get("coupon/getcoupons.json", this::coupons);
        get("offer/getoffer.json", this::offers);
        get("servicetype/getservicetype.json", this::serviceTypes);
        post("service/postservice.json", this::postService);
        post("service/updateservicedetail.json", this::updateService);
        post("service/cancelappointment.json", this::cancelService);
        post("service/servicerating.json", this::rateService);
        get("service/getservicehistory.json", this::serviceHistory);
        get("service/getpaymentoption.json", this::payOnline);
        get("payment/{paid_status}/{service_id}", this::paymentStatus);
        post("payment/{paid_status}/{service_id}", this::paymentStatus);
        post("enquiry/postenquiryapp.json", this::postEnquiry);
        post("feedback/postfeedback.json", this::postFeedback);
        get("website/getappsharemessage.json", r -> site(r) ? ok("data", catalogue.get("shareMessage")) : fail());
        get("page/getapptermsconditions.json", r -> site(r) ? ok("data", map("Terms-Conditions", str(catalogue, "agreement"))) : fail());
        // the breakdown quote URL of BreakdownActivity (Apache multipart)
        post("breakdown/postquote.json", this::postBreakdown);
        // ApiService (RestClient): plain Gson, camelCase keys
        get("cardetails/fetchownersmanual/model-name/{model_name}", this::ownersManual);
        get("cardetails/fetchquestiontemplate/carId/{carId}", this::quickGuide);
        get("cardetails/servicecost/fuel-type/{fuel_type}/car-id/{car_id}/user-id/{user_id}", this::nextService);
        get("cardetails/carcomponents/model-name/{model_name}", r -> modelList(r.get("model_name"), "components"));
        get("cardetails/sparepartdetails/model-name/{model_name}/pincode/{pincode}", this::spareParts);
        get("cardetails/onelinersandgreetings", r -> map("weatherTypeList", catalogue.get("weatherTypeList")));
        // the weather service's current reading (ApiService.CURRENT_WEATHER_URL), not the backend's
        get("weather/current", this::currentWeather);
        post("cardrivingscore/adddrivingtripdata", this::trip);
        get("refdata/expensetypes", r -> catalogue.get("expenseTypes"));
        // the detail page a content push names (notificationDetailURL), read by ServerAsynck
        get("notification/page/{id}", r -> catalogue.getAsJsonObject("notificationPages").get(r.get("id")));
        route("DELETE", "userdetails/usercardocumentfile/id/{id}", this::deleteDocumentFile);
        get("images/{name}", this::picture);
    }

    // ---- API for tests ----

    /** The root every app URL is relative to, e.g. http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Copies of the stored records of a kind: users, cars, expenses, documents, services, enquiries, feedback, trips, breakdowns. */
    public synchronized List<Map<String, Object>> records(String kind) {
        List<Map<String, Object>> copy = new ArrayList<>();
        for (Map<String, Object> record : table(kind).values()) {
            copy.add(new LinkedHashMap<>(record));
        }
        return copy;
    }

    /** The last one-time code sent to the number, as the SMS would bring it; null if none. */
    public synchronized String lastOtp(String mobileNo) {
        return otps.get(mobileNo);
    }

    /**
     * The workshop's side of a booking: its new status and the fields that come with it (such as
     * bill_amount when complete), as the dealer's system records them before the app is sent a
     * push; returns a copy of the booking.
     */
    public synchronized Map<String, Object> dealerUpdate(int serviceId, String status, String... keysAndValues) {
        Map<String, Object> service = table("services").get(String.valueOf(serviceId));
        service.put("status", status);
        service.putAll(map((Object[]) keysAndValues));
        return new LinkedHashMap<>(service);
    }

    // ---- users and login ----

    private Object generateOtp(Req r) {
        String mobile = r.get("mobile_no");
        if (mobile.isEmpty()) {
            return fail();
        }
        Map<String, Object> user = userByMobile(mobile);
        if (user == null) {
            user = map("customer_id", nextId++, "mobile_no", mobile, "verified", false);
            table("users").put(user.get("customer_id").toString(), user);
        }
        user.put("name", r.get("name"));
        user.put("device_id", r.get("device_id"));
        otps.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return map("status", true);
    }

    private Object verifyOtp(Req r) {
        String mobile = r.get("mobile_no");
        Map<String, Object> user = userByMobile(mobile);
        if (user == null || !r.get("verification_code").equals(otps.get(mobile))) {
            return fail();
        }
        otps.remove(mobile);
        String type = Boolean.TRUE.equals(user.get("verified")) ? "existing" : "new";
        user.put("verified", true);
        user.put("registration_id", r.get("registration_id"));
        user.put("refer_code", r.get("refer_code"));
        return ok("data", map("customer_id", user.get("customer_id"), "type", type));
    }

    private Object userDetails(Req r) {
        Map<String, Object> user = table("users").get(String.valueOf(r.num("cust_id")));
        if (user == null) {
            user = map("customer_id", nextId++, "mobile_no", r.get("mobNumber"), "verified", false);
            table("users").put(user.get("customer_id").toString(), user);
        }
        user.putAll(r.params);
        user.remove("cust_id");
        return map("id", user.get("customer_id"));
    }

    private Map<String, Object> userByMobile(String mobile) {
        for (Map<String, Object> user : table("users").values()) {
            if (mobile.equals(user.get("mobile_no"))) {
                return user;
            }
        }
        return null;
    }

    // ---- brands, models, variants ----

    private Object brands(Req r) {
        return site(r) ? ok("data", catalogue.get("brands")) : fail();
    }

    /** One row per variant; filtered by brand_name or model_name, and without discontinued variants unless expire=true. */
    private Object variants(Req r) {
        if (!site(r)) {
            return fail();
        }
        List<Object> rows = new ArrayList<>();
        for (JsonElement m : catalogue.getAsJsonArray("models")) {
            JsonObject model = m.getAsJsonObject();
            boolean brandOk = r.get("brand_name").isEmpty() || r.get("brand_name").equalsIgnoreCase(str(model, "brand"));
            boolean modelOk = r.get("model_name").isEmpty() || sameName(r.get("model_name"), model);
            if (!brandOk || !modelOk) {
                continue;
            }
            for (JsonElement v : model.getAsJsonArray("variants")) {
                Map<String, Object> row = variantRow(model, v.getAsJsonObject());
                if ("true".equals(r.get("expire")) || !"True".equalsIgnoreCase((String) row.get("is_expire"))) {
                    rows.add(row);
                }
            }
        }
        return ok("data", rows);
    }

    private Map<String, Object> variantRow(JsonObject model, JsonObject variant) {
        return map("name", str(model, "brand"), "model_name", str(model, "model_name"),
                "variant_name", str(variant, "variant_name"), "id_variant", variant.get("id_variant").getAsInt(),
                "image", image(model), "fuel_type", str(variant, "fuel_type"), "is_expire", str(variant, "is_expire"));
    }

    /** The model's picture: its catalogue path served here, as a full URL. */
    private String image(JsonObject model) {
        return str(model, "image").isEmpty() ? "" : baseUrl() + str(model, "image");
    }

    /** A placeholder picture: one solid block in a colour of its own name, as PNG bytes. */
    private Object picture(Req r) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(400, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x404040 | r.get("name").hashCode() & 0xbfbfbf));
        g.fillRect(0, 0, 400, 200);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The app names a model "Brand Model" (any case) or by the brand and its own name; both match. */
    private static boolean sameName(String asked, JsonObject model) {
        String a = asked.trim().replaceAll("\\s+", " ").toLowerCase();
        String name = str(model, "model_name").toLowerCase();
        String brand = str(model, "brand").toLowerCase();
        return a.equals(name) || a.equals(brand + " " + name) || a.equals(brand + " " + name.replace(brand, "").trim());
    }

    private JsonObject model(String name) {
        for (JsonElement m : catalogue.getAsJsonArray("models")) {
            if (sameName(name, m.getAsJsonObject())) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** [model, variant] of a variant id, or null. */
    private JsonObject[] variant(int idVariant) {
        for (JsonElement m : catalogue.getAsJsonArray("models")) {
            for (JsonElement v : m.getAsJsonObject().getAsJsonArray("variants")) {
                if (v.getAsJsonObject().get("id_variant").getAsInt() == idVariant) {
                    return new JsonObject[]{m.getAsJsonObject(), v.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    // ---- a user's cars ----

    /**
     * One endpoint for add, edit (car_id given) and delete (mode=delete). A user's car is known by
     * its variant id: the app sends the variant id as the new car's id and hides variants whose id
     * equals one of its car ids, so the id answered is the variant's.
     */
    private Object postCar(Req r) {
        Map<String, Map<String, Object>> cars = table("cars");
        int custId = r.num("cust_id");
        String key = custId + "/" + r.get("car_id");
        if ("delete".equals(r.get("mode"))) {
            return map("status", cars.remove(key) != null);
        }
        Map<String, Object> car = r.has("car_id") ? cars.get(key) : null;
        if (r.has("car_id") && car == null || !r.has("car_id") && !r.has("variant_id")) {
            return fail();
        }
        int variantId = r.has("variant_id") ? r.num("variant_id") : r.num("car_id");
        JsonObject[] mv = variant(variantId);
        if (mv == null || table("users").get(String.valueOf(custId)) == null) {
            return fail();
        }
        if (car == null) {
            car = map("month_of_purchase", 0, "mileage", 0);
        } else {
            cars.remove(key);
        }
        car.putAll(map("car_id", variantId, "cust_id", custId, "brand", str(mv[0], "brand"),
                "car_model", str(mv[0], "model_name"), "car_variant", str(mv[1], "variant_name"),
                "fuel_type", str(mv[1], "fuel_type"), "image", image(mv[0]),
                "yr_of_manufacture", r.num("yrOfManufacture"), "month_of_manufacture", r.num("monthOfManufacture"),
                "yr_of_purchase", r.num("yrOfPurchase"), "meter_reading", r.num("meterReading")));
        cars.put(custId + "/" + variantId, car);
        return ok("data", map("car_id", variantId));
    }

    private Object userCars(Req r) {
        if (!site(r) || table("users").get(r.get("cust_id")) == null) {
            return fail();
        }
        return map("status", true, "car", where("cars", "cust_id", r.num("cust_id")));
    }

    // ---- expenses ----

    /** Multipart add, multipart edit (expense_id given) or form delete (mode=delete). */
    private Object postExpense(Req r) {
        Map<String, Map<String, Object>> expenses = table("expenses");
        String id = r.get("expense_id");
        if ("delete".equals(r.get("mode"))) {
            return expenses.remove(id) == null ? fail() : ok("data", map("expense_id", Long.parseLong(id)));
        }
        Map<String, Object> expense;
        if (r.has("expense_id")) {
            expense = expenses.get(id);
            if (expense == null) {
                return fail();
            }
        } else {
            expense = new LinkedHashMap<>();
            id = String.valueOf(nextId++);
            expenses.put(id, expense);
        }
        expense.putAll(r.params);
        expense.put("expense_id", Long.parseLong(id));
        expense.put("cust_id", r.num("cust_id"));
        expense.put("car_id", r.num("car_id"));
        expense.put("files", r.files);
        return ok("data", map("expense_id", Long.parseLong(id)));
    }

    /** The user's expenses, each with the names of its images. */
    private Object expenses(Req r) {
        if (!site(r)) {
            return fail();
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> e : where("expenses", "cust_id", r.num("cust_id"))) {
            Map<String, Object> row = new LinkedHashMap<>(e);
            List<Object> documents = new ArrayList<>();
            for (Map<String, Object> file : files(e)) {
                documents.add(file.get("name"));
            }
            row.put("files", documents);
            rows.add(row);
        }
        return ok("data", rows);
    }

    // ---- documents ----

    /** Keeps the document with any files sent; answers the user's documents for that car. */
    private Object postDocument(Req r) {
        String id = String.valueOf(nextId++);
        for (Map<String, Object> file : r.files) {
            file.put("file_id", String.valueOf(nextId++));
        }
        table("documents").put(id, map("id", id, "ref_document_id", r.get("ref_document_id"), "user_id", r.num("user_id"),
                "car_id", r.num("car_id"), "insurance_expiry", r.get("insurance_expiry"), "files", r.files));
        List<Object> answer = new ArrayList<>();
        for (Map<String, Object> d : where("documents", "user_id", r.num("user_id"))) {
            if (d.get("car_id").equals(r.num("car_id"))) {
                List<Object> details = new ArrayList<>();
                for (Map<String, Object> file : files(d)) {
                    details.add(map("file_id", file.get("file_id"), "file_name", file.get("name")));
                }
                answer.add(map("id", d.get("id"), "ref_document_id", d.get("ref_document_id"), "document_details", details));
            }
        }
        return map("status", true, "documents", answer);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> files(Map<String, Object> record) {
        return (List<Map<String, Object>>) record.get("files");
    }

    private Object deleteDocumentFile(Req r) {
        for (Map<String, Object> doc : table("documents").values()) {
            if (files(doc).removeIf(f -> r.get("id").equals(f.get("file_id")))) {
                return map("Message", "Document deleted");
            }
        }
        return map("Message", "No such document");
    }

    // ---- outlets, offers, coupons, service types ----

    /**
     * Outlets of the brand in the city, dealers (outlet type 1) and service centres (type 2) in
     * their own lists. The asked type 1 gives the dealers alone; 2, which every screen sends
     * before it reads dealers and service centres alike from the one store it fills, gives both.
     */
    private Object outlets(Req r) {
        List<Object> dealers = new ArrayList<>();
        List<Object> centres = new ArrayList<>();
        if (site(r)) {
            for (JsonElement e : catalogue.getAsJsonArray("outlets")) {
                JsonObject o = e.getAsJsonObject();
                if ((r.get("brand_name").isEmpty() || r.get("brand_name").equalsIgnoreCase(str(o, "brand")))
                        && (r.get("city_name").isEmpty() || r.get("city_name").equalsIgnoreCase(str(o, "city_name")))
                        && (!"1".equals(r.get("type")) || "1".equals(str(o, "type")))) {
                    ("1".equals(str(o, "type")) ? dealers : centres).add(o);
                }
            }
        }
        return map("responsedata", map("dealerDetailList", dealers, "ServiceCenterDetailList", centres));
    }

    private JsonObject outlet(String outletId) {
        for (JsonElement e : catalogue.getAsJsonArray("outlets")) {
            if (str(e.getAsJsonObject(), "outlet_id").equals(outletId)) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private Object offers(Req r) {
        return site(r) ? ok("data", map("offers", catalogue.get("offers"))) : fail();
    }

    private Object serviceTypes(Req r) {
        return site(r) ? ok("data", catalogue.get("serviceTypes")) : fail();
    }

    /** "used": Yes once a booking that holds the coupon is complete, In Use while one is open, else No. */
    private Object coupons(Req r) {
        if (!site(r)) {
            return fail();
        }
        List<Object> rows = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("coupons")) {
            String code = str(e.getAsJsonObject(), "coupon_code");
            String used = "No";
            for (Map<String, Object> s : table("services").values()) {
                if (code.equals(s.get("coupon_code")) && !"Cancelled".equals(s.get("status"))) {
                    used = "Complete".equals(s.get("status")) || "Delivered".equals(s.get("status")) ? "Yes" : "In Use";
                }
            }
            rows.add(map("coupon_code", code, "description", str(e.getAsJsonObject(), "description"), "used", used));
        }
        return ok("data", rows);
    }

    // ---- service bookings ----

    /** A booking, or with a known service_id its change; the bill is the price of the service types asked for. */
    private Object postService(Req r) {
        Map<String, Object> service = table("services").get(r.get("service_id"));
        if (service == null) {
            service = map("service_id", nextId++, "status", "Requested");
            table("services").put(service.get("service_id").toString(), service);
        }
        service.putAll(r.params);
        service.put("service_id", toInt(service.get("service_id")));
        int bill = 0;
        for (String name : r.get("service_lang_id").split(",")) {
            for (JsonElement t : catalogue.getAsJsonArray("serviceTypes")) {
                if (str(t.getAsJsonObject(), "service_name").equals(name.trim())) {
                    bill += t.getAsJsonObject().get("price").getAsInt();
                }
            }
        }
        service.put("bill_amount", String.valueOf(bill));
        return ok("data", map("service_id", service.get("service_id")));
    }

    private Object updateService(Req r) {
        Map<String, Object> service = table("services").get(r.get("service_id"));
        if (service == null) {
            return fail();
        }
        service.putAll(r.params);
        service.put("service_id", toInt(r.get("service_id")));
        return ok("data", map("service_id", service.get("service_id")));
    }

    private Object cancelService(Req r) {
        Map<String, Object> service = table("services").get(r.get("service_id"));
        if (service == null || !"Requested".equals(service.get("status")) && !"Confirmed".equals(service.get("status"))) {
            return fail();
        }
        service.put("status", "Cancelled");
        service.put("cancelReason", r.get("reason"));
        return map("status", true);
    }

    private Object rateService(Req r) {
        Map<String, Object> service = table("services").get(r.get("service_id"));
        if (service == null) {
            return fail();
        }
        service.put("rating", r.get("rating"));
        service.put("comment", r.get("comment"));
        return map("status", true);
    }

    /** The user's bookings in the shape of the app's ServiceRequestModel, with the car and outlet filled in. */
    private Object serviceHistory(Req r) {
        if (!site(r)) {
            return fail();
        }
        List<Object> history = new ArrayList<>();
        for (Map<String, Object> s : where("services", "cust_id", r.get("cust_id"))) {
            JsonObject o = outlet(String.valueOf(s.get("outlet_id")));
            int carId = toInt(s.get("car_id"));
            JsonObject[] mv = variant(carId);
            Map<String, Object> row = map("detail_id", s.get("service_id"), "car_id", carId,
                    "car_model", mv == null ? null : str(mv[0], "model_name"), "car_variant", mv == null ? null : str(mv[1], "variant_name"),
                    "service_lang_id", s.get("service_lang_id"), "service_name", s.get("service_lang_id"),
                    "service_date", s.get("service_date"), "service_time", s.get("service_time"),
                    "coupon_code", s.get("coupon_code"), "require_pickup", s.get("require_pickup"), "pickup_address", s.get("pickup_address"),
                    "outlet_id", s.get("outlet_id"), "cd_dealer_id", s.get("outlet_id"), "outlet_name", str(o, "outlet_name"),
                    "outlet_type", str(o, "type"), "outlet_address", str(o, "address"), "city", str(o, "city_name"),
                    "state", str(o, "state_name"), "pin_code", str(o, "pin_code"), "outlet_phone", str(o, "outlet_phone"),
                    "contact_email", str(o, "primary_contact_email"), "outlet_latitude", str(o, "outlet_latitude"),
                    "outlet_longitude", str(o, "outlet_longitude"), "status", s.get("status"), "bill_amount", s.get("bill_amount"),
                    "rating", s.get("rating"), "comment", s.get("comment"), "cancelReason", s.get("cancelReason"),
                    "payment_mode", s.get("payment_mode"), "paid_status", s.get("paid_status"),
                    "kms", s.get("kms"), "service_due_date", s.get("service_due_date"));
            history.add(row);
        }
        return ok("data", map("service_history", history));
    }

    /** The gateway settings with the booking's bill as the amount. */
    private Object payOnline(Req r) {
        Map<String, Object> service = table("services").get(r.get("service_id"));
        if (!site(r) || service == null) {
            return fail();
        }
        JsonObject payu = catalogue.getAsJsonObject("payu").deepCopy();
        payu.addProperty("amount", String.valueOf(service.get("bill_amount")));
        for (String outcome : new String[]{"success_url", "failure_url"}) {
            payu.addProperty(outcome, baseUrl() + str(payu, outcome) + "/" + r.get("service_id"));
        }
        return ok("data", map("payu", payu));
    }

    /** The outcome page the gateway sends the payer to (success_url or failure_url): it records the result. */
    private Object paymentStatus(Req r) {
        Map<String, Object> service = table("services").get(r.get("service_id"));
        if (service == null) {
            return fail();
        }
        service.put("paid_status", r.get("paid_status"));
        service.put("payment_mode", "Online");
        return map("status", true);
    }

    // ---- enquiries, feedback, breakdowns ----

    private Object postEnquiry(Req r) {
        Map<String, Object> enquiry = new LinkedHashMap<>(r.params);
        enquiry.put("enquiry_id", nextId++);
        table("enquiries").put(enquiry.get("enquiry_id").toString(), enquiry);
        return ok("data", map("service_id", enquiry.get("enquiry_id")));
    }

    private Object postFeedback(Req r) {
        if (r.get("feedback").isEmpty()) {
            return map("Message", "Please write your feedback");
        }
        table("feedback").put(String.valueOf(nextId++), new LinkedHashMap<>(r.params));
        return map("Message", "Thank you for your feedback, " + r.get("name"));
    }

    private Object postBreakdown(Req r) {
        if (r.files.isEmpty()) {
            return fail();
        }
        Map<String, Object> breakdown = new LinkedHashMap<>(r.params);
        breakdown.put("images", r.files);
        table("breakdowns").put(String.valueOf(nextId++), breakdown);
        return map("status", true);
    }

    // ---- owner's manual, quick guide, service and parts (ApiService) ----

    private Object ownersManual(Req r) {
        JsonObject model = model(r.get("model_name"));
        return model == null || !model.has("ownersManual") ? new JsonObject() : model.get("ownersManual");
    }

    /** The quick guide of the car's model; the car id is its variant id. */
    private Object quickGuide(Req r) {
        JsonObject[] mv = variant(r.num("carId"));
        JsonObject guide = mv == null ? null : mv[0].getAsJsonObject("quickGuide");
        return map("variantName", mv == null ? null : str(mv[1], "variant_name"),
                "categories", guide == null ? new JsonArray() : guide.get("categories"));
    }

    private Object modelList(String modelName, String list) {
        JsonObject model = model(modelName);
        return model == null || !model.has(list) ? new JsonArray() : model.get(list);
    }

    /** The reading of the place nearest to lat and lon among those the catalogue holds. */
    private Object currentWeather(Req r) {
        double lat = Double.parseDouble(r.get("lat")), lon = Double.parseDouble(r.get("lon"));
        JsonObject nearest = null;
        for (JsonElement e : catalogue.getAsJsonArray("weatherReadings")) {
            JsonObject place = e.getAsJsonObject();
            if (nearest == null || Math.hypot(place.get("lat").getAsDouble() - lat, place.get("lon").getAsDouble() - lon)
                    < Math.hypot(nearest.get("lat").getAsDouble() - lat, nearest.get("lon").getAsDouble() - lon)) {
                nearest = place;
            }
        }
        return nearest;
    }

    /** The model's parts with the VAT (percent, as a number) of the region the pin code belongs to. */
    private Object spareParts(Req r) {
        JsonObject vat = catalogue.getAsJsonObject("vatByPinPrefix");
        String pin = r.get("pincode");
        String rate = pin.length() >= 2 && vat.has(pin.substring(0, 2)) ? str(vat, pin.substring(0, 2)) : str(vat, "default");
        JsonArray parts = ((JsonArray) modelList(r.get("model_name"), "spareParts")).deepCopy();
        for (JsonElement part : parts) {
            part.getAsJsonObject().addProperty("vat", rate);
        }
        return parts;
    }

    /**
     * The first scheduled service not yet due, counted from the car's month of manufacture, for its
     * fuel type; no body (JSON null) for an unknown car or when no service is still due.
     */
    private Object nextService(Req r) {
        Map<String, Object> car = table("cars").get(r.num("user_id") + "/" + r.num("car_id"));
        if (car == null) {
            return JsonNull.INSTANCE;
        }
        List<Object> rows = new ArrayList<>();
        JsonObject model = model((String) car.get("car_model"));
        LocalDate made = LocalDate.of((Integer) car.get("yr_of_manufacture"), Math.max(1, (Integer) car.get("month_of_manufacture")), 1);
        int serviceId = -1;
        long price = 0;
        LocalDate due = null;
        for (JsonElement e : model.getAsJsonArray("serviceCosts")) {
            JsonObject row = e.getAsJsonObject();
            LocalDate date = made.plusMonths(row.get("month").getAsInt());
            if (!str(row, "fuelType").equalsIgnoreCase(r.get("fuel_type")) || !date.isAfter(LocalDate.now())
                    || serviceId != -1 && row.get("serviceId").getAsInt() != serviceId) {
                continue;
            }
            serviceId = row.get("serviceId").getAsInt();
            due = date;
            price += row.get("price").getAsInt();
            JsonObject detail = row.deepCopy();
            detail.remove("fuelType");
            rows.add(detail);
        }
        if (due == null) {
            return JsonNull.INSTANCE;
        }
        return map("userId", r.num("user_id"), "carId", r.num("car_id"), "modelName", car.get("car_model"), "estimatedPrice", price,
                "nextServiceDate", due.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), "serviceCostDeatilDtos", rows);
    }

    // ---- drive score ----

    private static final double HARD_BRAKE = -3.0, HARD_ACCELERATION = 3.0; // m/s per second
    private static final double SPEED_LIMIT = 80 / 3.6;                      // m/s
    private static final double CORNER_RATE = 30, CORNER_SPEED = 5;           // degrees per second, m/s

    /** Scores a trip from its points: each hard brake, hard start, speeding point or sharp turn costs 5 of 100. */
    private Object trip(Req r) {
        JsonArray points = r.json.getAsJsonObject().getAsJsonArray("tripInputData");
        List<Object> brakes = new ArrayList<>(), starts = new ArrayList<>(), speeding = new ArrayList<>(), corners = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            JsonObject p = points.get(i).getAsJsonObject();
            Map<String, Object> at = map("latitude", p.get("latitude").getAsDouble(), "longitude", p.get("longitude").getAsDouble());
            if (p.get("speed").getAsDouble() > SPEED_LIMIT) {
                speeding.add(at);
            }
            if (i == 0) {
                continue;
            }
            JsonObject q = points.get(i - 1).getAsJsonObject();
            double seconds = (p.get("timestamp").getAsLong() - q.get("timestamp").getAsLong()) / 1000.0;
            if (seconds <= 0) {
                continue;
            }
            double acceleration = (p.get("speed").getAsDouble() - q.get("speed").getAsDouble()) / seconds;
            double turn = Math.abs(p.get("bearing").getAsDouble() - q.get("bearing").getAsDouble()) % 360;
            if (acceleration <= HARD_BRAKE) {
                brakes.add(at);
            } else if (acceleration >= HARD_ACCELERATION) {
                starts.add(at);
            }
            if (Math.min(turn, 360 - turn) / seconds > CORNER_RATE && p.get("speed").getAsDouble() > CORNER_SPEED) {
                corners.add(at);
            }
        }
        int score = Math.max(0, 100 - 5 * (brakes.size() + starts.size() + speeding.size() + corners.size()));
        table("trips").put(String.valueOf(nextId++), map("userId", r.json.getAsJsonObject().get("userId").getAsString(),
                "points", points.size(), "totalScore", score));
        return map("totalScore", score, "hardBrakingData", map("data", brakes), "hardAccelerationData", map("data", starts),
                "overSpeedingData", map("data", speeding), "corneringData", map("data", corners));
    }

    // ---- store and helpers ----

    private Map<String, Map<String, Object>> table(String kind) {
        return tables.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    private List<Map<String, Object>> where(String kind, String field, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : table(kind).values()) {
            if (String.valueOf(value).equals(String.valueOf(record.get(field)))) {
                found.add(record);
            }
        }
        return found;
    }

    /** The catalogue serves one website in one language; a request for another gets nothing. */
    private boolean site(Req r) {
        return (!r.has("website_id") || r.get("website_id").equals(str(catalogue, "website_id")))
                && (!r.has("lang_code") || r.get("lang_code").equals(str(catalogue, "lang_code")));
    }

    private static int toInt(Object value) {
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(String key, Object value) {
        return map("status", true, key, value);
    }

    private static Map<String, Object> fail() {
        return map("status", false);
    }

    // ---- HTTP ----

    private interface Handler {
        Object handle(Req r);
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuffer regex = new StringBuffer("/");
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            pattern = Pattern.compile(regex.toString());
        }
    }

    private void get(String path, Handler handler) {
        route("GET", path, handler);
    }

    private void post(String path, Handler handler) {
        route("POST", path, handler);
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            Object answer = null;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(exchange.getRequestURI().getRawPath());
                if (route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                    Req r = new Req(exchange);
                    for (int i = 0; i < route.names.size(); i++) {
                        r.params.put(route.names.get(i), decode(m.group(i + 1).replace("+", "%2B")));
                    }
                    synchronized (this) {
                        answer = route.handler.handle(r);
                    }
                    break;
                }
            }
            byte[] body = answer == null ? "{\"status\":false}".getBytes(StandardCharsets.UTF_8)
                    : answer instanceof byte[] ? (byte[]) answer : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/png" : "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** A request's fields from the query, a form or multipart body and the path; its files; its JSON body. */
    private static class Req {
        final Map<String, Object> params = new LinkedHashMap<>();
        final List<Map<String, Object>> files = new ArrayList<>();
        JsonElement json;

        Req(HttpExchange exchange) throws IOException {
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readAll(exchange.getRequestBody());
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (type.startsWith("application/json")) {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            }
        }

        String get(String key) {
            Object value = params.get(key);
            return value == null ? "" : value.toString().trim();
        }

        boolean has(String key) {
            return !get(key).isEmpty();
        }

        int num(String key) {
            return toInt(get(key));
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        /** Text parts become fields; a part with a file name or a non-text type is a file. */
        private void parseMultipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                String fileName = head.contains("filename=\"") ? head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
                String type = head.toLowerCase().contains("content-type:")
                        ? head.replaceAll("(?si).*content-type:\\s*([^\\r\\n;]+).*", "$1").trim() : "text/plain";
                if (fileName != null || !(type.startsWith("text/") || type.startsWith("application/json"))) {
                    byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                    files.add(map("name", name, "file_name", fileName, "content_type", type, "size", bytes.length, "bytes", bytes));
                } else {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
