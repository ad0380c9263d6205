package webservice;

import static webservice.RechargeWebService.amount;
import static webservice.RechargeWebService.money;
import static webservice.RechargeWebService.reply;
import static webservice.RechargeWebService.row;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import webservice.RechargeWebService.Account;

/**
 * Part of the web service stand-in: the methods of EndPointInterface that move money or read
 * accounts, answering JSON.
 */
class JsonMethods {

    static Object answer(String method, Map<String, String> f, Account me, RechargeWebService service) {
        String operatorId = f.getOrDefault("OperatorID", "").trim();
        BigDecimal amount = money(f.getOrDefault("Amount", ""));
        switch (method) {
            case "BalanceCheck":
                return reply("1", "Balance fetched", "Status", me.balance());
            case "UserList": {
                String search = f.getOrDefault("_Search", "").trim().toLowerCase(Locale.ROOT);
                List<Map<String, Object>> members = new ArrayList<>();
                for (Account member : service.accounts.values()) {
                    if (me.mobile.equals(member.parent) && (member.name.toLowerCase(Locale.ROOT).contains(search)
                            || member.mobile.contains(search))) {
                        members.add(row("outletname", member.name, "outletName", member.name,
                                "loginId", member.mobile, "balance_amount", member.balance()));
                    }
                }
                return reply("1", "", "UserList", members);
            }
            case "GetExchageRate":
                return amount == null || Catalogue.item(Catalogue.GIFTS, f.getOrDefault("OpId", ""), amount.toPlainString()) == null
                        ? reply("0", "No exchange rate for this gift card")
                        : reply("1", "", "ExchangeRate", amount(amount.multiply(new BigDecimal(Catalogue.USD_RATE))));
            case "Recharge": {
                String number = f.getOrDefault("Mobile", "").trim();
                String std = f.getOrDefault("STDCode", "");
                std = std.contains("_") ? std.substring(0, std.indexOf('_')) : "";
                String operator = Catalogue.operatorName(operatorId);
                if (number.isEmpty() || amount == null || operator == null) {
                    return reply("0", number.isEmpty() ? "Enter the number" : amount == null ? "Enter a valid amount"
                            : "Select a valid operator", "Status", "FAILED");
                }
                Map<String, Object> record = service.purchase(me, std + number, amount, operator);
                return paid(record) ? reply("1", "Recharge of Ks " + amount(amount) + " for " + std + number + " successful",
                        "Status", "SUCCESS") : reply("0", "Insufficient balance for this recharge", "Status", "FAILED");
            }
            case "GiftCardRecharge": {
                String[] item = amount == null ? null : Catalogue.item(Catalogue.GIFTS, operatorId, amount.toPlainString());
                if (item == null) {
                    return reply("0", "Unknown gift card", "CoupenNo", "Unknown gift card");
                }
                BigDecimal cost = amount.multiply(new BigDecimal(Catalogue.USD_RATE));
                return paid(service.purchase(me, item[0], cost, Catalogue.operatorName(operatorId)))
                        ? reply("1", "", "CoupenNo", item[2] + "-" + (100000 + service.random.nextInt(900000)))
                        : reply("0", "", "CoupenNo", "Insufficient balance for this gift card");
            }
            case "CardPinRecharge":
            case "GameRecharge": {
                boolean cards = method.equals("CardPinRecharge");
                String[] item = amount == null ? null
                        : Catalogue.item(cards ? Catalogue.CARDS : Catalogue.GAMES, operatorId, amount.toPlainString());
                String gameId = f.getOrDefault("GameServerId", "").trim();
                if (item == null || (!cards && gameId.isEmpty())) {
                    return reply("0", item == null ? "Unknown card or game amount" : "Enter the game id");
                }
                if (!paid(service.purchase(me, cards ? item[0] : gameId, amount, Catalogue.operatorName(operatorId)))) {
                    return reply("0", "Insufficient balance for " + item[0]);
                }
                return reply("1", cards ? item[0] + " PIN " + (100000000 + service.random.nextInt(900000000))
                        : item[0] + " sent to game id " + gameId);
            }
            case "FundTransfer": {
                String refused = service.transfer(me.mobile, f.get("UserMobile"), f.get("Amount"));
                return refused != null ? reply("0", refused) : reply("1", "Ks " + amount(amount) + " transferred to "
                        + f.get("UserMobile").trim());
            }
            default:
                return null;
        }
    }

    private static boolean paid(Map<String, Object> record) {
        return "SUCCESS".equals(record.get("STATUS"));
    }
}
