/*
 * Wraps an LYTZExtrasMessageBody as the inherited lytObject, built from text and a type value, an
 * existing body, or a Parcel; both getters cast lytObject back to read it.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;

public class LYTExtrasMessageBody extends LYTMessageBody {
    protected LYTExtrasMessageBody(Parcel in) {
        // Reads the string before the int, so the Parcel must hold them in that order.
        lytObject = new LYTZExtrasMessageBody(in.readString(), in.readInt());
    }

    public LYTExtrasMessageBody(String context, int systemType) {
        lytObject = new LYTZExtrasMessageBody(context, systemType);
    }

    public LYTExtrasMessageBody(LYTZExtrasMessageBody messageBody) {
        lytObject = messageBody;
    }

    public String getText() {
        return ((LYTZExtrasMessageBody) lytObject).getText();
    }

    public int getSystemType() {
        return ((LYTZExtrasMessageBody) lytObject).getNfcType();
    }

}
