/*
 * Turns JSON text into org.json arrays and builds operator lists and number-to-operator lookups
 * from them. getParseJsonArray uses either one line fetched from the instance's URL or a built-in
 * operator list, and each operator method filters that built-in list by its Type value.
 * getParseNumbersJsonArray parses the static NumberList string, which must be filled before
 * getOperatorByNumber can find anything. Parse and network exceptions are caught, which leaves a
 * null array or an empty result.
 */
package in.recharge.app.shalpaynew.AndroidFunctionsClass;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseHelper {

    /**
     * Stays null with the no-argument constructor, so reads use the built-in list or the string
     * the caller supplies.
     */
    URL url=null;
    /**
     * Starts empty; once a fetch or a fallback fills it, later calls on the same instance skip the
     * network.
     */
    String jsonString = "";
    /**
     * Shared by all instances; it must hold a JSON object with a "numbers" array.
     */
    public static String NumberList="";
    public JsonParseHelper() { }

    public JsonParseHelper(URL url)
    { this.url=url; }

    public JSONArray getParseJsonArray ()
    {
        JSONArray finalResult = null;
            try
            {

                // The network is used only when a URL is set and nothing has been read yet. Only
                // the first line of the response is read, so the JSON must arrive on a single
                // line.
                if (url != null && jsonString.trim().equals(""))
                {
                    URLConnection connection = url.openConnection();
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    connection.getInputStream()));
                    jsonString = in.readLine();
                }
                else{

                    // Each entry carries ID, OperatorName, Img, Length, ind and Type. Type groups
                    // the entries: Type 1 has six, Type 2 has four, and Types 3, 4 and 5 have one
                    // each.
                    jsonString = "{\"results\":[" +
                            "{\"ID\":5,\"OperatorName\":\"MecTel\",\"Img\":\"\",\"Length\":0,\"ind\":\"\",\"Type\":1},"+
                            "{\"ID\":2,\"OperatorName\":\"MPT\",\"Img\":\"\",\"Length\":0,\"ind\":\"\",\"Type\":1},"+
                            "{\"ID\":8,\"OperatorName\":\"MPT DataPlan\",\"Img\":\"\",\"Length\":0,\"ind\":\"\",\"Type\":2},"+
                            "{\"ID\":48,\"OperatorName\":\"MPT(EL)\",\"Img\":\"\",\"Length\":0,\"ind\":\"\",\"Type\":1},"+
                            "{\"ID\":4,\"OperatorName\":\"Mytel\",\"Img\":\"\",\"Length\":0,\"ind\":\"\",\"Type\":1},"+
                            "{\"ID\":49,\"OperatorName\":\"MyTel DataPlan\",\"Img\":\"\",\"Length\":0,\"ind\":\"\",\"Type\":2},"+
                            "{\"ID\":1,\"OperatorName\":\"Ooredoo\",\"Img\":\"\",\"Length\":0,\"ind\":\"\",\"Type\":1},"+
                            "{\"ID\":7,\"OperatorName\":\"Ooredoo DataPlan\",\"Img\":\"\",\"Length\":0,\"ind\":\"\",\"Type\":2},"+
                            "{\"ID\":3,\"OperatorName\":\"Telenor\",\"Img\":\"\",\"Length\":0,\"ind\":\"\",\"Type\":1},"+
                            "{\"ID\":6,\"OperatorName\":\"Telenor DataPlan\",\"Img\":\"\",\"Length\":0,\"ind\":\"\",\"Type\":2}," +
                            "{\"ID\":9,\"OperatorName\":\"SkyNet\",\"Img\":\"\",\"Length\":0,\"ind\":\"\",\"Type\":3}," +
                            "{\"ID\":10,\"OperatorName\":\"Landline\",\"Img\":\"\",\"Length\":0,\"ind\":\"\",\"Type\":4}," +
                            "{\"ID\":11,\"OperatorName\":\"Electricity\",\"Img\":\"\",\"Length\":0,\"ind\":\"\",\"Type\":5}" +
                            "]}";


                }

                JSONObject myObject = new JSONObject(jsonString);
                // A missing "results" key or malformed text throws, is caught below, and leaves
                // the result null.
                finalResult = myObject.getJSONArray("results");
            }

            catch(Exception e)
            {
            }

        return finalResult;
    }

    /**
     * Follows the same fetch rule as the no-argument version, but without a URL it parses the
     * caller's string and returns the array under the given tag. Example: ("{\"a\":[1,2]}", "a")
     * gives [1,2].
     */
    public JSONArray getParseJsonArray (String jsonStringPara , String tag)
    {
        JSONArray finalResult = null;
            try
            {

                if (url != null && jsonString.trim().equals(""))
                {
                    URLConnection connection = url.openConnection();
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    connection.getInputStream()));
                    jsonString = in.readLine();
                }
                else{
                    // Once jsonString holds text, later calls on this instance no longer fetch
                    // from the URL.
                    jsonString = jsonStringPara;
                }

                JSONObject myObject = new JSONObject(jsonString);
                finalResult = myObject.getJSONArray(tag);
            }

            catch(Exception e)
            {
            }

        return finalResult;
    }


    /**
     * Uses a new helper with no URL, so the built-in list is the source; it builds one
     * OperatorHelper per entry in array order. getString turns a numeric ID into text, so 5
     * becomes "5".
     */
    public List<OperatorHelper> getOperatorList() {
        JsonParseHelper jph = new JsonParseHelper();

        List<OperatorHelper> operatorList = new ArrayList<OperatorHelper>();
        JSONArray operatorsJsonArray = jph.getParseJsonArray();
        try {
            for (int i = 0; i < operatorsJsonArray.length(); i++) {
                JSONObject operatorObj = operatorsJsonArray.getJSONObject(i);
                OperatorHelper operator = new OperatorHelper(
                        operatorObj.getString("ID"), operatorObj.getString("OperatorName"),
                        operatorObj.getString("Img"));

                operatorList.add(operator);
            }// for
        } catch (JSONException e) {

        }
        return operatorList;

    }

    /**
     * Type is compared as text, so "1" matches and "01" does not. Example: "2" yields MPT
     * DataPlan, MyTel DataPlan, Ooredoo DataPlan and Telenor DataPlan, in that order.
     */
    public List<String> getOperatorNameList(String Type) {
        JsonParseHelper jph = new JsonParseHelper();

        List<String> operatorList = new ArrayList<String>();
        JSONArray operatorsJsonArray = jph.getParseJsonArray();
        try
        {
            for (int i = 0, j=0; i < operatorsJsonArray.length(); i++)
            {
                JSONObject operatorObj = operatorsJsonArray.getJSONObject(i);
                if( operatorObj.getString("Type").equals(Type)) {
                    // j always equals the current list size, so add(j, …) appends and the result
                    // keeps the source order.
                    operatorList.add(j, operatorObj.getString("OperatorName"));
                    j++;
                }
            }// for
        }
        catch (JSONException e)
        {

        }
        return operatorList;

    }

    /**
     * Mirrors getOperatorNameList but collects IDs, so both lists for one Type line up index by
     * index; "2" gives 8, 49, 7 and 6.
     */
    public List<String> getOperatorIdList(String Type) {
        JsonParseHelper jph = new JsonParseHelper();

        List<String> operatorList = new ArrayList<String>();
        JSONArray operatorsJsonArray = jph.getParseJsonArray();
        try
        {
            for (int i = 0, j=0; i < operatorsJsonArray.length(); i++)
            {
                JSONObject operatorObj = operatorsJsonArray.getJSONObject(i);
                if( operatorObj.getString("Type").equals(Type)) {
                    operatorList.add(j, operatorObj.getString("ID"));
                    j++;
                }
            }// for
        }
        catch (JSONException e)
        {

        }
        return operatorList;

    }

    public List<OperatorHelper> getOperatorIconList(String Type) {
        JsonParseHelper jph = new JsonParseHelper();

        List<OperatorHelper> operatorIconList = new ArrayList<OperatorHelper>();
        JSONArray operatorsJsonArray = jph.getParseJsonArray();
        try
        {
            for (int i = 0; i < operatorsJsonArray.length(); i++)
            {
                JSONObject operatorObj = operatorsJsonArray.getJSONObject(i);
                if( operatorObj.getString("Type").equals(Type)) {
                    // Applies the same Type filter and builds one OperatorHelper from each
                    // matching entry's Img value.
                    operatorIconList.add(new OperatorHelper(operatorObj.getString("Img")));
                }
            }// for
        }
        catch (JSONException e)
        {

        }
        return  operatorIconList;

    }

    public JSONArray getParseNumbersJsonArray ()
    {
        JSONArray finalResult = null;
            try
            {
                // the stored list is built by appending to a null string, so "null" is stripped
                JSONObject myObject = new JSONObject(NumberList.replace(" ","").replace("null",""));
                // Returns null when NumberList is empty, cannot be parsed, or has no "numbers"
                // key.
                finalResult = myObject.getJSONArray("numbers");
            }

            catch(Exception e)
            {
            }

        return finalResult;
    }

    /**
     * Scans every entry without stopping, so if a number appears more than once the last entry's
     * Operator wins. No match returns "". Example: [{"Number":"091","Operator":"MPT"}] with "091"
     * returns "MPT".
     */
    public String getOperatorByNumber(String Number) {

        JsonParseHelper jph = new JsonParseHelper();
        JSONArray numbersJsonArray = jph.getParseNumbersJsonArray();
        String  operator="";
        try
        {
            // no stored list yet: no operator
            for (int i = 0; numbersJsonArray != null && i < numbersJsonArray.length(); i++)
            {
                JSONObject numberObj = numbersJsonArray.getJSONObject(i);
                if( numberObj.getString("Number").equals(Number)) {
                    operator = numberObj.getString("Operator");
                }
            }// for
        }
        catch (JSONException e)
        {
            Log.v("NumberListError",e.getMessage());
        }

        return operator;
    }

}
