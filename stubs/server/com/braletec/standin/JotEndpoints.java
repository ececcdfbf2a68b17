/*
 * Stand-in for the jot web service (the Jot middleware that JotServiceImpl, ImageManager and
 * MultiPost call under <base>/rest/smbmobile), part of the stand-in server, StandInServer, written
 * from what the app sends and reads. The work is done in memory:
 * - tags with their statuses, kept per business: an employee card of the "accounts" of
 *   stubs/standin-data.json belongs to the owner's card it names ("owner"), any other account is
 *   its own business;
 * - each card's transactions, from the "transactions" of the data file (keyed by account id),
 *   listed only inside the date window the request names (startDate-endDate, yyyyMMdd); a push's
 *   transaction is found by its authId;
 * - tagging, splitting and quick tagging set a transaction's tag allocations (refused when they
 *   exceed its amount); its remainingAmount follows;
 * - tag summaries, their details and the summary as a PDF are computed from the allocations;
 * - receipts: the uploaded photo is stored as JPEG once, served back as those bytes and deleted;
 * - employees' spending limits and purchase alerts (the employee cards: the accounts of role
 *   "employee"; an alert is off until set); a new limit, and what it leaves available to spend,
 *   replace the card's details in the data, which sign-in's profile and account detail answer;
 * - push devices per account and device id (adding the same device id again keeps one device);
 * - the startup message: code 4 (forced upgrade) with jot.upgrade.minimum.text for an app version
 *   below jot.upgrade.minimum.version, else the settings jot.upgrade.message.code and
 *   jot.upgrade.message.text of stubs/standin.properties;
 * - the help pages (<base>/faq/...), from the "helpPages" of the data file, as HTML.
 * A request is the form field jsonObject holding JSON (the upload: multipart parts photo and
 * jsonObject). A change answers {"status":0,"message":...}; a refused one a message starting "ERROR".
 */
package com.braletec.standin;

