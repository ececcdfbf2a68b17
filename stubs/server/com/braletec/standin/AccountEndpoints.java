/*
 * Stand-in for the bank's account reads, investment, market, content and other services of the
 * client library (part of the stand-in server, StandInServer), written from what the library sends
 * and reads. It answers from the "reads" of stubs/standin-data.json (messages, rewards, statements,
 * investment and credit facility accounts, the advisor team, quotes, headlines, the watch list,
 * articles, agreements, disclosures, content documents, content lists, blocked features, the app's
 * versions, branches), from the "accounts" and "transactions" the sign-in serves, and from the
 * request:
 * - account activity pages a card's transactions (newest first, rows from start; end is the next
 *   start) or lists an investment account's transactions, filtered by transaction type and by a
 *   date range of days back from the account's as-of date;
 * - positions and quotes are priced from the quotes; a quote's gain or loss today is its change
 *   times the quantity asked; its charts are PNGs drawn at /svc/chart;
 * - statements are listed per account and viewed as PDFs of their pages;
 * - an account preview token is a cookie (accountPreviewToken) that reads the balances without a
 *   sign-in until it is disabled;
 * - legal agreement and agreement acceptance are kept in memory per user;
 * - holidays are the US federal holidays of the year of the request's deviceTimeStamp (a Sunday
 *   holiday moves to Monday);
 * - the forced update compares the request's app version, OS version and app source with the
 *   data's "forcedUpdate";
 * - branches are those within 50 miles of the request's lat/lng, nearest first, at most maxCount.
 * Reads of a user's accounts need the sign-in's SMSESSION cookie. A refused request answers
 * {"errors":[{code, message, severity 300}]}.
 */
package com.braletec.standin;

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
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Month;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Answers the client library's account, market, content and app-status requests from the JSON the
 * server holds, reading server.data afresh on every call rather than caching it. register binds
 * each handler to a route. A handler checks the SMSESSION sign-in through user() where it needs
 * one, finds records with reads, entry, card and quote, and builds its answer with one, value and
 * money before wrapping it in a Reply. The static maps tie handlers together: previewToken feeds
 * previewProfile and previewDisable, redeemLink feeds rewardsSite, a legal agreement update feeds
 * its read, and acceptAgreement trims the agreements list. That state lives only in memory.
 */
public final class AccountEndpoints {

    /**
     * Eight-digit date pattern used both to parse the data's dates (as-of, transaction and
     * statement dates) and to write settlement dates and holidays, so the data must hold those
     * dates in this form.
     */
    private static final DateTimeFormatter GWO = DateTimeFormatter.ofPattern("yyyyMMdd");
    /**
     * Source of the digits of preview tokens, redemption tokens and agreement ids (see number).
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Account preview tokens that are enabled, with their user. */
    private static final Map<String, String> PREVIEW_TOKENS = new ConcurrentHashMap<String, String>();
    /** Rewards redemption links handed out, with their account. */
    private static final Map<String, String> REDEEM_TOKENS = new ConcurrentHashMap<String, String>();
    /** Legal agreement status per user|productId. */
    private static final Map<String, String> LEGAL = new ConcurrentHashMap<String, String>();
    /** Agreements accepted, as user|code. */
    private static final Set<String> ACCEPTED = ConcurrentHashMap.newKeySet();

    private AccountEndpoints() {
    }

    /**
     * routeKey receives the library's path keys; route registers the two literal paths whose URLs
     * this class builds itself with host(): the redemption page and the chart image.
     */
    public static void register(StandInServer server) {
        server.routeKey("path_secure_message_center_unread_count", r -> unreadCount(server, r));
        server.routeKey("path_account_activity", r -> activity(server, r));
        server.routeKey("path_account_rewards_detail", r -> rewards(server, r));
        server.routeKey("path_account_rewards_redeem", r -> redeemLink(server, r));
        server.route("/svc/rewards_site", r -> rewardsSite(server, r));
        server.routeKey("path_account_list_statement", r -> statements(server, r));
        server.routeKey("path_account_view_statement", r -> statementPdf(server, r));
        server.routeKey("path_accountpreview_add", r -> previewToken(r));
        server.routeKey("path_accountpreview_disable", r -> previewDisable(r));
        server.routeKey("path_accountpreview_profile", r -> previewProfile(server, r));
        server.routeKey("path_credit_facility_account_detail", r -> creditFacility(server, r));
        server.routeKey("path_positions", r -> positions(server, r, false));
        server.routeKey("path_positions_cpc", r -> positions(server, r, true));
        server.routeKey("path_team_info", r -> team(server, r));
        server.routeKey("path_quotes", r -> quotes(server, r));
        server.routeKey("path_symbol_lookup", r -> lookUp(server, r));
        server.route("/svc/chart", r -> chart(server, r));
        server.routeKey("path_quote_news", r -> headlines(server, r));
        server.routeKey("path_quotes_watchlist", r -> watchList(server, r));
        server.routeKey("path_eye_on_the_market_reports", r -> articles(server, r));
        server.routeKey("path_legal_agreement_get_details", r -> legalAgreement(server, r, false));
        server.routeKey("path_legal_agreement_update_details", r -> legalAgreement(server, r, true));
        server.routeKey("path_agreement_list", r -> agreements(server, r));
        server.routeKey("path_agreement_accept", r -> acceptAgreement(server, r));
        // Disclosures need no sign-in and are passed through as stored.
        server.routeKey("path_disclosures", r -> Reply.json(one("disclosures", reads(server).get("disclosures"))));
        server.routeKey("path_content", r -> content(server, r));
        server.routeKey("path_list_content", r -> listContent(server, r));
        server.routeKey("path_holidays", r -> holidays(r));
        server.routeKey("path_splash", r -> splash(server));
        server.routeKey("path_forced_update", r -> forcedUpdate(server, r));
        server.routeKey("path_branch_locate", r -> branches(server, r));
    }

    private static Reply unreadCount(StandInServer server, Request r) {
        if (user(r) == null) {
            return notSignedIn();
        }
        int unread = 0;
        // Counts the messages whose read flag is false, so every message must carry a boolean
        // read; two unread out of five answers value "2", as a string.
        for (JsonElement message : reads(server).getAsJsonArray("messages")) {
            if (!message.getAsJsonObject().get("read").getAsBoolean()) {
                unread++;
            }
        }
        return Reply.json(one("value", String.valueOf(unread)));
    }

