/*
 * Stand-in for the bank's move-money services (part of the stand-in server, StandInServer): transfers
 * between the customer's accounts, wires and bill pay, written from what the app's client library
 * sends and reads. The work is done in memory, starting from the "moveMoney" data of
 * stubs/standin-data.json: the deposit accounts money moves from, the business card a transfer can
 * pay ("cardAccount", its balance the "current" one of "accounts"), the wire payees, the bill pay
 * payees and the merchant directory a payee search looks in.
 *
 * Adding or changing a transfer, wire, bill payment or payee takes two calls: the first
 * (validateOnly=true) checks the request and answers a formId; the second presents that formId and
 * the stand-in does what was checked, once. A committed transfer, wire or payment takes its amount
 * from the funding account at once (a transfer to the card lowers what the card owes), an edit moves
 * the difference and a cancel gives the amount back. An amount above the funding account's balance
 * is refused (error AMOUNT), as is a date before the earliest one (error DATE). A bill image search
 * reads the bill from the JPEG's comment segment: key=value lines (name, accountNumber, amountDue,
 * minDueAmount, balDueAmount, invoiceNum, dueDate, addressLine1, addressLine2, city, state, postalCode).
 * Dates are yyyyMMdd; ids and tokens are digits.
 */
package com.braletec.standin;

import com.braletec.standin.StandInServer.Reply;
import com.braletec.standin.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

public final class MoveMoneyEndpoints {

    private static final String TRANSFER = "transfer";
    private static final String WIRE = "wire";
    private static final String BILL = "bill payment";
    private static final String SCHEDULED = "Scheduled";
    private static final String[][] FREQUENCIES = {{"ONE_TIME", "One-Time"}, {"WEEKLY", "Weekly"},
            {"BIWEEKLY", "Every 2 Weeks"}, {"MONTHLY", "Monthly"}, {"QUARTERLY", "Quarterly"},
            {"SEMI_ANNUALLY", "Twice a Year"}, {"YEARLY", "Yearly"}};
    private static final String[] ADDRESS_KEYS = {"addressLine1", "addressLine2", "city", "state", "postalCode"};

    /** A transfer, wire or bill payment: committed, or the values a validated request will commit. */
    private static final class Move {
        final String kind;
        String id;
        String token;
        String modelId;
        String modelToken;
        String from;
        String to;
        BigDecimal amount;
        String dueDate;
        String processDate;
        String memo = "";
        String recipientMessage = "";
        String bankMessage = "";
        String frequency = "ONE_TIME";
        String remaining = "";
        boolean openEnded;
        String status = SCHEDULED;

        Move(String kind) {
            this.kind = kind;
        }

        void set(Move m) {
            id = m.id;
            token = m.token;
            modelId = m.modelId;
            modelToken = m.modelToken;
            from = m.from;
            to = m.to;
            amount = m.amount;
            dueDate = m.dueDate;
            processDate = m.processDate;
            memo = m.memo;
            recipientMessage = m.recipientMessage;
            bankMessage = m.bankMessage;
            frequency = m.frequency;
            remaining = m.remaining;
            openEnded = m.openEnded;
            status = m.status;
        }
    }

    /** What a validated request does when its formId comes back. */
    private static final class Form {
        final String purpose;
        final Supplier<Reply> commit;

