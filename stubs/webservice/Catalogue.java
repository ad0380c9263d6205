package webservice;

import static webservice.RechargeWebService.reply;
import static webservice.RechargeWebService.row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the web service stand-in: its seed catalogue (operators, data plans, Mytel MyBus,
 * gift cards, card PINs, games, SuperNet) and the list methods that serve it.
 */
class Catalogue {

    /** Operator id and name of every operator a recharge may name. */
    static final String[][] OPERATORS = {{"1", "Ooredoo"}, {"2", "MPT"}, {"3", "Telenor"}, {"4", "Mytel"},
            {"5", "MecTel"}, {"6", "Telenor DataPlan"}, {"7", "Ooredoo DataPlan"}, {"8", "MPT DataPlan"},
            {"48", "MPT(EL)"}, {"49", "MyTel DataPlan"}, {"9", "SkyNet"}, {"10", "Landline"}, {"11", "Electricity"},
            {"60", "MyBus Yangon"}, {"61", "MyBus Mandalay"}, {"100", "SuperNet Home"}, {"101", "SuperNet Office"}};
    /** Data plans of the type 2 operators: description and amount. */
    static final String[][] PLANS = {{"1 GB for 7 days", "1000"}, {"3 GB for 30 days", "3000"}, {"10 GB for 30 days", "8000"}};
    /** Kyat for one unit of a gift card's currency. */
    static final String USD_RATE = "2100";
    /** Brand id, brand name, then its items: display name, price or amount, item code. */
    static final String[][] GIFTS = {{"70", "Google Play", "Google Play 10 USD", "10", "GP10", "Google Play 25 USD", "25", "GP25"},
            {"71", "iTunes", "iTunes 15 USD", "15", "IT15"}};
    static final String[][] CARDS = {{"80", "Steam Wallet", "Steam 5000", "5000", "ST5", "Steam 10000", "10000", "ST10"},
            {"81", "Garena Shells", "Garena 3000", "3000", "GS3"}};
    static final String[][] GAMES = {{"90", "PUBG Mobile", "PUBG 60 UC", "1500.00", "PU60", "PUBG 325 UC", "7000.00", "PU325"},
            {"91", "Free Fire", "Free Fire 100 Diamonds", "1200.00", "FF100"}};
    static final String[][] SUPERNET = {{"100", "SuperNet Home", "Home 10 Mbps", "25000", "SH10"},
            {"101", "SuperNet Office", "Office 20 Mbps", "45000", "SO20"}};

    static String operatorName(String id) {
        for (String[] operator : OPERATORS) {
            if (operator[0].equals(id)) {
                return operator[1];
            }
        }
        for (String[][] brands : new String[][][]{GIFTS, CARDS, GAMES}) {
            for (String[] brand : brands) {
                if (brand[0].equals(id)) {
                    return brand[1];
                }
            }
        }
        return null;
    }

    /** The item of a brand with that price or amount, as {display name, price, code}. */
    static String[] item(String[][] brands, String id, String price) {
        for (String[] brand : brands) {
            for (int i = 2; brand[0].equals(id) && i < brand.length; i += 3) {
                if (brand[i + 1].replace(".00", "").equals(price.replace(".00", ""))) {
                    return new String[]{brand[i], brand[i + 1], brand[i + 2]};
                }
            }
        }
        return null;
    }

    /**
     * With id "0" the brands, else the items of brand id, in the field names the screens read;
     * idKey is the spelling of the operator id field that each list uses.
     */
    static List<Map<String, Object>> rows(String[][] brands, String id, String idKey, boolean priced) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String[] brand : brands) {
            if (id.equals("0")) {
                rows.add(row("OpDisplayName", brand[1], "opraterimg", "/images/" + brand[0] + ".png", idKey, brand[0]));
            }
            for (int i = 2; brand[0].equals(id) && i < brand.length; i += 3) {
                rows.add(priced ? row("OpDisplayName", brand[i], "Currency", brands == GIFTS ? "USD" : "Ks",
                        "price", brand[i + 1], idKey, brand[0], "Code", brand[i + 2])
                        : row("OpDisplayName", brand[i], "Amount", brand[i + 1], idKey, brand[0]));
            }
        }
        return rows;
    }

    static Object answer(String method, Map<String, String> f) {
        String id = f.getOrDefault("OpId", f.getOrDefault("_OpId", "0")).trim();
        switch (method) {
            case "GetOperators":
                return reply("1", "", "MytelMyBusOperator", List.of(
                        row("OPNAME", "MyBus Yangon", "OPID", "60", "Column1", "/images/60.png"),
                        row("OPNAME", "MyBus Mandalay", "OPID", "61", "Column1", "/images/61.png")));
            case "GetDataPlanOperatorsJson": {
                if (!List.of("6", "7", "8", "49").contains(id)) {
                    return reply("0", "Select a data plan operator first");
                }
                List<Map<String, Object>> plans = new ArrayList<>();
                for (String[] plan : PLANS) {
                    plans.add(row("DataPlan", plan[0], "Amount", plan[1], "Operater", operatorName(id)));
                }
                return reply("1", "", "Plan", plans);
            }
            case "GetAllGiftType":
                return reply("1", "", "GiftType", rows(GIFTS, id, "Opid", true));
            case "GetCardPinAmt":
                return reply("1", "", "CardAmountType", rows(CARDS, id, "Opid", true));
            case "GetGameAmt":
                return reply("1", "", "GameAmountType", rows(GAMES, id, "OpId", false));
            case "GetSuperNetAmt": {
                List<Map<String, Object>> operators = new ArrayList<>();
                for (String[] brand : SUPERNET) {
                    operators.add(row("OPNAME", brand[1], "OPID", brand[0]));
                }
                return reply("1", "", "GameAmountType", rows(SUPERNET, id, "OpId", false), "SuperNetOperator", operators);
            }
            default:
                return null;
        }
    }
}
