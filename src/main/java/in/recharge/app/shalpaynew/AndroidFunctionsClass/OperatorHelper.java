package in.recharge.app.shalpaynew.AndroidFunctionsClass;

/**
 * In Number_List only the last number entry lacks a trailing comma. An added entry must keep that
 * rule, or the joined text is no longer valid JSON.
 */
public class OperatorHelper {

    /**
     * Stored in NumberListDB piece by piece; joined they give the JSON that
     * JsonParseHelper.getOperatorByNumber reads: the first three digits of a number and its
     * operator of type 1.
     */
    public static String[] Number_List = {
            "{\"numbers\":[",
            "{\"Number\":\"925\",\"Operator\":\"MPT\"},",
            "{\"Number\":\"945\",\"Operator\":\"MPT\"},",
            "{\"Number\":\"975\",\"Operator\":\"Telenor\"},",
            "{\"Number\":\"979\",\"Operator\":\"Telenor\"},",
            "{\"Number\":\"995\",\"Operator\":\"Ooredoo\"},",
            "{\"Number\":\"997\",\"Operator\":\"Ooredoo\"},",
            "{\"Number\":\"966\",\"Operator\":\"Mytel\"},",
            "{\"Number\":\"969\",\"Operator\":\"Mytel\"},",
            "{\"Number\":\"930\",\"Operator\":\"MecTel\"}",
            "]}"
    };

    /**
     * Package-private and null unless a constructor sets them; the one-argument constructor sets
     * only Img.
     */
    String ID, OperatorName, Img;

    public OperatorHelper() { }

    public OperatorHelper(String img) {
        this.Img = img;
    }

    public OperatorHelper(String id, String operatorName, String img) {
        this.ID = id;
        this.OperatorName = operatorName;
        this.Img = img;
    }
}