        Form(String purpose, Supplier<Reply> commit) {
            this.purpose = purpose;
            this.commit = commit;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicLong IDS = new AtomicLong(400000000L);
    /** Deposit accounts (available balance) and the card (what it owes), by id. */
    private static final Map<String, BigDecimal> BALANCES = new LinkedHashMap<String, BigDecimal>();
    private static final Map<String, JsonObject> ACCOUNTS = new LinkedHashMap<String, JsonObject>();
    private static final Map<String, JsonObject> WIRE_PAYEES = new LinkedHashMap<String, JsonObject>();
    private static final Map<String, JsonObject> PAYEES = new LinkedHashMap<String, JsonObject>();
    private static final List<JsonObject> MERCHANTS = new ArrayList<JsonObject>();
    private static final Map<String, Move> MOVES = new LinkedHashMap<String, Move>();
    private static final Map<String, Form> FORMS = new HashMap<String, Form>();
    private static String card;

    private MoveMoneyEndpoints() {
    }

    public static void register(StandInServer server) {
        load(server.data);
        route(server, MoveMoneyEndpoints::transferOptions, "path_xfer_options");
        route(server, r -> add(TRANSFER, r), "path_add_transfer");
        route(server, r -> edit(TRANSFER, r), "path_edit_transfer");
        route(server, r -> cancel(TRANSFER, r), "path_cancel_transfer");
        route(server, r -> list(TRANSFER, r, false), "path_list_transfer");
        route(server, MoveMoneyEndpoints::transferDetail, "path_xfer_detail");
        route(server, MoveMoneyEndpoints::transferReference, "path_xfer_ref");
        route(server, MoveMoneyEndpoints::transferDates, "path_xfer_available_dates");
        route(server, MoveMoneyEndpoints::wirePayees, "path_wire_get_payees");
        route(server, r -> add(WIRE, r), "path_add_wire");
        route(server, r -> edit(WIRE, r), "path_edit_wire");
        route(server, r -> cancel(WIRE, r), "path_cancel_wire");
        route(server, r -> list(WIRE, r, false), "path_list_wire");
        route(server, r -> add(BILL, r), "path_add_bill_pay");
        route(server, r -> edit(BILL, r), "path_modify_bill_pay", "path_modify_pay");
        route(server, r -> cancel(BILL, r), "path_cancel_bill_pay", "path_cancel_pay");
        route(server, r -> list(BILL, r, false), "path_list_bill_pay");
        route(server, r -> list(BILL, r, true), "path_pay_activity");
        route(server, MoveMoneyEndpoints::billDetail, "path_list_bill_pay_details");
        route(server, MoveMoneyEndpoints::billReference, "path_list_bill_pay_edit_reference");
        route(server, MoveMoneyEndpoints::billDates, "path_bill_pay_available_dates");
        route(server, MoveMoneyEndpoints::payees, "path_list_payees");
        route(server, MoveMoneyEndpoints::payeeSearch, "path_payee_search", "path_bill_pay_payee_search");
        route(server, MoveMoneyEndpoints::addPayee, "path_add_payee", "path_bill_pay_payee_add");
        route(server, MoveMoneyEndpoints::editPayee, "path_modify_payee", "path_bill_pay_payee_modify");
        route(server, MoveMoneyEndpoints::deletePayee, "path_delete_payee", "path_bill_pay_delete_payee");
        route(server, MoveMoneyEndpoints::imageSearch, "path_payee_image_search", "path_bill_pay_image_search");
    }

    /** The balance the stand-in holds now for a deposit account or the card (what it owes). */
    public static synchronized BigDecimal balance(String accountId) {
        return BALANCES.get(accountId);
    }

    /** Every key's endpoint answers only a signed-in session, one request at a time. */
    private static void route(StandInServer server, StandInServer.Endpoint endpoint, String... urlKeys) {
        for (String key : urlKeys) {
            server.routeKey(key, r -> {
                if (BankEndpoints.sessionUser(r.cookie("SMSESSION")) == null) {
                    return error("SESSION", "Not signed in.");
                }
                synchronized (MoveMoneyEndpoints.class) {
                    return endpoint.handle(r);
                }
            });
        }
    }

    private static synchronized void load(JsonObject data) {
        JsonObject moveMoney = data.getAsJsonObject("moveMoney");
        for (JsonElement e : moveMoney.getAsJsonArray("depositAccounts")) {
            JsonObject account = e.getAsJsonObject();
            ACCOUNTS.put(s(account, "id"), account);
            BALANCES.put(s(account, "id"), new BigDecimal(s(account, "balance")));
        }
        card = s(moveMoney, "cardAccount");
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            if (s(account, "id").equals(card)) {
                ACCOUNTS.put(card, account);
                for (JsonElement detail : account.getAsJsonArray("details")) {
                    if ("current".equals(s(detail.getAsJsonObject(), "type"))) {
                        BALANCES.put(card, new BigDecimal(s(detail.getAsJsonObject(), "value")));
                    }
                }
            }
        }
        for (JsonElement e : moveMoney.getAsJsonArray("wirePayees")) {
            JsonObject payee = e.getAsJsonObject().deepCopy();
            payee.addProperty("accountNumberMask", last4(s(payee, "accountNumber")));
            WIRE_PAYEES.put(s(payee, "payeeId"), payee);
        }
        for (JsonElement e : moveMoney.getAsJsonArray("billPayees")) {
            JsonObject payee = e.getAsJsonObject().deepCopy();
            payee.addProperty("token", number(9));
            payee.addProperty("status", "Active");
            payee.addProperty("leadTime", lead(s(payee, "product")));
            payee.addProperty("accountNumberMask", last4(s(payee, "accountNumber")));
            PAYEES.put(s(payee, "payeeId"), payee);
        }
        for (JsonElement e : moveMoney.getAsJsonArray("merchants")) {
            MERCHANTS.add(e.getAsJsonObject());
        }
    }

    // ---- validate, then commit with the formId ----

    private static Reply validated(String purpose, JsonObject answer, Supplier<Reply> commit) {
        String formId = "F" + number(12);
        FORMS.put(formId, new Form(purpose, commit));
        answer.addProperty("formId", formId);
        return Reply.json(answer);
    }

    private static Reply commit(Request r, String purpose) {
        Form form = FORMS.get(String.valueOf(r.param("formId")));
        if (form == null || !form.purpose.equals(purpose)) {
            return error("FORM", "Nothing was validated under this form, or it was already done.");
        }
        FORMS.remove(r.param("formId"));
        return form.commit.get();
    }

    // ---- transfers, wires and bill payments ----

