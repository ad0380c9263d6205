/*
 * Declares an empty public class with no fields or methods.
 */
package in.recharge.app.shalpaynew;

public class DataBindingInfo {
}