    private static Reply activity(StandInServer server, Request r) {
        if (user(r) == null) {
            return notSignedIn();
        }
        String id = r.param("accountId");
        // An id found among the investments is answered as investment activity before the card
        // check, so an investment id never needs to be a card of the sign-in.
        JsonObject investment = entry(reads(server), "investments", id);
        if (investment != null) {
            return investmentActivity(investment, r);
        }
        // Card ids come from the sign-in's accounts; transactions are keyed by the same id, and a
        // card with no transactions gives an empty page.
        if (card(server, id) == null) {
            return error("ACCOUNT", "No such account.");
        }
        List<JsonObject> records = new ArrayList<JsonObject>();
        JsonArray transactions = server.data.getAsJsonObject("transactions").getAsJsonArray(id);
        for (JsonElement element : transactions == null ? new JsonArray() : transactions) {
            records.add(element.getAsJsonObject());
        }
        // transactionDate is compared as text, so newest first holds only while dates are written
        // year first in fixed width.
        records.sort(Comparator.comparing((JsonObject t) -> t.get("transactionDate").getAsString()).reversed());
        // start defaults to 0 but rows has no default. end is capped at the list size and returned
        // as the next start: with 25 records, start 20 and rows 10 give rows 20 to 24, end 25 and
        // more false. A start past the end is clamped by Math.min, so the page comes back empty
        // instead of failing.
        int start = r.param("start") == null ? 0 : Integer.parseInt(r.param("start"));
        int end = Math.min(records.size(), start + Integer.parseInt(r.param("rows")));
        JsonArray activity = new JsonArray();
        for (JsonObject t : records.subList(Math.min(start, end), end)) {
            JsonObject item = new JsonObject();
            item.add("description", t.get("merchantName"));
            item.add("transNumber", t.get("transactionId"));
            JsonArray values = new JsonArray();
            // Each row is a list of labelled values whose format tag is date, dollar or string;
            // the amount is written in plain notation, so a BigDecimal of 1E+2 goes out as 100.
            values.add(value("trans-date", "Transaction date", t.get("transactionDate").getAsString(), "date"));
            values.add(value("post-date", "Posted", t.get("postDate").getAsString(), "date"));
            values.add(value("debit-credit-amnt", "Amount", t.get("amount").getAsBigDecimal().toPlainString(), "dollar"));
            values.add(value("trans-type", "Type", t.get("transactionType").getAsString(), "string"));
            item.add("values", values);
            activity.add(item);
        }
        JsonObject page = new JsonObject();
        page.add("activity", activity);
        page.addProperty("end", String.valueOf(end));
        page.addProperty("more", end < records.size());
        return Reply.json(one("page", page));
    }

    /** An investment account's transactions, with the transaction types it can be filtered by. */
    private static Reply investmentActivity(JsonObject account, Request r) {
        String filterCode = r.param("filterCode");
        String filterValue = r.param("filterValue");
        String dateRange = r.param("dateRange");
        // Only transType, or no filter code at all, is accepted; any other code is refused before
        // the account is read.
        if (filterCode != null && !"transType".equals(filterCode)) {
            return error("FILTER", "Unknown filter " + filterCode + ".");
        }
        // The as-of date anchors dateRange: with dateRange 30, a transaction 30 days before as-of
        // is kept and one 31 days before is skipped. dateRange must be whole digits.
        LocalDate asOf = LocalDate.parse(account.get("asOfDate").getAsString(), GWO);
        Set<String> types = new LinkedHashSet<String>();
        JsonArray activity = new JsonArray();
        for (JsonElement element : account.getAsJsonArray("transactions")) {
            JsonObject t = element.getAsJsonObject();
            String type = t.get("type").getAsString();
            // Types are collected before the filter is applied, so the filter list always offers
            // every type of the account, even when filterValue narrows the rows.
            types.add(type);
            LocalDate date = LocalDate.parse(t.get("date").getAsString(), GWO);
            if ((filterValue != null && !filterValue.equals(type))
                    || (dateRange != null && date.isBefore(asOf.minusDays(Long.parseLong(dateRange))))) {
                continue;
            }
            JsonArray values = new JsonArray();
            values.add(value("date", "Date", t.get("date").getAsString(), null));
            values.add(value("trade-date", "Trade date", t.get("date").getAsString(), null));
            // Settlement is two calendar days after the trade, with no business-day adjustment.
            values.add(value("settle-date", "Settlement date", date.plusDays(2).format(GWO), null));
            values.add(value("trans-type", "Type", type, null));
            values.add(value("symbol", "Symbol", t.get("symbol").getAsString(), null));
            // value() first sets value to JSON null; it is then replaced by the stored quantity so
            // that a number stays a number.
            JsonObject quantity = value("quantity", "Quantity", null, null);
            quantity.add("value", t.get("quantity"));
            values.add(quantity);
            values.add(money("price", "Price", t.get("price").getAsString()));
            values.add(money("amount", "Amount", t.get("amount").getAsString()));
            JsonObject trade = value("is-trade", "Trade", null, null);
            // is-trade is a boolean that is true only for BUY and SELL.
            trade.addProperty("value", "BUY".equals(type) || "SELL".equals(type));
            values.add(trade);
            values.add(value("as-of-date", "As of", account.get("asOfDate").getAsString(), null));
            JsonObject item = new JsonObject();
            item.add("description", t.get("description"));
            item.add("values", values);
            activity.add(item);
        }
        JsonArray filters = new JsonArray();
        for (String type : types) {
            JsonObject filter = new JsonObject();
            filter.addProperty("filterCode", "transType");
            // The display name is the upper-case type turned into a plural, so BUY gives Buys and
            // DIVIDEND gives Dividends; sortOrdNo counts from 1 in the order the types were first
            // met.
            filter.addProperty("filterName", type.charAt(0) + type.substring(1).toLowerCase() + "s");
            filter.addProperty("sortOrdNo", filters.size() + 1);
            filter.addProperty("filterValue", type);
            filters.add(filter);
        }
        JsonObject page = new JsonObject();
        page.add("activity", activity);
        // Investment activity is never paged: all matching rows come in one answer with more
        // false.
        page.addProperty("more", false);
        JsonObject answer = one("investmentTypes", filters);
        answer.add("page", page);
        // Parameters that were not sent are echoed back as empty strings, never as null.
        answer.addProperty("dateRange", dateRange == null ? "" : dateRange);
        answer.addProperty("filterValue", filterValue == null ? "" : filterValue);
        return Reply.json(answer);
    }