    private static Reply add(String kind, Request r) {
        if (!"true".equals(r.param("validateOnly"))) {
            return commit(r, "add " + kind);
        }
        Move move = new Move(kind);
        fill(move, r);
        Reply refused = refusal(move, null);
        return refused != null ? refused : validated("add " + kind, answer(move, "Validated"), () -> {
            Reply again = refusal(move, null);
            if (again != null) {
                return again;
            }
            move.id = String.valueOf(IDS.incrementAndGet());
            move.token = number(9);
            move.modelId = String.valueOf(IDS.incrementAndGet());
            move.modelToken = number(9);
            MOVES.put(move.id, move);
            book(move, 1);
            return Reply.json(answer(move, move.status));
        });
    }

    private static Reply edit(String kind, Request r) {
        if (!"true".equals(r.param("validateOnly"))) {
            return commit(r, "edit " + kind);
        }
        Move old = find(kind, r);
        if (old == null) {
            return error("PAYMENT", "No scheduled " + kind + " with this id and token.");
        }
        Move move = new Move(kind);
        move.set(old);
        fill(move, r);
        Reply refused = refusal(move, old);
        return refused != null ? refused : validated("edit " + kind, answer(move, "Validated"), () -> {
            Reply again = SCHEDULED.equals(old.status) ? refusal(move, old) : error("PAYMENT", "The " + kind + " was cancelled.");
            if (again != null) {
                return again;
            }
            book(old, -1);
            old.set(move);
            book(old, 1);
            return Reply.json(answer(old, BILL.equals(kind) ? "Completed" : old.status));
        });
    }

    private static Reply cancel(String kind, Request r) {
        Move move = find(kind, r);
        if (move == null) {
            return error("PAYMENT", "No scheduled " + kind + " with this id and token.");
        }
        book(move, -1);
        move.status = "Cancelled";
        return Reply.json(answer(move, move.status));
    }

    /** The scheduled move a request names by paymentId and paymentToken, or by its model's id and token. */
    private static Move find(String kind, Request r) {
        for (Move m : MOVES.values()) {
            if (m.kind.equals(kind) && SCHEDULED.equals(m.status)
                    && (m.id.equals(r.param("paymentId")) && m.token.equals(r.param("paymentToken"))
                    || m.modelId.equals(r.param("paymentModelId")) && m.modelToken.equals(r.param("paymentModelToken")))) {
                return m;
            }
        }
        return null;
    }

    /** Takes the values a request sends; what it leaves out stays as it was. */
    private static void fill(Move m, Request r) {
        m.from = or(r.param("accountId"), m.from);
        m.to = or(r.param(TRANSFER.equals(m.kind) ? "creditAccountId" : "payeeId"), m.to);
        m.amount = r.param("amount") == null ? m.amount : amount(r.param("amount"));
        m.dueDate = or(r.param("dueDate"), m.dueDate);
        m.memo = or(r.param("memo"), m.memo);
        m.recipientMessage = or(r.param("recipientMessage"), m.recipientMessage);
        m.bankMessage = or(r.param("bankMessage"), m.bankMessage);
        m.frequency = or(frequency(r.param("frequency")), m.frequency);
        m.remaining = or(r.param("remainingInstances"), or(r.param("numberOfPayments"), m.remaining));
        m.openEnded = r.param("openEnded") == null ? m.openEnded : Boolean.parseBoolean(r.param("openEnded"));
        LocalDate due = date(m.dueDate);
        // a bill is sent its payee's lead time before it is due; transfers and wires go on the day
        m.processDate = due == null || lead(m) == 0 ? m.dueDate : format(max(shift(due, -lead(m)), LocalDate.now()));
    }

    /** Why the stand-in refuses a move (old: the move an edit changes), or null. */
    private static Reply refusal(Move m, Move old) {
        if (m.from == null || !ACCOUNTS.containsKey(m.from) || m.from.equals(card)) {
            return error("ACCOUNT", "Choose one of your deposit accounts to pay from.");
        }
        if (TRANSFER.equals(m.kind) ? !ACCOUNTS.containsKey(m.to) || m.to.equals(m.from)
                : !(WIRE.equals(m.kind) ? WIRE_PAYEES : PAYEES).containsKey(m.to) || "Deleted".equals(s(payee(m), "status"))) {
            return error(TRANSFER.equals(m.kind) ? "ACCOUNT" : "PAYEE", "Choose where the money goes.");
        }
        BigDecimal available = BALANCES.get(m.from);
        if (old != null && old.from.equals(m.from)) {
            available = available.add(old.amount);
        }
        if (m.amount == null || m.amount.signum() <= 0) {
            return error("AMOUNT", "Enter an amount more than $0.00.");
        }
        if (m.amount.compareTo(available) > 0) {
            return error("AMOUNT", "The amount is more than the $" + money(available) + " available in "
                    + s(ACCOUNTS.get(m.from), "nickname") + ".");
        }
        LocalDate due = date(m.dueDate);
        LocalDate earliest = shift(LocalDate.now(), lead(m));
        if (due == null || due.isBefore(earliest)) {
            return error("DATE", "Choose a date on or after " + format(earliest) + ".");
        }
        return null;
    }

    /** Takes a move's amount from its funding account (sign 1) or gives it back (sign -1). */
    private static void book(Move m, int sign) {
        BigDecimal amount = m.amount.multiply(BigDecimal.valueOf(sign));
        BALANCES.merge(m.from, amount.negate(), BigDecimal::add);
        if (TRANSFER.equals(m.kind)) {
            BALANCES.merge(m.to, m.to.equals(card) ? amount.negate() : amount, BigDecimal::add);
        }
    }

