/*
 * Stand-in for the bank's quick deposit services (part of the stand-in server, StandInServer), written from what the
 * client library's QuickDepositService sends and reads. The signed-in user's deposit accounts come from
 * "quickPay"."depositAccounts" of stubs/standin-data.json and live in memory from then on. A deposit is started for an
 * amount within the account's daily limit, verified with the check's front and back images (pictures wider than
 * tall) and committed once, which raises the account's present and available balances and raises an account alert
 * (AlertsEndpoints). Quick pay money accepted (QuickPayEndpoints) lands in the first of these accounts.
 */
package com.braletec.standin;

import com.braletec.standin.StandInServer.Part;
import com.braletec.standin.StandInServer.Reply;
import com.braletec.standin.StandInServer.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public final class QuickDepositEndpoints {

    /** A deposit account of the user, with its balances and what was deposited to it so far. */
    static final class DepositAccount {
        final String id;
        final String nickname;
        final String mask;
        final BigDecimal dailyLimit;
        final BigDecimal monthlyLimit;
        final JsonElement locations;
        BigDecimal presentBalance;
        BigDecimal availableBalance;
        BigDecimal deposited = BigDecimal.ZERO;

        DepositAccount(JsonObject record) {
            id = record.get("id").getAsString();
            nickname = record.get("nickname").getAsString();
            mask = record.get("mask").getAsString();
            dailyLimit = record.get("dailyDepositLimit").getAsBigDecimal();
            monthlyLimit = record.get("monthlyDepositLimit").getAsBigDecimal();
            locations = record.get("locations");
            presentBalance = record.get("presentBalance").getAsBigDecimal();
            availableBalance = record.get("availableBalance").getAsBigDecimal();
        }

        String displayName() {
            return nickname + " (..." + mask + ")";
        }

        synchronized void credit(BigDecimal amount) {
            presentBalance = presentBalance.add(amount);
            availableBalance = availableBalance.add(amount);
        }
    }

    /** A deposit on its way: started, then verified (item sequence number), then committed. */
    private static final class Deposit {
        final String id = String.valueOf(IDS.incrementAndGet());
        final String user;
        final DepositAccount account;
        BigDecimal amount;
        String itemSequenceNumber;
        boolean committed;

        Deposit(String user, DepositAccount account, BigDecimal amount) {
            this.user = user;
            this.account = account;
            this.amount = amount;
        }
    }

    private static final AtomicLong IDS = new AtomicLong(90000);
    private static final Map<String, List<DepositAccount>> ACCOUNTS = new ConcurrentHashMap<String, List<DepositAccount>>();
    private static final Map<String, Deposit> DEPOSITS = new ConcurrentHashMap<String, Deposit>();

    private QuickDepositEndpoints() {
    }

    public static void register(StandInServer server) {
        server.routeKey("path_quick_deposit_list_accounts", r -> accounts(server, r));
        server.routeKey("path_quick_deposit_start", r -> start(server, r));
        server.routeKey("path_quick_deposit_verify", r -> verify(r));
        server.routeKey("path_quick_deposit_complete", r -> commit(r));
    }

    /** The user's deposit accounts, first read from the data file. */
    static List<DepositAccount> accounts(StandInServer server, String user) {
        return ACCOUNTS.computeIfAbsent(user, u -> {
            List<DepositAccount> accounts = new ArrayList<DepositAccount>();
            for (JsonElement record : server.data.getAsJsonObject("quickPay").getAsJsonArray("depositAccounts")) {
                accounts.add(new DepositAccount(record.getAsJsonObject()));
            }
            return accounts;
        });
    }

    /** The user's deposit account of this id, or null. */
    static DepositAccount account(StandInServer server, String user, String id) {
        for (DepositAccount account : accounts(server, user)) {
            if (account.id.equals(id)) {
                return account;
            }
        }
        return null;
    }

    /** An amount of money as sent ("125.00"), or null when it is not one. */
    static BigDecimal amount(String text) {
        try {
            return text == null ? null : new BigDecimal(text.replace(",", "").replace("$", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2).toPlainString();
    }

    static String user(Request r) {
        return BankEndpoints.sessionUser(r.cookie("SMSESSION"));
    }

    static Map<String, Object> error(String code, String message) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("errors", List.of(Map.of("code", code, "message", message, "severity", 300)));
        return answer;
    }

    private static Reply accounts(StandInServer server, Request r) {
        String user = user(r);
        if (user == null) {
            return Reply.json(error("SESSION", "Not signed in."));
        }
        List<Object> list = new ArrayList<Object>();
        for (DepositAccount account : accounts(server, user)) {
            BigDecimal remaining = account.dailyLimit.subtract(account.deposited).max(BigDecimal.ZERO);
            Map<String, Object> authorization = new LinkedHashMap<String, Object>();
            authorization.put("authorized", remaining.signum() > 0);
            if (remaining.signum() == 0) {
                authorization.put("deniedReasonCode", "20100");
                authorization.put("deniedReasonMessage", "The daily deposit limit is reached.");
            }
            authorization.put("remainingDailyBalance", money(remaining));
            authorization.put("dailyDepositLimit", money(account.dailyLimit));
            authorization.put("monthlyDepositLimit", money(account.monthlyLimit));
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", account.id);
            item.put("nickname", account.nickname);
            item.put("mask", account.mask);
            item.put("availableBalance", money(account.availableBalance));
            item.put("ulidDetails", account.locations);
            item.put("authorization", authorization);
            list.add(item);
        }
        return Reply.json(Map.of("accounts", list));
    }

    /** Start: the account must take deposits and the amount fit in what is left of its daily limit. */
    private static Reply start(StandInServer server, Request r) {
        String user = user(r);
        if (user == null) {
            return Reply.json(error("SESSION", "Not signed in."));
        }
        DepositAccount account = account(server, user, r.param("accountId"));
        BigDecimal amount = amount(r.param("amount"));
        Map<String, Object> answer;
        if (account == null) {
            answer = error("QD_ACCOUNT", "Checks can only be deposited to a checking or savings account.");
            answer.put("hasErrorWithDepositAccount", true);
        } else if (amount == null || amount.signum() <= 0) {
            answer = error("QD_AMOUNT", "Enter the amount of the check.");
            answer.put("hasErrorWithAmount", true);
        } else if (amount.compareTo(account.dailyLimit.subtract(account.deposited)) > 0) {
            answer = error("20100", "The amount is over what is left of the daily deposit limit.");
            answer.put("hasErrorWithAmount", true);
        } else {
            Deposit deposit = new Deposit(user, account, amount);
            DEPOSITS.put(deposit.id, deposit);
            answer = new LinkedHashMap<String, Object>();
            answer.put("approvedForDeposit", true);
            answer.put("transactionId", deposit.id);
        }
        return Reply.json(answer);
    }

    /** Verify: both images must be pictures of a check (wider than tall); the amount may be changed. */
    private static Reply verify(Request r) throws Exception {
        Deposit deposit = deposit(r);
        if (deposit == null) {
            return Reply.json(error("QD_TRANSACTION", "Start the deposit again."));
        }
        if (!isCheck(r.parts.get("checkImageFront")) || !isCheck(r.parts.get("checkImageBack"))) {
            Map<String, Object> answer = error("QD_IMAGES", "Take the pictures of the front and back of the check again.");
            answer.put("hasErrorWithCheckImages", true);
            return Reply.json(answer);
        }
        BigDecimal amount = amount(r.param("amount"));
        if (amount == null || amount.signum() <= 0) {
            Map<String, Object> answer = error("QD_AMOUNT", "Enter the amount of the check.");
            answer.put("hasErrorWithAmount", true);
            return Reply.json(answer);
        }
        deposit.amount = amount;
        deposit.itemSequenceNumber = String.valueOf(IDS.incrementAndGet());
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("success", true);
        answer.put("itemSequenceNumber", deposit.itemSequenceNumber);
        answer.put("readAmount", money(amount));
        answer.put("depositAmount", money(amount));
        answer.put("isAmountEditable", false);
        answer.put("trayContentTitle", "Deposit to " + deposit.account.displayName());
        answer.put("trayContent", "The " + money(amount) + " are available as soon as the deposit is made.");
        return Reply.json(answer);
    }

    /** Commit: once, for a verified deposit; the amount goes to the account's balances. */
    private static Reply commit(Request r) {
        Deposit deposit = deposit(r);
        if (deposit == null || deposit.itemSequenceNumber == null) {
            return Reply.json(error("QD_TRANSACTION", "Verify the deposit first."));
        }
        if ("true".equals(r.param("updateRequired")) && amount(r.param("correctedDepositAmount")) != null) {
            deposit.amount = amount(r.param("correctedDepositAmount"));
        }
        deposit.committed = true;
        DepositAccount account = deposit.account;
        synchronized (account) {
            account.credit(deposit.amount);
            account.deposited = account.deposited.add(deposit.amount);
        }
        AlertsEndpoints.raise(deposit.user, account.id, "A deposit of $" + money(deposit.amount) + " was made to your "
                + account.displayName() + ".");
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("effectiveDate", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
        answer.put("availableBalance", money(account.availableBalance));
        answer.put("presentBalance", money(account.presentBalance));
        answer.put("trayContentTitle", "Deposit received");
        answer.put("trayContent", "$" + money(deposit.amount) + " was deposited to your " + account.displayName() + ".");
        return Reply.json(answer);
    }

    /** The signed-in user's deposit named by transactionId, not yet committed, or null. */
    private static Deposit deposit(Request r) {
        Deposit deposit = DEPOSITS.get(String.valueOf(r.param("transactionId")));
        return deposit == null || deposit.committed || !deposit.user.equals(user(r)) ? null : deposit;
    }

    private static boolean isCheck(Part part) throws Exception {
        BufferedImage image = part == null ? null : ImageIO.read(new ByteArrayInputStream(part.data));
        return image != null && image.getWidth() > image.getHeight();
    }
}
