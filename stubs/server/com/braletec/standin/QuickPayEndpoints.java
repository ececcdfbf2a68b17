/*
 * Stand-in for the bank's quick pay services (part of the stand-in server, StandInServer), written from what the
 * client library's QuickPayManageRecipientService and QuickPayTransactionService send and read. The signed-in
 * user's recipients, and the money and requests others sent them, come from "quickPay" of stubs/standin-data.json
 * and live in memory from then on: recipients are added, edited and deleted (their token must match); money is sent
 * (direction outbound, from one of the user's deposit accounts, QuickDepositEndpoints) or requested (inbound) in two
 * steps, verify then confirm of the verified form, and stays pending until cancelled; money received is accepted
 * into the first deposit account, a request received is declined. The to-do list holds what waits on someone: the
 * pending requests sent and everything pending received.
 */
package com.braletec.standin;

import com.braletec.standin.QuickDepositEndpoints.DepositAccount;
import com.braletec.standin.StandInServer.Reply;
import com.braletec.standin.StandInServer.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class QuickPayEndpoints {

    static final String MONEY_SENT = "MoneySent";
    static final String REQUEST_SENT = "RequestSent";
    static final String MONEY_RECEIVED = "MoneyReceived";
    static final String REQUEST_RECEIVED = "RequestReceived";
    static final String PENDING = "PENDING";

    /** The frequencies a payment can repeat at (reference data). */
    private static final List<Map<String, String>> FREQUENCIES = List.of(Map.of("label", "One time", "value", "ONE_TIME"),
            Map.of("label", "Weekly", "value", "WEEKLY"), Map.of("label", "Every other week", "value", "BI_WEEKLY"),
            Map.of("label", "Monthly", "value", "MONTHLY"));

    /** A recipient as the library reads it (field names are the JSON keys). */
    private static final class Recipient {
        String name;
        String id;
        String recipientId;
        String token;
        String status = "ACTIVE";
        String nickName;
        String universalPayeeId;
        List<Map<String, String>> contacts = new ArrayList<Map<String, String>>();
    }

    /** Money sent, requested or received: its counterparty is the recipient, or the sender of what was received. */
    private static final class Transaction {
        final String id = String.valueOf(IDS.incrementAndGet());
        final long token = token();
        String type;
        Recipient counterparty;
        BigDecimal amount;
        String memo;
        String sendOn;
        String dueDate;
        String accountId;
        String status = PENDING;
        String acceptedOn;
        String declineReason;

        boolean received() {
            return type.endsWith("Received");
        }
    }

    /** What verify checked, kept under its form id until confirmed. */
    private static final class Form {
        final String id = String.valueOf(IDS.incrementAndGet());
        String direction;
        Transaction editing;
        Recipient recipient;
        BigDecimal amount;
        String memo;
        String sendOn;
        String dueDate;
        String accountId;
    }

    private static final class State {
        final String user;
        final Map<String, Recipient> recipients = new LinkedHashMap<String, Recipient>();
        final Map<String, Transaction> transactions = new LinkedHashMap<String, Transaction>();
        final Map<String, Form> forms = new LinkedHashMap<String, Form>();

        State(String user) {
            this.user = user;
        }
    }

    private interface Handler {
        Object handle(State state, Request r) throws Exception;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicLong IDS = new AtomicLong(70000);
    private static final Map<String, State> STATES = new ConcurrentHashMap<String, State>();
    private static StandInServer server;

    private QuickPayEndpoints() {
    }

    public static void register(StandInServer standIn) {
        server = standIn;
        route("path_quickpay_recipients_list", QuickPayEndpoints::recipients);
        route("path_quickpay_add_recipients", (s, r) -> saveRecipient(s, r, null));
        route("path_quickpay_edit_recipients", (s, r) -> saveRecipient(s, r, s.recipients.get(String.valueOf(r.param("recipientId")))));
        route("path_quickpay_delete_recipient", QuickPayEndpoints::deleteRecipient);
        route("path_quickpay_todo_reference", (s, r) -> todo(s, r, false));
        route("path_quickpay_todo_list", (s, r) -> todo(s, r, true));
        route("path_quickpay_transaction_start", QuickPayEndpoints::start);
        route("path_quickpay_add_reference", (s, r) -> reference(s, r, false));
        route("path_quickpay_edit_reference", (s, r) -> reference(s, r, true));
        route("path_quickpay_send_transaction_verify", QuickPayEndpoints::verify);
        route("path_quickpay_send_transaction_add_confirm", (s, r) -> confirm(s, r, false));
        route("path_quickpay_send_transaction_modify_confirm", (s, r) -> confirm(s, r, true));
        route("path_quickpay_accept_money", QuickPayEndpoints::accept);
        route("path_quickpay_decline", QuickPayEndpoints::decline);
        route("path_quickpay_cancel_pending_transactions", QuickPayEndpoints::cancel);
        route("path_quickpay_activity", QuickPayEndpoints::activity);
        route("path_quickpay_activity_details", (s, r) -> detailList(s, r));
        route("path_quickpay_activity_money_received_details", (s, r) -> details(s, r, MONEY_RECEIVED));
        route("path_quickpay_activity_money_sent_details", (s, r) -> details(s, r, MONEY_SENT));
        route("path_quickpay_activity_request_received_details", (s, r) -> details(s, r, REQUEST_RECEIVED));
        route("path_quickpay_activity_invoice_request_received_details", (s, r) -> details(s, r, REQUEST_RECEIVED));
        route("path_quickpay_activity_request_sent_details", (s, r) -> details(s, r, REQUEST_SENT));
        route("path_quickpay_activity_invoice_request_sent_details", (s, r) -> details(s, r, REQUEST_SENT));
    }

    private static void route(String urlKey, Handler handler) {
        server.routeKey(urlKey, r -> {
            String user = QuickDepositEndpoints.user(r);
            if (user == null) {
                return Reply.json(error("SESSION", "Not signed in."));
            }
            State state = STATES.computeIfAbsent(user, QuickPayEndpoints::load);
            synchronized (state) {
                return Reply.json(handler.handle(state, r));
            }
        });
    }

    private static State load(String user) {
        State state = new State(user);
        JsonObject data = server.data.getAsJsonObject("quickPay");
        for (JsonElement record : data.getAsJsonArray("recipients")) {
            Recipient recipient = StandInServer.GSON.fromJson(record, Recipient.class);
            recipient.id = recipient.recipientId = String.valueOf(IDS.incrementAndGet());
            recipient.token = String.valueOf(token());
            for (Map<String, String> contact : recipient.contacts) {
                contact.put("id", String.valueOf(IDS.incrementAndGet()));
            }
            state.recipients.put(recipient.id, recipient);
        }
        for (JsonElement element : data.getAsJsonArray("received")) {
            JsonObject record = element.getAsJsonObject();
            Transaction received = new Transaction();
            received.type = record.get("type").getAsString();
            for (Recipient recipient : state.recipients.values()) {
                if (recipient.name.equals(record.get("from").getAsString())) {
                    received.counterparty = recipient;
                }
            }
            received.amount = record.get("amount").getAsBigDecimal();
            received.memo = record.get("memo").getAsString();
            received.sendOn = record.get("sentOn").getAsString();
            received.dueDate = record.has("dueDate") ? record.get("dueDate").getAsString() : null;
            state.transactions.put(received.id, received);
        }
        return state;
    }

    private static Object recipients(State s, Request r) {
        String id = r.param("recipientId");
        List<Recipient> recipients = new ArrayList<Recipient>();
        for (Recipient recipient : s.recipients.values()) {
            if (id == null || recipient.recipientId.equals(id)) {
                recipients.add(recipient);
            }
        }
        if (id != null && recipients.isEmpty()) {
            return error("QP_RECIPIENT", "No such recipient.");
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("contentTitle", "Recipients");
        answer.put("contentHeader", recipients.size() + " recipients");
        answer.put("recipients", recipients);
        return answer;
    }

    /** Add (edited null) or edit: a name and at least one e-mail or mobile number; an edit names the recipient's token. */
    private static Object saveRecipient(State s, Request r, Recipient edited) {
        if (edited == null && r.param("recipientId") != null || edited != null && !edited.token.equals(r.param("token"))) {
            return error("QP_RECIPIENT", "This recipient was changed or deleted; open it again.");
        }
        List<String> emails = new ArrayList<String>();
        if (r.param("primaryEmail") != null) {
            emails.add(r.param("primaryEmail"));
        }
        if (r.param("additionalEmails") != null) {
            for (JsonElement email : JsonParser.parseString(r.param("additionalEmails")).getAsJsonArray()) {
                emails.add(email.getAsString());
            }
        }
        String name = r.param("name");
        if (name == null || name.trim().isEmpty() || emails.isEmpty() && r.param("mobile") == null) {
            return error("QP_RECIPIENT", "A recipient needs a name and an e-mail address or mobile number.");
        }
        Recipient recipient = edited == null ? new Recipient() : edited;
        if (edited == null) {
            recipient.id = recipient.recipientId = String.valueOf(IDS.incrementAndGet());
            recipient.token = String.valueOf(token());
        }
        recipient.name = name.trim();
        recipient.nickName = r.param("nickName");
        recipient.universalPayeeId = r.param("universalPayeeId");
        recipient.contacts = new ArrayList<Map<String, String>>();
        for (String email : emails) {
            recipient.contacts.add(contact("EMAIL", email, email.equals(r.param("primaryEmail")) ? "PRIMARY" : "ADDITIONAL"));
        }
        if (r.param("mobile") != null) {
            recipient.contacts.add(contact("PHONE", r.param("mobile"), "MOBILE"));
        }
        s.recipients.put(recipient.id, recipient);
        return Map.of("recipient", recipient);
    }

    private static Map<String, String> contact(String type, String value, String label) {
        Map<String, String> contact = new LinkedHashMap<String, String>();
        contact.put("contactType", type);
        contact.put("value", value);
        contact.put("id", String.valueOf(IDS.incrementAndGet()));
        contact.put("label", label);
        return contact;
    }

    private static Object deleteRecipient(State s, Request r) {
        Recipient recipient = s.recipients.get(String.valueOf(r.param("recipientId")));
        if (recipient == null || !recipient.token.equals(r.param("token"))) {
            return error("QP_RECIPIENT", "This recipient was changed or deleted; open it again.");
        }
        s.recipients.remove(recipient.id);
        return Map.of("recipientId", recipient.id);
    }

    /** The to-do list (a page of what waits on someone) or its reference data alone. */
    private static Object todo(State s, Request r, boolean list) {
        List<DepositAccount> accounts = QuickDepositEndpoints.accounts(server, s.user);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("actions", Map.of("sendMoney", !accounts.isEmpty(), "requestMoney", !accounts.isEmpty(),
                "viewActivity", true, "viewTodo", true));
        if (!accounts.isEmpty()) {
            answer.put("defaultAccount", Map.of("displayName", accounts.get(0).displayName()));
        }
        answer.put("earliestDueDate", today());
        if (!list || "true".equals(r.param("includeFrequencyList"))) {
            answer.put("frequencyList", FREQUENCIES);
        }
        if (list) {
            List<Object> items = new ArrayList<Object>();
            for (Transaction t : s.transactions.values()) {
                if (PENDING.equals(t.status) && !MONEY_SENT.equals(t.type)) {
                    items.add(item(s, t));
                }
            }
            answer.put("contentTitle", "To do");
            answer.put("totalItems", items.size());
            answer.put("todoItem", page(items, r));
        }
        return answer;
    }

    /** Start: money sent (outbound) is paid from one of the deposit accounts, before the day's cut-off. */
    private static Object start(State s, Request r) {
        String transactionId = r.param("transactionId");
        if (transactionId != null && !s.transactions.containsKey(transactionId)) {
            return error("QP_TRANSACTION", "No such payment.");
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        if ("outbound".equals(r.param("direction"))) {
            List<Object> payFrom = new ArrayList<Object>();
            for (DepositAccount account : QuickDepositEndpoints.accounts(server, s.user)) {
                payFrom.add(Map.of("displayName", account.displayName(), "id", account.id));
            }
            answer.put("payFromAccounts", payFrom);
            answer.put("cutoffNotice", "Money sent after 8:00 p.m. ET on a business day is sent the next business day.");
        }
        return answer;
    }

    /** Reference data of a new payment (recipients, accounts) or of a pending one being edited (transactionId). */
    private static Object reference(State s, Request r, boolean edit) {
        if (edit) {
            Transaction t = s.transactions.get(String.valueOf(r.param("transactionId")));
            return t == null || t.received() || !PENDING.equals(t.status) ? error("QP_TRANSACTION", "This payment can't be changed.")
                    : Map.of("contentData", item(s, t));
        }
        List<String> accounts = new ArrayList<String>();
        for (DepositAccount account : QuickDepositEndpoints.accounts(server, s.user)) {
            accounts.add(account.displayName());
        }
        return Map.of("recipients", new ArrayList<Recipient>(s.recipients.values()), "payFromAccounts", accounts);
    }

    /** Verify: a recipient, an amount, for money sent an account to pay from; an edit names a pending payment and its token. */
    private static Object verify(State s, Request r) {
        Form form = new Form();
        form.direction = r.param("direction");
        form.recipient = s.recipients.get(String.valueOf(r.param("selectedRecipientId")));
        form.amount = QuickDepositEndpoints.amount(r.param("amount"));
        form.memo = r.param("memo");
        form.sendOn = r.param("sendOnDate") == null ? today() : r.param("sendOnDate");
        form.dueDate = r.param("dueDate");
        form.accountId = r.param("selectedAccountId");
        DepositAccount account = QuickDepositEndpoints.account(server, s.user, form.accountId);
        if ("true".equals(r.param("editing"))) {
            form.editing = s.transactions.get(String.valueOf(r.param("transactionId")));
            if (form.editing == null || form.editing.received() || !PENDING.equals(form.editing.status)) {
                return error("QP_TRANSACTION", "This payment can't be changed.");
            }
        }
        if (!"outbound".equals(form.direction) && !"inbound".equals(form.direction)) {
            return error("QP_DIRECTION", "Choose to send or to request money.");
        } else if (form.recipient == null) {
            return error("QP_RECIPIENT", "Choose a recipient.");
        } else if (form.amount == null || form.amount.signum() <= 0) {
            return error("QP_AMOUNT", "Enter an amount.");
        } else if ("outbound".equals(form.direction) && account == null) {
            return error("QP_ACCOUNT", "Choose an account to pay from.");
        }
        s.forms.put(form.id, form);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("formId", form.id);
        answer.put("amount", QuickDepositEndpoints.money(form.amount));
        if (account != null) {
            answer.put("accountDisplayName", account.displayName());
        }
        answer.put("recipient", form.recipient);
        answer.put("nickname", form.recipient.nickName);
        answer.put("memo", form.memo);
        answer.put("sendOnDate", form.sendOn);
        if (form.dueDate != null) {
            answer.put("dueDate", form.dueDate);
        }
        return answer;
    }

    /** Confirm a verified form: a new payment or request (same direction as verified), or the edit of one (its token). */
    private static Object confirm(State s, Request r, boolean modify) {
        Form form = s.forms.get(String.valueOf(r.param("formId")));
        if (form == null || modify != (form.editing != null)
                || (modify ? !String.valueOf(form.editing.token).equals(r.param("token")) : !form.direction.equals(r.param("direction")))) {
            return error("QP_FORM", "Review the payment again.");
        }
        s.forms.remove(form.id);
        Transaction t = modify ? form.editing : new Transaction();
        if (!modify) {
            t.type = "outbound".equals(form.direction) ? MONEY_SENT : REQUEST_SENT;
            s.transactions.put(t.id, t);
        }
        t.counterparty = form.recipient;
        t.amount = form.amount;
        t.memo = form.memo;
        t.sendOn = form.sendOn;
        t.dueDate = form.dueDate;
        t.accountId = form.accountId;
        return Map.of("transactionId", t.id, "status", t.status);
    }

    /** Accept money received: it goes to the first deposit account. */
    private static Object accept(State s, Request r) {
        Transaction t = pending(s, r, MONEY_RECEIVED);
        if (t == null) {
            return error("QP_TRANSACTION", "This money can no longer be accepted.");
        }
        DepositAccount account = QuickDepositEndpoints.accounts(server, s.user).get(0);
        account.credit(t.amount);
        t.accountId = account.id;
        t.status = "ACCEPTED";
        t.acceptedOn = today();
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("errors", List.of());
        answer.put("status", t.status);
        answer.put("contentInfoMsg", "$" + QuickDepositEndpoints.money(t.amount) + " was deposited to your " + account.displayName() + ".");
        answer.put("contentData", item(s, t));
        return answer;
    }

    /** Decline something received (the activityType it was listed under), with the reason given. */
    private static Object decline(State s, Request r) {
        Transaction t = pending(s, r, String.valueOf(r.param("activityType")));
        if (t == null || !t.received()) {
            return error("QP_TRANSACTION", "This can no longer be declined.");
        }
        t.status = "DECLINED";
        t.declineReason = r.param("declineReason");
        return Map.of("status", t.status);
    }

    /** Cancel money sent or a request sent that is still pending. */
    private static Object cancel(State s, Request r) {
        Transaction t = s.transactions.get(String.valueOf(r.param("transactionId")));
        if (t == null || t.received() || pending(s, r, t.type) == null) {
            return error("QP_TRANSACTION", "This payment can no longer be cancelled.");
        }
        t.status = "CANCELLED";
        return Map.of("paymentDetails", item(s, t));
    }

    /** The user's transaction named by transactionId and token, of this type and still pending, or null. */
    private static Transaction pending(State s, Request r, String type) {
        Transaction t = s.transactions.get(String.valueOf(r.param("transactionId")));
        return t != null && t.type.equals(type) && PENDING.equals(t.status) && String.valueOf(t.token).equals(r.param("token")) ? t : null;
    }

    /** A page of activity: the pending money and requests sent (listPending), or everything of an activityType. */
    private static Object activity(State s, Request r) {
        boolean pending = "true".equals(r.param("listPending"));
        String type = r.param("activityType");
        if (!pending && !List.of(MONEY_SENT, REQUEST_SENT, MONEY_RECEIVED, REQUEST_RECEIVED).contains(type)) {
            return error("QP_ACTIVITY", "No such activity.");
        }
        List<Transaction> matching = new ArrayList<Transaction>();
        for (Transaction t : s.transactions.values()) {
            if (pending ? !t.received() && PENDING.equals(t.status) : t.type.equals(type)) {
                matching.add(t);
            }
        }
        Comparator<Transaction> order = "amount".equals(r.param("sortByColumn")) ? Comparator.comparing((Transaction t) -> t.amount)
                : Comparator.comparing((Transaction t) -> t.sendOn).thenComparing(t -> Long.parseLong(t.id));
        matching.sort(order.reversed());
        List<Object> items = new ArrayList<Object>();
        for (Transaction t : matching) {
            items.add(item(s, t));
        }
        return Map.of("transactions", page(items, r));
    }

    private static Object detailList(State s, Request r) {
        Transaction t = s.transactions.get(String.valueOf(r.param("transactionId")));
        return t == null || !t.type.equals(r.param("activityType")) ? error("QP_TRANSACTION", "No such transaction.")
                : Map.of("contentData", item(s, t));
    }

    /** The rows (25) from start (an offset, 0 for the first) of the list. */
    private static List<Object> page(List<Object> items, Request r) {
        int start = Math.max(0, Math.min(Integer.parseInt(r.param("start")), items.size()));
        return items.subList(start, Math.min(items.size(), start + Integer.parseInt(r.param("rows"))));
    }

    /** A transaction as an activity or to-do item lists it (values wrapped as {"value": ...}). */
    private static Map<String, Object> item(State s, Transaction t) {
        boolean cancellable = !t.received() && PENDING.equals(t.status);
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("transactionId", value(t.id));
        item.put("token", value(t.token));
        item.put("type", value(t.type));
        item.put("status", value(t.status));
        item.put("amount", value(QuickDepositEndpoints.money(t.amount)));
        item.put("memo", value(t.memo));
        item.put("sentOn", value(t.sendOn));
        item.put("displayDate", value(t.sendOn));
        if (t.dueDate != null) {
            item.put("dueDate", value(t.dueDate));
        }
        item.put("canCancel", value(cancellable));
        item.put("canEdit", value(cancellable && MONEY_SENT.equals(t.type)));
        item.put("isInvoiceRequest", value(false));
        if (t.acceptedOn != null) {
            item.put("acceptedOn", value(t.acceptedOn));
        }
        if (t.declineReason != null) {
            item.put("declineReason", value(t.declineReason));
        }
        item.put(t.received() ? "sender" : "recipient", t.counterparty);
        DepositAccount account = account(s, t);
        if (account != null) {
            item.put("payFromAccount", Map.of("displayName", account.displayName(), "id", account.id, "accountType", "DDA"));
        }
        return item;
    }

    /** A transaction as its activity type's details read it. */
    private static Object details(State s, Request r, String type) {
        Transaction t = s.transactions.get(String.valueOf(r.param("transactionId")));
        if (t == null || !t.type.equals(type)) {
            return error("QP_TRANSACTION", "No such transaction.");
        }
        boolean cancellable = !t.received() && PENDING.equals(t.status);
        List<Map<String, String>> timings = new ArrayList<Map<String, String>>();
        timings.add(Map.of("type", "SEND_ON", "value", t.sendOn));
        timings.add(Map.of("type", "DISPLAY_DATE", "value", t.sendOn));
        if (t.dueDate != null) {
            timings.add(Map.of("type", "DELIVER_BY", "value", t.dueDate));
        }
        if (t.acceptedOn != null) {
            timings.add(Map.of("type", "ACCEPTED_ON", "value", t.acceptedOn));
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("id", t.id);
        answer.put("token", t.token);
        answer.put("status", t.status);
        answer.put("updatable", cancellable && MONEY_SENT.equals(t.type));
        answer.put("cancellable", cancellable);
        answer.put("amount", value(QuickDepositEndpoints.money(t.amount)));
        answer.put("messages", List.of(Map.of("type", "MEMO", "value", String.valueOf(t.memo))));
        answer.put("timings", timings);
        answer.put(t.received() ? "fromPayee" : "toPayee", t.counterparty);
        DepositAccount account = account(s, t);
        if (account != null) {
            answer.put(t.received() ? "toAccount" : "fromAccount", Map.of("id", account.id, "nickname", account.nickname, "mask", account.mask));
        }
        return answer;
    }

    /** The deposit account the money comes from or goes to (the first one when the transaction names none). */
    private static DepositAccount account(State s, Transaction t) {
        List<DepositAccount> accounts = QuickDepositEndpoints.accounts(server, s.user);
        DepositAccount account = QuickDepositEndpoints.account(server, s.user, t.accountId);
        return account != null || accounts.isEmpty() ? account : accounts.get(0);
    }

    private static Map<String, Object> value(Object value) {
        Map<String, Object> wrapped = new LinkedHashMap<String, Object>();
        wrapped.put("value", String.valueOf(value));
        return wrapped;
    }

    private static Map<String, Object> error(String code, String message) {
        return QuickDepositEndpoints.error(code, message);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static long token() {
        return 100000000L + RANDOM.nextInt(900000000);
    }
}