    /** The answer to a validation, a commit or a cancel: a bill payment's at the top, the others' under "payment". */
    private static JsonObject answer(Move m, String status) {
        JsonObject payment = obj("paymentId", m.id, "status", status, "processDate", m.processDate, "dueDate", m.dueDate,
                "memo", m.memo, "totalPaymentAmount", money(m.amount));
        if (!BILL.equals(m.kind)) {
            return obj("payment", payment);
        }
        payment.addProperty("includesOptionalProductFee", "false");
        payment.add("from", obj("id", m.from, "name", s(ACCOUNTS.get(m.from), "nickname"), "mask", s(ACCOUNTS.get(m.from), "mask")));
        payment.add("billPayPayee", obj("name", s(payee(m), "name"), "nickName", s(payee(m), "nickName"), "mask", s(payee(m), "accountNumberMask")));
        return payment;
    }

    private static Reply list(String kind, Request r, boolean activity) {
        List<Move> moves = new ArrayList<Move>();
        for (Move m : MOVES.values()) {
            if (m.kind.equals(kind) && (r.param("paymentId") == null || m.id.equals(r.param("paymentId")))
                    && (r.param("payeeId") == null || m.to.equals(r.param("payeeId")))) {
                moves.add(0, m);
            }
        }
        int start = Math.max(1, integer(r.param("start"), 1));
        int rows = Math.max(1, integer(r.param("rows"), 25));
        int end = Math.min(moves.size(), start - 1 + rows);
        JsonArray items = new JsonArray();
        for (Move m : moves.subList(Math.min(start - 1, end), end)) {
            items.add(activity ? activityItem(m) : item(m));
        }
        JsonObject page = obj("more", end < moves.size(), "end", end, "pageItems", items,
                "pageInfo", obj("currentPage", (start - 1) / rows + 1, "totalPages", Math.max(1, (moves.size() + rows - 1) / rows)));
        return Reply.json(obj("frequencyList", frequencies(), "paymentsPage", page));
    }

    /** A list item as the transfer, wire and bill pay parsers read it. */
    private static JsonObject item(Move m) {
        JsonObject from = ACCOUNTS.get(m.from);
        JsonObject to = TRANSFER.equals(m.kind) ? ACCOUNTS.get(m.to) : payee(m);
        String toName = s(to, TRANSFER.equals(m.kind) ? "nickname" : "nickName");
        String toMask = s(to, TRANSFER.equals(m.kind) ? "mask" : "accountNumberMask");
        boolean scheduled = SCHEDULED.equals(m.status);
        boolean oneTime = "ONE_TIME".equals(m.frequency);
        return obj("paymentId", m.id, "paymentToken", m.token, "paymentModelId", m.modelId, "paymentModelToken", m.modelToken,
                "amount", money(m.amount), "dueDate", m.dueDate, "processDate", m.processDate, "memo", m.memo,
                "status", m.status, "cancellable", scheduled, "updatable", scheduled,
                "repeatingSeriesCancelable", scheduled && !oneTime, "repeatingSeriesUpdatable", scheduled && !oneTime,
                "frequency", oneTime ? "One-Time" : m.frequency, "remainingInstances", m.remaining, "openEnded", m.openEnded,
                "fundingAccountId", m.from, "accountId", m.from, "fundingAccountNickName", s(from, "nickname"),
                "fundingAccountNumber", s(from, "mask"),
                "creditAccountId", m.to, "payeeId", m.to, "creditAccountNickName", toName, "payeeNickName", toName,
                "creditAccountNumber", toMask, "payeeAccountMask", toMask,
                "recipientMessage", m.recipientMessage, "bankMessage", m.bankMessage, "fedReference", "",
                "from", obj("id", m.from, "name", s(from, "nickname"), "mask", s(from, "mask")),
                "billPayPayee", obj("name", s(to, "name"), "nickName", toName, "mask", toMask));
    }

    /** A payment activity item: its fields as labelled values. */
    private static JsonObject activityItem(Move m) {
        JsonArray values = new JsonArray();
        values.add(obj("fieldId", "date", "field", "Deliver by", "value", m.dueDate));
        values.add(obj("fieldId", "debit-credit-amnt", "field", "Amount", "value", "-$" + money(m.amount)));
        values.add(obj("fieldId", "trans-type", "field", "Status", "value", m.status));
        return obj("paymentId", m.id, "headerText", s(payee(m), "nickName"), "product", s(payee(m), "product"), "values", values);
    }

    // ---- transfer reference data ----

    private static Reply transferOptions(Request r) {
        JsonArray options = new JsonArray();
        for (String from : ACCOUNTS.keySet()) {
            if (!from.equals(card)) {
                JsonArray to = new JsonArray();
                for (String id : ACCOUNTS.keySet()) {
                    if (!id.equals(from)) {
                        to.add(option(id));
                    }
                }
                options.add(obj("debitOption", option(from), "creditOptions", to));
            }
        }
        return Reply.json(obj("xferOptions", options, "earliestDueDate", format(shift(LocalDate.now(), 0))));
    }