import com.braletec.standin.StandInServer.Part;
import com.braletec.standin.StandInServer.Reply;
import com.braletec.standin.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public final class JotEndpoints {

    private static final String PATH = "/SMBMobileService-current/rest/smbmobile";
    private static final Map<String, String> STATUS_NAMES = Map.of(
            "0000", "Pending", "0001", "Active", "0002", "Inactive", "0003", "Rejected");

    /** A card transaction of the data file and what the service keeps with it. */
    private static final class Txn {
        final String accountId;
        final JsonObject data;
        final Map<Integer, Double> allocations = new LinkedHashMap<Integer, Double>();
        String receiptImageId;

        Txn(String accountId, JsonObject data) {
            this.accountId = accountId;
            this.data = data;
        }

        String text(String name) {
            return JotEndpoints.text(data, name);
        }

        double amount() {
            return data.get("amount").getAsDouble();
        }
    }

    private final StandInServer server;
    private final List<Txn> transactions = new ArrayList<Txn>();
    private final Map<Integer, JsonObject> tags = new LinkedHashMap<Integer, JsonObject>();
    private final Map<String, byte[]> receipts = new HashMap<String, byte[]>();
    private final Map<String, String> alerts = new HashMap<String, String>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<String, JsonObject>();
    private int lastTagId;
    private int lastReceiptId;

    private JotEndpoints(StandInServer server) {
        this.server = server;
        for (Map.Entry<String, JsonElement> account : server.data.getAsJsonObject("transactions").entrySet()) {
            for (JsonElement transaction : account.getValue().getAsJsonArray()) {
                transactions.add(new Txn(account.getKey(), transaction.getAsJsonObject().deepCopy()));
            }
        }
    }

    public static void register(StandInServer server) {
        JotEndpoints jot = new JotEndpoints(server);
        server.route(PATH + "/tag/getall/", r -> jot.tags(r.jsonObject()));
        server.route(PATH + "/push/tag/getall.push/", r -> jot.tags(r.jsonObject()));
        server.route(PATH + "/tag/add/", r -> jot.addTag(r.jsonObject()));
        server.route(PATH + "/tag/update/", r -> jot.updateTag(r.jsonObject()));
        server.route(PATH + "/transaction/getall/", r -> jot.transactions(r.jsonObject()));
        server.route(PATH + "/transaction/get/", r -> jot.transaction(r.jsonObject()));
        for (String tagging : new String[] {"/transaction/tag/", "/push/transaction/tag.push/",
                "/transaction/split/", "/push/transaction/split.push/"}) {
            server.route(PATH + tagging, r -> jot.tag(r.jsonObject()));
        }
        server.route(PATH + "/transaction/quicktag/",
                r -> jot.quickTag(JsonParser.parseString(r.param("jsonObject")).getAsJsonArray()));
        server.route(PATH + "/report/tagsummary/", r -> jot.summary(r.jsonObject()));
        server.route(PATH + "/report/tagsummarydetail/", r -> jot.summaryDetail(r.jsonObject()));
        server.route(PATH + "/report/tagsummary/pdf/", r -> jot.summaryPdf(r.jsonObject()));
        server.route(PATH + "/receipt/addImage", jot::addReceipt);
        server.route(PATH + "/push/receipt/addImage.push", jot::addReceipt);
        server.route(PATH + "/receipt/downloadJpegImage", r -> jot.receipt(r.jsonObject()));
        server.route(PATH + "/transaction/removeReceipt", r -> jot.removeReceipt(r.jsonObject()));
        server.route(PATH + "/account/setspendinglimit/", r -> jot.spendingLimit(r.jsonObject()));
        server.route(PATH + "/employeealerts/get", r -> jot.alerts(r.jsonObject()));
        server.route(PATH + "/employeealerts/update", r -> jot.updateAlerts(r.jsonObject()));
        server.route(PATH + "/device/add/", r -> jot.device(r.jsonObject(), "add"));
        server.route(PATH + "/device/update/", r -> jot.device(r.jsonObject(), "update"));
        server.route(PATH + "/device/remove/", r -> jot.device(r.jsonObject(), "remove"));
        server.route(PATH + "/device/getDevicesSetForCdmPns/", r -> jot.cdmDevices(r.jsonObject()));
        server.route(PATH + "/messaging/startup.push/", r -> jot.startupMessage(r.jsonObject()));
        for (Map.Entry<String, JsonElement> page : server.data.getAsJsonObject("helpPages").entrySet()) {
            server.route("/faq/" + page.getKey(), r -> page(page.getValue().getAsJsonObject()));
        }
    }

    // tags

    /** The tags of the request's business (a push names its transaction's authId instead). */
    private synchronized Reply tags(JsonObject req) {
        String accountId = text(req, "accountId");
        if (text(req, "authId") != null) {
            Txn txn = find(null, null, text(req, "authId"));
            accountId = txn == null ? null : txn.accountId;
        }
        JsonArray list = new JsonArray();
        for (JsonObject tag : tagsOf(business(accountId))) {
            list.add(tag);
        }
        return Reply.json(list);
    }

    private synchronized Reply addTag(JsonObject req) {
        String name = text(req, "tagName");
        if (name == null || name.trim().isEmpty()) {
            return refused("a tag needs a name");
        }
        JsonObject tag = new JsonObject();
        tag.addProperty("userLoginId", text(req, "userLoginId"));
        tag.addProperty("accountId", text(req, "accountId"));
        tag.addProperty("createDate", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        tag.addProperty("tagStatus", text(req, "tagStatus") == null ? "0001" : text(req, "tagStatus"));
        tag.addProperty("tagId", ++lastTagId);
        tag.addProperty("tagName", name.trim());
        tags.put(lastTagId, tag);
        return Reply.json(tag);
    }

    /** A new name and status for a tag. */
    private synchronized Reply updateTag(JsonObject req) {
        JsonObject tag = req.has("tagId") ? tags.get(req.get("tagId").getAsInt()) : null;
        if (tag == null) {
            return refused("no such tag");
        }
        for (String field : new String[] {"tagName", "tagStatus"}) {
            if (text(req, field) != null) {
                tag.addProperty(field, text(req, field));
            }
        }
        return Reply.json(tag);
    }

    private List<JsonObject> tagsOf(String business) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject tag : tags.values()) {
            if (business(text(tag, "accountId")).equals(business)) {
                list.add(tag);
            }
        }
        list.sort(Comparator.comparing(tag -> text(tag, "tagName").toLowerCase(Locale.US)));
        return list;
    }

    // transactions

    /** The card's transactions dated inside the request's window. */
    private synchronized Reply transactions(JsonObject req) {
        String accountId = text(req, "accountId");
        String from = text(req, "startDate");
        String to = text(req, "endDate");
        JsonArray list = new JsonArray();
        for (Txn txn : transactions) {
            String date = txn.text("transactionDate");
            if (txn.accountId.equals(accountId) && (from == null || date.compareTo(from) >= 0)
                    && (to == null || date.compareTo(to) <= 0)) {
                list.add(render(txn));
            }
        }
        return Reply.json(list);
    }

    private synchronized Reply transaction(JsonObject req) {
        Txn txn = find(text(req, "accountId"), text(req, "id"), null);
        return Reply.json(txn == null ? new JsonObject() : render(txn));
    }

    /** Tags or splits one transaction: its allocations become the request's. */
    private synchronized Reply tag(JsonObject req) {
        String error = allocate(req, true);
        return error == null ? done("SUCCESS") : refused(error);
    }

    /** Tags several transactions, all or none. */
    private synchronized Reply quickTag(JsonArray requests) {
        for (JsonElement req : requests) {
            String error = allocate(req.getAsJsonObject(), false);
            if (error != null) {
                return refused(error);
            }
        }
        for (JsonElement req : requests) {
            allocate(req.getAsJsonObject(), true);
        }
        return done("SUCCESS");
    }

    /** Checks a tagging request and, if asked, applies it; the reason it is refused, or null. */
    private String allocate(JsonObject req, boolean apply) {
        Txn txn = find(text(req, "accountId"), text(req, "transactionId"), text(req, "authId"));
        if (txn == null) {
            return "no such transaction";
        }
        Map<Integer, Double> allocations = new LinkedHashMap<Integer, Double>();
        double sum = 0;
        JsonArray list = req.getAsJsonArray("tagAllocations");
        for (JsonElement element : list == null ? new JsonArray() : list) {
            JsonObject allocation = element.getAsJsonObject();
            int tagId = allocation.getAsJsonObject("tag").get("tagId").getAsInt();
            if (!tags.containsKey(tagId)) {
                return "no such tag";
            }
            double amount = Double.parseDouble(text(allocation, "amount"));
            allocations.merge(tagId, amount, Double::sum);
            sum += amount;
        }
        if (Math.abs(sum) > Math.abs(txn.amount()) + 0.005) {
            return "the allocations exceed the transaction amount";
        }
        if (apply) {
            txn.allocations.clear();
            txn.allocations.putAll(allocations);
        }
        return null;
    }

    /** A transaction by account and transaction id, or (a push's) by authId alone. */
    private Txn find(String accountId, String transactionId, String authId) {
        for (Txn txn : transactions) {
            if (transactionId != null ? transactionId.equals(txn.text("transactionId"))
                    && (accountId == null || accountId.equals(txn.accountId))
                    : authId != null && authId.equals(txn.text("authId"))) {
                return txn;
            }
        }
        return null;
    }

    /** The transaction as the app reads it: with its account, allocations, remaining amount, receipt. */
    private JsonObject render(Txn txn) {
        JsonObject out = txn.data.deepCopy();
        out.addProperty("accountId", txn.accountId);
        JsonArray allocations = new JsonArray();
        double remaining = txn.amount();
        for (Map.Entry<Integer, Double> allocation : txn.allocations.entrySet()) {
            JsonObject item = new JsonObject();
            item.add("tag", tags.get(allocation.getKey()));
            item.addProperty("amount", allocation.getValue());
            allocations.add(item);
            remaining -= allocation.getValue();
        }
        out.add("tagAllocations", allocations);
        out.addProperty("remainingAmount", cents(remaining));
        if (txn.receiptImageId != null) {
            out.addProperty("receiptImageId", txn.receiptImageId);
        }
        return out;
    }

    // reports

    private synchronized Reply summary(JsonObject req) {
        return Reply.json(statusSummaries(req));
    }

    /**
     * The business's tags grouped by status (only the request's status unless it is "-1" or
     * missing, only the tag of id when it is not "0"), each with its amount and transactions.
     */
    private JsonArray statusSummaries(JsonObject req) {
        String business = business(text(req, "accountId"));
        String status = text(req, "tagStatus");
        String id = text(req, "id");
        Map<String, JsonArray> byStatus = new TreeMap<String, JsonArray>();
        for (JsonObject tag : tagsOf(business)) {
            if ((status == null || "-1".equals(status) || status.equals(text(tag, "tagStatus")))
                    && (id == null || "0".equals(id) || id.equals(text(tag, "tagId")))) {
                byStatus.computeIfAbsent(text(tag, "tagStatus"), s -> new JsonArray()).add(tagSummary(business, tag));
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> group : byStatus.entrySet()) {
            JsonObject summary = new JsonObject();
            summary.addProperty("tagStatus", group.getKey());
            summary.addProperty("numberOfTags", group.getValue().size());
            summary.add("tagSummary", group.getValue());
            list.add(summary);
        }
        return list;
    }

    private JsonObject tagSummary(String business, JsonObject tag) {
        int tagId = tag.get("tagId").getAsInt();
        double amount = 0;
        int count = 0;
        for (Txn txn : transactions) {
            if (txn.allocations.containsKey(tagId) && business(txn.accountId).equals(business)) {
                amount += txn.allocations.get(tagId);
                count++;
            }
        }
        JsonObject summary = new JsonObject();
        summary.add("tag", tag);
        summary.addProperty("amount", cents(amount));
        summary.addProperty("numberOfTransactions", count);
        return summary;
    }

    /** One tag's summary and the transactions allocated to it. */
    private synchronized Reply summaryDetail(JsonObject req) {
        String business = business(text(req, "accountId"));
        JsonObject tag = tags.get(Integer.parseInt(text(req, "id")));
        if (tag == null || !business(text(tag, "accountId")).equals(business)) {
            return refused("no such tag");
        }
        JsonArray list = new JsonArray();
        for (Txn txn : transactions) {
            if (txn.allocations.containsKey(tag.get("tagId").getAsInt()) && business(txn.accountId).equals(business)) {
                list.add(render(txn));
            }
        }
        JsonObject detail = new JsonObject();
        detail.add("summary", tagSummary(business, tag));
        detail.add("transactions", list);
        return Reply.json(detail);
    }

    /** The tag summary's figures as a PDF: a line per tag under its status, and the total. */
    private synchronized Reply summaryPdf(JsonObject req) throws IOException {
        NumberFormat money = NumberFormat.getCurrencyInstance(Locale.US);
        try (PDDocument pdf = new PDDocument()) {
            PdfLines lines = new PdfLines(pdf);
            lines.add(PdfLines.BOLD, 16, "Tag Summary Report", null, null);
            lines.add(PdfLines.PLAIN, 10, "Account " + text(req, "accountId") + ", "
                    + LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy")), null, null);
            double total = 0;
            for (JsonElement element : statusSummaries(req)) {
                JsonObject group = element.getAsJsonObject();
                String status = text(group, "tagStatus");
                lines.add(PdfLines.BOLD, 12, STATUS_NAMES.getOrDefault(status, status) + " tags ("
                        + text(group, "numberOfTags") + ")", "Transactions", "Amount");
                for (JsonElement line : group.getAsJsonArray("tagSummary")) {
                    JsonObject summary = line.getAsJsonObject();
                    double amount = summary.get("amount").getAsDouble();
                    lines.add(PdfLines.PLAIN, 11, text(summary.getAsJsonObject("tag"), "tagName"),
                            text(summary, "numberOfTransactions"), money.format(amount));
                    total += amount;
                }
            }
            lines.add(PdfLines.BOLD, 12, "Total", null, money.format(cents(total)));
            lines.close();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            pdf.save(bytes);
            return Reply.bytes("application/pdf", bytes.toByteArray());
        }
    }

    /** Lines of three columns on as many letter pages as they need. */
    private static final class PdfLines {
        static final PDType1Font PLAIN = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        static final PDType1Font BOLD = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
        private final PDDocument pdf;
        private PDPageContentStream page;
        private float y;

        PdfLines(PDDocument pdf) {
            this.pdf = pdf;
        }

        void add(PDType1Font font, float size, String text, String middle, String right) throws IOException {
            if (page == null || y < 60) {
                close();
                PDPage next = new PDPage(PDRectangle.LETTER);
                pdf.addPage(next);
                page = new PDPageContentStream(pdf, next);
                y = 740;
            }
            y -= size * 1.6f;
            show(font, size, 50, text);
            show(font, size, 340, middle);
            if (right != null) {
                show(font, size, 560 - font.getStringWidth(printable(font, right)) / 1000 * size, right);
            }
        }

        private void show(PDType1Font font, float size, float x, String text) throws IOException {
            if (text != null) {
                page.beginText();
                page.setFont(font, size);
                page.newLineAtOffset(x, y);
                page.showText(printable(font, text));
                page.endText();
            }
        }

        /** The text with each character the font can't show as '?'. */
        private static String printable(PDType1Font font, String text) {
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                try {
                    font.encode(String.valueOf(text.charAt(i)));
                    out.append(text.charAt(i));
                } catch (IllegalArgumentException | IOException e) {
                    out.append('?');
                }
            }
            return out.toString();
        }

        void close() throws IOException {
            if (page != null) {
                page.close();
            }
        }
    }

    // receipts

    /** Stores the photo of the multipart upload, as JPEG, as the transaction's receipt. */
    private synchronized Reply addReceipt(Request request) throws IOException {
        JsonObject req = request.jsonObject();
        String transactionId = text(req, "transactionId");
        Txn txn = find(text(req, "accountId"), "".equals(transactionId) ? null : transactionId, text(req, "authId"));
        Part photo = request.parts.get("photo");
        BufferedImage image = photo == null ? null : ImageIO.read(new ByteArrayInputStream(photo.data));
        if (txn == null || image == null) {
            return refused(txn == null ? "no such transaction" : "the photo is not an image");
        }
        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.drawImage(image, 0, 0, Color.WHITE, null);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(rgb, "jpg", jpeg);
        receipts.remove(String.valueOf(txn.receiptImageId));
        txn.receiptImageId = "R" + ++lastReceiptId;
        receipts.put(txn.receiptImageId, jpeg.toByteArray());
        return done("SUCCESS");
    }

    private synchronized Reply receipt(JsonObject req) {
        Txn txn = find(text(req, "accountId"), text(req, "id"), null);
        byte[] jpeg = txn == null ? null : receipts.get(String.valueOf(txn.receiptImageId));
        return jpeg == null ? Reply.status(404) : Reply.bytes("image/jpeg", jpeg);
    }

    private synchronized Reply removeReceipt(JsonObject req) {
        Txn txn = find(text(req, "accountId"), text(req, "transactionId"), null);
        String receiptImageId = text(req, "receiptImageId");
        if (txn == null || txn.receiptImageId == null
                || (receiptImageId != null && !receiptImageId.equals(txn.receiptImageId))) {
            return refused("no such receipt");
        }
        receipts.remove(txn.receiptImageId);
        txn.receiptImageId = null;
        return done("SUCCESS");
    }

    // employees' cards

    /**
     * A new spending limit for an employee's card (subAccountId), kept in its details with what it
     * leaves available to spend; the amount may carry $ and commas.
     */
    private synchronized Reply spendingLimit(JsonObject req) {
        String card = text(req, "subAccountId");
        BigDecimal amount;
        try {
            amount = new BigDecimal(text(req, "amount").replace("$", "").replace(",", "").trim());
        } catch (RuntimeException e) {
            return refused("the spending limit is not an amount");
        }
        JsonObject account = AccountEndpoints.card(server, card);
        Map<String, JsonObject> details = new HashMap<String, JsonObject>();
        for (JsonElement detail : account == null ? new JsonArray() : account.getAsJsonArray("details")) {
            details.put(text(detail.getAsJsonObject(), "type"), detail.getAsJsonObject());
        }
        if (!details.containsKey("spendingLimit") || amount.signum() < 0) {
            return refused("no employee card or a negative spending limit");
        }
        BigDecimal limit = amount.setScale(2, RoundingMode.HALF_UP);
        details.get("spendingLimit").addProperty("value", limit.toPlainString());
        details.get("spendingLimitAvailable").addProperty("value",
                limit.subtract(new BigDecimal(text(details.get("spendingBalance"), "value"))).toPlainString());
        return done("The spending limit of card " + card + " is now " + limit.toPlainString());
    }

    /** The purchase alert of each employee card of the business. */
    private synchronized Reply alerts(JsonObject req) {
        String business = business(text(req, "accountId"));
        JsonArray list = new JsonArray();
        for (JsonElement element : accounts()) {
            String card = text(element.getAsJsonObject(), "id");
            if ("employee".equals(text(element.getAsJsonObject(), "role")) && business(card).equals(business)) {
                JsonObject alert = new JsonObject();
                alert.addProperty("accountId", card);
                alert.addProperty("alertStatus", alerts.getOrDefault(card, "false"));
                list.add(alert);
            }
        }
        return Reply.json(list);
    }

    private synchronized Reply updateAlerts(JsonObject req) {
        JsonArray list = req.getAsJsonArray("employeeAlertStatuses");
        if (list == null) {
            return refused("no alert settings");
        }
        for (JsonElement element : list) {
            JsonObject alert = element.getAsJsonObject();
            alerts.put(text(alert, "accountId"), String.valueOf("true".equalsIgnoreCase(text(alert, "alertStatus"))));
        }
        return done("SUCCESS");
    }

    // push devices

    /** Adds, updates (a device already added) or removes an account's device. */
    private synchronized Reply device(JsonObject req, String change) {
        String key = text(req, "accountId") + "/" + text(req, "deviceId");
        if ("remove".equals(change)) {
            devices.remove(key);
        } else if ("update".equals(change) && !devices.containsKey(key)) {
            return refused("the device is not registered");
        } else {
            devices.put(key, req);
        }
        return done("SUCCESS");
    }

    /** The account's devices registered with C2DM (device type "2"). */
    private synchronized Reply cdmDevices(JsonObject req) {
        JsonArray list = new JsonArray();
        for (JsonObject device : devices.values()) {
            if (String.valueOf(text(device, "accountId")).equals(text(req, "accountId"))
                    && "2".equals(text(device, "deviceType"))) {
                list.add(device);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("message", "SUCCESS");
        reply.add("jsonDevices", list);
        return Reply.json(reply);
    }

    private Reply startupMessage(JsonObject req) {
        JsonObject reply = new JsonObject();
        if (AccountEndpoints.older(text(req, "version"), server.settings.getProperty("jot.upgrade.minimum.version"))) {
            reply.addProperty("message-code", "4");
            reply.addProperty("message-text", server.settings.getProperty("jot.upgrade.minimum.text"));
        } else {
            reply.addProperty("message-code", server.settings.getProperty("jot.upgrade.message.code"));
            reply.addProperty("message-text", server.settings.getProperty("jot.upgrade.message.text"));
        }
        return Reply.json(reply);
    }

    /** A help page: its title and text as HTML. */
    private static Reply page(JsonObject page) {
        String html = "<html><head><title>" + text(page, "title") + "</title></head><body><h1>" + text(page, "title")
                + "</h1><p>" + text(page, "text") + "</p></body></html>";
        return Reply.bytes("text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // helpers

    /** The business of an account: the owner's card an employee card names, else the account itself. */
    private String business(String accountId) {
        for (JsonElement element : accounts()) {
            JsonObject account = element.getAsJsonObject();
            if (text(account, "id").equals(accountId) && text(account, "owner") != null) {
                return text(account, "owner");
            }
        }
        return String.valueOf(accountId);
    }

    private JsonArray accounts() {
        JsonElement accounts = server.data.get("accounts");
        return accounts != null && accounts.isJsonArray() ? accounts.getAsJsonArray() : new JsonArray();
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static double cents(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static Reply done(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("message", message);
        return Reply.json(reply);
    }

    private static Reply refused(String reason) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("message", "ERROR: " + reason);
        return Reply.json(reply);
    }
}
