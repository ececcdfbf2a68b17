/*
 * Stand-in for the bank's alerts services (part of the stand-in server, StandInServer), written from what the client
 * library's AlertsService sends and reads. The signed-in user's alert subscriptions and the alerts sent before come
 * from "quickPay"."alerts" of stubs/standin-data.json and live in memory from then on: a modify changes the
 * subscriptions' thresholds, which the next read returns; deposits made (QuickDepositEndpoints) add account alerts to
 * the history, which is read a page at a time and whose badge count a reset clears; devices register for push
 * alerts with their token, change it, and suspend and resume their alerts.
 */
package com.braletec.standin;

import com.braletec.standin.StandInServer.Reply;
import com.braletec.standin.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class AlertsEndpoints {

    /** An alert the user subscribed to, for an account or (accountId null) for the customer. */
    private static final class Subscription {
        String subscriptionId;
        String subscriptionTypeId;
        transient String accountId;
        Map<String, String> threshold;
    }

    /** An alert sent: to the account's owner (accountId) or the customer, and to the devices then. */
    private static final class Alert {
        String id;
        String accountId;
        String message;
        String date;
        boolean read;
    }

    /** One user's alerts: subscriptions, history (newest last) and devices (token to suspended). */
    private static final class State {
        final List<Subscription> subscriptions = new ArrayList<Subscription>();
        final List<Alert> history = new ArrayList<Alert>();
        final Map<String, Boolean> devices = new LinkedHashMap<String, Boolean>();
    }

    private static final Map<String, State> STATES = new ConcurrentHashMap<String, State>();
    private static StandInServer server;

    private AlertsEndpoints() {
    }

    public static void register(StandInServer standIn) {
        server = standIn;
        route("path_alerts_accounts", AlertsEndpoints::accounts);
        route("path_alerts_history", AlertsEndpoints::history);
        route("path_alerts_reset_badge_count", AlertsEndpoints::resetBadge);
        route("path_enroll_notifications", AlertsEndpoints::enroll);
        route("path_update_alerts_registration", AlertsEndpoints::updateRegistration);
        route("path_suspend_notifications", (s, r) -> suspend(s, r, true));
        route("path_resume_notifications", (s, r) -> suspend(s, r, false));
        route("path_alerts_subscription", AlertsEndpoints::subscriptions);
        route("path_alerts_modify", AlertsEndpoints::modify);
    }

    /** Adds an alert to the user's history, as the bank sends one when something happens. */
    static void raise(String user, String accountId, String message) {
        State state = state(user);
        synchronized (state) {
            Alert alert = new Alert();
            alert.id = String.valueOf(state.history.size() + 1);
            alert.accountId = accountId;
            alert.message = message;
            alert.date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            state.history.add(alert);
        }
    }

    private interface Handler {
        Object handle(State state, Request r) throws Exception;
    }

    private static void route(String urlKey, Handler handler) {
        server.routeKey(urlKey, r -> {
            String user = QuickDepositEndpoints.user(r);
            if (user == null) {
                return Reply.json(QuickDepositEndpoints.error("SESSION", "Not signed in."));
            }
            State state = state(user);
            synchronized (state) {
                return Reply.json(handler.handle(state, r));
            }
        });
    }

    private static State state(String user) {
        return STATES.computeIfAbsent(user, u -> {
            State state = new State();
            JsonObject alerts = server.data.getAsJsonObject("quickPay").getAsJsonObject("alerts");
            for (JsonElement element : alerts.getAsJsonArray("subscriptions")) {
                JsonObject record = element.getAsJsonObject();
                Subscription subscription = new Subscription();
                subscription.subscriptionId = String.valueOf(state.subscriptions.size() + 1);
                subscription.subscriptionTypeId = record.get("subscriptionTypeId").getAsString();
                subscription.accountId = record.has("accountId") ? record.get("accountId").getAsString() : null;
                if (record.has("threshold")) {
                    subscription.threshold = new LinkedHashMap<String, String>();
                    subscription.threshold.put("thresholdId", "T" + subscription.subscriptionId);
                    subscription.threshold.put("value", record.get("threshold").getAsString());
                }
                state.subscriptions.add(subscription);
            }
            for (JsonElement element : alerts.getAsJsonArray("history")) {
                Alert alert = StandInServer.GSON.fromJson(element, Alert.class);
                alert.id = String.valueOf(state.history.size() + 1);
                state.history.add(alert);
            }
            return state;
        });
    }

    /** The accounts alerts can be set for: the cards and the deposit accounts. */
    private static Object accounts(State state, Request r) {
        List<Object> accounts = new ArrayList<Object>();
        for (JsonElement record : server.data.getAsJsonArray("accounts")) {
            JsonObject account = record.getAsJsonObject();
            accounts.add(Map.of("id", account.get("id").getAsString(), "nickname", account.get("nickname").getAsString(),
                    "mask", account.get("mask").getAsString()));
        }
        for (QuickDepositEndpoints.DepositAccount account : QuickDepositEndpoints.accounts(server, QuickDepositEndpoints.user(r))) {
            accounts.add(Map.of("id", account.id, "nickname", account.nickname, "mask", account.mask));
        }
        return Map.of("accounts", accounts);
    }

    /** A page (1, 2, ...) of rows alerts, newest first: an account's, the customer's or all of them. */
    private static Object history(State state, Request r) {
        String filter = String.valueOf(r.param("filter"));
        String accountId = r.param("accountId");
        int page;
        int rows;
        try {
            page = Integer.parseInt(r.param("page"));
            rows = Integer.parseInt(r.param("rows"));
        } catch (NumberFormatException e) {
            return QuickDepositEndpoints.error("ALERTS_PAGE", "No such page.");
        }
        if (page < 1 || rows < 1 || !List.of("ACCOUNT_ALERTS", "CUSTOMER_ALERTS", "ALL_ALERTS").contains(filter)) {
            return QuickDepositEndpoints.error("ALERTS_PAGE", "No such page.");
        }
        List<Alert> matching = new ArrayList<Alert>();
        for (int i = state.history.size() - 1; i >= 0; i--) {
            Alert alert = state.history.get(i);
            boolean accountAlert = alert.accountId != null;
            if ((filter.equals("ALL_ALERTS") || filter.equals("ACCOUNT_ALERTS") == accountAlert)
                    && (accountId == null || accountId.equals(alert.accountId))) {
                matching.add(alert);
            }
        }
        int from = Math.min((page - 1) * rows, matching.size());
        int to = Math.min(from + rows, matching.size());
        Map<String, Object> alertsPage = new LinkedHashMap<String, Object>();
        alertsPage.put("more", to < matching.size());
        alertsPage.put("end", String.valueOf(to));
        alertsPage.put("pageItems", matching.subList(from, to));
        return Map.of("alertsPage", alertsPage, "badgeCount", unread(state));
    }

    private static Object resetBadge(State state, Request r) {
        for (Alert alert : state.history) {
            alert.read = true;
        }
        return Map.of("badgeCount", unread(state));
    }

    private static int unread(State state) {
        int unread = 0;
        for (Alert alert : state.history) {
            unread += alert.read ? 0 : 1;
        }
        return unread;
    }

    /** Register: the device's token gets the user's push alerts (replaceExistingUsers: whoever had it before). */
    private static Object enroll(State state, Request r) {
        String token = r.param("deviceToken");
        if (token == null || token.isEmpty()) {
            return QuickDepositEndpoints.error("ALERTS_DEVICE", "The device could not be registered.");
        }
        if ("true".equals(r.param("replaceExistingUsers"))) {
            for (State other : STATES.values()) {
                other.devices.remove(token);
            }
        }
        state.devices.put(token, false);
        return Map.of("deviceToken", token);
    }

    /** Update: a registered device's token is replaced by its new one, keeping its suspension. */
    private static Object updateRegistration(State state, Request r) {
        String newToken = r.param("newToken");
        Boolean suspended = state.devices.get(String.valueOf(r.param("oldToken")));
        if (suspended == null || newToken == null || newToken.isEmpty()) {
            return QuickDepositEndpoints.error("ALERTS_DEVICE", "This device is not registered for alerts.");
        }
        state.devices.remove(r.param("oldToken"));
        state.devices.put(newToken, suspended);
        return Map.of("deviceToken", newToken);
    }

    private static Object suspend(State state, Request r, boolean suspend) {
        String token = String.valueOf(r.param("deviceToken"));
        if (!state.devices.containsKey(token)) {
            return QuickDepositEndpoints.error("ALERTS_DEVICE", "This device is not registered for alerts.");
        }
        state.devices.put(token, suspend);
        return Map.of("deviceToken", token, "suspended", suspend);
    }

    /** The subscriptions of the account named, or the customer's when none is. */
    private static Object subscriptions(State state, Request r) {
        String accountId = r.param("accountId");
        List<Subscription> subscriptions = new ArrayList<Subscription>();
        for (Subscription subscription : state.subscriptions) {
            if (Objects.equals(accountId, subscription.accountId)) {
                subscriptions.add(subscription);
            }
        }
        return Map.of("subscriptions", subscriptions);
    }

    /** Modify: every subscription named must be the account's, every threshold an amount; then all are changed. */
    private static Object modify(State state, Request r) {
        JsonObject request = JsonParser.parseString(String.valueOf(r.param("jsonRequest"))).getAsJsonObject();
        String accountId = r.param("accountId") != null || !request.has("accountId") ? r.param("accountId")
                : request.get("accountId").getAsString();
        Map<Subscription, String> changes = new LinkedHashMap<Subscription, String>();
        for (JsonElement element : request.has("subscriptions") ? request.getAsJsonArray("subscriptions") : new JsonArray()) {
            JsonObject modified = element.getAsJsonObject();
            Subscription subscription = null;
            for (Subscription s : state.subscriptions) {
                if (modified.has("subscriptionId") && s.subscriptionId.equals(modified.get("subscriptionId").getAsString())
                        && Objects.equals(accountId, s.accountId)) {
                    subscription = s;
                }
            }
            JsonObject threshold = modified.getAsJsonObject("threshold");
            String value = threshold == null || !threshold.has("value") ? null : threshold.get("value").getAsString();
            if (subscription == null || value != null && (subscription.threshold == null || QuickDepositEndpoints.amount(value) == null)) {
                return QuickDepositEndpoints.error("ALERTS_SUBSCRIPTION", "The alert could not be changed.");
            }
            changes.put(subscription, value);
        }
        for (Map.Entry<Subscription, String> change : changes.entrySet()) {
            if (change.getValue() != null) {
                change.getKey().threshold.put("value", QuickDepositEndpoints.money(QuickDepositEndpoints.amount(change.getValue())));
            }
        }
        return Map.of("subscriptions", changes.size());
    }
}