    private static JsonObject option(String id) {
        return obj("id", id, "name", s(ACCOUNTS.get(id), "nickname"), "mask", s(ACCOUNTS.get(id), "mask"), "external", false,
                "balance", balanceOf(id));
    }

    private static JsonObject balanceOf(String id) {
        return id.equals(card) ? obj("type", "CURRENT", "label", "Current balance", "value", money(BALANCES.get(id)))
                : obj("type", "AVAILABLE", "label", "Available balance", "value", money(BALANCES.get(id)));
    }

    /** An account as the responses' Account objects read it. */
    private static JsonObject account(String id) {
        return obj("id", id, "name", s(ACCOUNTS.get(id), "nickname"), "nickname", s(ACCOUNTS.get(id), "nickname"),
                "mask", s(ACCOUNTS.get(id), "mask"), "balance", balanceOf(id));
    }

    private static Reply transferDetail(Request r) {
        Move m = MOVES.get(String.valueOf(r.param("paymentId")));
        if (m == null || !TRANSFER.equals(m.kind)) {
            return error("PAYMENT", "No such transfer.");
        }
        boolean scheduled = SCHEDULED.equals(m.status);
        return Reply.json(obj("id", m.id, "token", m.token, "status", m.status, "updatable", scheduled, "cancellable", scheduled,
                "amount", obj("type", "AMOUNT", "label", "Amount", "value", money(m.amount)),
                "toAccount", account(m.to), "fundingAccount", account(m.from), "messages", memo(m), "recurrence", recurrence(m),
                "timings", array(timing("SEND_ON", "Send on", m.processDate), timing("DELIVER_BY", "Deliver by", m.dueDate))));
    }

    private static Reply transferReference(Request r) {
        Move m = find(TRANSFER, r);
        if (m == null) {
            return error("PAYMENT", "No scheduled transfer with this id and token.");
        }
        JsonArray funding = new JsonArray();
        for (String id : ACCOUNTS.keySet()) {
            if (!id.equals(card)) {
                funding.add(account(id));
            }
        }
        String earliest = format(shift(LocalDate.now(), 0));
        return Reply.json(obj("id", m.id, "token", m.token, "amount", obj("type", "AMOUNT", "label", "Amount", "value", money(m.amount)),
                "toAccount", account(m.to), "recurrence", recurrence(m),
                "defaultAvailableDates", dates(shift(LocalDate.now(), 0), "ONE_TIME", 30),
                "defaultFundingAccountId", m.from, "fundingAccounts", funding, "messages", memo(m),
                "timingOptions", array(timing("EARLIEST_DUE", "Earliest date", earliest), timing("SEND_ON", "Send on", m.processDate),
                        timing("DELIVER_BY", "Deliver by", m.dueDate)),
                "frequencyOptions", frequencies(), "subFrequencyOptions", new JsonArray()));
    }

    /** The dates a transfer to toId can be made on: the next 30 business days, or a series' instances. */
    private static Reply transferDates(Request r) {
        String frequency = frequency(r.param("frequency"));
        if (!ACCOUNTS.containsKey(r.param("toId")) || frequency == null) {
            return error("ACCOUNT", "Choose where the money goes and how often.");
        }
        int count = integer(r.param("remainingPayments"), "ONE_TIME".equals(frequency) ? 30 : 12);
        return Reply.json(obj("availableDates", dates(shift(LocalDate.now(), 0), frequency, count)));
    }

    // ---- wires ----

    private static Reply wirePayees(Request r) {
        JsonArray payees = new JsonArray();
        for (JsonObject payee : WIRE_PAYEES.values()) {
            if (r.param("payeeId") == null || s(payee, "payeeId").equals(r.param("payeeId"))) {
                String today = format(shift(LocalDate.now(), 0));
                payees.add(obj("payeeId", s(payee, "payeeId"), "nickName", s(payee, "nickName"),
                        "accountNumber", s(payee, "accountNumberMask"), "bankInstructions", s(payee, "bankInstructions"),
                        "specialInstructions", s(payee, "specialInstructions"), "memo", s(payee, "memo"),
                        "earliestPaymentSendDate", today, "earliestPaymentDeliveryDate", today));
            }
        }
        return Reply.json(obj("payees", payees));
    }

    // ---- bill payments ----

    private static Reply billDetail(Request r) {
        Move m = MOVES.get(String.valueOf(r.param("paymentId")));
        if (m == null || !BILL.equals(m.kind)) {
            return error("PAYMENT", "No such bill payment.");
        }
        boolean scheduled = SCHEDULED.equals(m.status);
        JsonObject payee = payee(m);
        return Reply.json(obj("id", m.id, "token", m.token, "product", s(payee, "product"), "status", m.status,
                "updatable", scheduled, "cancellable", scheduled, "confirmationNumber", "BP" + m.id,
                "amount", money(m.amount), "totalPaymentAmount", money(m.amount),
                "from", account(m.from), "billPayPayee", obj("name", s(payee, "name"), "nickname", s(payee, "nickName"),
                        "mask", s(payee, "accountNumberMask")),
                "recurrence", recurrence(m), "messages", obj("type", "MEMO", "value", m.memo),
                "timingOptions", array(timing("SEND_ON", "Send on", m.processDate), timing("DELIVER_BY", "Deliver by", m.dueDate))));
    }

