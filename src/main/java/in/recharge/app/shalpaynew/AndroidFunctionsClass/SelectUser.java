/*
 * Holds one contact entry for a picker list: a thumbnail, a name, a phone number, an email and
 * whether its checkbox is ticked. The name, phone and thumbnail have getters, while the email and
 * the checked state can only be set.
 */
package in.recharge.app.shalpaynew.AndroidFunctionsClass;

import android.graphics.Bitmap;

public class SelectUser {

    Bitmap thumb;
    String name, phone, email;
    boolean checkedBox;

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCheckedBox(boolean checkedBox) {
        this.checkedBox = checkedBox;
    }
}
