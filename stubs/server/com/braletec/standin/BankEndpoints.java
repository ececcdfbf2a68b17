/*
 * Stand-in for the bank's sign-in, profile, device-code, keep-alive, log-off and account-detail
 * services (part of the stand-in server, StandInServer), written from what the app's client library
 * sends and reads. The work is done in memory: the users and passwords of stubs/standin.properties
 * (bank.user and bank.password, and bank.users) sign in, others are refused; a device the stand-in has not given a
 * device id to gets the device-code answer ("secauth") until a code it sent to one of the contacts
 * of bank.contacts is entered with the password; a sign-in holds an smtoken, also set as the
 * SMSESSION cookie, which the profile, account detail, keep-alive and log-off act on. The profile
 * lists, under bank.customer, the accounts of stubs/standin-data.json's "accounts" that the user
 * holds (bank.accounts, or its ids in bank.users), an owner's card with its employee cards (those
 * naming it as their "owner"); account detail answers from the same records.
 */
package com.braletec.standin;

import com.braletec.standin.StandInServer.Reply;
import com.braletec.standin.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class BankEndpoints {

    /** The path of every account's actionUrl (no url_config key names it). */
    static final String ACCOUNT_DETAIL = "/svc/account_detail";

    /** A sign-in that got the device-code answer: its spid, the code's prefix and the code once sent. */
    private static final class Pending {
        final String user;
        final String spid = "SP" + number(8);
        final String prefix = "P" + number(6);
        volatile String code;

        Pending(String user) {
            this.user = user;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Pending> PENDING = new ConcurrentHashMap<String, Pending>();
    private static final Set<String> DEVICES = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<String, String>();

    private BankEndpoints() {
    }

    public static void register(StandInServer server) {
        server.routeKey("path_authentication", r -> signIn(server, r));
        server.routeKey("path_one_time_password_get_contacts", r -> contacts(server, r));
        server.routeKey("path_one_time_password_request_code", r -> requestCode(server, r));
        server.routeKey("path_authorized_profile", r -> profile(server, r));
        server.route(ACCOUNT_DETAIL, r -> accountDetail(server, r));
        server.routeKey("path_keep_alive", r -> keepAlive(r, false));
        server.routeKey("path_log_off", r -> keepAlive(r, true));
    }

    /** The device code last sent for this prefix (what the customer reads in the mail), or null. */
    public static String codeSent(String prefix) {
        Pending pending = pendingWith(prefix);
        return pending == null ? null : pending.code;
    }

    /** The user signed in under this smtoken, or null when it is unknown or logged off. */
    public static String sessionUser(String smtoken) {
        return smtoken == null ? null : SESSIONS.get(smtoken);
    }

    /** The users of the settings, lower-cased, each with its password and the ids of the accounts it holds. */
    private static Map<String, String[]> users(StandInServer server) {
        Map<String, String[]> users = new HashMap<String, String[]>();
        users.put(server.settings.getProperty("bank.user").toLowerCase(),
                new String[] {server.settings.getProperty("bank.password"), server.settings.getProperty("bank.accounts")});
        for (String user : server.settings.getProperty("bank.users").split(";")) {
            String[] fields = user.split(":");
            users.put(fields[0].toLowerCase(), new String[] {fields[1], fields[2]});
        }
        return users;
    }

    private static Reply signIn(StandInServer server, Request r) {
        JsonObject answer = new JsonObject();
        answer.addProperty("newstoken", "false");
        String user = String.valueOf(r.param("auth_userId")).toLowerCase();
        String[] held = users(server).get(user);
        if (held == null || !held[0].equalsIgnoreCase(r.param("auth_passwd"))) {
            answer.addProperty("response", "passworderror");
            return Reply.json(answer);
        }
        if (!DEVICES.contains(String.valueOf(r.param("auth_deviceId")))) {
            Pending pending = pendingWith(r.param("auth_otpprefix"));
            if (pending == null || pending.code == null || !pending.code.equals(r.param("auth_otp"))) {
                pending = new Pending(user);
                PENDING.put(pending.spid, pending);
                answer.addProperty("response", "secauth");
                answer.addProperty("spid", pending.spid);
                return Reply.json(answer);
            }
            PENDING.remove(pending.spid);
            String device = "D" + number(12);
            DEVICES.add(device);
            answer.addProperty("deviceId", device);
        }
        String token = "T" + number(16);
        SESSIONS.put(token, user);
        answer.addProperty("response", "success");
        answer.addProperty("smtoken", token);
        return Reply.json(answer).header("Set-Cookie", "SMSESSION=" + token + "; Path=/");
    }

    private static Reply contacts(StandInServer server, Request r) {
        Pending pending = PENDING.get(String.valueOf(r.param("spid")));
        if (pending == null) {
            return error("OTP", "No sign-in waits for a device code.");
        }
        JsonArray contacts = new JsonArray();
        String[] all = server.settings.getProperty("bank.contacts").split(";");
        for (int i = 0; i < all.length; i++) {
            String[] contact = all[i].split(":", 2);
            String address = contact[1];
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(i + 1));
            c.addProperty("mask", address.contains("@") ? address.charAt(0) + "***" + address.substring(address.indexOf('@'))
                    : "***-***-" + address.substring(address.length() - 4));
            c.addProperty("type", contact[0]);
            contacts.add(c);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("prefix", pending.prefix);
        answer.add("contacts", contacts);
        return Reply.json(answer);
    }

    private static Reply requestCode(StandInServer server, Request r) {
        Pending pending = PENDING.get(String.valueOf(r.param("spid")));
        String[] all = server.settings.getProperty("bank.contacts").split(";");
        int contact = Integer.parseInt(r.param("contactId")) - 1;
        if (pending == null || !pending.user.equalsIgnoreCase(r.param("userId")) || contact < 0 || contact >= all.length) {
            return error("OTP", "The device code could not be sent.");
        }
        pending.code = number(6);
        System.out.println("stand-in: device code " + pending.code + " (prefix " + pending.prefix + ") sent to "
                + all[contact].replace(':', ' '));
        JsonObject answer = new JsonObject();
        answer.addProperty("prefix", pending.prefix);
        return Reply.json(answer);
    }

    private static Reply profile(StandInServer server, Request r) {
        String user = sessionUser(r.cookie("SMSESSION"));
        if (user == null) {
            return error("SESSION", "Not signed in.");
        }
        JsonArray accounts = new JsonArray();
        for (String id : users(server).get(user)[1].split(",")) {
            JsonObject account = account(AccountEndpoints.card(server, id));
            if (account.get("BCCOfficer").getAsBoolean()) {
                JsonArray employees = new JsonArray();
                for (JsonElement record : server.data.getAsJsonArray("accounts")) {
                    if (record.getAsJsonObject().has("owner") && record.getAsJsonObject().get("owner").getAsString().equals(id)) {
                        employees.add(account(record.getAsJsonObject()));
                    }
                }
                account.add("accounts", employees);
            }
            accounts.add(account);
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("id", "1");
        customer.addProperty("name", server.settings.getProperty("bank.customer"));
        customer.add("accounts", accounts);
        JsonObject groups = new JsonObject();
        groups.add("personalCustomers", new JsonArray());
        groups.add("nonPersonalCustomers", new JsonArray());
        groups.getAsJsonArray("nonPersonalCustomers").add(customer);
        JsonObject profile = new JsonObject();
        profile.addProperty("type", "business");
        profile.addProperty("profileId", user);
        profile.add("miniProfileGroups", groups);
        JsonObject answer = new JsonObject();
        answer.add("profile", profile);
        return Reply.json(answer);
    }

    /** A record of the data file as the profile lists it. */
    private static JsonObject account(JsonObject record) {
        JsonObject account = new JsonObject();
        for (String key : new String[] {"id", "mask", "type", "nickname", "paymentStatus"}) {
            account.add(key, record.get(key));
        }
        boolean owner = "owner".equals(record.get("role").getAsString());
        account.addProperty("BCCOfficer", owner);
        account.addProperty("BCCEmployee", !owner);
        account.addProperty("BCCControl", false);
        JsonObject values = new JsonObject();
        for (JsonElement detail : record.getAsJsonArray("details")) {
            values.add(detail.getAsJsonObject().get("type").getAsString(), detail.getAsJsonObject().get("value"));
        }
        account.add("details", new JsonObject());
        account.getAsJsonObject("details").add("values", values);
        JsonObject actionUrl = new JsonObject();
        actionUrl.addProperty("uri", ACCOUNT_DETAIL);
        actionUrl.add("parameters", new JsonObject());
        actionUrl.getAsJsonObject("parameters").add("accountId", record.get("id"));
        account.add("actionUrl", actionUrl);
        return account;
    }

    private static Reply accountDetail(StandInServer server, Request r) {
        if (sessionUser(r.cookie("SMSESSION")) == null) {
            return error("SESSION", "Not signed in.");
        }
        JsonObject record = AccountEndpoints.card(server, r.param("accountId"));
        if (record == null) {
            return error("ACCOUNT", "No such account.");
        }
        JsonArray items = new JsonArray();
        for (JsonElement detail : record.getAsJsonArray("details")) {
            JsonObject item = new JsonObject();
            item.add("type", detail.getAsJsonObject().get("type"));
            item.add("label", detail.getAsJsonObject().get("label"));
            item.add("value", new JsonObject());
            item.getAsJsonObject("value").add("value", detail.getAsJsonObject().get("value"));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("paymentStatus", record.get("paymentStatus"));
        answer.add("accountDetailList", items);
        return Reply.json(answer);
    }

    /** Keep-alive answers {} while the session's token is signed in; log-off also ends it. */
    private static Reply keepAlive(Request r, boolean logOff) {
        String token = r.cookie("SMSESSION");
        String user = sessionUser(token);
        if (user == null || !user.equalsIgnoreCase(r.param("userId"))) {
            return Reply.status(401);
        }
        if (logOff) {
            SESSIONS.remove(token);
        }
        return Reply.json("{}");
    }

    private static Reply error(String code, String message) {
        return Reply.json(Map.of("errors", List.of(Map.of("code", code, "message", message, "severity", 300))));
    }

    private static Pending pendingWith(String prefix) {
        for (Pending pending : PENDING.values()) {
            if (pending.prefix.equals(prefix)) {
                return pending;
            }
        }
        return null;
    }

    private static String number(int digits) {
        StringBuilder number = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            number.append(RANDOM.nextInt(10));
        }
        return number.toString();
    }
}