    private static Reply billReference(Request r) {
        Move m = MOVES.get(String.valueOf(r.param("paymentId")));
        if (m == null || !BILL.equals(m.kind) || !SCHEDULED.equals(m.status)) {
            return error("PAYMENT", "No scheduled bill payment with this id.");
        }
        // a one-time payment has no recurrence: its edit changes the payment itself
        return Reply.json(obj("id", m.id, "token", m.token, "product", s(payee(m), "product"), "fundingAccountId", m.from,
                "amount", money(m.amount), "dueDate", m.dueDate, "processDate", m.processDate, "memo", m.memo,
                "recurrence", "ONE_TIME".equals(m.frequency) ? null : recurrence(m),
                "paymentOptionId", "-999", "advancedPaymentOptionId", "-999"));
    }

    /** The due date a bill of this product can have (toId asked for, fromId the day it is entered) and its send date. */
    private static Reply billDates(Request r) {
        LocalDate asked = date(r.param("toId"));
        if (asked == null) {
            return error("DATE", "Choose a due date.");
        }
        LocalDate entered = date(r.param("fromId"));
        int lead = lead(r.param("product"));
        LocalDate due = shift(max(asked, shift(max(entered == null ? LocalDate.now() : entered, LocalDate.now()), lead)), 0);
        return Reply.json(obj("product", r.param("product"), "dueDate", format(due), "processDate", format(shift(due, -lead))));
    }

    // ---- bill pay payees ----

    private static Reply payees(Request r) {
        JsonArray payees = new JsonArray();
        for (JsonObject payee : PAYEES.values()) {
            if (!"Deleted".equals(s(payee, "status"))
                    && (r.param("payeeId") == null || s(payee, "payeeId").equals(r.param("payeeId")))
                    && (r.param("accountId") == null || s(payee, "accountNumber").equals(r.param("accountId")))
                    && (!"PAYMENT_ACTIVITY".equals(r.param("listType")) || hasPayments(s(payee, "payeeId")))) {
                payees.add(payeeOut(payee));
            }
        }
        JsonObject answer = obj("payees", payees, "fundingAccounts", fundingAccounts());
        if (r.param("payeeId") != null && payees.size() == 1) {
            JsonObject payee = payees.get(0).getAsJsonObject();
            answer.add("earliestDueDate", payee.get("earliestPaymentDeliveryDate"));
            answer.add("earliestProcessDate", payee.get("earliestPaymentSendDate"));
        }
        return Reply.json(answer);
    }

    private static boolean hasPayments(String payeeId) {
        for (Move m : MOVES.values()) {
            if (BILL.equals(m.kind) && m.to.equals(payeeId)) {
                return true;
            }
        }
        return false;
    }

    /** A payee as the lists show it: the account number only masked, its earliest dates. */
    private static JsonObject payeeOut(JsonObject payee) {
        JsonObject out = payee.deepCopy();
        out.remove("accountNumber");
        LocalDate earliest = shift(LocalDate.now(), lead(s(payee, "product")));
        out.addProperty("earliestPaymentDeliveryDate", format(earliest));
        out.addProperty("earliestPaymentSendDate", format(shift(earliest, -lead(s(payee, "product")))));
        out.addProperty("updatable", true);
        out.addProperty("deletable", true);
        return out;
    }

    private static JsonArray fundingAccounts() {
        JsonArray accounts = new JsonArray();
        for (String id : ACCOUNTS.keySet()) {
            if (!id.equals(card)) {
                boolean first = accounts.size() == 0;
                accounts.add(obj("optionId", id, "accountId", id, "availableBalance", money(BALANCES.get(id)),
                        "isDefaultAccount", first, "defaultAccount", first, "nickname", s(ACCOUNTS.get(id), "nickname"),
                        "mask", s(ACCOUNTS.get(id), "mask"),
                        "displayLabel", s(ACCOUNTS.get(id), "nickname") + " (" + s(ACCOUNTS.get(id), "mask") + ")"));
            }
        }
        return accounts;
    }

    private static Reply payeeSearch(Request r) {
        return Reply.json(obj("payees", merchants(r.param("name"), r.param("postalCode")), "fundingAccounts", fundingAccounts()));
    }

    /** The directory's merchants whose name holds name and whose zip code starts like postalCode. */
    private static JsonArray merchants(String name, String postalCode) {
        JsonArray found = new JsonArray();
        for (JsonObject merchant : MERCHANTS) {
            String zip = s(merchant.getAsJsonObject("address"), "postalCode");
            if (name != null && s(merchant, "name").toLowerCase().contains(name.trim().toLowerCase())
                    && postalCode != null && postalCode.length() >= 5 && zip.startsWith(postalCode.substring(0, 5))) {
                found.add(merchant);
            }
        }
        return found;
    }