    /** The rewards of each account of accountIds ("[id,...]"); an account without rewards is failed. */
    private static Reply rewards(StandInServer server, Request r) {
        if (user(r) == null) {
            return notSignedIn();
        }
        JsonArray rewards = new JsonArray();
        // accountIds comes as a JSON-like list; brackets, quotes and whitespace are stripped, so
        // ["A", "B"] yields A and B. An empty list [] still yields one empty id, which is answered
        // as failed.
        for (String id : r.param("accountIds").replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            // An id gets its rewards only if it is a card of the sign-in and has a rewards entry;
            // otherwise its item holds only accountId and failed true.
            JsonObject reward = card(server, id) == null ? null : entry(reads(server), "rewards", id);
            // deepCopy keeps the added accountId and failed fields out of the stored data.
            JsonObject item = reward == null ? new JsonObject() : reward.deepCopy();
            item.addProperty("accountId", id);
            item.addProperty("failed", reward == null);
            rewards.add(item);
        }
        JsonObject answer = one("rewards", rewards);
        answer.addProperty("footnote", "Points post to your account within 2 business days.");
        answer.addProperty("loyaltySplashMsg", "Redeem points for cash back, travel and gift cards.");
        return Reply.json(answer);
    }

    private static Reply redeemLink(StandInServer server, Request r) {
        String id = r.param("accountId");
        if (user(r) == null) {
            return notSignedIn();
        }
        if (card(server, id) == null || entry(reads(server), "rewards", id) == null) {
            return error("REWARDS", "This account has no rewards to redeem.");
        }
        // RW followed by 12 random digits; the token is the only link to the account, and
        // rewardsSite resolves it.
        String token = "RW" + number(12);
        REDEEM_TOKENS.put(token, id);
        return Reply.json(one("returnURI", host(server) + "/svc/rewards_site?token=" + token));
    }