    private static Reply addPayee(Request r) {
        if (!"true".equals(r.param("validateOnly"))) {
            return commit(r, "add payee");
        }
        JsonObject payee = new JsonObject();
        payee.addProperty("product", "MERCHANT");
        payee.addProperty("leadTime", lead("MERCHANT"));
        payee.addProperty("status", "Active");
        payee.add("address", new JsonObject());
        for (JsonObject merchant : MERCHANTS) {
            if (s(merchant, "optionId").equals(r.param("optionId"))) {
                payee.add("address", merchant.getAsJsonObject("address").deepCopy());
                payee.getAsJsonObject("address").add("phoneNumber", merchant.get("phone"));
            }
        }
        Reply refused = fillPayee(payee, r);
        return refused != null ? refused : validated("add payee", obj("payee", payeeOut(payee)), () -> {
            payee.addProperty("payeeId", String.valueOf(IDS.incrementAndGet()));
            payee.addProperty("token", number(9));
            PAYEES.put(s(payee, "payeeId"), payee);
            return Reply.json(obj("payee", payeeOut(payee)));
        });
    }

    private static Reply editPayee(Request r) {
        if (!"true".equals(r.param("validateOnly"))) {
            return commit(r, "edit payee");
        }
        JsonObject old = PAYEES.get(String.valueOf(r.param("payeeId")));
        if (old == null || "Deleted".equals(s(old, "status")) || !s(old, "token").equals(r.param("token"))) {
            return error("PAYEE", "No payee with this id and token.");
        }
        JsonObject payee = old.deepCopy();
        Reply refused = fillPayee(payee, r);
        return refused != null ? refused : validated("edit payee", payeeAnswer(payee), () -> {
            PAYEES.put(s(payee, "payeeId"), payee);
            return Reply.json(payeeAnswer(payee));
        });
    }

    private static JsonObject payeeAnswer(JsonObject payee) {
        return obj("payee", obj("payeeId", s(payee, "payeeId"), "status", s(payee, "status"), "leadTime", payee.get("leadTime"),
                "accountNumberMask", s(payee, "accountNumberMask")));
    }

    /** Takes a payee's fields from a request; a payee needs a name and a full address. */
    private static Reply fillPayee(JsonObject payee, Request r) {
        for (String key : new String[] {"name", "nickName", "memo"}) {
            put(payee, key, r.param(key));
        }
        if (r.param("accountNumber") != null && !r.param("accountNumber").isEmpty()) {
            payee.addProperty("accountNumber", r.param("accountNumber"));
            payee.addProperty("accountNumberMask", last4(r.param("accountNumber")));
        }
        JsonObject address = payee.getAsJsonObject("address");
        for (String key : new String[] {"addressLine1", "addressLine2", "city", "state"}) {
            put(address, key, r.param(key));
        }
        put(address, "postalCode", r.param("zipCode"));
        put(address, "phoneNumber", r.param("phone"));
        if (s(payee, "name").isEmpty() || s(address, "addressLine1").isEmpty() || s(address, "city").isEmpty()
                || !s(address, "state").matches("[A-Z]{2}") || !s(address, "postalCode").matches("\\d{5}(\\d{4})?")) {
            return error("PAYEE", "Enter the payee's name and full address.");
        }
        return null;
    }

    private static Reply deletePayee(Request r) {
        JsonObject payee = PAYEES.get(String.valueOf(r.param("payeeId")));
        if (payee == null || "Deleted".equals(s(payee, "status")) || !s(payee, "token").equals(r.param("token"))) {
            return error("PAYEE", "No payee with this id and token.");
        }
        payee.addProperty("status", "Deleted");
        return Reply.json("{}");
    }

    /** Reads the bill in the image's JPEG comment and looks its merchant up in the directory. */
    private static Reply imageSearch(Request r) {
        StandInServer.Part image = r.parts.get("frontImageData");
        String text = image == null || !"JPEG".equals(r.param("frontImageType")) ? null : jpegComment(image.data);
        JsonObject detail = new JsonObject();
        JsonObject address = new JsonObject();
        for (String line : text == null ? new String[0] : text.split("\n")) {
            String[] kv = line.split("=", 2);
            if (kv.length == 2) {
                (List.of(ADDRESS_KEYS).contains(kv[0].trim()) ? address : detail).addProperty(kv[0].trim(), kv[1].trim());
            }
        }
        if (!detail.has("name")) {
            return error("IMAGE", "The bill could not be read from the picture.");
        }
        detail.add("address", address);
        return Reply.json(obj("detail", detail, "payees", merchants(s(detail, "name"), s(address, "postalCode"))));
    }

    /** The text of a JPEG's comment segment (marker FFFE), or null. */
    private static String jpegComment(byte[] jpeg) {
        if (jpeg.length < 4 || (jpeg[0] & 0xff) != 0xff || (jpeg[1] & 0xff) != 0xd8) {
            return null;
        }
        for (int i = 2; i + 4 <= jpeg.length && (jpeg[i] & 0xff) == 0xff; ) {
            int marker = jpeg[i + 1] & 0xff;
            int length = (jpeg[i + 2] & 0xff) << 8 | jpeg[i + 3] & 0xff;
            if (marker == 0xfe) {
                return new String(jpeg, i + 4, Math.min(length - 2, jpeg.length - i - 4), StandardCharsets.UTF_8);
            }
            if (marker == 0xda) {
                break;
            }
            i += 2 + length;
        }
        return null;
    }

    // ---- small parts ----

    private static JsonObject payee(Move m) {
        return (WIRE.equals(m.kind) ? WIRE_PAYEES : PAYEES).get(m.to);
    }

    private static JsonArray memo(Move m) {
        return array(obj("type", "MEMO", "value", m.memo));
    }

    private static JsonObject recurrence(Move m) {
        return obj("id", m.modelId, "token", m.modelToken, "frequency", m.frequency, "frequencyLabel", m.frequency,
                "openEnded", m.openEnded, "remainingPayments", m.remaining, "numberOfPayments", m.remaining,
                "seriesUpdatable", SCHEDULED.equals(m.status), "seriesCancellable", SCHEDULED.equals(m.status));
    }

    private static JsonObject timing(String type, String label, String value) {
        return obj("type", type, "label", label, "value", value);
    }

    private static JsonArray frequencies() {
        JsonArray list = new JsonArray();
        for (String[] f : FREQUENCIES) {
            list.add(obj("label", f[1], "value", f[0]));
        }
        return list;
    }

    /** A frequency's code from its code or label, or null when it is none of them. */
    private static String frequency(String value) {
        for (String[] f : FREQUENCIES) {
            if (f[0].equalsIgnoreCase(String.valueOf(value)) || f[1].equalsIgnoreCase(String.valueOf(value))) {
                return f[0];
            }
        }
        return null;
    }

    /** count business days from first: consecutive ones for ONE_TIME, else one per instance. */
    private static JsonArray dates(LocalDate first, String frequency, int count) {
        JsonArray dates = new JsonArray();
        LocalDate base = first;
        for (int i = 0; i < count; i++) {
            LocalDate day = shift(base, 0);
            dates.add(format(day));
            switch (frequency) {
                case "WEEKLY": base = base.plusWeeks(1); break;
                case "BIWEEKLY": base = base.plusWeeks(2); break;
                case "MONTHLY": base = base.plusMonths(1); break;
                case "QUARTERLY": base = base.plusMonths(3); break;
                case "SEMI_ANNUALLY": base = base.plusMonths(6); break;
                case "YEARLY": base = base.plusYears(1); break;
                default: base = day.plusDays(1);
            }
        }
        return dates;
    }

    /** Business days: bills go their payee's lead time ahead (MERCHANT 3 days, others 1); transfers and wires 0. */
    private static int lead(Move m) {
        return BILL.equals(m.kind) && payee(m) != null ? lead(s(payee(m), "product")) : 0;
    }

    private static int lead(String product) {
        return "MERCHANT".equalsIgnoreCase(product) ? 3 : 1;
    }

    /** The business day days business days after (or before) day; 0 rolls a weekend day on to Monday. */
    private static LocalDate shift(LocalDate day, int days) {
        int step = days < 0 ? -1 : 1;
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            day = day.plusDays(step);
        }
        for (int i = 0; i < Math.abs(days); i++) {
            do {
                day = day.plusDays(step);
            } while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY);
        }
        return day;
    }

    private static LocalDate max(LocalDate a, LocalDate b) {
        return a.isAfter(b) ? a : b;
    }

    private static LocalDate date(String yyyymmdd) {
        try {
            return yyyymmdd == null ? null : LocalDate.parse(yyyymmdd, DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String format(LocalDate day) {
        return day.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.replace(",", "").replace("$", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(BigDecimal amount) {
        return amount == null ? "" : amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static int integer(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String or(String value, String otherwise) {
        return value != null ? value : otherwise;
    }

    private static String last4(String number) {
        return number.length() <= 4 ? number : number.substring(number.length() - 4);
    }

    private static String s(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? "" : object.get(key).getAsString();
    }

    private static void put(JsonObject object, String key, String value) {
        if (value != null) {
            object.addProperty(key, value);
        }
    }

    /** A JSON object of key, value pairs; a null value is left out. */
    private static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                object.add(key, (JsonElement) value);
            } else if (value instanceof Boolean) {
                object.addProperty(key, (Boolean) value);
            } else if (value instanceof Number) {
                object.addProperty(key, (Number) value);
            } else if (value != null) {
                object.addProperty(key, value.toString());
            }
        }
        return object;
    }

    private static JsonArray array(JsonElement... elements) {
        JsonArray array = new JsonArray();
        for (JsonElement e : elements) {
            array.add(e);
        }
        return array;
    }

    private static Reply error(String code, String message) {
        return Reply.json(Map.of("errors", List.of(Map.of("code", code, "message", message, "severity", 300))));
    }

    private static String number(int digits) {
        StringBuilder number = new StringBuilder(String.valueOf(1 + RANDOM.nextInt(9)));
        for (int i = 1; i < digits; i++) {
            number.append(RANDOM.nextInt(10));
        }
        return number.toString();
    }
}