    /** The page a redemption link opens: the points of its account. */
    private static Reply rewardsSite(StandInServer server, Request r) {
        // No sign-in is checked here, so the token alone opens the page. A missing token becomes
        // the text null, which matches no token because every token begins with RW.
        String id = REDEEM_TOKENS.get(String.valueOf(r.param("token")));
        if (id == null) {
            return Reply.status(404);
        }
        JsonObject reward = entry(reads(server), "rewards", id);
        // The page shows the rewards label, the balance and the card's mask, so the account must
        // still be a card with a rewards entry.
        String page = "<html><body><h1>" + reward.get("rewardsLabel").getAsString() + "</h1><p>"
                + reward.get("balance").getAsString() + " points on card ending " + card(server, id).get("mask").getAsString()
                + "</p></body></html>";
        return Reply.bytes("text/html", page.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply statements(StandInServer server, Request r) {
        String id = r.param("accountId");
        if (user(r) == null) {
            return notSignedIn();
        }
        if (card(server, id) == null) {
            return error("ACCOUNT", "No such account.");
        }
        JsonArray list = new JsonArray();
        // Statements are grouped by account id; an account without a group lists none.
        JsonArray statements = reads(server).getAsJsonObject("statements").getAsJsonArray(id);
        for (JsonElement element : statements == null ? new JsonArray() : statements) {
            JsonObject statement = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("docId", statement.get("docId"));
            item.add("displayLabel", statement.get("displayLabel"));
            // The page count becomes a label such as 3 pages.
            item.addProperty("numPagesLabel", statement.get("pages").getAsInt() + " pages");
            // The eight-digit statement date is sent as epoch milliseconds at midnight in the
            // server's default time zone, so the same data gives different numbers on servers in
            // different zones.
            item.addProperty("statementDate", LocalDate.parse(statement.get("statementDate").getAsString(), GWO)
                    .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            list.add(item);
        }
        return Reply.json(one("statements", list));
    }

    /** The statement docId names, as a PDF of its pages. */
    private static Reply statementPdf(StandInServer server, Request r) throws Exception {
        // Unlike the JSON reads, a missing sign-in answers a bare 401 and an unknown docId a 404,
        // because the answer is a document and not JSON.
        if (user(r) == null) {
            return Reply.status(401);
        }
        // docId is searched for across every account's statements; the first match wins, and its
        // group key names the card printed on the pages.
        for (Map.Entry<String, JsonElement> account : reads(server).getAsJsonObject("statements").entrySet()) {
            for (JsonElement element : account.getValue().getAsJsonArray()) {
                JsonObject statement = element.getAsJsonObject();
                if (statement.get("docId").getAsString().equals(r.param("docId"))) {
                    JsonObject card = card(server, account.getKey());
                    int pages = statement.get("pages").getAsInt();
                    try (PDDocument pdf = new PDDocument()) {
                        // One letter-size page for each stored page. Each carries three lines: the
                        // customer name from the settings, the card nickname with its mask, and
                        // the statement label with page i of n.
                        for (int i = 1; i <= pages; i++) {
                            PDPage page = new PDPage(PDRectangle.LETTER);
                            pdf.addPage(page);
                            try (PDPageContentStream text = new PDPageContentStream(pdf, page)) {
                                text.beginText();
                                // Helvetica 12 with a leading of 18, starting 60 points from the
                                // left and 72 points below the top of the 792-point-high letter
                                // page.
                                text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                                text.setLeading(18);
                                text.newLineAtOffset(60, 720);
                                text.showText(server.settings.getProperty("bank.customer"));
                                text.newLine();
                                text.showText(card.get("nickname").getAsString() + " ending " + card.get("mask").getAsString());
                                text.newLine();
                                text.showText("Statement " + statement.get("displayLabel").getAsString() + ", page " + i + " of " + pages);
                                text.endText();
                            }
                        }
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // The document is saved into memory while it is still open inside the try;
                        // the bytes outlive it after it closes.
                        pdf.save(bytes);
                        // inline asks a viewer to show the PDF in place, under a file name made
                        // from the docId.
                        return Reply.bytes("application/pdf", bytes.toByteArray())
                                .header("Content-Disposition", "inline; filename=" + statement.get("docId").getAsString() + ".pdf");
                    }
                }
            }
        }
        return Reply.status(404);
    }

    private static Reply previewToken(Request r) {
        String user = user(r);
        if (user == null) {
            return notSignedIn();
        }
        // tokenType must be present and non-empty; it is only echoed back, and any value is
        // accepted.
        if (r.param("tokenType") == null || r.param("tokenType").isEmpty()) {
            return error("PREVIEW", "No token type.");
        }
        // AP followed by 16 random digits. The token is both answered and set as the
        // accountPreviewToken cookie for the whole site, which is where previewProfile reads it.
        String token = "AP" + number(16);
        PREVIEW_TOKENS.put(token, user);
        JsonObject answer = one("tokenId", token);
        answer.addProperty("tokenType", r.param("tokenType"));
        return Reply.json(answer).header("Set-Cookie", "accountPreviewToken=" + token + "; Path=/");
    }

    private static Reply previewDisable(Request r) {
        // Disabling needs no sign-in: a tokenId and a userId equal to the token's user, ignoring
        // case, are enough. A wrong pair gets the same error as an unknown token.
        String token = String.valueOf(r.param("tokenId"));
        String user = PREVIEW_TOKENS.get(token);
        if (user == null || !user.equalsIgnoreCase(r.param("userId"))) {
            return error("PREVIEW", "No such account preview token.");
        }
        PREVIEW_TOKENS.remove(token);
        return Reply.json("{}");
    }

    /** The balances of the cards, read with an enabled preview token (no sign-in needed). */
    private static Reply previewProfile(StandInServer server, Request r) {
        // Only the presence of the cookie's token is checked; a missing cookie becomes the text
        // null, which matches no AP token.
        if (PREVIEW_TOKENS.get(String.valueOf(r.cookie("accountPreviewToken"))) == null) {
            return error("PREVIEW", "Account preview is not enabled on this device.");
        }
        JsonArray accounts = new JsonArray();
        // Every account of the data is listed under the one customer name from the settings; the
        // token's user is not consulted.
        for (JsonElement element : server.data.getAsJsonArray("accounts")) {
            JsonObject record = element.getAsJsonObject();
            JsonArray details = new JsonArray();
            for (JsonElement detail : record.getAsJsonArray("details")) {
                JsonObject item = new JsonObject();
                item.add("label", detail.getAsJsonObject().get("label"));
                item.add("value", detail.getAsJsonObject().get("value"));
                details.add(item);
            }
            JsonObject account = new JsonObject();
            account.add("mask", record.get("mask"));
            account.add("nickname", record.get("nickname"));
            // The balance is the value of the first detail, so each account needs at least one
            // detail.
            account.add("balance", details.get(0).getAsJsonObject().get("value"));
            account.add("details", details);
            accounts.add(account);
        }
        JsonObject customer = one("name", server.settings.getProperty("bank.customer"));
        customer.add("accounts", accounts);
        JsonArray customers = new JsonArray();
        customers.add(customer);
        JsonObject answer = one("customers", customers);
        answer.addProperty("isReadOnlyMode", true);
        // asOfDate is today's date on the server clock, not a date taken from the data.
        answer.addProperty("asOfDate", LocalDate.now().format(GWO));
        answer.addProperty("balanceLabel", "Current balance");
        return Reply.json(answer);
    }

    /** The facility's loans; what is available is its limit less what they have outstanding. */
    private static Reply creditFacility(StandInServer server, Request r) {
        if (user(r) == null) {
            return notSignedIn();
        }
        JsonObject facility = entry(reads(server), "creditFacilities", r.param("accountId"));
        if (facility == null) {
            return error("ACCOUNT", "No such credit facility.");
        }
        BigDecimal outstanding = BigDecimal.ZERO;
        JsonArray details = new JsonArray();
        // Each loan's outstanding amount is added up as the loans are listed and then subtracted
        // from the limit: a limit of 100000 with loans of 30000 and 20000.50 leaves 49999.50
        // available.
        for (JsonElement element : facility.getAsJsonArray("loans")) {
            JsonObject loan = element.getAsJsonObject();
            JsonObject detail = new JsonObject();
            // Only these loan fields are copied; outstanding and accruedInt are wrapped as value
            // objects holding strings.
            for (String key : new String[] {"loanNumMask", "loanType", "intRate", "maturityDate"}) {
                detail.add(key, loan.get(key));
            }
            detail.add("outstanding", one("value", loan.get("outstanding").getAsString()));
            detail.add("accruedInt", one("value", loan.get("accruedInt").getAsString()));
            details.add(detail);
            outstanding = outstanding.add(loan.get("outstanding").getAsBigDecimal());
        }
        JsonObject summary = new JsonObject();
        for (String key : new String[] {"name", "mask", "displayType", "creditLimit"}) {
            summary.add(key, facility.get(key));
        }
        summary.addProperty("available", facility.get("creditLimit").getAsBigDecimal().subtract(outstanding).toPlainString());
        summary.add("details", details);
        return Reply.json(one("creditFacilitySummaryRes", summary));
    }

    /** An investment account's positions priced from the quotes (the cpc path serves private client accounts only). */
    private static Reply positions(StandInServer server, Request r, boolean cpc) {
        if (user(r) == null) {
            return notSignedIn();
        }
        JsonObject account = entry(reads(server), "investments", r.param("accountId"));
        // The cpc path refuses accounts whose cpc flag is false; the plain path serves any
        // investment account, cpc or not.
        if (account == null || (cpc && !account.get("cpc").getAsBoolean())) {
            return error("ACCOUNT", "No positions for this account.");
        }
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal totalChange = BigDecimal.ZERO;
        BigDecimal totalUnrealized = BigDecimal.ZERO;
        JsonArray positions = new JsonArray();
        for (JsonElement element : account.getAsJsonArray("positions")) {
            JsonObject held = element.getAsJsonObject();
            // A holding with a known ticker is priced at the quote's recent price and named from
            // the quote. A holding without a ticker, or whose ticker has no quote, keeps its own
            // price, shortName and description and shows no change.
            JsonObject quote = held.has("tickerSymbol") ? quote(server, held.get("tickerSymbol").getAsString()) : null;
            BigDecimal quantity = held.get("quantity").getAsBigDecimal();
            BigDecimal price = (quote != null ? quote.get("recent") : held.get("price")).getAsBigDecimal();
            // Value, and change from the quote's per-share change, are rounded to cents half up:
            // 10 shares at 50.125 give 501.25, and a change of 0.0555 gives 0.56.
            BigDecimal value = quantity.multiply(price).setScale(2, RoundingMode.HALF_UP);
            BigDecimal change = quote == null ? BigDecimal.ZERO : quantity.multiply(quote.get("change").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
            // Unrealized gain is the rounded value less the stored cost: a value of 501.25 with a
            // cost of 400 gives 101.25.
            BigDecimal unrealized = value.subtract(held.get("cost").getAsBigDecimal());
            JsonObject position = new JsonObject();
            position.addProperty("shortName", quote != null ? quote.get("tickerSymbol").getAsString() : held.get("shortName").getAsString());
            position.addProperty("description", quote != null ? quote.get("companyName").getAsString() : held.get("description").getAsString());
            if (quote != null) {
                position.add("tickerSymbol", quote.get("tickerSymbol"));
                position.add("cusip", quote.get("cusip"));
                position.add("quoteCode", quote.get("tickerSymbol"));
            }
            position.add("quantity", held.get("quantity"));
            position.add("assetClass1", held.get("assetClass1"));
            if (held.has("assetClass2")) {
                position.add("assetClass2", held.get("assetClass2"));
            }
            position.add("priceAsOfDate", account.get("asOfDate"));
            position.add("price", one("value", price.toPlainString()));
            JsonObject valued = one("value", value.toPlainString());
            valued.addProperty("change", change.toPlainString());
            position.add("value", valued);
            position.add("cost", one("value", held.get("cost").getAsString()));
            position.add("unrealizedChange", one("value", unrealized.toPlainString()));
            // Every isShow flag is sent as true, so all of these columns are marked visible.
            for (String flag : new String[] {"ShortName", "PriceDate", "Price", "Cost", "Quantity", "Value", "Symbol",
                    "Description", "UnrealizedChange", "AssetClass1"}) {
                position.addProperty("isShow" + flag, true);
            }
            positions.add(position);
            total = total.add(value);
            totalChange = totalChange.add(change);
            totalUnrealized = totalUnrealized.add(unrealized);
        }
        // accountValue and marketValue are the same total, the sum of the rounded position values;
        // marketValueChange sums the position changes. The single account is wrapped in a list.
        JsonObject answered = one("positions", positions);
        answered.add("displayName", account.get("displayName"));
        answered.add("asOfDate", account.get("asOfDate"));
        answered.addProperty("accountValue", total.toPlainString());
        answered.addProperty("accountUnrealizedChange", totalUnrealized.toPlainString());
        answered.addProperty("marketValue", total.toPlainString());
        answered.addProperty("marketValueChange", totalChange.toPlainString());
        JsonArray accounts = new JsonArray();
        accounts.add(answered);
        return Reply.json(one("accounts", accounts));
    }

    private static Reply team(StandInServer server, Request r) {
        if (user(r) == null) {
            return notSignedIn();
        }
        JsonObject team = reads(server).getAsJsonObject("team");
        JsonArray advisors = new JsonArray();
        for (JsonElement element : team.getAsJsonArray("advisors")) {
            // Copied so that a built displayName never reaches the stored data. A built name reads
            // First M. Last, so an advisor without displayName must have firstName, middleInitial
            // and lastName.
            JsonObject advisor = element.getAsJsonObject().deepCopy();
            if (!advisor.has("displayName")) {
                advisor.addProperty("displayName", advisor.get("firstName").getAsString() + " "
                        + advisor.get("middleInitial").getAsString() + ". " + advisor.get("lastName").getAsString());
            }
            advisors.add(advisor);
        }
        // contactCompanyField is the team's company, read as a string.
        JsonObject answer = one("contactCompanyField", team.get("company").getAsString());
        answer.add("advisorView", advisors);
        return Reply.json(answer);
    }

    /** The quotes of tickerSymbol (a JSON list); with a quantity, each one's gain or loss today. */
    private static Reply quotes(StandInServer server, Request r) {
        JsonArray stocks = new JsonArray();
        // tickerSymbol is parsed as a JSON array such as ["ABC","XYZ"], and symbols match quotes
        // ignoring case. One unknown symbol fails the whole request, and the single quantity
        // applies to every symbol.
        for (JsonElement symbol : JsonParser.parseString(r.param("tickerSymbol")).getAsJsonArray()) {
            JsonObject quote = quote(server, symbol.getAsString());
            if (quote == null) {
                return error("QUOTE", "No quote for " + symbol.getAsString() + ".");
            }
            stocks.add(stock(server, quote, r.param("quantity")));
        }
        return Reply.json(one("stocks", stocks));
    }

    /** The symbols that start with, or the companies whose name holds, the text asked for. */
    private static Reply lookUp(StandInServer server, Request r) {
        // The text is upper-cased. A symbol matches when it starts with the text as stored, and a
        // company matches when its upper-cased name contains the text. An empty text matches every
        // quote, and a missing one becomes NULL.
        String text = String.valueOf(r.param("tickerSymbol")).toUpperCase();
        JsonArray stocks = new JsonArray();
        for (JsonElement element : reads(server).getAsJsonArray("quotes")) {
            JsonObject quote = element.getAsJsonObject();
            if (quote.get("tickerSymbol").getAsString().startsWith(text)
                    || quote.get("companyName").getAsString().toUpperCase().contains(text)) {
                JsonObject stock = new JsonObject();
                for (String key : new String[] {"tickerSymbol", "companyName", "exchange", "type"}) {
                    stock.add(key, quote.get(key));
                }
                stocks.add(stock);
            }
        }
        return Reply.json(one("stocks", stocks));
    }

    /** A quote's chart: a line from its open through its low and high to its last price. */
    private static Reply chart(StandInServer server, Request r) throws Exception {
        // Unknown symbols answer 404. The range parameter of the chart URLs is not read, so 1D and
        // 1Y draw the same picture.
        JsonObject quote = quote(server, String.valueOf(r.param("tickerSymbol")));
        if (quote == null) {
            return Reply.status(404);
        }
        double[] prices = new double[4];
        String[] keys = {"open", "low", "high", "recent"};
        for (int i = 0; i < keys.length; i++) {
            prices[i] = quote.get(keys[i]).getAsDouble();
        }
        double low = prices[1];
        // span is at least 0.01, so a flat quote whose high equals its low does not divide by
        // zero.
        double span = Math.max(prices[2] - low, 0.01);
        BufferedImage image = new BufferedImage(160, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 160, 80);
        g.setColor(Color.BLUE);
        for (int i = 1; i < prices.length; i++) {
            // Four points 46 pixels apart, at x 10, 56, 102 and 148, with y running from 70 at the
            // low to 10 at the high: open 101, low 100, high 104 and recent 103 put the line
            // through y 55, 70, 10 and 25.
            g.drawLine(10 + (i - 1) * 46, 70 - (int) ((prices[i - 1] - low) / span * 60), 10 + i * 46, 70 - (int) ((prices[i] - low) / span * 60));
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The 160 by 80 image is written as PNG into memory and answered as bytes.
        ImageIO.write(image, "png", png);
        return Reply.bytes("image/png", png.toByteArray());
    }

    /** Headlines, newest first: all of them, or those of the tickerSymbol asked for (a known symbol). */
    private static Reply headlines(StandInServer server, Request r) {
        String symbol = r.param("tickerSymbol");
        // A symbol that is asked for must have a quote, or the request is refused; without a
        // symbol, every headline comes back.
        if (symbol != null && quote(server, symbol) == null) {
            return error("NEWS", "No news for " + symbol + ".");
        }
        List<JsonObject> headlines = new ArrayList<JsonObject>();
        for (JsonElement element : reads(server).getAsJsonArray("headlines")) {
            if (symbol == null || symbol.equals(element.getAsJsonObject().get("tickerSymbol").getAsString())) {
                headlines.add(element.getAsJsonObject());
            }
        }
        // Dates are compared as text, newest first, the same way as in the account activity.
        headlines.sort(Comparator.comparing((JsonObject h) -> h.get("date").getAsString()).reversed());
        JsonArray list = new JsonArray();
        headlines.forEach(list::add);
        return Reply.json(one("headlines", list));
    }

    private static Reply watchList(StandInServer server, Request r) {
        if (user(r) == null) {
            return notSignedIn();
        }
        JsonArray stocks = new JsonArray();
        for (JsonElement symbol : reads(server).getAsJsonArray("watchList")) {
            // Every watch-list symbol must have a quote. No quantity is passed, so no
            // gainLossToday appears.
            stocks.add(stock(server, quote(server, symbol.getAsString()), null));
        }
        return Reply.json(one("stocks", stocks));
    }

    /** The articles of the articleType asked for, newest first, each linking its content document. */
    private static Reply articles(StandInServer server, Request r) {
        if (user(r) == null) {
            return notSignedIn();
        }
        String type = r.param("articleType");
        // Articles need an articleType and a locale starting with en; a missing locale becomes the
        // text null and is refused.
        if (type == null || !String.valueOf(r.param("locale")).startsWith("en")) {
            return error("ARTICLES", "No articles for this type and locale.");
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement element : reads(server).getAsJsonArray("articles")) {
            if (type.equals(element.getAsJsonObject().get("type").getAsString())) {
                found.add(element.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparing((JsonObject a) -> a.get("date").getAsString()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject article : found) {
            JsonObject item = new JsonObject();
            item.add("date", article.get("date"));
            item.add("shortTitle", article.get("shortTitle"));
            // Each article links its content document as an html page on this server (see
            // documentUrl).
            item.addProperty("url", documentUrl(server, article.get("documentId").getAsString()));
            list.add(item);
        }
        // The list is nested under its type inside articles, so one request yields exactly one
        // type.
        return Reply.json(one("articles", one(type, list)));
    }

    /** A product's legal agreement for the customer's segment; an update records its acceptance. */
    private static Reply legalAgreement(StandInServer server, Request r, boolean update) {
        String user = user(r);
        if (user == null) {
            return notSignedIn();
        }
        JsonObject product = entry(reads(server), "legalAgreements", r.param("productId"));
        // The product entry holds one agreement per segmentId; a missing product and a missing
        // segment give the same error.
        JsonObject agreement = product == null ? null : entry(product, null, r.param("segmentId"));
        if (agreement == null) {
            return error("AGREEMENT", "No agreement for this product and segment.");
        }
        // Status is kept per user and product, so all segments of one product share it.
        String key = user + "|" + r.param("productId");
        if (update) {
            // Flags are checked in the order accepted, denied, viewed: accepted=1 together with
            // denied=1 records ACCEPTED, and no flag records PENDING. Each update hands out a
            // fresh agreement id that is not stored.
            LEGAL.put(key, "1".equals(r.param("accepted")) ? "ACCEPTED" : "1".equals(r.param("denied")) ? "DECLINED"
                    : "1".equals(r.param("viewed")) ? "VIEWED" : "PENDING");
            return Reply.json(one("agreementId", agreement.get("code").getAsString() + "-" + number(8)));
        }
        JsonObject answer = agreement.deepCopy();
        // A copy of the stored agreement, so the added status never reaches the data.
        answer.addProperty("status", LEGAL.getOrDefault(key, "PENDING"));
        return Reply.json(answer);
    }

    /** The agreements the user has not accepted yet. */
    private static Reply agreements(StandInServer server, Request r) {
        String user = user(r);
        if (user == null) {
            return notSignedIn();
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : reads(server).getAsJsonArray("agreements")) {
            JsonObject agreement = element.getAsJsonObject();
            // Codes this user has accepted are left out; the rest link their documents as html
            // pages.
            if (!ACCEPTED.contains(user + "|" + agreement.get("code").getAsString())) {
                JsonObject item = new JsonObject();
                item.add("code", agreement.get("code"));
                item.add("name", agreement.get("name"));
                item.addProperty("contentURL", documentUrl(server, agreement.get("documentId").getAsString()));
                list.add(item);
            }
        }
        return Reply.json(one("agreements", list));
    }

    private static Reply acceptAgreement(StandInServer server, Request r) {
        String user = user(r);
        if (user == null) {
            return notSignedIn();
        }
        for (JsonElement element : reads(server).getAsJsonArray("agreements")) {
            // Only a code that appears in the data is recorded; accepting it twice still leaves
            // one entry, since ACCEPTED is a set.
            if (element.getAsJsonObject().get("code").getAsString().equals(r.param("code"))) {
                ACCEPTED.add(user + "|" + r.param("code"));
                return Reply.json("{}");
            }
        }
        return error("AGREEMENT", "No agreement " + r.param("code") + ".");
    }

    /**
     * A content document in the type asked for: json (every post's standard type) answers it as
     * documentId, title and content; html (the URL the library builds) as a page, any other type as
     * plain text. Without a documentId: the list of documents.
     */
    private static Reply content(StandInServer server, Request r) {
        JsonObject documents = reads(server).getAsJsonObject("content");
        String id = r.param("documentId");
        // Without a documentId, every document is listed with its key as documentId and its title,
        // in the data's order.
        if (id == null) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> document : documents.entrySet()) {
                JsonObject item = one("documentId", document.getKey());
                item.add("title", document.getValue().getAsJsonObject().get("title"));
                list.add(item);
            }
            return Reply.json(one("documents", list));
        }
        JsonObject document = entry(documents, null, id);
        // A missing type becomes the text null and falls through to plain text below.
        String type = String.valueOf(r.param("type"));
        if (document == null) {
            // A missing document gets an errors answer only for json; html and plain text get a
            // bare 404.
            return "json".equals(type) ? error("CONTENT", "No document " + id + ".") : Reply.status(404);
        }
        String title = document.get("title").getAsString();
        String text = document.get("text").getAsString();
        if ("html".equals(type)) {
            // title and text go into the page exactly as stored, so any markup in them is kept.
            String page = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
            return Reply.bytes("text/html", page.getBytes(StandardCharsets.UTF_8));
        } else if (!"json".equals(type)) {
            return Reply.bytes("text/plain", (title + "\n\n" + text).getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = one("documentId", id);
        answer.addProperty("title", title);
        answer.addProperty("content", text);
        return Reply.json(answer);
    }

    /** The content lists named in listKey (comma separated), merged. */
    private static Reply listContent(StandInServer server, Request r) {
        JsonObject answer = new JsonObject();
        // Lists are merged in listKey order, and a missing listKey is looked up as a list named
        // null. One unknown list refuses the whole request.
        for (String key : String.valueOf(r.param("listKey")).split(",")) {
            JsonObject list = entry(reads(server), "lists", key);
            if (list == null) {
                return error("LIST", "No content list " + key + ".");
            }
            for (Map.Entry<String, JsonElement> part : list.entrySet()) {
                // Arrays under the same name are joined, so lists a and b that both hold items
                // give a's items followed by b's. Objects are merged key by key, with a later
                // list's value replacing an earlier one's.
                if (part.getValue().isJsonArray()) {
                    if (!answer.has(part.getKey())) {
                        answer.add(part.getKey(), new JsonArray());
                    }
                    answer.getAsJsonArray(part.getKey()).addAll(part.getValue().getAsJsonArray());
                } else {
                    if (!answer.has(part.getKey())) {
                        answer.add(part.getKey(), new JsonObject());
                    }
                    part.getValue().getAsJsonObject().entrySet().forEach(e -> answer.getAsJsonObject(part.getKey()).add(e.getKey(), e.getValue()));
                }
            }
        }
        return Reply.json(answer);
    }

    /** The US federal holidays of the year of the request's deviceTimeStamp (yyyyMMddHHmmss). */
    private static Reply holidays(Request r) {
        // The first four characters of deviceTimeStamp are taken as the year, and the parameter is
        // required.
        int year = Integer.parseInt(r.param("deviceTimeStamp").substring(0, 4));
        // New Year's Day, Martin Luther King Jr. Day, Washington's Birthday, Memorial Day,
        // Juneteenth, Independence Day, Labor Day, Columbus Day, Veterans Day, Thanksgiving and
        // Christmas, in calendar order.
        LocalDate[] days = {
                LocalDate.of(year, Month.JANUARY, 1),
                nth(year, Month.JANUARY, 3, DayOfWeek.MONDAY),
                nth(year, Month.FEBRUARY, 3, DayOfWeek.MONDAY),
                LocalDate.of(year, Month.MAY, 1).with(TemporalAdjusters.lastInMonth(DayOfWeek.MONDAY)),
                LocalDate.of(year, Month.JUNE, 19),
                LocalDate.of(year, Month.JULY, 4),
                nth(year, Month.SEPTEMBER, 1, DayOfWeek.MONDAY),
                nth(year, Month.OCTOBER, 2, DayOfWeek.MONDAY),
                LocalDate.of(year, Month.NOVEMBER, 11),
                nth(year, Month.NOVEMBER, 4, DayOfWeek.THURSDAY),
                LocalDate.of(year, Month.DECEMBER, 25)};
        JsonArray holidays = new JsonArray();
        for (LocalDate day : days) {
            // Only a Sunday holiday moves, to the following Monday; every other day is sent as it
            // falls, in the eight-digit form.
            holidays.add((day.getDayOfWeek() == DayOfWeek.SUNDAY ? day.plusDays(1) : day).format(GWO));
        }
        return Reply.json(one("holidays", holidays));
    }

    /** The features blocked on mobile ("splash" of the data: feature -> message). */
    private static Reply splash(StandInServer server) {
        JsonObject answer = new JsonObject();
        // Each splash entry gives two fields: a key feature yields featureBlocked true and
        // featureMessage holding the stored message. isSplashEnabled is always false.
        for (Map.Entry<String, JsonElement> blocked : reads(server).getAsJsonObject("splash").entrySet()) {
            answer.addProperty(blocked.getKey() + "Blocked", true);
            answer.add(blocked.getKey() + "Message", blocked.getValue());
        }
        answer.addProperty("isSplashEnabled", false);
        return Reply.json(answer);
    }

    /** Whether the app version and OS version of the request must or may be updated, and from where. */
    private static Reply forcedUpdate(StandInServer server, Request r) {
        JsonObject versions = reads(server).getAsJsonObject("forcedUpdate");
        String version = r.param("deviceAppVersion");
        JsonObject answer = new JsonObject();
        // An app below minimumVersion must update, and an app below latestVersion is sent the
        // message; with a minimum of 2.100, a latest of 2.300 and an app at 2.200, the update is
        // optional but the message is sent.
        answer.addProperty("updateIsMandatory", older(version, versions.get("minimumVersion").getAsString()));
        answer.addProperty("updateMessage", older(version, versions.get("latestVersion").getAsString())
                ? versions.get("message").getAsString() : "");
        // deviceAppSource picks the store URL; an unknown or missing source gives an empty URL.
        JsonElement store = versions.getAsJsonObject("storeUrls").get(String.valueOf(r.param("deviceAppSource")));
        answer.addProperty("appStoreUpdateUrl", store == null ? "" : store.getAsString());
        // deviceOS uses the same dotted comparison against minimumOs; a missing deviceOS counts as
        // version 0, as does a missing app version above.
        answer.addProperty("operatingSystemNotSupported", older(r.param("deviceOS"), versions.get("minimumOs").getAsString()));
        return Reply.json(answer);
    }

    /** Branches and ATMs within 50 miles of lat/lng, nearest first, at most maxCount. */
    private static Reply branches(StandInServer server, Request r) {
        // lat and lng are checked here; maxCount has no default and must also be given.
        if (r.param("lat") == null || r.param("lng") == null) {
            return error("LOCATION", "No location.");
        }
        double lat = Double.parseDouble(r.param("lat"));
        double lng = Double.parseDouble(r.param("lng"));
        List<JsonObject> near = new ArrayList<JsonObject>();
        for (JsonElement element : reads(server).getAsJsonArray("branches")) {
            // Copied so that distance, label and type are added only to the answer.
            JsonObject branch = element.getAsJsonObject().deepCopy();
            double miles = miles(lat, lng, branch.get("lat").getAsDouble(), branch.get("lng").getAsDouble());
            // The 50-mile limit includes a branch at exactly 50 miles; distance is rounded to two
            // places half up.
            if (miles <= 50) {
                branch.addProperty("distance", BigDecimal.valueOf(miles).setScale(2, RoundingMode.HALF_UP));
                branch.add("label", branch.get("name"));
                branch.add("type", branch.get("locType"));
                near.add(branch);
            }
        }
        // Sorted by the rounded distance; List.sort is stable, so ties keep the data's order.
        near.sort(Comparator.comparing((JsonObject b) -> b.get("distance").getAsDouble()));
        JsonArray locations = new JsonArray();
        near.stream().limit(Integer.parseInt(r.param("maxCount"))).forEach(locations::add);
        return Reply.json(one("locations", locations));
    }

    /** A quote as the library reads it, with its charts and, for a quantity, the gain or loss today. */
    private static JsonObject stock(StandInServer server, JsonObject quote, String quantity) {
        // Copied so that the added fields never reach the stored quote.
        JsonObject stock = quote.deepCopy();
        BigDecimal change = quote.get("change").getAsBigDecimal();
        // The previous close is recent less change, and the percent is change over it to two
        // places half up: recent 105 with change 5 gives a previous close of 100 and 5.00%, and
        // recent 98 with change -2 gives -2.00%.
        BigDecimal previous = quote.get("recent").getAsBigDecimal().subtract(change);
        stock.addProperty("changeDirection", change.signum() > 0 ? "UP" : change.signum() < 0 ? "DOWN" : "UNCHANGED");
        stock.addProperty("changePercent", change.multiply(BigDecimal.valueOf(100)).divide(previous, 2, RoundingMode.HALF_UP) + "%");
        if (quantity != null) {
            // gainLossToday is change times quantity, unrounded: a change of 1.25 and a quantity
            // of 10 give 12.50. quantity must parse as a decimal.
            stock.addProperty("gainLossToday", change.multiply(new BigDecimal(quantity)).toPlainString());
        }
        // The symbol is URL-encoded into the chart link; both chart entries point at /svc/chart
        // and differ only in range.
        String chartUrl = host(server) + "/svc/chart?tickerSymbol="
                + URLEncoder.encode(quote.get("tickerSymbol").getAsString(), StandardCharsets.UTF_8) + "&range=";
        JsonObject oneDay = one("label", "1 day");
        oneDay.addProperty("url", chartUrl + "1D");
        oneDay.addProperty("type", "1D");
        JsonObject oneYear = one("label", "1 year");
        oneYear.addProperty("url", chartUrl + "1Y");
        oneYear.addProperty("type", "1Y");
        stock.add("chart1", oneDay);
        stock.add("chart2", oneYear);
        JsonArray charts = new JsonArray();
        charts.add(oneDay);
        charts.add(oneYear);
        stock.add("charts", charts);
        return stock;
    }

    private static JsonObject quote(StandInServer server, String symbol) {
        for (JsonElement element : reads(server).getAsJsonArray("quotes")) {
            // Matched ignoring case. The first quote with the symbol wins, and the stored object
            // itself is returned, which is why stock copies it before adding fields.
            if (element.getAsJsonObject().get("tickerSymbol").getAsString().equalsIgnoreCase(symbol)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A card account of the sign-in's "accounts", or null. */
    static JsonObject card(StandInServer server, String id) {
        for (JsonElement element : server.data.getAsJsonArray("accounts")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The object under key in the object under group (or in parent itself when group is null), or null. */
    private static JsonObject entry(JsonObject parent, String group, String key) {
        // A missing key gives null, and so does a key holding an array or a plain value, so
        // callers only need to test for null.
        JsonObject in = group == null ? parent : parent.getAsJsonObject(group);
        JsonElement found = key == null ? null : in.get(key);
        return found == null || !found.isJsonObject() ? null : found.getAsJsonObject();
    }

    private static JsonObject reads(StandInServer server) {
        // Read on every call, so a change made to server.data shows at the next request.
        return server.data.getAsJsonObject("reads");
    }

    private static String host(StandInServer server) {
        // Links built here are absolute, on the loopback address and the port from the settings.
        return "http://127.0.0.1:" + server.settings.getProperty("port");
    }

    private static String documentUrl(StandInServer server, String documentId) {
        // The content path comes from the URL table entry environment.URL.path_content, and the
        // document is asked for as html.
        return host(server) + server.urls.getProperty("environment.URL.path_content") + "?type=html&documentId=" + documentId;
    }

    private static String user(Request r) {
        // Handlers treat a null result as not signed in.
        return BankEndpoints.sessionUser(r.cookie("SMSESSION"));
    }

    /**
     * value is written through addProperty, so a null value becomes JSON null, and callers that
     * need a number or an object replace it afterwards. format is left out when null.
     */
    private static JsonObject value(String fieldId, String field, String value, String format) {
        JsonObject item = one("fieldId", fieldId);
        item.addProperty("field", field);
        item.addProperty("value", value);
        if (format != null) {
            item.addProperty("format", format);
        }
        return item;
    }

    /**
     * The amount stays a string, wrapped together with the currency USD.
     */
    private static JsonObject money(String fieldId, String field, String amount) {
        JsonObject item = value(fieldId, field, null, null);
        JsonObject money = one("value", amount);
        money.addProperty("currency", "USD");
        item.add("value", money);
        return item;
    }

    /**
     * A JsonElement is added as it is; anything else is cast to String, so only strings and JSON
     * values may be passed.
     */
    private static JsonObject one(String key, Object value) {
        JsonObject object = new JsonObject();
        if (value instanceof JsonElement) {
            object.add(key, (JsonElement) value);
        } else {
            object.addProperty(key, (String) value);
        }
        return object;
    }

    /** Whether dotted version a is below b ("2.200" < "2.300", "8" < "15"). */
    static boolean older(String a, String b) {
        // Missing parts count as 0, so 2 and 2.0 are equal and neither is older. In a, each
        // non-digit becomes 0, so 2b reads as 20 and a null a becomes the text null, read as 0;
        // the parts of b must be plain digits.
        String[] x = String.valueOf(a).split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    private static LocalDate nth(int year, Month month, int n, DayOfWeek day) {
        // dayOfWeekInMonth picks the nth such weekday of the month, so n 3 with MONDAY gives the
        // third Monday.
        return LocalDate.of(year, month, 1).with(TemporalAdjusters.dayOfWeekInMonth(n, day));
    }

    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        // Haversine great-circle distance on a sphere of radius 3958.8 miles; two points one
        // degree of latitude apart come out at about 69.1 miles.
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 3958.8 * Math.asin(Math.sqrt(h));
    }

    private static Reply notSignedIn() {
        return error("SESSION", "Not signed in.");
    }

    private static Reply error(String code, String message) {
        // Every refusal uses the same shape with severity 300; only the code and the message vary.
        return Reply.json(Map.of("errors", List.of(Map.of("code", code, "message", message, "severity", 300))));
    }

    private static String number(int digits) {
        StringBuilder number = new StringBuilder();
        // Each digit is drawn from SecureRandom separately and leading zeros are kept, so 12
        // digits always give 12 characters.
        for (int i = 0; i < digits; i++) {
            number.append(RANDOM.nextInt(10));
        }
        return number.toString();
    }
}
